package nari.mip.core.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

import nari.mip.core.service.sso.SSOInfo;

class ISSOService$Stub$Proxy implements ISSOService {
	private IBinder mRemote;

	ISSOService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	@Override
	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return "nari.mip.core.service.ISSOService";
	}

	@Override
	public String get(int key) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try {
			data.writeInterfaceToken("nari.mip.core.service.ISSOService");
			data.writeInt(key);
			mRemote.transact(ISSOService$Stub.TRANSACTION_get, data, reply, 0);
			reply.readException();
			result = reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void set(int key, String value) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("nari.mip.core.service.ISSOService");
			data.writeInt(key);
			data.writeString(value);
			mRemote.transact(ISSOService$Stub.TRANSACTION_set, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

	@Override
	public SSOInfo getSSOInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		SSOInfo result;
		try {
			data.writeInterfaceToken("nari.mip.core.service.ISSOService");
			mRemote.transact(ISSOService$Stub.TRANSACTION_getSSOInfo, data,
					reply, 0);
			reply.readException();
			if (reply.readInt() != 0) {
				result = SSOInfo.CREATOR.createFromParcel(reply);
			} else {
				result = null;
			}
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void setSSOInfo(SSOInfo ssoInfo) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("nari.mip.core.service.ISSOService");
			if (ssoInfo != null) {
				data.writeInt(1);
				ssoInfo.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			mRemote.transact(ISSOService$Stub.TRANSACTION_setSSOInfo, data,
					reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String execute(int action, Map values) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try
		{
			data.writeInterfaceToken("nari.mip.core.service.ISSOService");
			data.writeInt(action);
			data.writeMap(values);
			mRemote.transact(ISSOService$Stub.TRANSACTION_execute, data, reply, 0);
			reply.readException();
			result = reply.readString();
		} 
		finally
		{
			reply.recycle();
			data.recycle();
		}
		return result;
	}

}
