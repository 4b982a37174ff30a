package com.elvivan.wifichannelanalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * What the tests put on the air for the Wi-Fi radio stand-in, and the simulated time that lets it
 * arrive.
 */
final class Air {

    static final String HOME = "a4:2b:b0:11:22:01";
    static final String CAFE = "00:1a:2b:3c:4d:02";
    static final String HIDDEN = "c8:3a:35:00:aa:03";
    static final String OFFICE = "f0:9f:c2:10:20:04";
    static final String LAB = "f0:9f:c2:10:20:05";
    static final String JAPAN = "00:24:01:ab:cd:07";

    private Air() {
    }

    static ScanResult ap(String ssid, String bssid, int frequency, int level) {
        return ShadowScanResult.newInstance(ssid, bssid, "[WPA2-PSK-CCMP][ESS]", level, frequency);
    }

    /**
     * Both bands, HomeNet connected on channel 6, a hidden SSID and one frequency (2484, channel 14)
     * that has no channel id.
     */
    static void usualScan() {
        connect("HomeNet", HOME, -48);
        scan(ap("HomeNet", HOME, 2437, -48), ap("Cafe-Guest", CAFE, 2412, -67), ap("", HIDDEN, 2437, -75),
                ap("Office-5G", OFFICE, 5180, -59), ap("Lab 5GHz", LAB, 5745, -71), ap("Japan-14", JAPAN, 2484, -80));
    }

    /**
     * For the older screens: both bands, HomeNet connected on channel 6 beside two more routers
     * there, and one frequency (2484) that has no channel id.
     */
    static void olderScan() {
        connect("HomeNet", HOME, -48);
        scan(ap("HomeNet", HOME, 2437, -48), ap("Cafe-Guest", CAFE, 2412, -67), ap("", HIDDEN, 2437, -75),
                ap("Neighbour", JAPAN, 2437, -82), ap("Office-5G", OFFICE, 5180, -59), ap("Lab 5GHz", LAB, 5745, -71),
                ap("Japan-14", "00:24:01:ab:cd:08", 2484, -80));
    }

    static ShadowWifiManager radio() {
        return shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
    }

    static void scan(ScanResult... results) {
        radio().setScanResults(Arrays.asList(results));
    }

    static void connect(String ssid, String bssid, int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setRssi(rssi);
        shadowOf(info).setLinkSpeed(72);
        radio().setConnectionInfo(info);
    }

    static void disconnect() {
        radio().setConnectionInfo(ShadowWifiInfo.newInstance());
    }

    /**
     * Lets simulated time pass, waiting each second for the threads that process the scans.
     */
    static void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    /**
     * Waits for the threads on which ScanResultProcessor works through the scans.
     */
    static void settle() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(ScanResultProcessor.class.getName())) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /**
     * MainActivity started on the usual scan, after its first scan has arrived.
     */
    static MainActivity startMain() {
        usualScan();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pass(3);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int color(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * MainActivity's router list, as MainFragment hands it on to the screens it opens.
     */
    static ArrayList<Router> routers(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT").getArguments()
                .getParcelableArrayList("routers");
    }
}
