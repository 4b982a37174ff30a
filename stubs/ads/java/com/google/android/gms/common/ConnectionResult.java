/*
 * Stand-in for the Google Play services connection result codes used with the ad banner: the ad
 * service is not rebuilt here.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
