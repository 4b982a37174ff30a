/*
 * Gathers the views for channels 14 through 40, twenty-seven channels in all, from a single
 * RelativeLayout and appends them to lists the caller owns. The constructor stores the layout and
 * one click listener. setNums, setBars and setButtons each do twenty-seven id lookups and append
 * the results in ascending channel order, and setButtons also registers the shared listener on
 * each label button. Because entries are appended, their positions depend on what each list
 * already holds: on an empty list, channel 14 lands at index 0 and channel 40 at index 26.
 * Components24 follows the same pattern for channels 1 to 13, so a list filled by Components24
 * first and then by this class runs 1 to 40, with index i holding channel i + 1.
 */
package com.elvivan.wifichannelanalyzer;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class Components5 {
    /**
     * Every lookup is scoped to this layout's subtree, and findViewById returns null for an id not
     * found there.
     */
    private RelativeLayout holder;
    /**
     * Shared by all twenty-seven buttons; the handler receives the clicked Button itself as its
     * View argument.
     */
    private View.OnClickListener channelClicked;

    public Components5(RelativeLayout holder, View.OnClickListener channelClicked) {
        this.holder = holder;
        this.channelClicked = channelClicked;
    }

    /**
     * Casts each result to TextView, so an id bound to a different widget type throws
     * ClassCastException, while a missing id appends null. Nothing is cleared first, so a second
     * call adds another twenty-seven entries. For example, starting from an empty list, ch20_num
     * ends at index 6, which is 20 minus 14.
     */
    public void setNums(List<TextView> nums) {

        // The first lookup is channel 14, continuing directly after the thirteen channels
        // Components24 covers.
        TextView t = (TextView) holder.findViewById(R.id.ch14_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch15_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch16_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch17_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch18_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch19_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch20_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch21_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch22_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch23_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch24_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch25_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch26_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch27_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch28_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch29_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch30_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch31_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch32_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch33_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch34_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch35_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch36_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch37_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch38_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch39_num);
        nums.add(t);
        t = (TextView) holder.findViewById(R.id.ch40_num);
        nums.add(t);
    }

    /**
     * Walks channels 14 to 40 just as setNums does, but without a cast, since the bars are used as
     * plain Views. Index k of an initially empty list holds the bar for channel 14 + k, which
     * matches the number view at the same index when setNums was also given an empty list.
     */
    public void setBars(List<View> bars) {

        View v = holder.findViewById(R.id.ch14_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch15_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch16_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch17_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch18_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch19_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch20_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch21_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch22_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch23_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch24_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch25_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch26_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch27_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch28_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch29_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch30_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch31_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch32_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch33_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch34_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch35_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch36_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch37_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch38_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch39_bar);
        bars.add(v);
        v = holder.findViewById(R.id.ch40_bar);
        bars.add(v);
    }

    /**
     * For each channel the listener is attached before the button is appended. A missing label id
     * therefore throws NullPointerException at setOnClickListener and appends nothing for that
     * channel, though the buttons for earlier channels stay in the list with their listeners
     * already set.
     */
    public void setButtons(List<Button> channelButtons) {

        // Registration always comes before adding here, whereas Components24 mixes both orders;
        // either way the listener and the list refer to the same Button.
        Button b = (Button) holder.findViewById(R.id.ch14_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch15_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch16_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch17_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch18_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch19_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch20_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch21_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch22_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch23_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch24_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch25_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch26_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch27_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch28_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch29_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch30_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch31_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch32_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch33_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch34_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch35_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch36_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch37_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch38_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        b = (Button) holder.findViewById(R.id.ch39_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);

        // Channel 40 is the last, so a call that completes grows the list by exactly twenty-seven
        // buttons.
        b = (Button) holder.findViewById(R.id.ch40_label);
        b.setOnClickListener(channelClicked);
        channelButtons.add(b);
    }
}
