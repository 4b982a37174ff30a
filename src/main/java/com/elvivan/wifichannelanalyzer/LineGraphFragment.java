/*
 * Shows a live line graph for a single router, with its name and a signal strength readout.
 * newInstance stores the router in the arguments Bundle, and onCreateView reads it, fills the
 * labels and wraps it in a one-element list for LineGraph. While the graph runs, a Handler repeats
 * textRunnable to recolor the labels and update the strength text. The start/stop button, onPause
 * and onResume start and stop the graph and that runnable together.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LineGraphFragment extends Fragment {

    private LineGraph lineGraph;
    private TextView strengthText;
    private TextView routerName;
    private GLLineGraphSurfaceView lineGraphSurfaceView;
    /**
     * Read from the arguments in onCreateView; onResume treats null as nothing to graph.
     */
    private Router router;

    private Button startStopButton;
    private Button slowButton;
    private Button mediumButton;
    private Button fastButton;

    /**
     * True while the graph is stopped and textRunnable is not scheduled.
     */
    private boolean isStopped = false;

    /**
     * Created in onResume only when there is a router; the button handlers and onPause use this
     * instance.
     */
    private Handler handler;

    public static LineGraphFragment newInstance(Router router) {
        LineGraphFragment lineGraphFragment = new LineGraphFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("router", router);
        lineGraphFragment.setArguments(bundle);
        return lineGraphFragment;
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

        // Pause the surface view when the activity is paused.
        lineGraph.pauseSurfaceView();
        // If the user already stopped the graph, the click handler has removed textRunnable, so
        // only a running graph needs stopping here.
        if(!isStopped) {
            stopGraph();
            handler.removeCallbacks(textRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        lineGraph.resumeSurfaceView();
        // With no router, the fragment is marked stopped and no Handler or text updates are
        // started.
        if(router == null) {
            isStopped = true;
        }
        else {
            // Refreshing before startGraph gives the first frame and the first strength reading
            // current values.
            router.refreshValues();
            startGraph();
            handler = new Handler();
            handler.post(textRunnable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        router = getArguments().getParcelable("router");

        final RelativeLayout routerLayout = (RelativeLayout)inflater.inflate(R.layout.line_graph_layout, container, false);

        strengthText = (TextView)routerLayout.findViewById(R.id.strength_text);
        routerName = (TextView)routerLayout.findViewById(R.id.router_name);
        // Name and strength share the router's color, and textRunnable reapplies it on each pass.
        routerName.setTextColor(router.getColor());
        strengthText.setTextColor(router.getColor());
        routerName.setText(router.getName());

        Button refreshButton = (Button)routerLayout.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(refreshClicked);

        startStopButton = (Button)routerLayout.findViewById(R.id.stop_start_button);
        startStopButton.setOnClickListener(startStoppedClicked);

        slowButton = (Button)routerLayout.findViewById(R.id.slow_button);
        slowButton.setOnClickListener(speedClicked);

        mediumButton = (Button)routerLayout.findViewById(R.id.medium_button);
        mediumButton.setOnClickListener(speedClicked);

        fastButton = (Button)routerLayout.findViewById(R.id.fast_button);
        fastButton.setOnClickListener(speedClicked);

        // Only the medium button is highlighted here; no speed is passed to lineGraph until a
        // speed button is clicked.
        updateButtonTextColor(mediumButton.getId());

        lineGraphSurfaceView = (GLLineGraphSurfaceView)routerLayout.findViewById(R.id.graph);

        ViewTreeObserver vto = lineGraphSurfaceView.getViewTreeObserver();
        // Waits for the first layout so the grid background can use the view's measured size and
        // the screen density, then removes itself. The deprecated calls cover versions before
        // Jelly Bean.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    lineGraphSurfaceView.setBackgroundDrawable(new GridLines(lineGraphSurfaceView.getWidth(), lineGraphSurfaceView.getHeight(), getResources().getDisplayMetrics().density));
                    lineGraphSurfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    lineGraphSurfaceView.setBackground(new GridLines(lineGraphSurfaceView.getWidth(), lineGraphSurfaceView.getHeight(), getResources().getDisplayMetrics().density));
                    lineGraphSurfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // LineGraph takes a list, so the single router is wrapped in a new one-element list.
        List<Router> routers = new ArrayList<Router>();
        routers.add(router);
        lineGraph = new LineGraph(routers, lineGraphSurfaceView);

        return routerLayout;
    }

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

    /**
     * Every 750 ms, copies the router's color and strength into the labels; a strength of -67
     * shows as "-67 RSSI". It keeps reposting itself until removeCallbacks cancels it.
     */
    private final Runnable textRunnable = new Runnable() {

        @Override
        public void run() {
            routerName.setTextColor(router.getColor());
            strengthText.setTextColor(router.getColor());
            strengthText.setText(Integer.valueOf(router.getStrength()).toString() + " RSSI");
            handler.postDelayed(this, 750);
        }
    };

    /**
     * Highlights the clicked button and hands lineGraph the matching speed constant; an unknown id
     * changes neither.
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
     * Starts or stops textRunnable along with the graph, so the strength text only updates while
     * the graph runs.
     */
    private final View.OnClickListener startStoppedClicked = new View.OnClickListener() {

        public void onClick(View v) {
            if(isStopped) {
                startGraph();
                handler.post(textRunnable);
            }
            else {
                stopGraph();
                handler.removeCallbacks(textRunnable);
            }
        }
    };

    private final View.OnClickListener refreshClicked = new View.OnClickListener() {

        public void onClick(View v) {
            lineGraph.refresh();
        }
    };
}
