/*
 * Supplies fixed UI colors as static constants and hands out router colors from a 17-entry palette
 * in turn. Each Colors instance keeps its own position in num, so separate instances repeat the
 * same sequence from the start.
 */
package com.elvivan.wifichannelanalyzer;

import android.graphics.Color;

class Colors {
    public static final int OCCUPIED_CHANNEL_COLOR = Color.rgb(224, 247, 250);
    public static final int EMPTY_CHANNEL_COLOR = Color.rgb(66, 66, 66);
    public static final int CONNECTION_COLOR = Color.rgb(255, 255, 0);
    // The same values as R.color.button_text_color and R.color.selected_button_text_color.
    public static final int BUTTON_TEXT_COLOR = Color.rgb(189, 189, 189);
    public static final int SELECTED_BUTTON_TEXT_COLOR = Color.rgb(0, 229, 255);
    /**
     * Colors handed out since the last wrap: 0 before the first call, at most 17.
     */
    private int num = 0;
    /**
     * Sizes the palette and sets where getRouterColor wraps; changing it means assigning that many
     * entries in the constructor.
     */
    private final int NUM_COLORS = 17;
    private final int[] routerColors = new int[NUM_COLORS];

    // Assign the colors
    public Colors()
    {
        routerColors[0] = Color.rgb(244, 67, 54);
        routerColors[1] = Color.rgb(233, 30, 99);
        routerColors[2] = Color.rgb(156, 39, 176);
        routerColors[3] = Color.rgb(103, 58, 183);
        routerColors[4] = Color.rgb(63, 81, 181);
        routerColors[5] = Color.rgb(33, 150, 243);
        routerColors[6] = Color.rgb(3, 169, 244);
        routerColors[7] = Color.rgb(0, 188, 212);
        routerColors[8] = Color.rgb(0, 150, 136);
        routerColors[9] = Color.rgb(76, 175, 80);
        routerColors[10] = Color.rgb(139, 195, 74);
        routerColors[11] = Color.rgb(205, 220, 57);
        routerColors[12] = Color.rgb(255, 235, 59);
        routerColors[13] = Color.rgb(255, 193, 7);
        routerColors[14] = Color.rgb(255, 152, 0);
        routerColors[15] = Color.rgb(255, 87, 34);
        routerColors[16] = Color.rgb(96, 125, 139);
    }

    public int getRouterColor()
    {
        // The first call returns routerColors[0] and the seventeenth returns routerColors[16]. The
        // eighteenth resets num to 1 and returns routerColors[0] again.
        num++;
        if(num > NUM_COLORS)
            num = 1;

        return routerColors[num - 1];
    }


}
