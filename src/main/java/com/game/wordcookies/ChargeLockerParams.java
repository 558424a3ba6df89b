/*
 * Supplies fixed channel and entrance ids and a first-use install timestamp to the base
 * client-params class. The timestamp is kept in the private "chargeLocker" preferences file, so it
 * survives restarts and is created at most once per install.
 */
package com.game.wordcookies;

import android.content.Context;
import android.content.SharedPreferences;

import com.jiubang.commerce.dyload.update.AbsClientParams;

public class ChargeLockerParams extends AbsClientParams {
    private Context context;
    private SharedPreferences prefs;

    //渠道Id
    @Override
    public String getCid() {
        return "198";
    }
    //入口Id
    @Override
    public String getEntranceId() {
        return "1";
    }

    //首次调用时记录安装时间
    @Override
    public long getInstalledTime() {
        if (!hasInstalledTime()) {
            saveInstalledTime(System.currentTimeMillis());
        }

        return loadInstalledTime();
    }

    //是否是升级用户
    @Override
    public boolean getIsUpgrade() {
        return false;
    }

    public ChargeLockerParams(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("chargeLocker", Context.MODE_PRIVATE);
    }

    private boolean hasInstalledTime() {
        return prefs.contains("installed_time");
    }

    private long loadInstalledTime() {
        return prefs.getLong("installed_time", 0);
    }

    private void saveInstalledTime(long time) {
        // commit() writes to disk synchronously before returning, and the in-memory preferences
        // already hold the value, so the loadInstalledTime() call that follows reads it back.
        prefs.edit().putLong("installed_time", time).commit();
    }

}
