/*
 * Opens StatsActivity and checks it lists no rows after an empty scan. It then refreshes on a
 * fuller scan and reads the channel pairs. Each row holds two channels, with the count, average
 * and closest strength of each. Tapping a channel starts a screen for it.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

    @Test
    public void statsShowTwoChannelsARowAfterANonEmptyScan() {
        Air.scan();
        StatsActivity activity = Robolectric.setupActivity(StatsActivity.class);
        Air.pass(3);
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.stats_holder);
        // Air.scan with no results gives nothing to list, so the holder stays empty.
        assertEquals(0, rows.getChildCount());

        Air.olderScan();
        activity.findViewById(R.id.refresh_stats).performClick();
        Air.pass(3);
        assertEquals(20, rows.getChildCount());
        // With two channels a row, row 2 holds channels 5 and 6: channel 6 on the second side (the
        // ids ending in 2), channel 5 on the first, with no routers.
        ViewGroup channels5And6 = (ViewGroup) rows.getChildAt(2);
        assertEquals("Channel: 6", Air.text(channels5And6, R.id.channel_label2));
        assertEquals("Num. Routers:  3", Air.text(channels5And6, R.id.num_routers2));
        // (-48 - 75 - 82) / 3, truncated toward zero.
        assertEquals("Avg. Strength:  -68", Air.text(channels5And6, R.id.avg_routers2));
        assertEquals("Closest Strength:  -48", Air.text(channels5And6, R.id.closest_routers2));
        assertEquals("Num. Routers:  0", Air.text(channels5And6, R.id.num_routers1));
        ViewGroup channels36And38 = (ViewGroup) rows.getChildAt(6);
        assertEquals("Channel: 36", Air.text(channels36And38, R.id.channel_label2));
        assertEquals("Avg. Strength:  -59", Air.text(channels36And38, R.id.avg_routers2));

        channels36And38.findViewById(R.id.stat2).performClick();
        // The second stat of row 6 starts an activity with CHANNEL 14 in its extras.
        assertEquals(14, shadowOf(activity).getNextStartedActivity().getIntExtra("CHANNEL", 0));
    }
}
