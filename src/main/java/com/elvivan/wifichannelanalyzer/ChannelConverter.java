/*
 * Translates between Wi-Fi centre frequencies in MHz, a dense internal id from 1 to 40, and the
 * channel number shown to users, using three hand-kept switch tables. Ids 1 to 13 cover the 2.4
 * GHz entries and ids 14 to 40 the 5 GHz entries, so an id equals the channel number only below
 * 14. The tables must stay in step: for every listed frequency f, getFreqFromId(getChannelId(f))
 * returns f, and getChannelFromId then gives its channel. Any value outside a table maps to 0,
 * which is not a valid id, frequency or channel, so callers can treat 0 as unknown.
 */
package com.elvivan.wifichannelanalyzer;

/**
 * Package-private, so only code in this package can reach the tables.
 */
class ChannelConverter {

    // Private constructor, cannot instantiate object of ChannelConverter
    private ChannelConverter(){}

    /**
     * Maps an exact frequency in MHz to the internal id by matching listed values, with no
     * rounding, so nearby but unlisted frequencies such as 2413 or 5170 return 0. For example 2437
     * gives id 6, and 5745 gives id 36, which is not channel 36.
     */
    public static int getChannelId(int freq)
    {
        int channelId;
        switch (freq)
        {
            // The 2.4 GHz entries are 5 MHz apart starting at 2412, so id n here has frequency
            // 2407 + 5 * n; id 6, for example, is 2407 + 30 = 2437.
            case 2412:
                channelId = 1;
                break;
            case 2417:
                channelId = 2;
                break;
            case 2422:
                channelId = 3;
                break;
            case 2427:
                channelId = 4;
                break;
            case 2432:
                channelId = 5;
                break;
            case 2437:
                channelId = 6;
                break;
            case 2442:
                channelId = 7;
                break;
            case 2447:
                channelId = 8;
                break;
            case 2452:
                channelId = 9;
                break;
            case 2457:
                channelId = 10;
                break;
            case 2462:
                channelId = 11;
                break;
            case 2467:
                channelId = 12;
                break;
            case 2472:
                channelId = 13;
                break;
            // From here the 5 GHz entries continue the id count at 14, so the id no longer matches
            // the channel: 5180 MHz is id 14 but channel 36 in getChannelFromId.
            case 5180:
                channelId = 14;
                break;
            // 5190, 5210 and 5230 sit between the 20 MHz steps; they give ids 15, 17 and 19, which
            // getChannelFromId turns into channels 38, 42 and 46.
            case 5190:
                channelId = 15;
                break;
            case 5200:
                channelId = 16;
                break;
            case 5210:
                channelId = 17;
                break;
            case 5220:
                channelId = 18;
                break;
            case 5230:
                channelId = 19;
                break;
            case 5240:
                channelId = 20;
                break;
            case 5260:
                channelId = 21;
                break;
            case 5280:
                channelId = 22;
                break;
            case 5300:
                channelId = 23;
                break;
            case 5320:
                channelId = 24;
                break;
            // The table jumps from 5320 to 5500 and later from 5700 to 5745; frequencies in those
            // gaps fall through to the default 0.
            case 5500:
                channelId = 25;
                break;
            case 5520:
                channelId = 26;
                break;
            case 5540:
                channelId = 27;
                break;
            case 5560:
                channelId = 28;
                break;
            case 5580:
                channelId = 29;
                break;
            case 5600:
                channelId = 30;
                break;
            case 5620:
                channelId = 31;
                break;
            case 5640:
                channelId = 32;
                break;
            case 5660:
                channelId = 33;
                break;
            case 5680:
                channelId = 34;
                break;
            case 5700:
                channelId = 35;
                break;
            case 5745:
                channelId = 36;
                break;
            case 5765:
                channelId = 37;
                break;
            case 5785:
                channelId = 38;
                break;
            case 5805:
                channelId = 39;
                break;
            case 5825:
                channelId = 40;
                break;
            // 0 marks an unknown frequency; it is outside the 1 to 40 id range, so it cannot be
            // confused with a real id.
            default:
                channelId = 0;
                break;
        }
        return channelId;
    }

