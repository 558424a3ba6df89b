// Stand-in for Google Play services (com.google.android.gms): they are on the device but not usable
// until the user repairs them (e.g. enables them).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
