/*
 * Wraps the platform keyguard service so callers can turn the system lock screen off or back on
 * through one enum, and can ask whether input is currently restricted by it. The constructor gets
 * the service and one named KeyguardLock, and setKeyguardState drives only that lock.
 */
package com.evvalio.unlock.upgrade;

import android.content.Context;

import com.evvalio.utils.PhoneUtils;

/**
 * 封装系统的KeyguardLock，用于禁用或恢复系统锁屏
 */
public class KeyguardManager {

    private android.app.KeyguardManager keyguardManager;

    private android.app.KeyguardManager.KeyguardLock keyguardLock;


    public enum KeyguardState {
        ENABLED,    // 系统锁屏有效
        DISABLED    // 系统锁屏失效
    }

    public KeyguardManager(Context context) {
        this.keyguardManager = (android.app.KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        this.keyguardLock = keyguardManager.newKeyguardLock("myLock");
    }

    /**
     * ENABLED maps to reenableKeyguard and DISABLED to disableKeyguard on the lock created in the
     * constructor. If that lock is null, the method returns without any effect.
     */
    public void setKeyguardState(KeyguardState state) {
        if(keyguardLock == null) {
            return;
        }
        switch (state) {
            case ENABLED:
                PhoneUtils.Debug("KeyguardManager", 102, "----------------reenableKeyguard");
                keyguardLock.reenableKeyguard();
                break;
            case DISABLED:
                PhoneUtils.Debug("KeyguardManager", 102, "----------------disableKeyguard");
                keyguardLock.disableKeyguard();
                break;
            default:
                break;
        }
    }

    public boolean inKeyguardRestrictedInputMode(){
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

}
