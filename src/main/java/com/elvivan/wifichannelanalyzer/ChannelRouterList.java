/*
 * Builds and updates one row view per router in the channel list, keeping three parallel lists of
 * name, MAC and strength TextViews whose indices match both channelRouters and the holder's child
 * views. Callers must add and remove rows in step with the shared channelRouters list, because
 * removeRouter and the text refresh work by index alone. startRouterListText starts a 500 ms
 * Handler loop that rewrites strength and colors, and stopRouterListText must come after it since
 * the handler field is only set there.
 */
package com.elvivan.wifichannelanalyzer;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class ChannelRouterList {

    /**
     * Shared with the caller, not copied; this class reads it and clears it when a row is clicked.
     */
    private final List<Router> channelRouters;
    private final LinearLayout routerListHolder;
    private final List<TextView> nameTexts;
    private final List<TextView> macTexts;
    private final List<TextView> strengthTexts;

    public ChannelRouterList(List<Router> channelRouters, LinearLayout routerListHolder)
    {
        this.channelRouters = channelRouters;
        this.routerListHolder = routerListHolder;

        nameTexts = new ArrayList<>();
        macTexts = new ArrayList<>();
        strengthTexts = new ArrayList<>();

        // Builds rows for routers already in the list; an empty list makes no rows.
        for(Router router : channelRouters) {
            addRouter(router);
        }
    }

    /**
     * Adds a row only; the caller adds the router to channelRouters. The strength text is left for
     * textRunnable to fill.
     */
    public void addRouter(Router router)
    {
        if(router == null)
            throw new NullPointerException("Router cannot be null.");

        // Inflate the router layout
        LayoutInflater layoutInflater = (LayoutInflater) routerListHolder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout routerLayout = (RelativeLayout) layoutInflater.inflate(R.layout.router, routerListHolder, false);
        // The tag carries the router so the click listener can open that router's graph.
        routerLayout.setTag(router);
        routerLayout.setOnClickListener(routerClicked);

        // Set the router texts and add to array
        TextView routerName = (TextView) routerLayout.findViewById(R.id.network_name);
        nameTexts.add(routerName);
        routerName.setTextColor(router.getColor());
        routerName.setText(router.getName());
        TextView routerMac = (TextView) routerLayout.findViewById(R.id.router_mac);
        macTexts.add(routerMac);
        routerMac.setTextColor(router.getColor());
        routerMac.setText(router.getMac());
        TextView routerStrength = (TextView) routerLayout.findViewById(R.id.router_strength);
        strengthTexts.add(routerStrength);
        routerStrength.setTextColor(router.getColor());

        // Add the router to the list
        routerListHolder.addView(routerLayout);
    }

    /**
     * Removes the row and its texts at one index; an out-of-range index throws from List.remove
     * before any view is touched.
     */
    public void removeRouter(int routerIndex)
    {
        nameTexts.remove(routerIndex);
        macTexts.remove(routerIndex);
        strengthTexts.remove(routerIndex);
        routerListHolder.removeViewAt(routerIndex);
    }

    // Router list clicked
    private final View.OnClickListener routerClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Empties the shared list before leaving, so the channel fragment's graph and list
            // drop every router.
            channelRouters.clear();

            // Opens the router fragment for the clicked router
            FragmentManager fragmentManager = ((FragmentActivity)routerListHolder.getContext()).getSupportFragmentManager();
            FragmentTransaction FT = fragmentManager.beginTransaction();
            RouterLineGraphFragment routerLineGraphFragment = RouterLineGraphFragment.newInstance((Router) v.getTag());
            FT.replace(R.id.fragment_container, routerLineGraphFragment).addToBackStack(null).commit();
        }
    };

    // Runnable used to refresh the texts of each router
    // in the list every 500 milliseconds
    private Handler handler;
    private final Runnable textRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < channelRouters.size(); i++) {
                Router router = channelRouters.get(i);
                int strength = router.getStrength();

                // If strength has been set report it
                if(strength < 0)
                {
                    strengthTexts.get(i).setText(Integer.valueOf(strength).toString());
                } else
                {
                    // Strength not set
                    strengthTexts.get(i).setText("--");
                }

                // Set text color
                strengthTexts.get(i).setTextColor(router.getColor());
                macTexts.get(i).setTextColor(router.getColor());
                nameTexts.get(i).setTextColor(router.getColor());
            }
            // Reposts itself, so the loop runs until stopRouterListText removes it.
            handler.postDelayed(this, 500);
        }
    };

    public void startRouterListText()
    {
        // Update routers list to have current values
        handler = new Handler();
        handler.post(textRunnable);
    }

    public void stopRouterListText()
    {
        handler.removeCallbacks(textRunnable);
    }
}
