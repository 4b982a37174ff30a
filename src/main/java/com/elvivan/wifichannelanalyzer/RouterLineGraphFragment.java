/*
 * Plots one router's signal over time on a GL surface view and shows its current level as text.
 * The router comes from the fragment arguments, and its colour tints the labels. `onCreateView`
 * builds a `LineGraph` over a one-element list and wires up the refresh, stop/start and three
 * speed buttons. `onResume` resumes the surface, refreshes the router's values, starts the graph
 * and starts a 750 ms text loop. `onPause` pauses the surface and, if the graph is running, stops
 * both the graph and the loop. `isPaused` records whether the graph and loop are stopped, and both
 * the button and the lifecycle methods update it through `startGraph` and `stopGraph`.
 */
package com.elvivan.wifichannelanalyzer;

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

import java.util.ArrayList;
import java.util.List;

public class RouterLineGraphFragment extends Fragment {

	private TextView strengthText;
	private TextView stopStartButton;
	private TextView slowButton;
	private TextView mediumButton;
	private TextView fastButton;
	private GLLineGraphSurfaceView lineGraphSurfaceView;
	private LineGraph lineGraph;
	private Router router;
	private Handler handler;
	/**
	 * True means both the graph and the text loop are stopped. The stop/start handler and
	 * `onPause` branch on it.
	 */
	private boolean isPaused = false;

	public RouterLineGraphFragment() {
	}

	/**
	 * These two keep the graph state, the button label and `isPaused` in step. Callers start or
	 * cancel the text runnable themselves.
	 */
	private void stopGraph() {
		lineGraph.stopGraph();
		stopStartButton.setText("Start");
		isPaused = true;
	}

	private void startGraph() {
		lineGraph.startGraph();
		stopStartButton.setText("Stop");
		isPaused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		lineGraph.pauseSurfaceView();
		// The guard skips stopping the graph a second time when the user has already stopped it.
		// `onResume` calls `startGraph` whenever a router exists, whatever the earlier state was.
		if (!isPaused) {
			stopGraph();
			handler.removeCallbacks(textRunnable);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		lineGraph.resumeSurfaceView();

		// With no router there is nothing to plot, so the fragment is marked paused and no handler
		// is created.
		if (router == null) {
			isPaused = true;
		} else {
			router.refreshValues();
			startGraph();
			// A new `Handler` on the UI thread is created on each resume, and the stop/start
			// button reuses it.
			handler = new Handler();
			handler.post(textRunnable);
		}

	}

	public static RouterLineGraphFragment newInstance(Router router) {
		RouterLineGraphFragment routerLineGraphFragment = new RouterLineGraphFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("router", router);
		routerLineGraphFragment.setArguments(bundle);
		return routerLineGraphFragment;
	}
	
	private final Runnable textRunnable = new Runnable() {

		@Override
		public void run() {
			
			int strength = router.getStrength();

			// Only readings from -120 to -1 are shown. For example, -67 becomes "-67 RSSI", while
			// 0, the strength `ScanResultProcessor` gives an unseen router, shows "--".
			if (strength < 0 && strength >= -120) {
				strengthText.setText(Integer.valueOf(strength).toString() + " RSSI");
			} else {
				strengthText.setText("--");
			}

			// Reposts itself every 750 ms until a callback removal in `onPause` or in the
			// stop/start handler.
			handler.postDelayed(this, 750);
			
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The router is used immediately for colours and the name, so the arguments must come from
		// `newInstance`.
		router = getArguments().getParcelable("router");

		ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(null);
		}
		
		RelativeLayout lineGraphLayout = (RelativeLayout) inflater.inflate(R.layout.router_line_graph_layout, container, false);
		
		strengthText = (TextView) lineGraphLayout.findViewById(R.id.strength_text);
		strengthText.setTextColor(router.getColor());

		TextView strengthTextLabel = (TextView) lineGraphLayout.findViewById(R.id.strength_text_label);
		strengthTextLabel.setTextColor(router.getColor());

		TextView networkNameLabel = (TextView) lineGraphLayout.findViewById(R.id.network_name_label);
		networkNameLabel.setTextColor(router.getColor());

		TextView networkName = (TextView) lineGraphLayout.findViewById(R.id.network_name);
		networkName.setText(router.getName());
		networkName.setTextColor(router.getColor());

		TextView refreshButton = (TextView) lineGraphLayout.findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(refreshClicked);

		stopStartButton = (TextView) lineGraphLayout.findViewById(R.id.stop_start_button);
		stopStartButton.setOnClickListener(stopStartClicked);

		slowButton = (TextView) lineGraphLayout.findViewById(R.id.slow_button);
		slowButton.setOnClickListener(speedClicked);

		mediumButton = (TextView) lineGraphLayout.findViewById(R.id.medium_button);
		mediumButton.setOnClickListener(speedClicked);

		fastButton = (TextView) lineGraphLayout.findViewById(R.id.fast_button);
		fastButton.setOnClickListener(speedClicked);

		// Highlights Medium at creation. This call only sets colours and does not change the
		// graph's speed.
		updateSpeedButtonColor(mediumButton.getId());

		lineGraphSurfaceView = (GLLineGraphSurfaceView) lineGraphLayout.findViewById(R.id.graph);
		// `GridLines` needs the view's measured width and height, which are only known after
		// layout. The background is therefore built in the first layout callback, and the listener
		// is removed so it is built once. `isAdded()` guards `getResources()` when the fragment is
		// detached. Before Jelly Bean only the older `setBackgroundDrawable` and
		// `removeGlobalOnLayoutListener` names exist.
		lineGraphSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (isAdded()) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								lineGraphSurfaceView.setBackgroundDrawable(
										new GridLines(lineGraphSurfaceView.getWidth(),
												lineGraphSurfaceView.getHeight(),
												getResources().getDisplayMetrics().density));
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
				}
		);

		// `LineGraph` takes a list, so the single router is wrapped in a one-element list.
		List<Router> routers = new ArrayList<Router>();
		routers.add(router);
		lineGraph = new LineGraph(routers, lineGraphSurfaceView);
		
		return lineGraphLayout;

	}
	
	private final View.OnClickListener refreshClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			lineGraph.refresh();
		}
		
	};

	private final View.OnClickListener stopStartClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The text loop is started or cancelled together with the graph, so the displayed
			// level freezes while the graph is stopped.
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
	 * Gives the selected colour to exactly one of the three buttons and the normal colour to the
	 * other two. An id matching none of them leaves all colours unchanged.
	 */
	private void updateSpeedButtonColor(int id) {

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

	/**
	 * One listener serves all three speed buttons and tells them apart by view id. The highlight
	 * is updated first, then the matching `LineGraph` speed is applied.
	 */
	private final View.OnClickListener speedClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			updateSpeedButtonColor(id);
			switch (id) {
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

}
