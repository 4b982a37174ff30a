/*
 * Opens channel 6's line graph from MainActivity's 2.4 GHz bars on the usual scan and checks the
 * list of routers under the graph and how it follows routers that change channel. It also checks
 * the list's expand and collapse, the tapped router's own graph, and the stop, start, speed and
 * refresh buttons.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelLineGraphFragmentTest {

    private MainActivity activity;

    /**
     * Each step waits in simulated time, so the fragment change and the scans land before the test
     * runs.
     */
    @Before
    public void openChannel6() {
        activity = Air.startMain();
        activity.findViewById(R.id.channels_24).performClick();
        Air.pass(1);
        // The tap on ch6_label opens channel 6's line graph, as BarGraphFragmentTest shows.
        activity.findViewById(R.id.ch6_label).performClick();
        Air.pass(3);
    }

    private ViewGroup rows() {
        return (ViewGroup) activity.findViewById(R.id.router_scrollview_holder);
    }

    private String row(int index, int id) {
        return ((TextView) rows().getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void channelGraphListsTheChannelsRoutersAsTheyJoinAndLeave() {
        assertEquals("Channel: 6", Air.text(activity, R.id.channel_text));
        assertEquals("Freq: 2437", Air.text(activity, R.id.freq_text));
        assertEquals(2, rows().getChildCount());
        assertEquals("HomeNet", row(0, R.id.network_name));
        // The hidden SSID shows as NAME HIDDEN, with its MAC still shown.
        assertEquals("NAME HIDDEN", row(1, R.id.network_name));
        assertEquals(Air.HIDDEN, row(1, R.id.router_mac));

        // The hidden router moves to channel 11 and the cafe's comes to channel 6.
        Air.scan(Air.ap("HomeNet", Air.HOME, 2437, -50), Air.ap("Cafe-Guest", Air.CAFE, 2437, -66),
                Air.ap("", Air.HIDDEN, 2462, -75));
        // Five seconds give the new scan time to arrive and be processed; the list then drops the
        // hidden router for Cafe-Guest and stays at two rows.
        Air.pass(5);
        assertEquals(2, rows().getChildCount());
        assertEquals("HomeNet", row(0, R.id.network_name));
        assertEquals("Cafe-Guest", row(1, R.id.network_name));
    }

    @Test
    public void listExpandsCollapsesAndOpensTheTappedRoutersGraph() {
        View list = activity.findViewById(R.id.routers_scrollview);
        // The list starts collapsed.
        assertEquals(View.GONE, list.getVisibility());

        activity.findViewById(R.id.expand_row).performClick();
        Air.pass(1);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Expanded rows show each router's latest strength.
        assertEquals("-48", row(0, R.id.router_strength));

        activity.findViewById(R.id.expand_row).performClick();
        Air.pass(1);
        assertEquals(View.GONE, list.getVisibility());

        rows().getChildAt(0).performClick();
        Air.pass(1);
        assertTrue(Air.shown(activity) instanceof RouterLineGraphFragment);
        assertEquals("HomeNet", Air.text(activity, R.id.network_name));
        // The router graph's strength label adds the RSSI unit to the value.
        assertEquals("-48 RSSI", Air.text(activity, R.id.strength_text));

        // Missing from a scan, the router has no strength.
        Air.scan(Air.ap("Cafe-Guest", Air.CAFE, 2412, -67));
        Air.pass(3);
        // After three seconds the scan that misses HomeNet has been processed, and its strength
        // shows the no-reading dashes.
        assertEquals("--", Air.text(activity, R.id.strength_text));
    }

    @Test
    public void graphButtonsStopStartAndSelectTheSpeed() {
        int selected = activity.getResources().getColor(R.color.selected_button_text_color);
        int plain = activity.getResources().getColor(R.color.button_text_color);
        // The graph opens with the medium speed selected.
        assertEquals(selected, Air.color(activity, R.id.medium_button));

        activity.findViewById(R.id.stop_start_button).performClick();
        assertEquals("Start", Air.text(activity, R.id.stop_start_button));
        activity.findViewById(R.id.stop_start_button).performClick();
        assertEquals("Stop", Air.text(activity, R.id.stop_start_button));

        activity.findViewById(R.id.fast_button).performClick();
        assertEquals(selected, Air.color(activity, R.id.fast_button));
        // Picking a speed deselects the one before.
        assertEquals(plain, Air.color(activity, R.id.medium_button));

        // Refresh wipes every line of the channel: each router's next values are empty.
        activity.findViewById(R.id.refresh_button).performClick();
        // The loop covers every router in MainActivity's list, those off channel 6 included.
        for (Router router : Air.routers(activity)) {
            assertEquals(0, router.getGLValues().length);
        }
    }
}
