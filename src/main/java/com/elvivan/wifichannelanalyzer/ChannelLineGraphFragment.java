/*
 * Shows a live line graph and an expandable list for the routers on one channel, chosen from the
 * full router list passed in through the fragment arguments. onCreateView builds the views and
 * creates one channelRouters list that is handed to both LineGraph and ChannelRouterList, so
 * adding or removing a router here changes what both of them show. While the fragment is resumed,
 * a Handler runnable reruns updateChannelRouters every 2500 ms, and onPause stops the graph,
 * collapses the list and removes that runnable. onCreateView must run before onResume, because
 * onResume uses lineGraph and stopStartButton.
 */
package com.elvivan.wifichannelanalyzer;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChannelLineGraphFragment extends Fragment {

    private LineGraph lineGraph;
    private ChannelRouterList channelRouterList;
    /**
     * Routers currently shown for this channel; the same list instance is shared with lineGraph
     * and channelRouterList, and its order must match the rows in channelRouterList.
     */
    private List<Router> channelRouters;

    private View routersListButton;
    private ScrollView scrollView;

    private TextView stopStartButton;
    private TextView slowButton, mediumButton, fastButton;

    /**
     * True while the router list is expanded; it decides whether the show/hide row opens or closes
     * the list and whether onPause must collapse it.
     */
    private boolean isRoutersVisible = false;
    /**
     * True while the graph is stopped, either by the button or by onPause; it picks what the
     * stop/start button does next.
     */
    private boolean isPaused = false;

    /**
     * Every router passed in, on any channel; updateChannelRouters filters it by channelId.
     */
    private List<Router> routers;

    /**
     * Internal id from ChannelConverter, not the channel number; 36, for example, means channel
     * 149.
     */
    private int channelId;

    /**
     * Stores the routers and the channel id in the argument bundle, which onCreateView reads back
     * under the same keys.
     */
    public static ChannelLineGraphFragment newInstance(ArrayList<Router> routers, int channelId) {

        ChannelLineGraphFragment channelLineGraphFragment = new ChannelLineGraphFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("routers", routers);
        bundle.putInt("channelId", channelId);
        channelLineGraphFragment.setArguments(bundle);
        return channelLineGraphFragment;
    }

    // Fragment has become visible and ready to process user input
    @Override
    public void onResume() {
        super.onResume();

        // Resumes the surface, refreshes router values, then starts the graph; startGraph also
        // relabels the button, so the graph runs again after every resume even if the user had
        // stopped it before leaving.
        lineGraph.resumeSurfaceView();
        refreshRouters();
        startGraph();

        // A new Handler is made on each resume and must exist before the post, because the
        // runnable reposts itself through this field; the first check runs at once, later ones
        // every 2500 ms.
        handler = new Handler();
        handler.post(newRouterCheckRunnable);
    }

    private void stopGraph()
    {
        lineGraph.stopGraph();
        stopStartButton.setText("Start");

        isPaused = true;
    }

    private void startGraph()
    {
        lineGraph.startGraph();
        stopStartButton.setText("Stop");

        isPaused = false;
    }

    // Fragment is no longer in focus
    @Override
    public void onPause() {
        super.onPause();

        // Stopping only when running keeps the flag and button text consistent; after this block
        // isPaused is true either way.
        if(!isPaused)
            stopGraph();

        // Collapsing here also stops the 500 ms text refresh in ChannelRouterList, which runs only
        // while the list is open.
        if(isRoutersVisible) {
            hideRouters();
        }

        lineGraph.pauseSurfaceView();

        // Removing the pending callback ends the 2500 ms check loop; the next onResume creates a
        // fresh handler and restarts it.
        handler.removeCallbacks(newRouterCheckRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Show the up button of the action bar
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Title of the fragment
            actionBar.setTitle(null);
        }

        // Retrieve passed in arguments
        routers = getArguments().getParcelableArrayList("routers");
        channelId = getArguments().getInt("channelId");

        // Inflate the fragment XML layout
        RelativeLayout channelLayout = (RelativeLayout) inflater.inflate(R.layout.channel_line_graph_layout, container, false);

        // Set the button listeners
        TextView refreshButton = (TextView) channelLayout.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(refreshClicked);
        stopStartButton = (TextView) channelLayout.findViewById(R.id.stop_start_button);
        stopStartButton.setOnClickListener(playPauseClicked);
        slowButton = (TextView) channelLayout.findViewById(R.id.slow_button);
        slowButton.setOnClickListener(speedClicked);
        mediumButton = (TextView) channelLayout.findViewById(R.id.medium_button);
        mediumButton.setOnClickListener(speedClicked);
        fastButton = (TextView) channelLayout.findViewById(R.id.fast_button);
        fastButton.setOnClickListener(speedClicked);
        // Highlights the medium button at creation; lineGraph does not exist yet at this point, so
        // no speed is set here.
        updateSpeedButtonColor(mediumButton.getId());

        // Create the channel router list
        LinearLayout routerHolder = (LinearLayout) channelLayout.findViewById(R.id.router_scrollview_holder);
        // Starts empty; updateChannelRouters fills it on its first run after onResume, so the list
        // and graph show no routers until then.
        channelRouters = new ArrayList<>();
        channelRouterList = new ChannelRouterList(channelRouters, routerHolder);

        // Set the channel and frequency
        TextView channelText = (TextView) channelLayout.findViewById(R.id.channel_text);
        // Both labels convert the internal id: id 14, for example, shows Channel: 36 and Freq:
        // 5180.
        channelText.setText("Channel: " + Integer.valueOf(ChannelConverter.getChannelFromId(channelId)).toString());
        TextView freqText = (TextView) channelLayout.findViewById(R.id.freq_text);
        freqText.setText("Freq: " + String.valueOf(ChannelConverter.getFreqFromId(channelId)));

        // Get the layout for the graph
        final GLLineGraphSurfaceView lineGraphSurfaceView = (GLLineGraphSurfaceView) channelLayout.findViewById(R.id.graph);
        lineGraph = new LineGraph(channelRouters, lineGraphSurfaceView);
        // The grid background needs the view's real width and height, which are only known after
        // layout.
        lineGraphSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Only have to set grid lines when surface view size is determined
            @Override
            public void onGlobalLayout()
            {
                // isAdded guards getResources, which needs the fragment to be attached to an
                // activity.
                if(isAdded()) {
                    // setBackground and removeOnGlobalLayoutListener exist only from API 16, so
                    // older devices use the older names; each branch removes the listener after
                    // one use so the grid is built once, not on every layout pass.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        lineGraphSurfaceView.setBackgroundDrawable(new GridLines(lineGraphSurfaceView.getWidth(), lineGraphSurfaceView.getHeight(), getResources().getDisplayMetrics().density));
                        lineGraphSurfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        lineGraphSurfaceView.setBackground(new GridLines(lineGraphSurfaceView.getWidth(), lineGraphSurfaceView.getHeight(), getResources().getDisplayMetrics().density));
                        lineGraphSurfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

        // Get the router viewing section
        routersListButton = channelLayout.findViewById(R.id.routers_list_button);
        RelativeLayout routersListButtonBackground = (RelativeLayout) channelLayout.findViewById(R.id.expand_row);
        routersListButtonBackground.setOnClickListener(showHideClicked);
        scrollView = (ScrollView) channelLayout.findViewById(R.id.routers_scrollview);
        closeMenuOnOpen();

        return channelLayout;
    }

    // Attaches this fragment to the activity
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Plays the out animation with zero duration so its listener hides the scroll view at once,
     * making the list start collapsed with no visible motion.
     */
    private void closeMenuOnOpen()
    {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.routers_out);
        anim.setDuration(0);
        anim.setAnimationListener(animationListener);
        scrollView.startAnimation(anim);
    }

    // Gets updated values from each router object
    // in routers list
    private void refreshRouters()
    {
        // Covers every passed-in router, not just those already on this channel.
        for(int i = 0; i < routers.size(); i++) {
            routers.get(i).refreshValues();
        }
    }

    // Runnable used to check every 2500 milliseconds
    // for routers joining or leaving the channel
    private Handler handler;
    private final Runnable newRouterCheckRunnable = new Runnable() {
        @Override
        public void run() {
            updateChannelRouters();
            handler.postDelayed(this, 2500);
        }
    };

    /**
     * Brings channelRouters in line with routers: a shown router is dropped when its channel id no
     * longer matches, and an unshown router is added when it is on this channel and active.
     * Routers are matched by MAC address, so a MAC that appears twice in routers is added once. A
     * shown router that becomes inactive but keeps its channel stays listed.
     */
    private void updateChannelRouters()
    {
        for(int i = 0; i < routers.size(); i++) {
            Router router = routers.get(i);

            boolean routerFound = false;

            // Loop through each router in the list of routers on the channel
            for (int j = 0; j < channelRouters.size(); j++) {

                // If match found
                if (channelRouters.get(j).getMac().equals(router.getMac())) {

                    // If channels don't match then remove the router from channel list
                    if (channelRouters.get(j).getChannelId() != channelId) {
                        // Removing at the same index j from both keeps channelRouters and the rows
                        // aligned, which ChannelRouterList relies on for its per-index texts.
                        channelRouters.remove(j);
                        channelRouterList.removeRouter(j);
                    }

                    // A match counts as found even after removal, so a router that just left the
                    // channel is not re-added in the same pass.
                    routerFound = true;
                    break;
                }
            }

            // Did not find a matching router in channel list
            if (!routerFound) {

                // If router is on the channel being shown
                if (router.getChannelId() == channelId && router.isActive()) {
                    // Both calls append at the end, so the new row and the new list entry share
                    // the same index.
                    channelRouterList.addRouter(router);
                    channelRouters.add(router);
                }
            }
        }
    }

    private final View.OnClickListener speedClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The color is updated first; ids other than the three buttons change neither color
            // nor speed.
            int buttonId = v.getId();
            updateSpeedButtonColor(buttonId);
            switch (buttonId)
            {
                case R.id.slow_button:
                    lineGraph.setSpeed(LineGraph.SLOW_SPEED);
                    break;
                case R.id.medium_button:
                    lineGraph.setSpeed(LineGraph.MEDIUM_SPEED);
                    break;
                case R.id.fast_button:
                    lineGraph.setSpeed(LineGraph.FAST_SPEED);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Marks the given button with the selected color and the other two with the normal color,
     * reading each color from resources every time.
     */
    private void updateSpeedButtonColor(int buttonId)
    {
        switch (buttonId)
        {
            case R.id.slow_button:
                slowButton.setTextColor(getActivity().getResources().getColor(R.color.selected_button_text_color));
                mediumButton.setTextColor(getActivity().getResources().getColor(R.color.button_text_color));
                fastButton.setTextColor(getActivity().getResources().getColor(R.color.button_text_color));
                break;
            case R.id.medium_button:
                slowButton.setTextColor(getActivity().getResources().getColor(R.color.button_text_color));
                mediumButton.setTextColor(getActivity().getResources().getColor(R.color.selected_button_text_color));
                fastButton.setTextColor(getActivity().getResources().getColor(R.color.button_text_color));
                break;
            case R.id.fast_button:
                slowButton.setTextColor(getActivity().getResources().getColor(R.color.button_text_color));
                mediumButton.setTextColor(getActivity().getResources().getColor(R.color.button_text_color));
                fastButton.setTextColor(getActivity().getResources().getColor(R.color.selected_button_text_color));
                break;
            default:
                // Shouldnt happen
                break;
        }
    }

    private final View.OnClickListener playPauseClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles on isPaused; stopGraph and startGraph keep the flag and the button text in
            // step.
            if(isPaused)
                startGraph();
            else
                stopGraph();
        }
    };

    private final View.OnClickListener refreshClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lineGraph.refresh();
        }
    };

    // Listener for expand and collapse button
    private final View.OnClickListener showHideClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (isRoutersVisible) {
                hideRouters();
            } else { // Currently closed
                showRouters();
            }
        }
    };

    // Called whenever routers list expands
    private void showRouters()
    {
        // Set button image
        routersListButton.setBackgroundResource(R.drawable.collapse_icon);

        // The view must be made visible before the in animation starts, because the out
        // animation's listener left it GONE.
        scrollView.setVisibility(ScrollView.VISIBLE);
        // Starts the 500 ms text refresh only while the list is open; hideRouters stops it.
        channelRouterList.startRouterListText();

        // Initialize and display animation
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.routers_in);
        anim.setDuration(100);
        scrollView.startAnimation(anim);

        // Set menu to now be open
        isRoutersVisible = true;
    }

    // Called whenever routers list is closed
    private void hideRouters()
    {
        // Set button image
        routersListButton.setBackgroundResource(R.drawable.expand_icon);

        channelRouterList.stopRouterListText();

        // initialize and display animation
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.routers_out);
        // The listener hides the view when the out animation ends, so the visibility change waits
        // until the slide has played.
        anim.setAnimationListener(animationListener);
        anim.setDuration(100);
        scrollView.startAnimation(anim);

        // Set menu to now be closed
        isRoutersVisible = false;
    }

    // Animations for opening and closing router menu
    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only the out animations use this listener, so this runs after a collapse or the
            // zero-length animation at creation and leaves the list GONE until showRouters shows
            // it.
            scrollView.clearAnimation();
            scrollView.setVisibility(ScrollView.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
}
