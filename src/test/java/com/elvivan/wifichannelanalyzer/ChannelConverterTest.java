/*
 * Checks that id to frequency, frequency to id and id to channel number agree for ids 1 to 40, and
 * that unknown inputs give zero.
 */
package com.elvivan.wifichannelanalyzer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChannelConverterTest {

    @Test
    public void theThreeTablesAgreeAndUnknownValuesGiveZero() {
        for (int id = 1; id <= 40; id++) {
            int freq = ChannelConverter.getFreqFromId(id);
            assertEquals(id, ChannelConverter.getChannelId(freq));
            // 2.4 GHz: freq = 2407 + 5 * channel; 5 GHz: freq = 5000 + 5 * channel.
            int channel = freq < 5000 ? (freq - 2407) / 5 : (freq - 5000) / 5;
            // For example, id 6 gives 2437 MHz, and (2437 - 2407) / 5 = 6.
            assertEquals("id " + id, channel, ChannelConverter.getChannelFromId(id));
        }
        assertEquals(0, ChannelConverter.getChannelId(2484));
        assertEquals(0, ChannelConverter.getFreqFromId(0));
        assertEquals(0, ChannelConverter.getChannelFromId(41));
    }
}
