/*
 * Shows the strength of the current wifi connection as a line graph plus a name and RSSI readout.
 * A Handler reposts a runnable every 750 ms that reads the connection info and writes the RSSI
 * into a GeneralStrength; the same instance is passed to LineGraph, which draws on a GL surface
 * view. The isPaused flag is shared by the start/stop button and the lifecycle methods, so that
 * onResume only restarts the graph and the polling if the user had not stopped them. onCreateView
 * must run before onResume, because it creates lineGraph, the text views and wifiManager that the
 * other methods use.
 */
package com.elvivan.wifichannelanalyzer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Allows the user to see their current wifi connection strength over time
 */
public class WifiLineGraphFragment extends Fragment {
    /**
     * Starts false, so the first onResume starts the graph and polling without a button press.
     * Only startGraph and stopGraph change it, not onPause, so a running graph resumes after the
     * fragment comes back.
     */
    private boolean isPaused = false;
    /**
     * Holds the latest reading, or 0 when there is no connection; the graph is built on this same
     * object.
     */
    private GeneralStrength generalStrength;
    private TextView strengthText, networkName, stopStartButton, slowButton, mediumButton,
            fastButton;
    private Handler handler;
    private LineGraph lineGraph;
    private WifiManager wifiManager;
    private GLLineGraphSurfaceView lineGraphSurfaceView;

