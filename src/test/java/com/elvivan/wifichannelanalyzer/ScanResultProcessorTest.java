/*
 * Drives ScanResultProcessor directly with hand-made scan results and reads the router list it was
 * built with, which the processor fills and updates in place. Each test gets a fresh list and
 * processor. process feeds one scan, with the connected MAC or null, then calls Air.settle before
 * the asserts look at the list.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.wifi.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanResultProcessorTest {

    private final List<Router> routers = new ArrayList<>();
    private final ScanResultProcessor processor = new ScanResultProcessor(routers);

    private void process(String connectionMac, ScanResult... results) {
        processor.processScan(Arrays.asList(results), connectionMac);
        Air.settle();
    }

    @Test
    public void newRoutersAreAddedWithNameColourAndChannelAndUnknownFrequenciesSkipped() {
        // Of four results three become routers: index 0 is HomeNet on channel 6, as (2437 - 2407)
        // / 5 = 6, and index 2 is on channel 14, from 2484 MHz; indexes 1 and 2 both read NAME
        // HIDDEN.
        process(Air.HOME, Air.ap("HomeNet", Air.HOME, 2437, -48), Air.ap("", Air.HIDDEN, 2437, -75),
                Air.ap("caf\uFFFD", Air.CAFE, 5180, -60), Air.ap("Japan-14", Air.JAPAN, 2484, -80));

        assertEquals(3, routers.size());
        assertEquals("HomeNet", routers.get(0).getName());
        assertEquals(6, routers.get(0).getChannelId());
        assertTrue(routers.get(0).isActive());
        assertEquals("NAME HIDDEN", routers.get(1).getName());
        assertEquals("NAME HIDDEN", routers.get(2).getName());
        assertEquals(14, routers.get(2).getChannelId());
        assertNotEquals(routers.get(0).getColor(), routers.get(1).getColor());
    }

    @Test
    public void knownRoutersAreUpdatedAndMissingOnesSetInactive() {
        process(Air.HOME, Air.ap("HomeNet", Air.HOME, 2437, -48), Air.ap("Cafe", Air.CAFE, 2412, -67));
        Router home = routers.get(0);
        Router cafe = routers.get(1);

        // The Cafe router moves to 2462 MHz, channel (2462 - 2407) / 5 = 11, and is updated in the
        // same object; HomeNet, absent from this scan, stays in the list at strength 0.
        process(Air.CAFE, Air.ap("Cafe", Air.CAFE, 2462, -61));
        assertEquals(2, routers.size());
        assertEquals(11, cafe.getChannelId());
        assertEquals(-61, cafe.getStrength());
        assertTrue(cafe.isConnection());
        assertFalse(home.isActive());
        assertFalse(home.isConnection());
        assertEquals(0, home.getStrength());

        // A null connection MAC clears the connection flag, and a router seen again is active with
        // its new strength.
        process(null, Air.ap("HomeNet", Air.HOME, 2437, -50), Air.ap("Cafe", Air.CAFE, 2462, -61));
        assertTrue(home.isActive());
        assertEquals(-50, home.getStrength());
        assertFalse(cafe.isConnection());
    }

    @Test
    public void theOldestInactiveRoutersGoPastFiveHundred() {
        ScanResult[] first = new ScanResult[300];
        ScanResult[] second = new ScanResult[300];
        for (int i = 0; i < 300; i++) {
            first[i] = Air.ap("a" + i, String.format("00:00:00:00:01:%03d", i), 2412, -70);
            second[i] = Air.ap("b" + i, String.format("00:00:00:00:02:%03d", i), 2437, -70);
        }
        process(null, first);
        process(null, second);

        assertEquals(500, routers.size());
        assertEquals("a100", routers.get(0).getName());
        assertFalse(routers.get(199).isActive());
        assertTrue(routers.get(200).isActive());
    }

    @Test
    public void twoScansInQuickSuccessionAddEachRouterOnce() {
        ScanResult[] scan = new ScanResult[2000];
        for (int i = 0; i < 2000; i++) {
            // i / 100 runs 0 to 19 and i % 100 runs 0 to 99, so all 2000 MACs differ.
            scan[i] = Air.ap("r" + i, String.format("00:00:00:00:%02d:%02d", i / 100, i % 100), 2412, -70);
        }
        // No Air.settle follows this first scan, so the second comes right after it with the same
        // 2000 routers, and each must still be added once.
        processor.processScan(Arrays.asList(scan), null);
        process(null, scan);

        assertEquals(2000, routers.size());
        assertEquals(2000, new HashSet<>(routers).size());
    }
}
