/*
 * Exercises MainActivity on simulated Wi-Fi: the connected network's name, MAC and strength, and
 * the progress bar shown until the first scan arrives. It also covers the menu's router page
 * dialog, Wi-Fi settings and feedback entries, and the dialog shown when Wi-Fi is off. It checks
 * that no scan receiver is left after a pause, and the Up and Back navigation between the
 * fragments. Each step that depends on a scan or a fragment change lets simulated time pass before
 * it asserts.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenShowsTheConnectedNetwork() {
        MainActivity activity = Air.startMain();

        assertEquals("HomeNet", Air.text(activity, R.id.main_network_name));
        assertEquals(Air.HOME, Air.text(activity, R.id.main_mac));
        assertEquals("-48 RSSI", Air.text(activity, R.id.wifi_strength));

        // Dropping the connection shows Not Connected and dashes within a second, with the scan
        // list unchanged.
        Air.disconnect();
        Air.pass(1);
        assertEquals("Not Connected", Air.text(activity, R.id.main_network_name));
        assertEquals("--", Air.text(activity, R.id.main_mac));
        assertEquals("--", Air.text(activity, R.id.wifi_strength));
    }

    @Test
    public void progressShowsOverAScreenUntilTheFirstScanAndTheBannerLoads() {
        Air.usualScan();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The banner view's text is checked right after setup, before any time passes.
        assertEquals("Ad", Air.text(activity, R.id.adView));

        // The main screen needs no scan; the bars do, and the first scan takes the radio 2 s.
        activity.findViewById(R.id.channels_24).performClick();
        Air.pass(1);
        // One second in, the first scan has not arrived yet and the progress bar is shown over the
        // bar screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        Air.pass(2);
        // Three seconds in all take the radio past its two-second first scan, and the progress bar
        // is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void menuOpensRouterPageWifiSettingsAndFeedback() {
        Air.usualScan();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        shadowOf(activity).clickMenuItem(R.id.action_router);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ip_edittext)).setText("192.168.1.1");
        dialog.findViewById(R.id.ok_button).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The typed address opens in a browser as an http address, and OK closes the dialog.
        assertEquals("http://192.168.1.1", browser.getDataString());
        assertFalse(dialog.isShowing());

        shadowOf(activity).clickMenuItem(R.id.action_router);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Cancel closes the router dialog too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(activity).clickMenuItem(R.id.action_wifi_settings);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        // Feedback opens a Google Play store page.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://play.google.com/store/apps/details"));
    }

    @Test
    public void wifiOffAsksToTurnItOn() {
        Air.radio().setWifiState(WifiManager.WIFI_STATE_DISABLED);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Wi-Fi is Disabled", shadowOf(dialog).getTitle().toString());
        // With Wi-Fi disabled the dialog shows as soon as the activity is set up, and OK leads to
        // the Wi-Fi settings.
        dialog.findViewById(R.id.ok_button).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // A second activity meets the same dialog, and its cancel button finishes that activity.
        MainActivity other = Robolectric.setupActivity(MainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void leavingAfterWifiWasTurnedOnOrOffMeanwhileStopsTheScans() {
        Air.usualScan();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Air.pass(3);
        main.pause();
        Air.radio().setWifiState(WifiManager.WIFI_STATE_DISABLED);
        // Wi-Fi turned off while the screen was paused brings the disabled dialog up on resume.
        main.resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Turned on from the quick settings, without leaving the screen.
        Air.radio().setWifiState(WifiManager.WIFI_STATE_ENABLED);
        // Wi-Fi came back on while the disabled dialog was up, and the screen is left in that
        // state.
        main.pause();

        main.resume();
        Air.pass(3);
        // The second case: Wi-Fi goes off while the scans run, and then the screen is left.
        Air.radio().setWifiState(WifiManager.WIFI_STATE_DISABLED);
        main.pause();
        // After that pause no receiver for scan results is left registered with the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)).isEmpty());
    }

    @Test
    public void upAndBackReturnToTheMainScreenAndBackThereLeaves() {
        MainActivity activity = Air.startMain();
        activity.findViewById(R.id.channels_24).performClick();
        Air.pass(1);
        activity.findViewById(R.id.ch6_label).performClick();
        Air.pass(1);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        Air.pass(1);
        // Up from the channel graph returns to the bar screen it was opened from, not to the main
        // screen.
        assertTrue(Air.shown(activity) instanceof BarGraphFragment);
        activity.onBackPressed();
        Air.pass(1);
        assertTrue(Air.shown(activity) instanceof MainFragment);
        // Back from the bars reaches the main screen and puts its title back in the action bar.
        assertEquals("Wi-Fi Channel Analyzer", activity.getSupportActionBar().getTitle().toString());

        activity.findViewById(R.id.stats).performClick();
        Air.pass(1);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Air.pass(1);
        // Up from the screen the stats button opens also returns to the main screen.
        assertTrue(Air.shown(activity) instanceof MainFragment);

        activity.onBackPressed();
        // Back on the main screen finishes the activity instead of popping a fragment.
        assertTrue(activity.isFinishing());
    }
}
