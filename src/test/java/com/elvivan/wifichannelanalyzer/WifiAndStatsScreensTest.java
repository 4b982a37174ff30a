/*
 * Tests two screens opened from MainActivity's main fragment: the Wi-Fi graph of the current
 * connection and the channel statistics list. The stats test walks from the list into one
 * channel's graph and back twice. On the way it checks that the list is rebuilt and that
 * MainFragment returns at the end. The last test checks that leaving the stats screen also removes
 * the fragment inside its holder.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiAndStatsScreensTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Air.startMain();
    }

    @Test
    public void wifiGraphFollowsTheConnection() {
        activity.findViewById(R.id.wifi).performClick();
        Air.pass(1);
        assertTrue(Air.shown(activity) instanceof WifiLineGraphFragment);
        assertEquals("HomeNet", Air.text(activity, R.id.network_name));
        assertEquals("-48 RSSI", Air.text(activity, R.id.strength_text));

        // The tapped speed takes the selected colour, and Stop/Start flips its label on each tap,
        // as on the other graph screens.
        activity.findViewById(R.id.slow_button).performClick();
        assertEquals(activity.getResources().getColor(R.color.selected_button_text_color),
                Air.color(activity, R.id.slow_button));
        activity.findViewById(R.id.stop_start_button).performClick();
        assertEquals("Start", Air.text(activity, R.id.stop_start_button));
        activity.findViewById(R.id.stop_start_button).performClick();
        assertEquals("Stop", Air.text(activity, R.id.stop_start_button));
        activity.findViewById(R.id.refresh_button).performClick();

        Air.disconnect();
        Air.pass(1);
        assertEquals("Not Connected", Air.text(activity, R.id.network_name));
        assertEquals("--", Air.text(activity, R.id.strength_text));
    }

    @Test
    public void statsShowEachChannelsAverageAndCountAndOpenTheTappedChannel() {
        activity.findViewById(R.id.stats).performClick();
        Air.pass(2);
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.channels_holder);
        // One row a channel, 40 in all: channel 6 sits at index 5, 11 at index 10 and 149 at index
        // 35.
        assertEquals(40, rows.getChildCount());

        ViewGroup channel6 = (ViewGroup) rows.getChildAt(5);
        assertEquals("6", Air.text(channel6, R.id.channel_text));
        // -48 and -75 average to -61, truncated toward zero.
        assertEquals("-61", Air.text(channel6, R.id.channel_strength_average));
        assertEquals("2", Air.text(channel6, R.id.channel_num_routers));
        // Channel 6 holds the connection, so its number takes the connection colour; 149 has
        // routers, so its count takes the occupied colour.
        assertEquals(Colors.CONNECTION_COLOR, ((TextView) channel6.findViewById(R.id.channel_text)).getCurrentTextColor());

        ViewGroup channel149 = (ViewGroup) rows.getChildAt(35);
        assertEquals("149", Air.text(channel149, R.id.channel_text));
        assertEquals("-71", Air.text(channel149, R.id.channel_strength_average));
        assertEquals(Colors.OCCUPIED_CHANNEL_COLOR, ((TextView) channel149.findViewById(R.id.channel_num_routers)).getCurrentTextColor());

        ViewGroup channel11 = (ViewGroup) rows.getChildAt(10);
        // A channel with no routers shows -- for both average and count and draws its number in
        // the empty colour.
        assertEquals("--", Air.text(channel11, R.id.channel_strength_average));
        assertEquals("--", Air.text(channel11, R.id.channel_num_routers));
        assertEquals(Colors.EMPTY_CHANNEL_COLOR, ((TextView) channel11.findViewById(R.id.channel_text)).getCurrentTextColor());

        channel149.performClick();
        Air.pass(1);
        assertTrue(Air.shown(activity) instanceof ChannelLineGraphFragment);
        assertEquals("Channel: 149", Air.text(activity, R.id.channel_text));

        // The first back returns to the stats list, rebuilt with all 40 rows; the second returns
        // to MainFragment.
        activity.onBackPressed();
        Air.pass(1);
        assertEquals(40, ((ViewGroup) activity.findViewById(R.id.channels_holder)).getChildCount());
        activity.onBackPressed();
        Air.pass(1);
        assertTrue(Air.shown(activity) instanceof MainFragment);
    }

    @Test
    public void statsLeftTakeTheirChannelListAlong() {
        activity.findViewById(R.id.stats).performClick();
        Air.pass(1);
        // The stats screen puts a fragment inside its own holder. After back, findFragmentById on
        // that holder gives null, so the nested fragment left along with the screen.
        assertTrue(((ViewGroup) activity.findViewById(R.id.stats_fragment_holder)).getChildCount() > 0);
        activity.onBackPressed();
        Air.pass(1);
        assertTrue(Air.shown(activity) instanceof MainFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.stats_fragment_holder));
    }
}
