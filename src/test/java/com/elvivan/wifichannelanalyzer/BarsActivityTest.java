/*
 * Starts the older BarsActivity on the older scan, with or without the IS24 extra, and checks the
 * per-channel counts, colours and bar backgrounds it shows. It also checks that tapping a label
 * starts ChannelDetailActivity with that channel's id in the CHANNEL extra.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class BarsActivityTest {

    /**
     * A null is24 leaves the extra out, and the 2.4 GHz test shows that the screen then shows the
     * 2.4 GHz channels.
     */
    private BarsActivity start(Boolean is24) {
        // The bars animate without end; frames then wait for the clock instead of moving it on,
        // or Robolectric's idle would never return.
        ShadowChoreographer.setPaused(true);
        Air.olderScan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarsActivity.class);
        if (is24 != null) {
            intent.putExtra("IS24", is24.booleanValue());
        }
        BarsActivity activity = Robolectric.buildActivity(BarsActivity.class, intent).setup().get();
        Air.pass(3);
        return activity;
    }

    private static int background(View bar) {
        // Gives 0 for a bar with no background, otherwise the drawable resource its background was
        // built from.
        return bar.getBackground() == null ? 0 : shadowOf(bar.getBackground()).getCreatedFromResId();
    }

    @Test
    public void bars24CountColourAndOpenTheTappedChannel() {
        BarsActivity activity = start(null);
        int occupied = activity.getResources().getColor(R.color.occupied_color);
        int current = activity.getResources().getColor(R.color.current_channel_color);
        int empty = activity.getResources().getColor(R.color.empty_color);

        assertEquals("1", Air.text(activity, R.id.ch1_num));
        // Channel 6 counts HomeNet, the hidden SSID and Neighbour, all on 2437, and as the
        // connected channel it takes the current colour and bar.
        assertEquals("3", Air.text(activity, R.id.ch6_num));
        assertEquals("0", Air.text(activity, R.id.ch11_num));
        assertEquals(occupied, Air.color(activity, R.id.ch1_label));
        assertEquals(current, Air.color(activity, R.id.ch6_num));
        assertEquals(empty, Air.color(activity, R.id.ch11_label));
        assertEquals(R.drawable.bar, background(activity.findViewById(R.id.ch1_bar)));
        assertEquals(R.drawable.current_bar, background(activity.findViewById(R.id.ch6_bar)));
        // An empty channel's bar has no background at all.
        assertEquals(0, background(activity.findViewById(R.id.ch11_bar)));

        activity.findViewById(R.id.ch6_label).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, detail.getIntExtra("CHANNEL", 0));
    }

    @Test
    public void bars5CountAndOpenTheTappedChannel() {
        BarsActivity activity = start(false);
        assertEquals("1", Air.text(activity, R.id.ch14_num));
        assertEquals("1", Air.text(activity, R.id.ch36_num));
        assertEquals("0", Air.text(activity, R.id.ch40_num));
        assertEquals(activity.getResources().getColor(R.color.occupied_color), Air.color(activity, R.id.ch36_label));

        activity.findViewById(R.id.ch36_label).performClick();
        // The extra is the channel id, not the channel number: on 5 GHz id 36 is channel 149, and
        // in ChannelDetailActivityTest id 40 shows channel 165.
        assertEquals(36, shadowOf(activity).getNextStartedActivity().getIntExtra("CHANNEL", 0));
    }
}
