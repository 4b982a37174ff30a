/*
 * Checks that five screens all answer their options menu the same way. The router item asks for an
 * address and opens it in a browser, and directions shows help particular to the screen. The
 * remaining items open Wi-Fi settings and two store pages, and Home closes the screen.
 * everyOlderScreensMenuWorks builds each screen in turn and hands it to menu with the view id its
 * directions dialog must contain. SurfaceView is shadowed by ShadowBitmapSurfaceView, which gives
 * the screens' drawing code a canvas on a bitmap.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.elvivan.wifichannelanalyzer.host.ShadowBitmapSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The menu that the older screens share, on each of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class OlderMenusTest {

    /**
     * Each started intent is read with getNextStartedActivity right after its click, so every
     * assert checks the intent of the item just tapped and not one left over from an earlier
     * click.
     */
    private static void menu(Activity activity, int directionsId) {
        // The router item opens a plain Dialog, not an AlertDialog, so it is fetched through
        // ShadowDialog; OK must both start the browser intent and dismiss the dialog.
        shadowOf(activity).clickMenuItem(R.id.action_router);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ip_edittext)).setText("10.0.0.1");
        dialog.findViewById(R.id.ok_button).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://10.0.0.1", browser.getDataString());
        assertFalse(dialog.isShowing());

        // A second dialog from the same item checks the Cancel path: it only has to close.
        shadowOf(activity).clickMenuItem(R.id.action_router);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(activity).clickMenuItem(R.id.action_directions);
        AlertDialog directions = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(directions.isShowing());
        assertNotNull(shadowOf(directions).getView().findViewById(directionsId));

        shadowOf(activity).clickMenuItem(R.id.action_wifi_settings);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        assertEquals("http://play.google.com/store/apps/details?id=com.elvivan.wifichannelanalyzer",
                shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_adfree);
        assertEquals("http://play.google.com/store/apps/details?id=com.elvivan.paid.wifichannelanalyzer",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Home is tapped last, as it leaves the activity finishing.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyOlderScreensMenuWorks() {
        Air.olderScan();
        // Pausing Robolectric's choreographer keeps frame callbacks from running on their own
        // while the screens are set up and their menus tapped.
        ShadowChoreographer.setPaused(true);
        menu(Robolectric.setupActivity(BarsActivity.class), R.id.directions_bars24);
        // The channel screen is given channel 6 in the CHANNEL extra, and the router screen the
        // HomeNet router's MAC in the MAC extra.
        Intent channel = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class).putExtra("CHANNEL", 6);
        menu(Robolectric.buildActivity(ChannelDetailActivity.class, channel).setup().get(), R.id.directions_channel_detail);
        Intent router = new Intent(RuntimeEnvironment.getApplication(), RouterDetailActivity.class).putExtra("MAC", Air.HOME);
        menu(Robolectric.buildActivity(RouterDetailActivity.class, router).setup().get(), R.id.directions_router);
        menu(Robolectric.setupActivity(StatsActivity.class), R.id.directions_stats);
        menu(Robolectric.setupActivity(WifiActivity.class), R.id.directions_wifi);
    }
}
