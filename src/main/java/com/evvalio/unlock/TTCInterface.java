package com.evvalio.unlock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The interface of TTCService to other processes (the Java form of its AIDL): the app's shared
 * preferences and SQLite key-value store, and the lock-screen task flag.
 */
public interface TTCInterface extends IInterface {

	void getValue() throws RemoteException;

	void loangTest() throws RemoteException;

	void updateCurrExecTaskFlag(String taskType) throws RemoteException;

	void commitToSp(String key, String value) throws RemoteException;

	void commitToSpB(String key, boolean value) throws RemoteException;

	void commitToSpL(String key, long value) throws RemoteException;

	String getSpForSI(String key, String defValue) throws RemoteException;

	boolean getSpForB(String key, boolean defValue) throws RemoteException;

	long getSpForL(String key, long defValue) throws RemoteException;

	void commitToSqlite(String key, String value) throws RemoteException;

	String getSqliteValueForSI(String key, String defValue) throws RemoteException;

	void commitToSqliteB(String key, boolean value) throws RemoteException;

	boolean getSqliteValueForB(String key, String defValue) throws RemoteException;

	/** The service's side: unpacks each call from its Parcel. */
	abstract class Stub extends Binder implements TTCInterface {
		private static final String DESCRIPTOR = "com.evvalio.unlock.TTCInterface";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 12) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			switch (code - FIRST_CALL_TRANSACTION) {
			case 0:
				getValue();
				break;
			case 1:
				loangTest();
				break;
			case 2:
				updateCurrExecTaskFlag(data.readString());
				break;
			case 3:
				commitToSp(data.readString(), data.readString());
				break;
			case 4:
				commitToSpB(data.readString(), data.readInt() != 0);
				break;
			case 5:
				commitToSpL(data.readString(), data.readLong());
				break;
			case 6:
				reply.writeNoException();
				reply.writeString(getSpForSI(data.readString(), data.readString()));
				return true;
			case 7:
				reply.writeNoException();
				reply.writeInt(getSpForB(data.readString(), data.readInt() != 0) ? 1 : 0);
				return true;
			case 8:
				reply.writeNoException();
				reply.writeLong(getSpForL(data.readString(), data.readLong()));
				return true;
			case 9:
				commitToSqlite(data.readString(), data.readString());
				break;
			case 10:
				reply.writeNoException();
				reply.writeString(getSqliteValueForSI(data.readString(), data.readString()));
				return true;
			case 11:
				commitToSqliteB(data.readString(), data.readInt() != 0);
				break;
			default:
				reply.writeNoException();
				reply.writeInt(getSqliteValueForB(data.readString(), data.readString()) ? 1 : 0);
				return true;
			}
			reply.writeNoException();
			return true;
		}
	}
}
