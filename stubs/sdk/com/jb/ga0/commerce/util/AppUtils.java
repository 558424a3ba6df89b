// Stand-in for the commerce SDK's app utilities (com.jb.ga0.commerce.util): asks the package manager.
package com.jb.ga0.commerce.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
