package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenShowsTheConnectedNetwork() {
        Air.usualScan();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Air.pass(3);

        assertEquals("HomeNet", Air.text(activity, R.id.main_network_name));
        assertEquals(Air.HOME, Air.text(activity, R.id.main_mac));
        assertEquals("-48 RSSI", Air.text(activity, R.id.wifi_strength));
    }
}
