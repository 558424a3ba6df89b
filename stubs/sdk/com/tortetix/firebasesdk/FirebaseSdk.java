// Stand-in for the maker's Firebase wrapper (com.tortetix.firebasesdk): plain, it logs its start.
package com.tortetix.firebasesdk;

import android.content.Context;
import android.util.Log;

public class FirebaseSdk {

    public static void init(Context context) {
        Log.i("FirebaseSdk", "init");
    }
}
