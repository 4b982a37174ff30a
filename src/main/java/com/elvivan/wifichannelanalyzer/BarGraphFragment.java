/*
 * Shows a per-channel bar graph of the routers passed in, using either the 13-column layout (ids
 * ch1–ch13) or the 27-column layout (ids ch14–ch40), chosen by an "is24" flag. newInstance stores
 * the flag and router list as arguments. onCreateView reads them back, builds a BarGraph, inflates
 * the chosen layout and hands the graph three lists of views in matching column order: bars, count
 * labels and channel labels. While the fragment is resumed, a Handler calls barGraph.updateGraph
 * once a second. Tapping a channel label swaps in a ChannelLineGraphFragment for that channel,
 * which can be popped back with Back.
 */
package com.elvivan.wifichannelanalyzer;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreateView must have set barGraph before the refresh loop runs; the fragment lifecycle calls
 * onCreateView before onResume, which is where the loop starts.
 */
public class BarGraphFragment extends Fragment {

    /**
     * A new Handler is made in each onResume, and onPause cancels the runnable on that same
     * instance, so at most one refresh chain is pending at a time.
     */
    private Handler handler;
    /**
     * The list is read from the arguments in onCreateView, shared by reference with the BarGraph,
     * and passed unchanged to the line-graph fragment when a channel is tapped.
     */
    private ArrayList<Router> routers;
    /**
     * runnable dereferences this field, so it must be set in onCreateView before the first post in
     * onResume.
     */
    private BarGraph barGraph;

    /**
     * The keys "is24" and "routers" must match the ones onCreateView reads. Keeping the values in
     * the arguments Bundle, not in fields, lets them survive when the framework recreates the
     * fragment. putParcelableArrayList requires Router to be Parcelable.
     */
    public static BarGraphFragment newInstance(boolean is24, ArrayList<Router> routers) {
        BarGraphFragment barGraphFragment = new BarGraphFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is24", is24);
        bundle.putParcelableArrayList("routers", routers);
        barGraphFragment.setArguments(bundle);
        return barGraphFragment;
    }

