/*
 * Checks the strength traces returned by getGLValues as flat x, y pairs, newest point first at x =
 * 1, each older point moved 0.0025 to the left per call.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrengthHistoryTest {

    @Test
    public void routerLineScrollsLeftAndRefreshWipesIt() {
        Router router = new Router(Air.HOME, "HomeNet");
        router.setStrength(-45);
        // The heights asserted here and below fit (strength + 60) / 60: -45 gives 0.25, -30 gives
        // 0.5, -60 gives 0.
        assertArrayEquals(new float[]{1f, 0.25f}, router.getGLValues(), 1e-6f);
        router.setStrength(-30);
        assertArrayEquals(new float[]{1f, 0.5f, 0.9975f, 0.25f}, router.getGLValues(), 1e-6f);

        router.refreshValues();
        // The call right after refreshValues returns nothing; the next starts again at x = 1 with
        // the last strength, -30.
        assertEquals(0, router.getGLValues().length);
        assertArrayEquals(new float[]{1f, 0.5f}, router.getGLValues(), 1e-6f);

        // No reading wipes the history as well.
        router.setStrength(0);
        assertEquals(0, router.getGLValues().length);
    }

    @Test
    public void pointsLeaveAfterCrossingTheLeftEdge() {
        GeneralStrength strength = new GeneralStrength(GeneralStrength.Status.WIFI);
        strength.setStrength(-60);
        // From x = 1 down to x = -1 at 0.0025 a call is 2 / 0.0025 = 800 steps, so about 801
        // points remain, the oldest near -1.
        for (int i = 0; i < 1000; i++) {
            strength.getGLValues();
        }
        float[] values = strength.getGLValues();
        // 0.0025 a frame: a point lasts about 800 frames.
        assertEquals(801, values.length / 2, 1);
        assertEquals(0f, values[1], 1e-6f);
        assertEquals(-1f, values[values.length - 2], 0.003f);
    }
}
