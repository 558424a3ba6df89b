// Stand-in for the Cloudtech SDK (com.cloudtech.ads): answers an advance native ad on the main
// thread; a slot whose id names a banner gets a plain CTNative, an empty slot id fails.
package com.cloudtech.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class CTService {

    /** Nothing needs setting up here. */
    public static void init(Context context, String slotId) {
    }

    public static void getAdvanceNative(final String slotId, Context context, CTImageRatioType ratioType,
                                        final CTAdEventListener listener) {
        // No request goes out: the answer depends on the slot id alone, while the real SDK fetches
        // the ad from its server before calling back.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(slotId)) {
                listener.onAdviewGotAdFail(null);
            } else if (slotId.contains("banner")) {
                listener.onAdviewGotAdSucceed(new CTNative());
            } else {
                listener.onAdviewGotAdSucceed(new CTAdvanceNative(slotId, listener));
            }
        });
    }
}
