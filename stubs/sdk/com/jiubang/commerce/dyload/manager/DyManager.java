// Stand-in for the commerce SDK's plug-in loader (com.jiubang.commerce.dyload): plain, it keeps the
// client's params and logs them.
package com.jiubang.commerce.dyload.manager;

import android.content.Context;
import android.util.Log;

import com.jiubang.commerce.dyload.update.AbsClientParams;

public class DyManager {

    private static final DyManager INSTANCE = new DyManager();

    public static DyManager getInstance(Context context) {
        return INSTANCE;
    }

    public void setClientParams(AbsClientParams params) {
        Log.i("DyManager", "client params cid=" + params.getCid() + " entranceId=" + params.getEntranceId());
    }
}
