/*
 * Defines a binder contract with one call that sends two byte arrays in and returns a success flag
 * together with both arrays as the service left them. Stub unpacks and dispatches incoming calls;
 * Proxy packs the caller's arrays, sends them and copies the returned contents back into those
 * same arrays, so the call acts as in-out on both.
 */
package nari.mip.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISecurityNetworkService extends IInterface
{
	public boolean get(byte[] key, byte[] data) throws RemoteException;

	public static abstract class Stub extends Binder implements ISecurityNetworkService
	{
		private static final String DESCRIPTOR = "nari.mip.core.service.ISecurityNetworkService";

		static final int TRANSACTION_get = Binder.FIRST_CALL_TRANSACTION;

		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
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
			return new Proxy(binder);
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
					// Fresh arrays of the sent lengths are allocated here, and get may fill or
					// change them before they are written back.
					byte[] key = data.createByteArray();
					byte[] dest = data.createByteArray();
					boolean _result = this.get(key, dest);
					reply.writeNoException();
					// The boolean travels as 1 or 0 and is written ahead of the arrays, the order
					// Proxy reads them in.
					reply.writeInt((_result?1:0));
					reply.writeByteArray(key);
					reply.writeByteArray(dest);
					return true;
				}
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		static class Proxy implements ISecurityNetworkService
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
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
					mRemote.transact(Stub.TRANSACTION_get, _data,_reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
					// Copies into the caller's existing arrays and throws if the returned length
					// differs, so a 16-byte key must come back as 16 bytes.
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
	}
}
