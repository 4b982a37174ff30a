/*
 * Shows the current Wi-Fi connection's network name, BSSID and signal level, and refreshes them
 * once a second while the fragment is resumed. It also turns four panels into buttons that swap
 * the activity's fragment container to other screens, passing on the router list it got through
 * its arguments. `onCreateView` must run before `onResume`, because the refresh runnable uses the
 * `WifiManager` and text views assigned there. `onPause` cancels the pending refresh so the loop
 * stops when the fragment is hidden.
 */
package com.elvivan.wifichannelanalyzer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainFragment extends Fragment {

	private TextView strengthText;
	private TextView networkName;
	private TextView macAddress;
	private Handler textHandler;
	private WifiManager wifiManager;
	private ArrayList<Router> routers;
	/**
	 * Set to true by the global layout listener and never reset, so after the first layout pass it
	 * stays true for the life of this instance.
	 */
	private boolean isLaidOut = false;

	public MainFragment() {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the queued tick ends the self-rescheduling loop, and `onResume` starts it again
		// on a fresh `Handler`.
		textHandler.removeCallbacks(textRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A no-argument `Handler` binds to the calling thread's looper, so the runnable runs on
		// the UI thread, where it may set view text.
		textHandler = new Handler();
		textHandler.post(textRunnable);
	}

	/**
	 * The list is stored under the key "routers", the same key `onCreateView` reads it back with,
	 * so the two keys must stay equal.
	 */
	public static MainFragment newInstance(ArrayList<Router> routers) {
		MainFragment mainFragment = new MainFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("routers", routers);
		mainFragment.setArguments(bundle);
		return mainFragment;
	}

	private final Runnable textRunnable = new Runnable() {

		@Override
		public void run() {

			WifiInfo info = wifiManager.getConnectionInfo();
			String name = info.getSSID();
			String mac = info.getBSSID();
			int rssi = info.getRssi();

			// A null SSID or BSSID, or an all-zero BSSID, is treated as no connection, and all
			// three fields show placeholders.
			if (mac == null || mac.equals("00:00:00:00:00:00") || name == null) {
				networkName.setText("Not Connected");
				macAddress.setText("--");
				strengthText.setText("--");
			} else {
				// `getSSID` returns a UTF-8 name wrapped in double quotes, so "\"HomeNet\"" is
				// shown as HomeNet.
				name = name.replace("\"", "");
				networkName.setText(name);
				macAddress.setText(mac);
				// For example, an RSSI of -55 is shown as "-55 RSSI".
				strengthText.setText(Integer.valueOf(rssi).toString() + " RSSI");
			}
			// Rescheduling from inside `run` gives a one-second cadence that lasts until `onPause`
			// removes the callback.
			textHandler.postDelayed(this, 1000);

		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// `getArguments()` is dereferenced directly, so the fragment is expected to be built
		// through `newInstance`.
		routers = getArguments().getParcelableArrayList("routers");

		final RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.main_layout, container, false);

		// The listener is never removed, so it fires on every layout pass, but only the first
		// change of the flag has any effect.
		mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						isLaidOut = true;
					}
				}
		);

		RelativeLayout bars24 = (RelativeLayout) mainLayout.findViewById(R.id.channels_24);
		bars24.setOnClickListener(bars24Clicked);

		RelativeLayout bars5 = (RelativeLayout) mainLayout.findViewById(R.id.channels_5);
		bars5.setOnClickListener(bars5Clicked);

		RelativeLayout wifi = (RelativeLayout) mainLayout.findViewById(R.id.wifi);
		wifi.setOnClickListener(wifiClicked);

		RelativeLayout stats = (RelativeLayout) mainLayout.findViewById(R.id.stats);
		stats.setOnClickListener(statsClicked);

		//Init wifi manager
		wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		// The refresh runnable writes to these views, so they must be assigned before `onResume`
		// posts it.
		strengthText = (TextView) mainLayout.findViewById(R.id.wifi_strength);
		networkName = (TextView) mainLayout.findViewById(R.id.main_network_name);
		macAddress = (TextView) mainLayout.findViewById(R.id.main_mac);

		return mainLayout;

	}

	private final View.OnClickListener bars5Clicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			FragmentManager FM = getActivity().getSupportFragmentManager();
			FragmentTransaction FT = FM.beginTransaction();

			// The 5 GHz panel passes false and the 2.4 GHz panel passes true. `BarGraphFragment`
			// interprets the flag.
			BarGraphFragment barGraphFragment = BarGraphFragment.newInstance(false, routers);

			// `addToBackStack(null)` lets Back return here. The replace pauses this fragment,
			// which stops its refresh loop.
			FT.replace(R.id.fragment_container, barGraphFragment).addToBackStack(null).commit();

		}

	};

	private final View.OnClickListener bars24Clicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			FragmentManager FM = getActivity().getSupportFragmentManager();
			FragmentTransaction FT = FM.beginTransaction();

			BarGraphFragment barGraphFragment = BarGraphFragment.newInstance(true, routers);

			FT.replace(R.id.fragment_container, barGraphFragment).addToBackStack(null).commit();

		}

	};

	private final View.OnClickListener wifiClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction FT = fragmentManager.beginTransaction();

			WifiLineGraphFragment wifiLineGraphFragment = WifiLineGraphFragment.newInstance();

			FT.replace(R.id.fragment_container, wifiLineGraphFragment).addToBackStack(null).commit();

		}

	};

	private final View.OnClickListener statsClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction FT = fragmentManager.beginTransaction();

			StatsFragment statsFragment = StatsFragment.newInstance(routers);

			FT.replace(R.id.fragment_container, statsFragment).addToBackStack(null).commit();

		}
	};

	public boolean isLaidOut() {
		return isLaidOut;
	}

}
