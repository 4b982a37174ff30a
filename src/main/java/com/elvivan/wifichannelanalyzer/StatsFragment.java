package com.elvivan.wifichannelanalyzer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Hosts the channel statistics of the routers.
 */
public class StatsFragment extends Fragment {
    private ArrayList<Router> routers;
    private boolean isConnectionSelected = false;
    private TextView channelsTabText, connectionTabText;

    /**
     * Used to get the instance of the Fragment with the passed in routers.
     * @param routers - The available routers
     * @return StatsFragment
     */
    public static StatsFragment newInstance(ArrayList<Router> routers) {
        StatsFragment myFragment = new StatsFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("routers", routers);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same list object goes on to StatsChannelsFragment, which reads it again from its own
        // arguments.
        routers = getArguments().getParcelableArrayList("routers");

        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A null title clears the action bar text and leaves only the up arrow.
            actionBar.setTitle(null);
        }

        RelativeLayout statsLayout = (RelativeLayout) inflater.inflate(R.layout.stats_layout,
                container, false);
        // Back from a channel's graph gives this fragment a new view, and the child manager brings
        // its channel list back into it, so a new list is placed only when there is none.
        if (getChildFragmentManager().findFragmentById(R.id.stats_fragment_holder) == null) {
            showChannels();
        }

        return statsLayout;
    }

    /**
     * Shows the StatsChannelsFragment fragment.
     */
    private void showChannels() {
        isConnectionSelected = false;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction FT = fm.beginTransaction();
        StatsChannelsFragment channels = StatsChannelsFragment.newInstance(routers);
        // commit() is asynchronous, so the child fragment is placed after this view has been
        // returned and attached. No back stack entry is added, so Back leaves this screen and
        // never returns to an empty holder.
        FT.replace(R.id.stats_fragment_holder, channels).commit();
    }
}
