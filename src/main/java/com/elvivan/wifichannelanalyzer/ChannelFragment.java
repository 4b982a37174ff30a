/*
 * Shows a live line graph of the routers on one Wi-Fi channel, a colored channel label and a
 * slide-in list of those routers. newInstance puts the full router list and the channel id in the
 * arguments Bundle, and onCreateView reads them back and wires the views. channelRouters is the
 * one list object handed to both LineGraph and ChannelRouterList. While the fragment is resumed, a
 * Handler repeats newRouterCheckRunnable, which recolors the label and adds or removes routers in
 * channelRouters and the visible list together. onPause stops the graph, hides the list and
 * cancels the runnable; onResume refreshes the routers and restarts the graph and the runnable.
 */
package com.elvivan.wifichannelanalyzer;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChannelFragment extends Fragment {

    private LineGraph lineGraph;
    private TextView channelLabel;

    private Button startStopButton;
    private Button slowButton;
    private Button mediumButton;
    private Button fastButton;

    private View showHideRouters;

    /**
     * Every router passed in, on any channel; updateChannelRouters filters it by channelId and
     * isActive().
     */
    private List<Router> routers;
    /**
     * Routers shown for this channel, kept index-aligned with channelRouterList so a removal at
     * index j can be applied to both.
     */
    private List<Router> channelRouters;
    private ChannelRouterList channelRouterList;

    /**
     * These two flags tell the toggle handlers and onPause which action to take; isStopped is true
     * while the button reads Start.
     */
    private boolean isRoutersVisible = false;
    private boolean isStopped = false;

    /**
     * Created anew in each onResume; onPause removes the runnable from this same instance, so
     * onResume must have run first.
     */
    private Handler handler;

    private ScrollView scrollView;

    /**
     * Channel id this fragment watches, compared with each router's getChannelId() and converted
     * to a channel number only for the label.
     */
    private int channelId;

    /**
     * Packs the routers and the channel id into the arguments Bundle under the keys "routers" and
     * "channelId", which onCreateView reads back; arguments are kept when the system recreates the
     * fragment.
     */
    public static ChannelFragment newInstance(ArrayList<Router> routers, int channelId) {
        ChannelFragment channelFragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("routers", routers);
        bundle.putInt("channelId", channelId);
        channelFragment.setArguments(bundle);
        return channelFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reload the surface view when the activity is resumed.
        lineGraph.resumeSurfaceView();
        // Refreshing before the graph starts gives the graph and the first runnable pass current
        // router values.
        refreshRouters();
        startGraph();
        handler = new Handler();
        // post runs the first check right away, and the runnable then reschedules itself.
        handler.post(newRouterCheckRunnable);
    }

    private void stopGraph() {
        lineGraph.stopGraph();
        startStopButton.setText("Start");
        isStopped = true;
    }

    private void startGraph() {
        lineGraph.startGraph();
        startStopButton.setText("Stop");
        isStopped = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stopping only a running graph keeps the button text and isStopped in step, and hiding
        // the list here means it is closed when the fragment resumes.
        if(!isStopped) {
            stopGraph();
        }
        if(isRoutersVisible) {
            hideRouters();
        }

        // Pause the surface view when the activity is paused.
        lineGraph.pauseSurfaceView();
        handler.removeCallbacks(newRouterCheckRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        routers = getArguments().getParcelableArrayList("routers");
        channelId = getArguments().getInt("channelId");

        final RelativeLayout channelLayout = (RelativeLayout)inflater.inflate(R.layout.channel_line_graph_layout, container, false);

        Button refreshButton = (Button)channelLayout.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(refreshClicked);

        startStopButton = (Button)channelLayout.findViewById(R.id.stop_start_button);
        startStopButton.setOnClickListener(startStoppedClicked);

        slowButton = (Button)channelLayout.findViewById(R.id.slow_button);
        slowButton.setOnClickListener(speedClicked);

        mediumButton = (Button)channelLayout.findViewById(R.id.medium_button);
        mediumButton.setOnClickListener(speedClicked);

        fastButton = (Button)channelLayout.findViewById(R.id.fast_button);
        fastButton.setOnClickListener(speedClicked);

        // Only the medium button is highlighted at start; no speed is passed to lineGraph here.
        updateButtonTextColor(mediumButton.getId());

        LinearLayout routerHolder = (LinearLayout)channelLayout.findViewById(R.id.router_scrollview_holder);
        channelRouters = new ArrayList<Router>();
        channelRouterList = new ChannelRouterList(channelRouters, routerHolder);

        channelLabel = (TextView)channelLayout.findViewById(R.id.channel_label);
        channelLabel.setTextColor(Colors.OCCUPIED_CHANNEL_COLOR);
        // The label starts in the occupied color and stays that way until updateLabel finds the
        // connection on this channel.
        channelLabel.setText("Channel: " + ChannelConverter.getChannelFromId(channelId));

        final GLLineGraphSurfaceView lineGraphSurfaceView = (GLLineGraphSurfaceView)channelLayout.findViewById(R.id.graph);
        lineGraph = new LineGraph(channelRouters, lineGraphSurfaceView);

        ViewTreeObserver vto = lineGraphSurfaceView.getViewTreeObserver();
        // The view has no size until layout, so the grid background is built on the first global
        // layout from the measured width, height and screen density. The listener then removes
        // itself so that this runs once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // setBackground and removeOnGlobalLayoutListener are missing before Jelly Bean, so
                // those versions use the deprecated forms.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    lineGraphSurfaceView.setBackgroundDrawable(new GridLines(lineGraphSurfaceView.getWidth(), lineGraphSurfaceView.getHeight(), getResources().getDisplayMetrics().density));
                    lineGraphSurfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    lineGraphSurfaceView.setBackground(new GridLines(lineGraphSurfaceView.getWidth(), lineGraphSurfaceView.getHeight(), getResources().getDisplayMetrics().density));
                    lineGraphSurfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        showHideRouters = channelLayout.findViewById(R.id.show_hide_routers);
        RelativeLayout routersListButton = (RelativeLayout)channelLayout.findViewById(R.id.routers_list_button);
        routersListButton.setOnClickListener(showHideClicked);

        scrollView = (ScrollView)channelLayout.findViewById(R.id.routers_scrollview);
        // Hides the router list from the start.
        closeMenuOnOpen();

        return channelLayout;
    }

    /**
     * Returns the channel id of the first router marked as the current connection, or 0 when there
     * is none; for example, routers on ids 3 and 6 with only the second connected give 6.
     */
    private int getUpdatedChannelId() {
        int updatedChannelId = 0;
        boolean connectionFound = false;
        for(Router router : routers) {
            if(router.isConnection()) {
                connectionFound = true;
                updatedChannelId = router.getChannelId();
                break;
            }
        }
        if(!connectionFound) updatedChannelId = 0;
        return updatedChannelId;
    }

    private void updateLabel() {
        // The current color is checked before setting, so the label only changes when the
        // connection moves onto or off this channel.
        if(getUpdatedChannelId() == channelId) {
            if(channelLabel.getCurrentTextColor() != Colors.CONNECTION_COLOR)
                channelLabel.setTextColor(Colors.CONNECTION_COLOR);
        }
        else {
            if (channelLabel.getCurrentTextColor() != Colors.OCCUPIED_CHANNEL_COLOR)
                channelLabel.setTextColor(Colors.OCCUPIED_CHANNEL_COLOR);
        }
    }

    /**
     * A zero-length out animation lets animationListener set the scroll view to GONE, so the list
     * starts hidden without a visible slide.
     */
    private void closeMenuOnOpen() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.routers_out);
        anim.setDuration(0);
        anim.setAnimationListener(animationListener);
        scrollView.startAnimation(anim);
    }

    private void refreshRouters() {
        for(int i = 0; i < routers.size(); i++) {
            routers.get(i).refreshValues();
        }
    }

    /**
     * Keeps channelRouters in step with routers. A listed router whose channel id no longer
     * matches is dropped from both lists at the same index. An unlisted router is added to both
     * when it is on this channel and active. For example, if router A moves to another channel,
     * the next pass finds A's MAC at index j and removes index j from channelRouters and
     * channelRouterList. A listed router that turns inactive stays listed while its channel still
     * matches.
     */
    private void updateChannelRouters() {
        for(int i = 0; i < routers.size(); i++) {
            Router router = routers.get(i);
            boolean routerFound = false;
            for(int j = 0; j < channelRouters.size(); j++) {
                // Routers are matched by MAC, and one is added only when no match is found, so
                // each MAC appears at most once in channelRouters.
                if(channelRouters.get(j).getMac().equals(router.getMac())) {
                    // If the router is no longer on this channel, remove it from this list.
                    if(channelRouters.get(j).getChannelId() != channelId) {
                        // The loop breaks right after the removal, so the shifted index is never
                        // read again.
                        channelRouters.remove(j);
                        channelRouterList.removeRouter(j);
                    }
                    routerFound = true;
                    break;
                }
            }
            if(!routerFound && (router.getChannelId() == channelId) && router.isActive()) {
                channelRouterList.addRouter(router);
                channelRouters.add(router);
            }
        }
    }

    /**
     * Highlights the button with the given view id and resets the other two; an id that matches
     * none of them changes nothing.
     */
    private void updateButtonTextColor(int id) {
        switch(id) {
            case R.id.slow_button:
                slowButton.setTextColor(Colors.SELECTED_BUTTON_TEXT_COLOR);
                mediumButton.setTextColor(Colors.BUTTON_TEXT_COLOR);
                fastButton.setTextColor(Colors.BUTTON_TEXT_COLOR);
                break;
            case R.id.medium_button:
                slowButton.setTextColor(Colors.BUTTON_TEXT_COLOR);
                mediumButton.setTextColor(Colors.SELECTED_BUTTON_TEXT_COLOR);
                fastButton.setTextColor(Colors.BUTTON_TEXT_COLOR);
                break;
            case R.id.fast_button:
                slowButton.setTextColor(Colors.BUTTON_TEXT_COLOR);
                mediumButton.setTextColor(Colors.BUTTON_TEXT_COLOR);
                fastButton.setTextColor(Colors.SELECTED_BUTTON_TEXT_COLOR);
                break;
        }
    }

    private void showRouters() {
        showHideRouters.setBackgroundResource(R.drawable.hide_routers);
        // The view must be visible before the in animation plays; no listener is attached because
        // nothing needs to run when it ends.
        scrollView.setVisibility(View.VISIBLE);
        channelRouterList.startRouterListText();
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.routers_in);
        anim.setDuration(100);
        scrollView.startAnimation(anim);
        isRoutersVisible = true;
    }

    private void hideRouters() {
        showHideRouters.setBackgroundResource(R.drawable.show_routers);
        channelRouterList.stopRouterListText();
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.routers_out);
        // The scroll view stays visible during the slide and is set to GONE only by
        // animationListener when the animation ends.
        anim.setAnimationListener(animationListener);
        anim.setDuration(100);
        scrollView.startAnimation(anim);
        isRoutersVisible = false;
    }

    /**
     * Updates the label before the router list on each pass, and keeps rescheduling itself until
     * onPause removes it.
     */
    private final Runnable newRouterCheckRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs every 2500 milliseconds to update the label color and the routers on this channel.
            updateLabel();
            updateChannelRouters();
            handler.postDelayed(this, 2500);
        }
    };

    /**
     * Slow, medium and fast pass LineGraph's three speeds to setSpeed, so the value falls as the
     * speed rises.
     */
    private final View.OnClickListener speedClicked = new View.OnClickListener() {

        public void onClick(View v) {
            int id = v.getId();
            updateButtonTextColor(id);
            switch(id) {
                case R.id.slow_button:
                    lineGraph.setSpeed(LineGraph.SLOW_SPEED);
                    break;
                case R.id.medium_button:
                    lineGraph.setSpeed(LineGraph.MEDIUM_SPEED);
                    break;
                case R.id.fast_button:
                    lineGraph.setSpeed(LineGraph.FAST_SPEED);
                    break;
            }
        }
    };

    /**
     * Toggles the graph; the button text set by startGraph and stopGraph names the next action.
     */
    private final View.OnClickListener startStoppedClicked = new View.OnClickListener() {

        public void onClick(View v) {
            if(isStopped) {
                startGraph();
            }
            else {
                stopGraph();
            }
        }
    };

    private final View.OnClickListener refreshClicked = new View.OnClickListener() {

        public void onClick(View v) {
            lineGraph.refresh();
        }
    };

    private final View.OnClickListener showHideClicked = new View.OnClickListener() {

        public void onClick(View view) {
            if(isRoutersVisible) {
                hideRouters();
            }
            else {
                showRouters();
            }
        }
    };

    /**
     * Shared by closeMenuOnOpen and hideRouters; it detaches the finished animation before the
     * view is set to GONE.
     */
    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            scrollView.clearAnimation();
            scrollView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    };
}
