/*
 * Tests the two screens that show one strength both as text and as a trace: the router detail
 * screen for one MAC and the Wi-Fi screen for the connection. controls checks the speed and
 * Stop/Start buttons that both share. The router detail tests pause and resume the screen around
 * changed scans. They check that the text follows the scan, stays at -- while stopped, and picks
 * up again on Start. SurfaceView is shadowed by ShadowBitmapSurfaceView, which hands the drawing
 * code a canvas on a bitmap.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.elvivan.wifichannelanalyzer.host.ShadowBitmapSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * RouterDetailActivity and WifiActivity: a strength text and a trace drawn on a SurfaceView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapSurfaceView.class)
public class TraceActivitiesTest {

    private static void controls(Activity activity, int stopStart) {
        // Medium is the selected speed on a fresh screen, and tapping slow moves the selected text
        // colour to it. The stop/start button flips its label from Stop to Start and back. Refresh
        // is only tapped, with no assert after it.
        int selected = activity.getResources().getColor(R.color.selected_button_text_color);
        assertEquals(selected, Air.color(activity, R.id.medium_button));
        activity.findViewById(R.id.slow_button).performClick();
        assertEquals(selected, Air.color(activity, R.id.slow_button));
        activity.findViewById(stopStart).performClick();
        assertEquals("Start", Air.text(activity, stopStart));
        activity.findViewById(stopStart).performClick();
        assertEquals("Stop", Air.text(activity, stopStart));
        activity.findViewById(R.id.refresh_button).performClick();
    }

    /**
     * RouterDetailActivity for Office-5G on the older scan, not yet created.
     */
    private static ActivityController<RouterDetailActivity> officeDetail() {
        Air.olderScan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouterDetailActivity.class)
                .putExtra("MAC", Air.OFFICE).putExtra("NAME", "Office-5G");
        return Robolectric.buildActivity(RouterDetailActivity.class, intent);
    }

    @Test
    public void routerDetailFollowsItsRouter() {
        ActivityController<RouterDetailActivity> controller = officeDetail().setup();
        RouterDetailActivity activity = controller.get();
        Air.pass(3);
        assertEquals(Air.OFFICE, Air.text(activity, R.id.router_mac));
        assertEquals("Office-5G", Air.text(activity, R.id.router_name));
        assertEquals("-59", Air.text(activity, R.id.router_rssi));
        controls(activity, R.id.router_stop_start_button);

        controller.pause();
        // While paused, the scan changes to one without the office router, so after resume its
        // strength reads --.
        Air.scan(Air.ap("HomeNet", Air.HOME, 2437, -48));
        controller.resume();
        Air.pass(3);
        assertEquals("--", Air.text(activity, R.id.router_rssi));

        // Stopped, left and back, the trace waits for Start.
        activity.findViewById(R.id.router_stop_start_button).performClick();
        controller.pause();
        Air.olderScan();
        controller.resume();
        Air.pass(3);
        assertEquals("Start", Air.text(activity, R.id.router_stop_start_button));
        assertEquals("--", Air.text(activity, R.id.router_rssi));
        // Only this Start tap brings back -59, though the office router was already in the scan
        // before it.
        activity.findViewById(R.id.router_stop_start_button).performClick();
        Air.pass(1);
        assertEquals("-59", Air.text(activity, R.id.router_rssi));
    }

    @Test
    public void routerDetailLeftBeforeItsFirstLayout() {
        // Create, start and resume without visible leave the window unattached, so the screen is
        // paused before any layout; after resume and visible it must still show -59.
        ActivityController<RouterDetailActivity> controller = officeDetail().create().start().resume();
        controller.pause().resume().visible();
        Air.pass(3);
        assertEquals("-59", Air.text(controller.get(), R.id.router_rssi));
    }

    @Test
    public void wifiShowsTheConnectionsStrength() {
        Air.olderScan();
        ActivityController<WifiActivity> controller = Robolectric.buildActivity(WifiActivity.class).setup();
        WifiActivity activity = controller.get();
        Air.pass(1);
        // -48 is the connection's strength in the older scan; after Air.disconnect during the
        // pause it reads --.
        assertEquals("-48", Air.text(activity, R.id.rssi_wifi));
        controls(activity, R.id.stop_start_button);

        controller.pause();
        Air.disconnect();
        controller.resume();
        Air.pass(1);
        assertEquals("--", Air.text(activity, R.id.rssi_wifi));
    }
}
