package nari.mip.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ISecurityNetworkService$Stub extends Binder implements ISecurityNetworkService
{
	private static final String DESCRIPTOR = "nari.mip.core.service.ISecurityNetworkService";

	static final int TRANSACTION_get = Binder.FIRST_CALL_TRANSACTION;

	public ISecurityNetworkService$Stub()
	{
		this.attachInterface(this, ISecurityNetworkService$Stub.DESCRIPTOR);
	}

	public static ISecurityNetworkService asInterface(IBinder binder)
	{
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin != null && (iin instanceof ISecurityNetworkService)) {
			return (ISecurityNetworkService) iin;
		}
		return new ISecurityNetworkService$Stub$Proxy(binder);
	}

	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		switch (code)
		{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_get:
			{
				data.enforceInterface(DESCRIPTOR);
				byte[] key = data.createByteArray();
				byte[] dest = data.createByteArray();
				boolean _result = this.get(key, dest);
				reply.writeNoException();
				reply.writeInt((_result?1:0));
				reply.writeByteArray(key);
				reply.writeByteArray(dest);
				return true;
			}
			default:
				return super.onTransact(code, data, reply, flags);
		}
	}

}
