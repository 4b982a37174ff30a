/*
 * Drives MainActivity's bar graph screens through scans of the usual air. For each channel it
 * checks the router count, the label and number colours, the bar background and the scale the
 * bar's animation ends at, then opens the tapped channel's line graph. Each test starts from
 * Air.startMain, so the first scan has already arrived. Simulated time passes after every click,
 * so the fragment change and the next scans land before the asserts.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarGraphFragmentTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Air.startMain();
    }


    /** The horizontal scale the bar's animation ends at. */
    private static float scale(View bar) {
        // Sampling at 10,000 ms from a start time of 0 reads the transformation after the
        // animation has finished, as long as it lasts under ten seconds; the sizes only serve to
        // initialise it.
        Transformation transformation = new Transformation();
        bar.getAnimation().initialize(100, 10, 100, 10);
        bar.getAnimation().setStartTime(0);
        bar.getAnimation().getTransformation(10_000, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void channels24ShowCountsBarsAndColours() {
        activity.findViewById(R.id.channels_24).performClick();
        Air.pass(2);

        assertTrue(Air.shown(activity) instanceof BarGraphFragment);
        assertEquals("1", Air.text(activity, R.id.ch1_num));
        // Channel 6 counts HomeNet and the hidden SSID, both on 2437, and channel 1 counts
        // Cafe-Guest on 2412.
        assertEquals("2", Air.text(activity, R.id.ch6_num));
        assertEquals("0", Air.text(activity, R.id.ch11_num));
        assertEquals(Colors.OCCUPIED_CHANNEL_COLOR, Air.color(activity, R.id.ch1_label));
        assertEquals(Colors.CONNECTION_COLOR, Air.color(activity, R.id.ch6_label));
        assertEquals(Colors.CONNECTION_COLOR, Air.color(activity, R.id.ch6_num));
        assertEquals(Colors.EMPTY_CHANNEL_COLOR, Air.color(activity, R.id.ch11_label));
        assertEquals(R.drawable.connection_bar, ((Bar) activity.findViewById(R.id.ch6_bar)).getBackgroundId());
        assertEquals(R.drawable.bar, ((Bar) activity.findViewById(R.id.ch1_bar)).getBackgroundId());
        // Two routers end the bar at a scale of 0.2 and one router at 0.1.
        assertEquals(0.2f, scale(activity.findViewById(R.id.ch6_bar)), 0.001f);
        assertEquals(0.1f, scale(activity.findViewById(R.id.ch1_bar)), 0.001f);

        activity.findViewById(R.id.ch6_label).performClick();
        Air.pass(1);
        assertTrue(Air.shown(activity) instanceof ChannelLineGraphFragment);
        assertEquals("Channel: 6", Air.text(activity, R.id.channel_text));
    }

    @Test
    public void channels5ShowCountsAndOpenTheTappedChannel() {
        activity.findViewById(R.id.channels_5).performClick();
        Air.pass(2);

        // On 5 GHz the same views carry the channel ids that follow the 2.4 GHz ones: the view
        // with id ch14 is labelled 36, and the tap at the end shows that ch36 stands for channel
        // 149, where Lab 5GHz is.
        assertEquals("36", Air.text(activity, R.id.ch14_label));
        assertEquals("1", Air.text(activity, R.id.ch14_num));
        assertEquals("1", Air.text(activity, R.id.ch36_num));
        assertEquals("0", Air.text(activity, R.id.ch40_num));
        assertEquals(Colors.OCCUPIED_CHANNEL_COLOR, Air.color(activity, R.id.ch36_label));
        assertEquals(Colors.EMPTY_CHANNEL_COLOR, Air.color(activity, R.id.ch40_label));
        assertEquals(0.2f, scale(activity.findViewById(R.id.ch14_bar)), 0.001f);

        // A router that a scan misses no longer counts.
        Air.scan(Air.ap("HomeNet", Air.HOME, 2437, -48), Air.ap("Office-5G", Air.OFFICE, 5180, -59));
        Air.pass(3);
        assertEquals("0", Air.text(activity, R.id.ch36_num));
        assertEquals(Colors.EMPTY_CHANNEL_COLOR, Air.color(activity, R.id.ch36_label));

        activity.findViewById(R.id.ch36_label).performClick();
        Air.pass(1);
        assertEquals("Channel: 149", Air.text(activity, R.id.channel_text));
        assertEquals("Freq: 5745", Air.text(activity, R.id.freq_text));
    }
}