    /**
     * Inverse of getChannelId: each case here mirrors one there, so adding or changing a frequency
     * means editing both switches with the same id. Ids outside 1 to 40, including the 0 returned
     * for an unknown frequency, give 0.
     */
    public static int getFreqFromId(int channelId)
    {
        int freq;
        switch (channelId)
        {
            case 1:
                freq = 2412;
                break;
            case 2:
                freq = 2417;
                break;
            case 3:
                freq = 2422;
                break;
            case 4:
                freq = 2427;
                break;
            case 5:
                freq = 2432;
                break;
            case 6:
                freq = 2437;
                break;
            case 7:
                freq = 2442;
                break;
            case 8:
                freq = 2447;
                break;
            case 9:
                freq = 2452;
                break;
            case 10:
                freq = 2457;
                break;
            case 11:
                freq = 2462;
                break;
            case 12:
                freq = 2467;
                break;
            case 13:
                freq = 2472;
                break;
            // Id 14 is the first 5 GHz entry, 5180 MHz, not a 2.4 GHz frequency.
            case 14:
                freq = 5180;
                break;
            case 15:
                freq = 5190;
                break;
            case 16:
                freq = 5200;
                break;
            case 17:
                freq = 5210;
                break;
            case 18:
                freq = 5220;
                break;
            case 19:
                freq = 5230;
                break;
            case 20:
                freq = 5240;
                break;
            case 21:
                freq = 5260;
                break;
            case 22:
                freq = 5280;
                break;
            case 23:
                freq = 5300;
                break;
            case 24:
                freq = 5320;
                break;
            case 25:
                freq = 5500;
                break;
            case 26:
                freq = 5520;
                break;
            case 27:
                freq = 5540;
                break;
            case 28:
                freq = 5560;
                break;
            case 29:
                freq = 5580;
                break;
            case 30:
                freq = 5600;
                break;
            case 31:
                freq = 5620;
                break;
            case 32:
                freq = 5640;
                break;
            case 33:
                freq = 5660;
                break;
            case 34:
                freq = 5680;
                break;
            case 35:
                freq = 5700;
                break;
            case 36:
                freq = 5745;
                break;
            case 37:
                freq = 5765;
                break;
            case 38:
                freq = 5785;
                break;
            case 39:
                freq = 5805;
                break;
            case 40:
                freq = 5825;
                break;
            default:
                freq = 0;
                break;
        }
        return freq;
    }

    /**
     * Turns an internal id into the channel number for display, as the channel fragment does for
     * its title. Ids 1 to 13 pass through unchanged; for ids 14 to 40 the channel is (frequency -
     * 5000) / 5, so id 21 has 5260 MHz and channel (5260 - 5000) / 5 = 52.
     */
    public static int getChannelFromId(int channelId)
    {
        int channel;
        switch (channelId)
        {
            case 1:
                channel = 1;
                break;
            case 2:
                channel = 2;
                break;
            case 3:
                channel = 3;
                break;
            case 4:
                channel = 4;
                break;
            case 5:
                channel = 5;
                break;
            case 6:
                channel = 6;
                break;
            case 7:
                channel = 7;
                break;
            case 8:
                channel = 8;
                break;
            case 9:
                channel = 9;
                break;
            case 10:
                channel = 10;
                break;
            case 11:
                channel = 11;
                break;
            case 12:
                channel = 12;
                break;
            case 13:
                channel = 13;
                break;
            // The 5 GHz channels are not consecutive: they step by 2 up to 48, by 4 up to 64, then
            // jump to 100 and later to 149, following the frequency gaps in the other two tables.
            case 14:
                channel = 36;
                break;
            case 15:
                channel = 38;
                break;
            case 16:
                channel = 40;
                break;
            case 17:
                channel = 42;
                break;
            case 18:
                channel = 44;
                break;
            case 19:
                channel = 46;
                break;
            case 20:
                channel = 48;
                break;
            case 21:
                channel = 52;
                break;
            case 22:
                channel = 56;
                break;
            case 23:
                channel = 60;
                break;
            case 24:
                channel = 64;
                break;
            case 25:
                channel = 100;
                break;
            case 26:
                channel = 104;
                break;
            case 27:
                channel = 108;
                break;
            case 28:
                channel = 112;
                break;
            case 29:
                channel = 116;
                break;
            case 30:
                channel = 120;
                break;
            case 31:
                channel = 124;
                break;
            case 32:
                channel = 128;
                break;
            case 33:
                channel = 132;
                break;
            case 34:
                channel = 136;
                break;
            case 35:
                channel = 140;
                break;
            case 36:
                channel = 149;
                break;
            case 37:
                channel = 153;
                break;
            case 38:
                channel = 157;
                break;
            case 39:
                channel = 161;
                break;
            case 40:
                channel = 165;
                break;
            // Unknown ids give channel 0, so an unknown frequency reads as channel 0 after passing
            // through getChannelId.
            default:
                channel = 0;
                break;
        }
        return channel;
    }
}
