/*
 * Draws a live picture of the access points on one Wi-Fi channel. Each one is a horizontal line
 * whose height follows its signal level, with its name written upward from a random point on that
 * line. A broadcast receiver keeps a scan loop going: each scan-results broadcast updates router
 * strengths in place and then starts the next scan. On the first broadcast after a reset, it first
 * rebuilds the router list, keeping only results on this fragment's channel. A handler-posted
 * runnable redraws the surface at the chosen speed from that shared list, and the surface size
 * recorded after layout sets both line height and name placement.
 */
package com.elvivan.wifichannelanalyzer;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GraphFragment extends Fragment {

    private WifiManager wifiManager;
    private Handler graphHandler = new Handler();
    private SurfaceHolder surfaceHolder;
    private Paint paint;
    private float density;
    /**
     * Pixels per dB: the graph height divided by 120, so a level of -120 lands on the bottom edge
     * and 0 on the top edge.
     */
    private float heightSection;
    /**
     * Channel number from the "CHANNEL" argument; only scan results whose frequency maps to this
     * number are graphed.
     */
    private int channel;
    /**
     * Routers on the graph; setRouters rebuilds this list once per reset and each scan broadcast
     * updates it in place, while graphRunnable reads it, all on the main thread.
     */
    private List<Router> channelRouters = new ArrayList<Router>();
    private String replacementCharacter = "\uFFFD";
    /**
     * False until the first scan broadcast after a reset builds the router list; onPause and the
     * Refresh button set it back to false.
     */
    private boolean hasSetRouters;
    private Button slowButton;
    private Button mediumButton;
    private Button fastButton;
    private Button refreshButton;
    private Button stopStartButton;
    private int buttonTextColor;
    private int selectedButtonTextColor;
    private int graphWidth;
    /**
     * Redraw intervals in milliseconds for postDelayed; they set how often the surface is redrawn,
     * not how often scans run.
     */
    private final int SPEED_SLOW = 1000;
    private final int SPEED_MEDIUM = 200;
    private final int SPEED_FAST = 20;
    private int speed = SPEED_MEDIUM;
    private boolean isPlaying = true;
    private Colors colors = new Colors();

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered here and unregistered in onPause, so scans are handled only
        // while the fragment is resumed; startScan below kicks off the loop that the receiver
        // keeps going.
        getActivity().registerReceiver(WifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        // A graph stopped with the Stop button stays stopped until Start is pressed.
        if (isPlaying) {
            graphHandler.post(graphRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(WifiReceiver);
        graphHandler.removeCallbacks(graphRunnable);
        // Clearing the list and the flag makes the first broadcast after resume rebuild it from
        // fresh results, with new colors and offsets.
        channelRouters.clear();
        hasSetRouters = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        channel = getArguments().getInt("CHANNEL");

        density = getActivity().getResources().getDisplayMetrics().density;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width and text size are given in dp and scaled by density, e.g. 16 dp text is 32
        // px at density 2.
        paint.setStrokeWidth(1 * density);
        paint.setTextSize(16 * density);

        buttonTextColor =  getResources().getColor(R.color.button_text_color);
        selectedButtonTextColor = getResources().getColor(R.color.selected_button_text_color);

        final RelativeLayout graphLayout = (RelativeLayout) inflater.inflate(R.layout.graph_layout, container, false);

        slowButton = (Button) graphLayout.findViewById(R.id.channel_detail_slow_button);
        slowButton.setOnClickListener(speedClicked);
        mediumButton = (Button) graphLayout.findViewById(R.id.channel_detail_medium_button);
        mediumButton.setOnClickListener(speedClicked);
        fastButton = (Button) graphLayout.findViewById(R.id.channel_detail_fast_button);
        fastButton.setOnClickListener(speedClicked);
        // Medium is the initial speed, so its button starts highlighted.
        setButtonTextColor(mediumButton);
        stopStartButton = (Button) graphLayout.findViewById(R.id.channel_detail_stop_start_button);
        stopStartButton.setOnClickListener(stopStartClicked);
        refreshButton = (Button) graphLayout.findViewById(R.id.channel_detail_refresh_button);
        refreshButton.setOnClickListener(refreshClicked);

        // The surface has no size until laid out; this one-shot listener records the holder, width
        // and height section, then removes itself, using the older method name before Jelly Bean.
        graphLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {

                SurfaceView graph = (SurfaceView) graphLayout.findViewById(R.id.channel_detail_graph);
                surfaceHolder = graph.getHolder();
                graphWidth = graph.getWidth();
                heightSection = graph.getHeight()/120f;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    graphLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    graphLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }});

        return graphLayout;
    }

    View.OnClickListener refreshClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Emptying the list blanks the graph at the next redraw, and the next scan broadcast
            // rebuilds it because the flag is false.
            channelRouters.clear();
            hasSetRouters = false;
        }
    };

    View.OnClickListener stopStartClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stopping only removes pending redraws; the receiver keeps scanning and updating
            // strengths, so Start resumes with current levels.
            if (isPlaying) {
                stopStartButton.setText("Start");
                graphHandler.removeCallbacks(graphRunnable);
                isPlaying = false;
            } else {
                stopStartButton.setText("Stop");
                graphHandler.post(graphRunnable);
                isPlaying = true;
            }
        }
    };

    View.OnClickListener speedClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setButtonTextColor((Button)view);
            // The new speed takes effect at the next reschedule, since graphRunnable reads speed
            // each time it posts itself.
            switch (view.getId()) {
                case R.id.channel_detail_slow_button:
                    speed = SPEED_SLOW;
                    break;
                case R.id.channel_detail_medium_button:
                    speed = SPEED_MEDIUM;
                    break;
                case R.id.channel_detail_fast_button:
                    speed = SPEED_FAST;
                    break;
            }
        }
    };

    /**
     * Resets all three speed buttons to the normal text color before highlighting the chosen one,
     * so only one looks selected.
     */
    private void setButtonTextColor(Button selectedButton) {
        slowButton.setTextColor(buttonTextColor);
        mediumButton.setTextColor(buttonTextColor);
        fastButton.setTextColor(buttonTextColor);

        selectedButton.setTextColor(selectedButtonTextColor);
    }

    Runnable graphRunnable = new Runnable() {
        @Override
        public void run() {

            // Before the first layout pass there is no holder, and while the surface is being
            // created there is no canvas; the loop then tries again at the next tick.
            Canvas canvas = surfaceHolder == null ? null : surfaceHolder.lockCanvas();
            if (canvas == null) {
                graphHandler.postDelayed(this, speed);
                return;
            }
            canvas.drawColor(Color.BLACK);

            for (Router router : channelRouters) {

                int strength = router.getStrength();

                paint.setColor(router.getColor());

                            try {
                                    Path p = new Path();
                                    // The y coordinate is the level negated and scaled, e.g. with
                                    // a 600 px graph heightSection is 5 and a level of -60 gives y
                                    // = 300. The name path runs upward from there by the text's
                                    // measured width, so the name reads bottom to top.
                                    p.moveTo(router.getStringOffset(), strength * heightSection * -1);
                                    p.lineTo(router.getStringOffset(), strength * heightSection * -1 - paint.measureText(router.getName()));
                                    canvas.drawTextOnPath(router.getName(), p, 0, 0, paint);

                                    Path line = new Path();
                                    line.moveTo(0, strength * heightSection * -1);
                                    line.lineTo(graphWidth, strength * heightSection * -1);
                                    canvas.drawPath(line, paint);
                            }catch(NullPointerException e){
                            }
                        }

                        // Posting the canvas shows the frame; the runnable then reschedules itself
                        // after the current speed delay, so the loop runs until its callbacks are
                        // removed.
                        surfaceHolder.unlockCanvasAndPost(canvas);
                        graphHandler.postDelayed(this, speed);
                    }
    };


    BroadcastReceiver WifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // On the first broadcast after a reset, routers are created from these results
                // with strength -1; the loop below then sets each one's strength from these
                // results.
                if(hasSetRouters == false) {
                    setRouters(wifiManager.getScanResults());
                    hasSetRouters = true;
                }
                List<ScanResult> results = wifiManager.getScanResults();
                for (Router router : channelRouters) {
                    boolean routerFound = false;
                    for (ScanResult result : results) {
                        // Matching is by BSSID, so two routers sharing an SSID stay separate
                        // lines.
                        if (router.getMac().equals(result.BSSID)) {
                            routerFound = true;
                            router.setStrength(result.level);
                        }
                    }
                    if (routerFound == false) {
                        // A router missing from this scan stays in the list and is drawn at -120,
                        // the bottom edge.
                        router.setStrength(-120);
                    }
                }
            }
            // Starting a new scan from each broadcast keeps scanning continuous while the receiver
            // is registered.
            wifiManager.startScan();
        }
    };

    /**
     * Builds the router list from one set of scan results. It keeps results whose frequency maps
     * to this channel, labels empty SSIDs as hidden, and skips channel id 0 and SSIDs containing
     * the replacement character. Each kept router gets a color and a random x offset for its name.
     */
    private void setRouters(List<ScanResult> results) {
        for(ScanResult result : results) {
            if(ChannelConverter.getChannelId(result.frequency) == channel) {

                String ssid = result.SSID;
                if (ssid.length() < 1) {
                    ssid = "NAME HIDDEN";
                }

                try {
                    if(ChannelConverter.getChannelId(result.frequency) != 0 && ! result.SSID.contains(replacementCharacter)) {
                        Router router = new Router(ssid, result.BSSID, -1);
                        router.setColor(colors.getRouterColor());
                        Random r = new Random();
                        // nextInt(graphWidth) returns 0 to graphWidth-1, e.g. 0..1079 for a 1080
                        // px graph, so names start anywhere along their line.
                        int xOffset = r.nextInt(graphWidth);
                        router.setStringOffset(xOffset);
                        channelRouters.add(router);
                    }
                }catch(NullPointerException e) {
                }
            }
        }
    }

}
