package nari.mip.core.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ISecurityNetworkService$Stub$Proxy implements ISecurityNetworkService
{
	private IBinder mRemote;

	ISecurityNetworkService$Stub$Proxy(IBinder remote)
	{
		mRemote = remote;
	}

	@Override
	public IBinder asBinder()
	{
		return mRemote;
	}

	public String getInterfaceDescriptor()
	{
		return "nari.mip.core.service.ISecurityNetworkService";
	}

	@Override
	public boolean get(byte[] key, byte[] data) throws RemoteException
	{
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try
		{
			_data.writeInterfaceToken("nari.mip.core.service.ISecurityNetworkService");
			_data.writeByteArray(key);
			_data.writeByteArray(data);
			mRemote.transact(ISecurityNetworkService$Stub.TRANSACTION_get, _data,_reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
			_reply.readByteArray(key);
			_reply.readByteArray(data);
		} 
		finally
		{
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

}
