/*
 * Gathers the views for channels 1 through 13 from one LinearLayout and appends them to lists the
 * caller owns. The constructor stores the layout and a single click listener. setNums, setButtons
 * and setBars each look up thirteen views by resource id and append them in channel order, so
 * after all three run on empty lists, entry i of each list belongs to channel i + 1. setButtons
 * also attaches the stored listener to every label button, and none of the methods depends on
 * another having run first.
 */
package com.elvivan.wifichannelanalyzer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class Components24 {
    /**
     * Every lookup searches only this layout's subtree, and findViewById returns null for an id
     * that is not found there.
     */
    private LinearLayout holder;
    /**
     * One listener is shared by all thirteen buttons, and Android passes it the clicked view,
     * which is how a single handler can tell the channels apart.
     */
    private View.OnClickListener channelClicked;

    public Components24(LinearLayout holder, View.OnClickListener channelClicked) {
        this.holder = holder;
        this.channelClicked = channelClicked;
    }

    /**
     * Appends without clearing, so a second call leaves 26 entries in nums. A missing id appends
     * null instead of failing here.
     */
    public void setNums(List<TextView> nums) {
        TextView t = (TextView) holder.findViewById(R.id.ch1_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch2_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch3_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch4_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch5_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch6_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch7_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch8_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch9_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch10_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch11_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch12_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch13_num);
        nums.add(t);
    }

    /**
     * Each button is registered with the listener and appended to the list before the next lookup.
     * Whether add comes first or second makes no difference, since the list holds the same Button
     * object either way. A missing id throws NullPointerException at setOnClickListener.
     */
    public void setButtons(List<Button> channelButtons) {
        Button b = (Button) holder.findViewById(R.id.ch1_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);
        b = (Button) holder.findViewById(R.id.ch2_label);
        channelButtons.add(b);
        b.setOnClickListener(channelClicked);
        b = (Button) holder.findViewById(R.id.ch3_label);
        channelButtons.add(b);
        b.setOnClickListener(channelClicked);
        b = (Button) holder.findViewById(R.id.ch4_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);
        b = (Button) holder.findViewById(R.id.ch5_label);
        channelButtons.add(b);
        b.setOnClickListener(channelClicked);
        b = (Button) holder.findViewById(R.id.ch6_label);
        channelButtons.add(b);
        b.setOnClickListener(channelClicked);
        b = (Button) holder.findViewById(R.id.ch7_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);
        b = (Button) holder.findViewById(R.id.ch8_label);
        channelButtons.add(b);
        b.setOnClickListener(channelClicked);
        b = (Button) holder.findViewById(R.id.ch9_label);
        channelButtons.add(b);
        b.setOnClickListener(channelClicked);
        b = (Button) holder.findViewById(R.id.ch10_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);
        b = (Button) holder.findViewById(R.id.ch11_label);
        channelButtons.add(b);
        b.setOnClickListener(channelClicked);
        b = (Button) holder.findViewById(R.id.ch12_label);
        channelButtons.add(b);
        b.setOnClickListener(channelClicked);
        b = (Button) holder.findViewById(R.id.ch13_label);
        channelButtons.add(b);
        b.setOnClickListener(channelClicked);
    }

    /**
     * Bars are plain Views, so no cast is needed, and like the other setters this only appends, in
     * channel order 1 to 13.
     */
    public void setBars(List<View> bars) {
        View v = holder.findViewById(R.id.ch1_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch2_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch3_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch4_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch5_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch6_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch7_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch8_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch9_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch10_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch11_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch12_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch13_bar);
        bars.add(v);
    }
}
