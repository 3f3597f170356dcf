package nari.mip.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;

import nari.mip.core.service.sso.SSOInfo;

public abstract class ISSOService$Stub extends Binder implements ISSOService {
	private static final String DESCRIPTOR = "nari.mip.core.service.ISSOService";

	static final int TRANSACTION_get = Binder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_set = Binder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_getSSOInfo = Binder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_setSSOInfo = Binder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_execute = Binder.FIRST_CALL_TRANSACTION + 4;

	public ISSOService$Stub() {
		this.attachInterface(this, ISSOService$Stub.DESCRIPTOR);
	}

	public static ISSOService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
		if (iin != null && (iin instanceof ISSOService)) {
			return (ISSOService) iin;
		}
		return new ISSOService$Stub$Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		String result;
		switch (code)
		{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(ISSOService$Stub.DESCRIPTOR);
				return true;
			}
			case TRANSACTION_get:
			{
				data.enforceInterface(DESCRIPTOR);
				int key = data.readInt();
				result = this.get(key);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_set:
			{
				data.enforceInterface(DESCRIPTOR);
				int key = data.readInt();
				String value = data.readString();
				this.set(key, value);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getSSOInfo:
			{
				data.enforceInterface(DESCRIPTOR);
				SSOInfo result1 = this.getSSOInfo();
				reply.writeNoException();
				if (result1 != null) {
					reply.writeInt(1);
					result1.writeToParcel(reply, 1);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_setSSOInfo:
			{
				data.enforceInterface(DESCRIPTOR);
				SSOInfo ssoInfo;
				if (data.readInt() != 0)
					ssoInfo = SSOInfo.CREATOR.createFromParcel(data);
				else
					ssoInfo = null;
				this.setSSOInfo(ssoInfo);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_execute:
			{
				data.enforceInterface(DESCRIPTOR);
				int action = data.readInt();
				HashMap	values = data.readHashMap(this.getClass().getClassLoader());
				result = this.execute(action, values);
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			default:
				return super.onTransact(code, data, reply, flags);
		}
	}

}
