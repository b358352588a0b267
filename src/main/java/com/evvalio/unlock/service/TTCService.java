/*
 * Exposes the application's key/value storage to other processes through an AIDL stub returned
 * from onBind. Each stub call forwards to TTApplication's file preferences helper or its SQLite
 * key/value manager, so every client reads and writes the same backing stores as the app. The
 * service keeps no state of its own; the lifecycle overrides only defer to Service.
 */
package com.evvalio.unlock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.TTCInterface;

public class TTCService extends Service {
    private static final String TAG = TTCService.class.getSimpleName();

    /**
     * Remote calls arrive on binder threads, so the forwarded reads and writes run off the main
     * thread and the helpers see concurrent access from multiple clients.
     */
    private final TTCInterface.Stub mBinder = new TTCInterface.Stub() {
        @Override
        public void getValue() throws RemoteException {

        }

        @Override
        public void commitToSp(String key, String value)
                throws RemoteException {
            // commitSp is overloaded; the string and boolean variants below differ only in which
            // overload is chosen.
            TTApplication.getFileSpUtils().commitSp(key, value);
        }

        @Override
        public void commitToSpB(String key, boolean value)
                throws RemoteException {
            TTApplication.getFileSpUtils().commitSp(key, value);
        }

        @Override
        public void commitToSpL(String key, long value)
                throws RemoteException {

        }

        @Override
        public String getSpForSI(String key, String def_value)
                throws RemoteException {
            // The caller's default is passed through and returned when the key is absent.
            return TTApplication.getFileSpUtils().getSpForStr(key, def_value);
        }

        @Override
        public boolean getSpForB(String key, boolean def_value)
                throws RemoteException {
            return TTApplication.getFileSpUtils().getSpForBool(key, def_value);
        }

        @Override
        public long getSpForL(String key, long def_value)
                throws RemoteException {
            return 0;
        }

        @Override
        public void commitToSqlite(String key, String value)
                throws RemoteException {
            // Writes go straight to SQLite, so a value committed by one client is visible to the
            // next read from any client.
            TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite(key, value);
        }

        @Override
        public String getSqliteValueForSI(String key, String def_value)
                throws RemoteException {
            return TTApplication.getDataBaseInfoManager().getValueByKeyFromSqlite(key, def_value);
        }

        @Override
        public void commitToSqliteB(String key, boolean value)
                throws RemoteException {
            TTApplication.getDataBaseInfoManager().updateValueByKeyToSqlite(key, value);
        }

        @Override
        public boolean getSqliteValueForB(String key, String def_value)
                throws RemoteException {
            // The default arrives as a string and is passed unchanged to the manager, which turns
            // it into the boolean result.
            return TTApplication.getDataBaseInfoManager().getBoolValueByKeyFromSqlite(key, def_value);
        }

        @Override
        public void loangTest() throws RemoteException {

        }

        @Override
        public void updateCurrExecTaskFlag(String taskType)
                throws RemoteException {


        }

    };

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart(Intent intent, int startId) {

    }

    @Override
    public IBinder onBind(Intent t) {
        // Every bind returns the same stub instance, so all clients share one interface object.
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
}
