/*
 * Stand-in for the phone's Wi-Fi radio in runs under Robolectric (test scope). Robolectric's own
 * WifiManager answers startScan at once, and the app starts a new scan on every result, so the main
 * looper would never rest. Like a radio, this one is busy for SCAN_MILLIS after startScan and then
 * sends SCAN_RESULTS_AVAILABLE_ACTION; the results are those the run set with setScanResults.
 */
package com.elvivan.wifichannelanalyzer.host;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowRadio extends ShadowWifiManager {

    public static final long SCAN_MILLIS = 2000;

    private boolean scanning = false;

    @Implementation
    @Override
    protected boolean startScan() {
        if (getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            return false;
        }
        // A scan already under way takes the request along, as a radio does.
        if (!scanning) {
            scanning = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanning = false;
                    RuntimeEnvironment.getApplication().sendBroadcast(
                            new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                }
            }, SCAN_MILLIS);
        }
        return true;
    }
}
