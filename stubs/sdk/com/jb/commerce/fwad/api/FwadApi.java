// Stand-in for the commerce SDK's full-screen ad API (com.jb.commerce.fwad): plain, it logs what it is
// set up with, under the tag "FwadApi".
package com.jb.commerce.fwad.api;

import android.content.Context;
import android.util.Log;

public class FwadApi {

    public static void init(Context context, String buyChannel, int userFrom, String cid) {
        Log.i("FwadApi", "init buyChannel=" + buyChannel + " userFrom=" + userFrom + " cid=" + cid);
    }

    public static void updateBuyChannel(Context context, String buyChannel, int secondUserType, String cid) {
        Log.i("FwadApi", "updateBuyChannel buyChannel=" + buyChannel + " userFrom=" + secondUserType + " cid=" + cid);
    }
}
