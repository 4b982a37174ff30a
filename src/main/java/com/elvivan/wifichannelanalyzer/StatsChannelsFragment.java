package com.elvivan.wifichannelanalyzer;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows the user to see the details of each available channel and how many routers
 * are congesting the channel
 */
public class StatsChannelsFragment extends Fragment {
    private List<TextView> averageStrengthTexts, numRoutersTexts, channelTexts;
    private RelativeLayout statsChannelsLayout;
    private Handler handler;
    private ArrayList<Router> routers;
    /**
     * A value of 0 means there is no connection. Channel ids themselves start at 1.
     */
    private int channelId = 0;

    /**
     * Allows the channel to be clicked and go to the Channel Line Graph
     */
    private final View.OnClickListener channelClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FragmentManager FM = getActivity().getSupportFragmentManager();
            FragmentTransaction FT = FM.beginTransaction();
            // The tag holds an Integer, so toString and valueOf give back the channel id, 1 to 40.
            ChannelLineGraphFragment channelLine = ChannelLineGraphFragment.newInstance(routers, Integer.valueOf(view.getTag().toString()));
            FT.replace(R.id.fragment_container, channelLine).addToBackStack(null).commit();
        }
    };

    /**
     * Updates the numbers and colors of the channels
     */
    private final Runnable textRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts and strength sums are indexed by channel id minus one. Every active router's
            // getChannelId() must be between 1 and 40, or the array write below throws.
            int[] numRouters = new int[40];
            int[] strengthRouters = new int[40];

            // routers is assigned only in addChannels, which also builds the text view lists.
            // Ticks that run before the first layout skip all work and just reschedule.
            if (routers != null) {
                // Loops through the routers and gather the count and strength
                for (int routerIndex = 0; routerIndex < routers.size(); routerIndex++) {
                    // Don't include routers that won't show up on the scan
                    if (routers.get(routerIndex).isActive()) {
                        // Strengths
                        int strengthIndex = routers.get(routerIndex).getChannelId() - 1;
                        strengthRouters[strengthIndex] += routers.get(routerIndex).getStrength();

                        // Number of routers
                        numRouters[routers.get(routerIndex).getChannelId() - 1]++;
                    }
                }

                // Shows the average strength and number of routers of each channel
                for (int i = 0; i < 40; i++) {
                    if (numRouters[i] > 0) {
                        // Integer division truncates toward zero. For example, strengths -60 and
                        // -71 sum to -131, and -131 / 2 shows -65. The count check above keeps
                        // this from dividing by zero.
                        averageStrengthTexts.get(i).setText(Integer.valueOf(strengthRouters[i] / numRouters[i]).toString());
                        numRoutersTexts.get(i).setText(Integer.valueOf(numRouters[i]).toString());
                    } else {
                        averageStrengthTexts.get(i).setText("--");
                        numRoutersTexts.get(i).setText("--");
                    }
                }

                // This must run before updateTextViews, because the connection highlight is chosen
                // from channelId.
                updateChannelId();
                updateTextViews(numRouters);
            }
            // The runnable reschedules itself every 750 ms, even when there is nothing to show.
            // Only onPause's removeCallbacks stops it.
            handler.postDelayed(this, 750);
        }
    };

    /**
     * Starts the handler
     */
    @Override
    public void onResume() {
        super.onResume();
        // A fresh Handler is made on each resume, and onPause removes the callbacks from this same
        // instance.
        handler = new Handler();
        handler.post(textRunnable);
    }

    /**
     * Stops the handler
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(textRunnable);
    }

    /**
     * Used to get the instance of the Fragment with the passed in routers.
     * @param routers - The available routers
     * @return StatsChannelsFragment
     */
    public static StatsChannelsFragment newInstance(ArrayList<Router> routers) {
        StatsChannelsFragment myFragment = new StatsChannelsFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("routers", routers);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Adds channels to the linear layout and loads the routers
     */
    private void addChannels() {
        channelTexts = new ArrayList<>();
        averageStrengthTexts = new ArrayList<>();
        numRoutersTexts = new ArrayList<>();
        routers = getArguments().getParcelableArrayList("routers");

        // Loops through the total number of channels, 40
        LinearLayout channelsHolder = (LinearLayout) statsChannelsLayout.findViewById(R.id.channels_holder);
        for (int i = 0; i < 40; i++) {
            // Inflates the channel and sets up the click listener
            RelativeLayout channelLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.channel, channelsHolder, false);
            // The tag is the 1-based channel id. channelClicked parses it back to the same number,
            // the one getChannelId() and ChannelConverter use.
            channelLayout.setTag(i+1);
            channelLayout.setOnClickListener(channelClicked);

            // Adds the channel router placeholder and its text views
            TextView channelText = (TextView) channelLayout.findViewById(R.id.channel_text);
            channelTexts.add(channelText);
            channelText.setText(Integer.valueOf(ChannelConverter.getChannelFromId(i+1)).toString());

            TextView strengthText = (TextView) channelLayout.findViewById(R.id.channel_strength_average);
            averageStrengthTexts.add(strengthText);

            TextView numText = (TextView) channelLayout.findViewById(R.id.channel_num_routers);
            numRoutersTexts.add(numText);

            channelsHolder.addView(channelLayout);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        statsChannelsLayout = (RelativeLayout) inflater.inflate(R.layout.stats_channels_layout,
                container, false);

        // Sets up the channels and necessary graphics
        statsChannelsLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Below API 16 only the older removeGlobalOnLayoutListener name exists.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            addChannels();
                            // The listener is removed after its first call. Without that, every
                            // later layout pass would append another 40 rows and rebuild the
                            // lists.
                            statsChannelsLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            addChannels();
                            statsChannelsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

        return statsChannelsLayout;
    }

    /**
     * Updates the text views colors based on the channel occupation and
     * if a connection is on that channel
     * @param channels - The number of routers on each channel
     */
    private void updateTextViews(int[] channels){
        // Applies the important colors if necessary
        for (int i=0; i<40; i++) {
            // The connection channel wins over "occupied", because the first branch excludes its
            // index. With channelId 0 the index is -1, which matches no row. Only the channel
            // label's color is compared, so all three views of a row must always be set together.
            if (channelTexts.get(i).getCurrentTextColor() != Colors.OCCUPIED_CHANNEL_COLOR && i != (channelId-1) && channels[i] > 0) {
                channelTexts.get(i).setTextColor(Colors.OCCUPIED_CHANNEL_COLOR);
                numRoutersTexts.get(i).setTextColor(Colors.OCCUPIED_CHANNEL_COLOR);
                averageStrengthTexts.get(i).setTextColor(Colors.OCCUPIED_CHANNEL_COLOR);
            } else if (channelTexts.get(i).getCurrentTextColor() != Colors.CONNECTION_COLOR && i == (channelId-1)){
                channelTexts.get(i).setTextColor(Colors.CONNECTION_COLOR);
                numRoutersTexts.get(i).setTextColor(Colors.CONNECTION_COLOR);
                averageStrengthTexts.get(i).setTextColor(Colors.CONNECTION_COLOR);
            } else if (channelTexts.get(i).getCurrentTextColor() != Colors.EMPTY_CHANNEL_COLOR && channels[i] == 0) {
                channelTexts.get(i).setTextColor(Colors.EMPTY_CHANNEL_COLOR);
                numRoutersTexts.get(i).setTextColor(Colors.EMPTY_CHANNEL_COLOR);
                averageStrengthTexts.get(i).setTextColor(Colors.EMPTY_CHANNEL_COLOR);
            }
        }
    }

    /**
     * Finds and updates the channel id based on a connection
     */
    private void updateChannelId() {
        boolean found = false;
        // The first router marked as a connection sets the id. If none is found, 0 means nothing
        // gets highlighted.
        for (int i=0; i<routers.size(); i++) {
            // Finds the connection, if there is a connection
            if (routers.get(i).isConnection()) {
                found = true;
                channelId = routers.get(i).getChannelId();
                break;
            }
        }
        if (!found) {
            channelId = 0;
        }
    }
}