    /**
     * Redraws the graph, then reposts itself with a 1000 ms delay. Each run schedules exactly one
     * successor, so a single post starts an endless once-a-second loop on the handler's thread.
     * Only removeCallbacks in onPause ends it.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            barGraph.updateGraph();
            // The delay counts from the end of updateGraph, so consecutive redraws start slightly
            // more than one second apart.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The no-argument Handler binds to the looper of the calling thread. onResume runs on the
        // main thread, so updateGraph also runs there and may touch views.
        handler = new Handler();
        // post, rather than postDelayed, draws the graph right away on resume instead of leaving
        // it stale for the first second.
        handler.post(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending repost so updateGraph stops while the fragment is not visible. Without
        // this, the loop would keep running after the fragment is paused or replaced.
        handler.removeCallbacks(runnable);
    }

    /**
     * One listener is shared by every channel label in both layouts. It finds the channel from the
     * clicked view's tag, not its id. The tag must be non-null and its text must parse as an
     * integer, or Integer.valueOf throws.
     */
    private final View.OnClickListener channelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager FM = getActivity().getSupportFragmentManager();
            FragmentTransaction FT = FM.beginTransaction();
            // Example: a label whose tag is "6" opens the line graph for channel 6 with the same
            // routers list this fragment shows.
            ChannelLineGraphFragment channelLineGraphFragment = ChannelLineGraphFragment.newInstance(
                    routers, Integer.valueOf(v.getTag().toString()));
            // replace plus addToBackStack(null) puts this fragment on the back stack. Back
            // recreates its view through onCreateView, and onResume restarts the refresh loop.
            FT.replace(R.id.fragment_container, channelLineGraphFragment).addToBackStack(null)
                    .commit();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the routers from the arguments each time the view is created, so a recreated view
        // uses the same list newInstance stored.
        routers = getArguments().getParcelableArrayList("routers");
        // The cast assumes the host is an AppCompatActivity. The null check covers themes with no
        // action bar; if there is one, it shows the Up arrow and clears the title.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(null);
        }

        // Defaults to false if the key is absent, which selects the 27-column layout.
        boolean is24 = getArguments().getBoolean("is24");

        // The BarGraph is built before any views exist; the three setters below supply the views
        // afterwards.
        barGraph = new BarGraph(routers, is24);

        ViewGroup group;
        // The cast of the inflated root differs by branch: LinearLayout for one layout and
        // RelativeLayout for the other. Changing a layout's root type breaks the cast. In both
        // branches the three lists are built in the same id order, so index i in each refers to
        // the same column: 13 entries in this branch, 27 in the other.
        if (is24) {
            group = (LinearLayout) inflater.inflate(R.layout.bars24_layout, container, false);
            barGraph.setBars(get24Bars(group));
            barGraph.setRouterCountTextViews(getRouterCount24TextViews(group));
            barGraph.setChannelButtons(getChannel24Buttons(group));
        } else {
            group = (RelativeLayout) inflater.inflate(R.layout.bars5_layout, container, false);
            barGraph.setBars(get5Bars(group));
            barGraph.setRouterCountTextViews(getRouterCount5TextViews(group));
            barGraph.setChannelButtons(getChannel5Buttons(group));
        }

        // Inflated with attachToRoot false and returned, so the fragment manager attaches the view
        // to the container.
        return group;
    }

    //region TEXT VIEWS SETTER
    //-------------------------------------------------------------------------

    private List<TextView> getRouterCount24TextViews(ViewGroup barLayout) {
        // Collects the count labels for ids ch1 through ch13 in ascending order, so index i holds
        // the label for id ch(i+1). If an id is missing from the layout, findViewById returns null
        // and null is added to the list.
        List<TextView> routerCountTextViews = new ArrayList<>();
        TextView num1 = (TextView) barLayout.findViewById(R.id.ch1_num);
        routerCountTextViews.add(num1);
        TextView num2 = (TextView) barLayout.findViewById(R.id.ch2_num);
        routerCountTextViews.add(num2);
        TextView num3 = (TextView) barLayout.findViewById(R.id.ch3_num);
        routerCountTextViews.add(num3);
        TextView num4 = (TextView) barLayout.findViewById(R.id.ch4_num);
        routerCountTextViews.add(num4);
        TextView num5 = (TextView) barLayout.findViewById(R.id.ch5_num);
        routerCountTextViews.add(num5);
        TextView num6 = (TextView) barLayout.findViewById(R.id.ch6_num);
        routerCountTextViews.add(num6);
        TextView num7 = (TextView) barLayout.findViewById(R.id.ch7_num);
        routerCountTextViews.add(num7);
        TextView num8 = (TextView) barLayout.findViewById(R.id.ch8_num);
        routerCountTextViews.add(num8);
        TextView num9 = (TextView) barLayout.findViewById(R.id.ch9_num);
        routerCountTextViews.add(num9);
        TextView num10 = (TextView) barLayout.findViewById(R.id.ch10_num);
        routerCountTextViews.add(num10);
        TextView num11 = (TextView) barLayout.findViewById(R.id.ch11_num);
        routerCountTextViews.add(num11);
        TextView num12 = (TextView) barLayout.findViewById(R.id.ch12_num);
        routerCountTextViews.add(num12);
        TextView num13 = (TextView) barLayout.findViewById(R.id.ch13_num);
        routerCountTextViews.add(num13);

        return routerCountTextViews;
    }

    private List<TextView> getChannel24Buttons(ViewGroup barLayout) {
        // Collects the labels for ids ch1 through ch13 in ascending order and attaches the shared
        // click listener to each. Whether the listener is set before or after add varies from line
        // to line, but has no effect. A missing id throws here on setOnClickListener, unlike the
        // count and bar getters.
        List<TextView> channelButtons = new ArrayList<>();
        TextView ch1Button = (TextView) barLayout.findViewById(R.id.ch1_label);
        ch1Button.setOnClickListener(channelClicked);
        channelButtons.add(ch1Button);
        TextView ch2Button = (TextView) barLayout.findViewById(R.id.ch2_label);
        channelButtons.add(ch2Button);
        ch2Button.setOnClickListener(channelClicked);
        TextView ch3Button = (TextView) barLayout.findViewById(R.id.ch3_label);
        channelButtons.add(ch3Button);
        ch3Button.setOnClickListener(channelClicked);
        TextView ch4Button = (TextView) barLayout.findViewById(R.id.ch4_label);
        ch4Button.setOnClickListener(channelClicked);
        channelButtons.add(ch4Button);
        TextView ch5Button = (TextView) barLayout.findViewById(R.id.ch5_label);
        channelButtons.add(ch5Button);
        ch5Button.setOnClickListener(channelClicked);
        TextView ch6Button = (TextView) barLayout.findViewById(R.id.ch6_label);
        channelButtons.add(ch6Button);
        ch6Button.setOnClickListener(channelClicked);
        TextView ch7Button = (TextView) barLayout.findViewById(R.id.ch7_label);
        ch7Button.setOnClickListener(channelClicked);
        channelButtons.add(ch7Button);
        TextView ch8Button = (TextView) barLayout.findViewById(R.id.ch8_label);
        channelButtons.add(ch8Button);
        ch8Button.setOnClickListener(channelClicked);
        TextView ch9Button = (TextView) barLayout.findViewById(R.id.ch9_label);
        channelButtons.add(ch9Button);
        ch9Button.setOnClickListener(channelClicked);
        TextView ch10Button = (TextView) barLayout.findViewById(R.id.ch10_label);
        ch10Button.setOnClickListener(channelClicked);
        channelButtons.add(ch10Button);
        TextView ch11Button = (TextView) barLayout.findViewById(R.id.ch11_label);
        ch11Button.setOnClickListener(channelClicked);
        channelButtons.add(ch11Button);
        TextView ch12Button = (TextView) barLayout.findViewById(R.id.ch12_label);
        channelButtons.add(ch12Button);
        ch12Button.setOnClickListener(channelClicked);
        TextView ch13Button = (TextView) barLayout.findViewById(R.id.ch13_label);
        channelButtons.add(ch13Button);
        ch13Button.setOnClickListener(channelClicked);

        return channelButtons;
    }

    //-------------------------------------------------------------------------
    //endregion

    //region BARS SETTER
    //-------------------------------------------------------------------------
    private List<Bar> get24Bars(ViewGroup barLayout) {
        // Collects the Bar views for ids ch1 through ch13 in the same order as the count labels,
        // so both lists index the same columns. The cast fails if the layout declares a different
        // view type at one of these ids.
        List<Bar> bars = new ArrayList<>();
        Bar bar1 = (Bar) barLayout.findViewById(R.id.ch1_bar);
        bars.add(bar1);
        Bar bar2 = (Bar) barLayout.findViewById(R.id.ch2_bar);
        bars.add(bar2);
        Bar bar3 = (Bar) barLayout.findViewById(R.id.ch3_bar);
        bars.add(bar3);
        Bar bar4 = (Bar) barLayout.findViewById(R.id.ch4_bar);
        bars.add(bar4);
        Bar bar5 = (Bar) barLayout.findViewById(R.id.ch5_bar);
        bars.add(bar5);
        Bar bar6 = (Bar) barLayout.findViewById(R.id.ch6_bar);
        bars.add(bar6);
        Bar bar7 = (Bar) barLayout.findViewById(R.id.ch7_bar);
        bars.add(bar7);
        Bar bar8 = (Bar) barLayout.findViewById(R.id.ch8_bar);
        bars.add(bar8);
        Bar bar9 = (Bar) barLayout.findViewById(R.id.ch9_bar);
        bars.add(bar9);
        Bar bar10 = (Bar) barLayout.findViewById(R.id.ch10_bar);
        bars.add(bar10);
        Bar bar11 = (Bar) barLayout.findViewById(R.id.ch11_bar);
        bars.add(bar11);
        Bar bar12 = (Bar) barLayout.findViewById(R.id.ch12_bar);
        bars.add(bar12);
        Bar bar13 = (Bar) barLayout.findViewById(R.id.ch13_bar);
        bars.add(bar13);

        return bars;
    }

    //-------------------------------------------------------------------------
    //endregion


    //region 5 GHz Stuff Setters
    //-------------------------------------------------------------------------
    private List<TextView> getRouterCount5TextViews(ViewGroup barLayout) {
        // Collects the count labels for ids ch14 through ch40, 27 in all, in ascending order.
        // Index i holds id ch(i+14); for example, index 0 is ch14 and index 26 is ch40.
        List<TextView> routerCountTextViews = new ArrayList<>();
        TextView num14 = (TextView) barLayout.findViewById(R.id.ch14_num);
        routerCountTextViews.add(num14);
        TextView num15 = (TextView) barLayout.findViewById(R.id.ch15_num);
        routerCountTextViews.add(num15);
        TextView num16 = (TextView) barLayout.findViewById(R.id.ch16_num);
        routerCountTextViews.add(num16);
        TextView num17 = (TextView) barLayout.findViewById(R.id.ch17_num);
        routerCountTextViews.add(num17);
        TextView num18 = (TextView) barLayout.findViewById(R.id.ch18_num);
        routerCountTextViews.add(num18);
        TextView num19 = (TextView) barLayout.findViewById(R.id.ch19_num);
        routerCountTextViews.add(num19);
        TextView num20 = (TextView) barLayout.findViewById(R.id.ch20_num);
        routerCountTextViews.add(num20);
        TextView num21 = (TextView) barLayout.findViewById(R.id.ch21_num);
        routerCountTextViews.add(num21);
        TextView num22 = (TextView) barLayout.findViewById(R.id.ch22_num);
        routerCountTextViews.add(num22);
        TextView num23 = (TextView) barLayout.findViewById(R.id.ch23_num);
        routerCountTextViews.add(num23);
        TextView num24 = (TextView) barLayout.findViewById(R.id.ch24_num);
        routerCountTextViews.add(num24);
        TextView num25 = (TextView) barLayout.findViewById(R.id.ch25_num);
        routerCountTextViews.add(num25);
        TextView num26 = (TextView) barLayout.findViewById(R.id.ch26_num);
        routerCountTextViews.add(num26);
        TextView num27 = (TextView) barLayout.findViewById(R.id.ch27_num);
        routerCountTextViews.add(num27);
        TextView num28 = (TextView) barLayout.findViewById(R.id.ch28_num);
        routerCountTextViews.add(num28);
        TextView num29 = (TextView) barLayout.findViewById(R.id.ch29_num);
        routerCountTextViews.add(num29);
        TextView num30 = (TextView) barLayout.findViewById(R.id.ch30_num);
        routerCountTextViews.add(num30);
        TextView num31 = (TextView) barLayout.findViewById(R.id.ch31_num);
        routerCountTextViews.add(num31);
        TextView num32 = (TextView) barLayout.findViewById(R.id.ch32_num);
        routerCountTextViews.add(num32);
        TextView num33 = (TextView) barLayout.findViewById(R.id.ch33_num);
        routerCountTextViews.add(num33);
        TextView num34 = (TextView) barLayout.findViewById(R.id.ch34_num);
        routerCountTextViews.add(num34);
        TextView num35 = (TextView) barLayout.findViewById(R.id.ch35_num);
        routerCountTextViews.add(num35);
        TextView num36 = (TextView) barLayout.findViewById(R.id.ch36_num);
        routerCountTextViews.add(num36);
        TextView num37 = (TextView) barLayout.findViewById(R.id.ch37_num);
        routerCountTextViews.add(num37);
        TextView num38 = (TextView) barLayout.findViewById(R.id.ch38_num);
        routerCountTextViews.add(num38);
        TextView num39 = (TextView) barLayout.findViewById(R.id.ch39_num);
        routerCountTextViews.add(num39);
        TextView num40 = (TextView) barLayout.findViewById(R.id.ch40_num);
        routerCountTextViews.add(num40);

        return routerCountTextViews;
    }

    private List<Bar> get5Bars(ViewGroup barLayout) {
        // Same 27 ids and order as getRouterCount5TextViews, so bar i and count label i belong to
        // the same column.
        List<Bar> bars = new ArrayList<>();
        Bar bar14 = (Bar) barLayout.findViewById(R.id.ch14_bar);
        bars.add(bar14);
        Bar bar15 = (Bar) barLayout.findViewById(R.id.ch15_bar);
        bars.add(bar15);
        Bar bar16 = (Bar) barLayout.findViewById(R.id.ch16_bar);
        bars.add(bar16);
        Bar bar17 = (Bar) barLayout.findViewById(R.id.ch17_bar);
        bars.add(bar17);
        Bar bar18 = (Bar) barLayout.findViewById(R.id.ch18_bar);
        bars.add(bar18);
        Bar bar19 = (Bar) barLayout.findViewById(R.id.ch19_bar);
        bars.add(bar19);
        Bar bar20 = (Bar) barLayout.findViewById(R.id.ch20_bar);
        bars.add(bar20);
        Bar bar21 = (Bar) barLayout.findViewById(R.id.ch21_bar);
        bars.add(bar21);
        Bar bar22 = (Bar) barLayout.findViewById(R.id.ch22_bar);
        bars.add(bar22);
        Bar bar23 = (Bar) barLayout.findViewById(R.id.ch23_bar);
        bars.add(bar23);
        Bar bar24 = (Bar) barLayout.findViewById(R.id.ch24_bar);
        bars.add(bar24);
        Bar bar25 = (Bar) barLayout.findViewById(R.id.ch25_bar);
        bars.add(bar25);
        Bar bar26 = (Bar) barLayout.findViewById(R.id.ch26_bar);
        bars.add(bar26);
        Bar bar27 = (Bar) barLayout.findViewById(R.id.ch27_bar);
        bars.add(bar27);
        Bar bar28 = (Bar) barLayout.findViewById(R.id.ch28_bar);
        bars.add(bar28);
        Bar bar29 = (Bar) barLayout.findViewById(R.id.ch29_bar);
        bars.add(bar29);
        Bar bar30 = (Bar) barLayout.findViewById(R.id.ch30_bar);
        bars.add(bar30);
        Bar bar31 = (Bar) barLayout.findViewById(R.id.ch31_bar);
        bars.add(bar31);
        Bar bar32 = (Bar) barLayout.findViewById(R.id.ch32_bar);
        bars.add(bar32);
        Bar bar33 = (Bar) barLayout.findViewById(R.id.ch33_bar);
        bars.add(bar33);
        Bar bar34 = (Bar) barLayout.findViewById(R.id.ch34_bar);
        bars.add(bar34);
        Bar bar35 = (Bar) barLayout.findViewById(R.id.ch35_bar);
        bars.add(bar35);
        Bar bar36 = (Bar) barLayout.findViewById(R.id.ch36_bar);
        bars.add(bar36);
        Bar bar37 = (Bar) barLayout.findViewById(R.id.ch37_bar);
        bars.add(bar37);
        Bar bar38 = (Bar) barLayout.findViewById(R.id.ch38_bar);
        bars.add(bar38);
        Bar bar39 = (Bar) barLayout.findViewById(R.id.ch39_bar);
        bars.add(bar39);
        Bar bar40 = (Bar) barLayout.findViewById(R.id.ch40_bar);
        bars.add(bar40);

        return bars;
    }

    private List<TextView> getChannel5Buttons(ViewGroup barLayout) {
        // Collects the labels for ids ch14 through ch40 in ascending order with the shared
        // listener attached. The channel number a tap passes on comes from each label's tag in the
        // layout, not from the id suffix used here, so the two need not match.
        List<TextView> channelButtons = new ArrayList<>();
        TextView ch14Button = (TextView) barLayout.findViewById(R.id.ch14_label);
        ch14Button.setOnClickListener(channelClicked);
        channelButtons.add(ch14Button);
        TextView ch15Button = (TextView) barLayout.findViewById(R.id.ch15_label);
        ch15Button.setOnClickListener(channelClicked);
        channelButtons.add(ch15Button);
        TextView ch16Button = (TextView) barLayout.findViewById(R.id.ch16_label);
        ch16Button.setOnClickListener(channelClicked);
        channelButtons.add(ch16Button);
        TextView ch17Button = (TextView) barLayout.findViewById(R.id.ch17_label);
        ch17Button.setOnClickListener(channelClicked);
        channelButtons.add(ch17Button);
        TextView ch18Button = (TextView) barLayout.findViewById(R.id.ch18_label);
        ch18Button.setOnClickListener(channelClicked);
        channelButtons.add(ch18Button);
        TextView ch19Button = (TextView) barLayout.findViewById(R.id.ch19_label);
        ch19Button.setOnClickListener(channelClicked);
        channelButtons.add(ch19Button);
        TextView ch20Button = (TextView) barLayout.findViewById(R.id.ch20_label);
        ch20Button.setOnClickListener(channelClicked);
        channelButtons.add(ch20Button);
        TextView ch21Button = (TextView) barLayout.findViewById(R.id.ch21_label);
        ch21Button.setOnClickListener(channelClicked);
        channelButtons.add(ch21Button);
        TextView ch22Button = (TextView) barLayout.findViewById(R.id.ch22_label);
        ch22Button.setOnClickListener(channelClicked);
        channelButtons.add(ch22Button);
        TextView ch23Button = (TextView) barLayout.findViewById(R.id.ch23_label);
        ch23Button.setOnClickListener(channelClicked);
        channelButtons.add(ch23Button);
        TextView ch24Button = (TextView) barLayout.findViewById(R.id.ch24_label);
        ch24Button.setOnClickListener(channelClicked);
        channelButtons.add(ch24Button);
        TextView ch25Button = (TextView) barLayout.findViewById(R.id.ch25_label);
        ch25Button.setOnClickListener(channelClicked);
        channelButtons.add(ch25Button);
        TextView ch26Button = (TextView) barLayout.findViewById(R.id.ch26_label);
        ch26Button.setOnClickListener(channelClicked);
        channelButtons.add(ch26Button);
        TextView ch27Button = (TextView) barLayout.findViewById(R.id.ch27_label);
        ch27Button.setOnClickListener(channelClicked);
        channelButtons.add(ch27Button);
        TextView ch28Button = (TextView) barLayout.findViewById(R.id.ch28_label);
        ch28Button.setOnClickListener(channelClicked);
        channelButtons.add(ch28Button);
        TextView ch29Button = (TextView) barLayout.findViewById(R.id.ch29_label);
        ch29Button.setOnClickListener(channelClicked);
        channelButtons.add(ch29Button);
        TextView ch30Button = (TextView) barLayout.findViewById(R.id.ch30_label);
        ch30Button.setOnClickListener(channelClicked);
        channelButtons.add(ch30Button);
        TextView ch31Button = (TextView) barLayout.findViewById(R.id.ch31_label);
        ch31Button.setOnClickListener(channelClicked);
        channelButtons.add(ch31Button);
        TextView ch32Button = (TextView) barLayout.findViewById(R.id.ch32_label);
        ch32Button.setOnClickListener(channelClicked);
        channelButtons.add(ch32Button);
        TextView ch33Button = (TextView) barLayout.findViewById(R.id.ch33_label);
        ch33Button.setOnClickListener(channelClicked);
        channelButtons.add(ch33Button);
        TextView ch34Button = (TextView) barLayout.findViewById(R.id.ch34_label);
        ch34Button.setOnClickListener(channelClicked);
        channelButtons.add(ch34Button);
        TextView ch35Button = (TextView) barLayout.findViewById(R.id.ch35_label);
        ch35Button.setOnClickListener(channelClicked);
        channelButtons.add(ch35Button);
        TextView ch36Button = (TextView) barLayout.findViewById(R.id.ch36_label);
        ch36Button.setOnClickListener(channelClicked);
        channelButtons.add(ch36Button);
        TextView ch37Button = (TextView) barLayout.findViewById(R.id.ch37_label);
        ch37Button.setOnClickListener(channelClicked);
        channelButtons.add(ch37Button);
        TextView ch38Button = (TextView) barLayout.findViewById(R.id.ch38_label);
        ch38Button.setOnClickListener(channelClicked);
        channelButtons.add(ch38Button);
        TextView ch39Button = (TextView) barLayout.findViewById(R.id.ch39_label);
        ch39Button.setOnClickListener(channelClicked);
        channelButtons.add(ch39Button);
        TextView ch40Button = (TextView) barLayout.findViewById(R.id.ch40_label);
        ch40Button.setOnClickListener(channelClicked);
        channelButtons.add(ch40Button);

        return channelButtons;
    }


    //-------------------------------------------------------------------------
    //endregion
}
