/*
 * Defines the binder contract for a single sign-on service that stores strings under integer keys,
 * holds one SSOInfo object and runs numbered actions over a map. Stub is the receiving side: a
 * service subclasses it, and onTransact unpacks each incoming parcel and calls the matching
 * method. Proxy is the calling side: it packs the arguments, sends them under a transaction code
 * and unpacks the reply. asInterface chooses between the local object and a Proxy, so callers use
 * the same interface either way.
 */
package nari.mip.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import nari.mip.core.service.sso.SSOInfo;

public interface ISSOService extends IInterface {
	public String get(int key) throws RemoteException;
	public void set(int key, String value) throws RemoteException;
	public SSOInfo getSSOInfo() throws RemoteException;
	public void setSSOInfo(SSOInfo ssoInfo) throws RemoteException;
	public String execute(int action, Map values) throws RemoteException;

	public static abstract class Stub extends Binder implements ISSOService {
		private static final String DESCRIPTOR = "nari.mip.core.service.ISSOService";

		/**
		 * Proxy and onTransact must agree on these codes; a client and a service built with
		 * different numbering would dispatch calls to the wrong method.
		 */
		static final int TRANSACTION_get = Binder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_set = Binder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_getSSOInfo = Binder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setSSOInfo = Binder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_execute = Binder.FIRST_CALL_TRANSACTION + 4;

		/**
		 * Registering this object under DESCRIPTOR lets queryLocalInterface find it when caller
		 * and service share a process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ISSOService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// A non-null local interface means the service lives in this process, so its methods
			// are called directly with no parceling.
			IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
			if (iin != null && (iin instanceof ISSOService)) {
				return (ISSOService) iin;
			}
			return new Proxy(binder);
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
				// Answers the framework's descriptor query with the name this stub was registered
				// under.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_get:
				{
					// Rejects a parcel whose interface token differs from DESCRIPTOR; each case
					// reads its arguments in exactly the order Proxy wrote them.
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
					SSOInfo ssoInfo = this.getSSOInfo();
					reply.writeNoException();
					// A leading 1 or 0 marks whether an SSOInfo follows, which is how a null
					// return crosses the binder; Proxy.getSSOInfo reads the same marker first.
					if (ssoInfo != null) {
						reply.writeInt(1);
						ssoInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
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
					// Reading with this class's loader lets map values of app-defined types be
					// rebuilt on this side.
					HashMap	values = data.readHashMap(this.getClass().getClassLoader());
					result = this.execute(action, values);
					reply.writeNoException();
					reply.writeString(result);
					return true;
				}
				default:
					// Codes not handled here are left to Binder's own handling.
					return super.onTransact(code, data, reply, flags);
			}
		}

		static class Proxy implements ISSOService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Must equal DESCRIPTOR, because the stub checks the token written from this same
			 * string.
			 */
			public String getInterfaceDescriptor() {
				return "nari.mip.core.service.ISSOService";
			}

			@Override
			public String get(int key) throws RemoteException {
				// Parcels come from a shared pool and are recycled in finally, so they go back
				// even when transact throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String result;
				try {
					data.writeInterfaceToken("nari.mip.core.service.ISSOService");
					data.writeInt(key);
					// Flags 0 makes this a blocking call that waits for the reply.
					mRemote.transact(Stub.TRANSACTION_get, data, reply, 0);
					// Consumes the status header written by writeNoException and rethrows any
					// exception the remote side reported, before the result is read.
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
					mRemote.transact(Stub.TRANSACTION_set, data, reply, 0);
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
					mRemote.transact(Stub.TRANSACTION_getSSOInfo, data,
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
						// Flag 0 marks an argument write, unlike the return-value flag the stub
						// passes when sending SSOInfo back.
						ssoInfo.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_setSSOInfo, data,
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
					// The map goes out in Parcel's generic form, which the stub reads back as a
					// HashMap.
					data.writeMap(values);
					mRemote.transact(Stub.TRANSACTION_execute, data, reply, 0);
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
	}
}