    /**
     * Updates the strength text
     */
    private final Runnable textRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the RSSI and then reposts itself, so it keeps running every 750 ms until
            // removeCallbacks is called.
            updateStrength();
            handler.postDelayed(this, 750);
        }
    };

    /**
     * Sets the color of the button and updates the speed of the graph refresh rate
     */
    private final View.OnClickListener speedClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each case highlights its button and then sets the matching LineGraph speed; a view
            // with any other id does nothing.
            switch (view.getId()) {
                case R.id.slow_button:
                    updateSpeedButtonColor(view.getId());
                    lineGraph.setSpeed(LineGraph.SLOW_SPEED);
                    break;
                case R.id.medium_button:
                    updateSpeedButtonColor(view.getId());
                    lineGraph.setSpeed(LineGraph.MEDIUM_SPEED);
                    break;
                case R.id.fast_button:
                    updateSpeedButtonColor(view.getId());
                    lineGraph.setSpeed(LineGraph.FAST_SPEED);
                    break;
            }
        }
    };

    /**
     * Starts or stops the Line Graph
     */
    private final View.OnClickListener playPauseClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The text runnable is started and stopped together with the graph, so the readout
            // does not keep changing while the graph is stopped.
            if (isPaused) {
                startGraph();
                handler.post(textRunnable);
            } else {
                stopGraph();
                handler.removeCallbacks(textRunnable);
            }
        }
    };

    /**
     * Refreshes the Line Graph
     */
    private final View.OnClickListener refreshClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            lineGraph.refresh();
        }
    };

    /**
     * Returns the instance of the fragment
     * @return WifiLineGraphFragment
     */
    public static WifiLineGraphFragment newInstance() {
        // Takes no arguments; all state is built in onCreateView.
        return new WifiLineGraphFragment();
    }

    /**
     * Stops the graph
     */
    private void stopGraph() {
        // Sets isPaused to true after stopping, which keeps onPause and onResume from restarting
        // the graph the user stopped.
        lineGraph.stopGraph();
        stopStartButton.setText("Start");
        isPaused = true;
    }

    /**
     * Pauses the surface view and stops the graph if it is currently playing
     */
    @Override
    public void onPause() {
        super.onPause();
        lineGraph.pauseSurfaceView();

        // Only a running graph is stopped, refreshed and has its polling removed. isPaused is left
        // false, so onResume will start everything again.
        if (!isPaused) {
            lineGraph.stopGraph();
            lineGraph.refresh();
            handler.removeCallbacks(textRunnable);
        }
    }

    /**
     * Starts the graph
     */
    private void startGraph() {
        lineGraph.startGraph();
        stopStartButton.setText("Stop");
        isPaused = false;
    }

    /**
     * Resumes the surface view and starts the graph if it is not paused
     */
    @Override
    public void onResume() {
        super.onResume();
        // The surface view is resumed each time, whether or not the graph is paused, to match
        // pauseSurfaceView in onPause.
        lineGraph.resumeSurfaceView();

        if (!isPaused) {
            lineGraph.startGraph();
            // A new Handler is made on each resume that runs the graph; the click listener and
            // runnable then use it for later posts.
            handler = new Handler();
            handler.post(textRunnable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(null);
        }

        RelativeLayout wifiLayout = (RelativeLayout) inflater.inflate(
                R.layout.wifi_line_graph_layout, container, false);

        // Sets up the strength and network name text views
        strengthText = (TextView) wifiLayout.findViewById(R.id.strength_text);
        networkName = (TextView) wifiLayout.findViewById(R.id.network_name);

        // Sets up the refresh button
        TextView refreshButton = (TextView) wifiLayout.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(refreshClicked);

        // Sets up the stop/start button
        stopStartButton = (TextView) wifiLayout.findViewById(R.id.stop_start_button);
        stopStartButton.setOnClickListener(playPauseClicked);

        // Sets up the buttons to change the speed of the line graph
        slowButton = (TextView) wifiLayout.findViewById(R.id.slow_button);
        slowButton.setOnClickListener(speedClicked);
        mediumButton = (TextView) wifiLayout.findViewById(R.id.medium_button);
        mediumButton.setOnClickListener(speedClicked);
        fastButton = (TextView) wifiLayout.findViewById(R.id.fast_button);
        fastButton.setOnClickListener(speedClicked);
        // Medium is the speed highlighted when the view is created.
        updateSpeedButtonColor(mediumButton.getId());

        // Sets up the GL surface view
        lineGraphSurfaceView = (GLLineGraphSurfaceView) wifiLayout.findViewById(R.id.graph);
        // The grid background needs the view's measured size, which is zero until layout, so it is
        // built in the first global layout callback.
        lineGraphSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // getResources throws if the fragment is no longer attached, so the
                        // callback does nothing then and the listener stays registered.
                        if (isAdded()) {
                            // setBackground and removeOnGlobalLayoutListener exist only from Jelly
                            // Bean on, so older versions use setBackgroundDrawable and
                            // removeGlobalOnLayoutListener.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                lineGraphSurfaceView.setBackgroundDrawable(
                                        new GridLines(lineGraphSurfaceView.getWidth(),
                                                lineGraphSurfaceView.getHeight(),
                                                getResources().getDisplayMetrics().density));
                                // Removing the listener makes the grid get built once, from the
                                // first laid-out width and height.
                                lineGraphSurfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                lineGraphSurfaceView.setBackground(
                                        new GridLines(lineGraphSurfaceView.getWidth(),
                                                lineGraphSurfaceView.getHeight(),
                                                getResources().getDisplayMetrics().density));
                                lineGraphSurfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });

        // Gets the wifi manager and sets up the line graph
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        generalStrength = new GeneralStrength(GeneralStrength.Status.WIFI);
        lineGraph = new LineGraph(generalStrength, lineGraphSurfaceView);

        return wifiLayout;
    }

    /**
     * Updates the current strength of the connection
     */
    private void updateStrength() {
        // Called every 750 ms by textRunnable on the handler's thread.
        WifiInfo info = wifiManager.getConnectionInfo();
        String name = info.getSSID();
        int strength = info.getRssi();

        // Shows connection name and strength
        if (strength < 0 && strength > -120) {
            generalStrength.setStrength(strength);
            // Quote marks are removed from the SSID, so a name given as "Home" with quotes is
            // shown as Home.
            name = name.replace("\"", "");
            networkName.setText(name);
            strengthText.setText(String.valueOf(strength) + " RSSI");
        // Shows no connection
        } else {
            // A strength of 0 is written so the graph also gets a value when there is no
            // connection.
            generalStrength.setStrength(0);
            networkName.setText("Not Connected");
            strengthText.setText("--");
        }
    }

    /**
     * Updates the text color of the Line Graph speed button based on
     * the user's speed choice
     * @param id = button id
     */
    private void updateSpeedButtonColor(int id){
        // Exactly one button gets the selected color and the other two get the normal color; an
        // unknown id leaves all three as they are.
        switch (id) {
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
        }
    }
}
