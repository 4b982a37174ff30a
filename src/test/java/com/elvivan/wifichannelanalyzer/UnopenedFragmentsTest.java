/*
 * Puts ChannelFragment, LineGraphFragment and StatsConnectionFragment into MainActivity's fragment
 * container one at a time and checks their texts, colours and buttons. Each test starts
 * MainActivity through Air.startMain. host replaces the container's fragment, adds the change to
 * the back stack and calls Air.pass(3) before any view is read.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fragments that no screen opens, hosted in MainActivity's container.
 */
@RunWith(RobolectricTestRunner.class)
public class UnopenedFragmentsTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Air.startMain();
    }

    private void host(Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                .addToBackStack(null).commit();
        Air.pass(3);
    }

    /**
     * Looks up the HomeNet router by MAC in the list Air.routers returns; if no router has that
     * MAC the test fails with an AssertionError instead of going on with null.
     */
    private Router home() {
        for (Router router : Air.routers(activity)) {
            if (router.getMac().equals(Air.HOME)) {
                return router;
            }
        }
        throw new AssertionError("HomeNet was not scanned");
    }

    @Test
    public void channelFragmentListsTheChannelAndItsControlsWork() {
        // Channel 6 holds the connection, so its label takes the connection colour, and two
        // routers are listed on it.
        host(ChannelFragment.newInstance(Air.routers(activity), 6));
        assertEquals("Channel: 6", Air.text(activity, R.id.channel_label));
        assertEquals(Colors.CONNECTION_COLOR, Air.color(activity, R.id.channel_label));
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.router_scrollview_holder);
        assertEquals(2, rows.getChildCount());

        // The list button shows the router scroll view and switches the show/hide icon to the hide
        // drawable.
        activity.findViewById(R.id.routers_list_button).performClick();
        Air.pass(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.routers_scrollview).getVisibility());
        assertEquals(R.drawable.hide_routers,
                shadowOf(activity.findViewById(R.id.show_hide_routers).getBackground()).getCreatedFromResId());

        // Only the selected speed carries the selected colour, so medium falls back to the plain
        // button colour once slow is tapped.
        activity.findViewById(R.id.stop_start_button).performClick();
        assertEquals("Start", Air.text(activity, R.id.stop_start_button));
        activity.findViewById(R.id.slow_button).performClick();
        assertEquals(Colors.SELECTED_BUTTON_TEXT_COLOR, Air.color(activity, R.id.slow_button));
        assertEquals(Colors.BUTTON_TEXT_COLOR, Air.color(activity, R.id.medium_button));
    }

    @Test
    public void lineGraphFragmentFollowsItsRouter() {
        host(LineGraphFragment.newInstance(home()));
        assertEquals("HomeNet", Air.text(activity, R.id.router_name));
        assertEquals("-48 RSSI", Air.text(activity, R.id.strength_text));
        // home() is called again, so the colour is read from the list afresh and must match the
        // name's text colour.
        assertEquals(home().getColor(), Air.color(activity, R.id.router_name));

        activity.findViewById(R.id.stop_start_button).performClick();
        assertEquals("Start", Air.text(activity, R.id.stop_start_button));
        activity.findViewById(R.id.fast_button).performClick();
        assertEquals(Colors.SELECTED_BUTTON_TEXT_COLOR, Air.color(activity, R.id.fast_button));
    }

    @Test
    public void statsConnectionFragmentShowsTheConnection() {
        host(StatsConnectionFragment.newInstance());
        assertEquals("HomeNet", Air.text(activity, R.id.network_name));
        assertEquals(Air.HOME, Air.text(activity, R.id.front_mac));
        assertEquals("-48 RSSI", Air.text(activity, R.id.wifi_strength));
        assertEquals("72 mbps", Air.text(activity, R.id.link_speed));

        Air.disconnect();
        Air.pass(2);
        assertEquals("Not Connected", Air.text(activity, R.id.network_name));
        assertEquals("--", Air.text(activity, R.id.link_speed));
    }
}
