/*
 * Stand-in for the Google Play services availability check that guards the ad banner: the ad
 * service is not rebuilt here, and its stand-in (com.google.android.gms.ads) is always present.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
