/*
 * Shows the access points on one channel, taken from the "CHANNEL" fragment argument, as rows of
 * two tappable cells that each open RouterDetailActivity. onResume registers the scan receiver,
 * starts a scan and starts a once-a-second text refresh. The first scan-results broadcast after a
 * reset builds the cells. Every broadcast then updates each router's strength and starts another
 * scan. onPause and the refresh button clear the list and the flag, so the next broadcast rebuilds
 * the cells from scratch.
 */
package com.elvivan.wifichannelanalyzer;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RoutersFragment extends Fragment {

	private WifiManager wifiManager;
	private int channel;
	private RelativeLayout routersLayout;
	private LinearLayout routersHolder;
	/**
	 * Networks whose SSID contains this character are left out of the list when it is built.
	 */
	private String replacementCharacter = "\ufffd";
	private Handler textHandler = new Handler();
	private List<Router> channelRouters = new ArrayList<Router>();
	private boolean hasShownRouters = false;

	/**
	 * Each cell's tag holds its router's MAC, which this listener passes on along with the
	 * router's name.
	 */
	View.OnClickListener routerClicked = new View.OnClickListener() {
		public void onClick(View v) {
			Intent routerIntent = new Intent(getActivity(),
					RouterDetailActivity.class);

			String mac = v.getTag().toString();
			routerIntent.putExtra("MAC", mac);

			// The loop does not stop at the first match, so if two routers share a MAC, the name
			// of the last one is sent.
			for (Router r : channelRouters) {
				if (r.getMac().equals(mac)) {
					routerIntent.putExtra("NAME", r.getName());
				}
			}

			getActivity().startActivity(routerIntent);
		}
	};

	/**
	 * Reposts itself every 1000 ms until onPause removes it.
	 */
	Runnable textRunnable = new Runnable() {
		@Override
		public void run() {
			for (Router r : channelRouters) {
				int strength = r.getStrength();
				// The receiver sets -120 for a router missing from the latest scan. That value is
				// outside this range, so the router shows "--" instead of a number.
				if (strength > -120 && strength < 0) {
					r.setText(Integer.valueOf(strength).toString());
				} else {
					r.setText("--");
				}

			}

			textHandler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(WifiReceiver);
		textHandler.removeCallbacks(textRunnable);
		// Clearing the rows here means the first broadcast after the next onResume builds them
		// again.
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(WifiReceiver,
				new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

		wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		wifiManager.startScan();
		textHandler.post(textRunnable);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		Bundle args = getArguments();
		// Throws if the fragment was created without arguments.
		channel = args.getInt("CHANNEL");

		routersLayout = (RelativeLayout) inflater.inflate(R.layout.routers_layout,
				container, false);

		Button refresh = (Button) routersLayout.findViewById(R.id.refresh_routers);
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});

		return routersLayout;

	}

	private void refresh() {
		// The holder is only set once the first scan results have been shown
		if (routersHolder != null) {
			routersHolder.removeAllViews();
		}
		channelRouters.clear();
		// Lets the next scan broadcast call setRouters again.
		hasShownRouters = false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setRouters(List<ScanResult> wifis) {
		// Storing the holder here is what makes refresh able to clear it.
		routersHolder = (LinearLayout) routersLayout.findViewById(R.id.router_holder);
		LayoutInflater inflater = getActivity().getLayoutInflater();

		for (ScanResult scan : wifis) {
			if (ChannelConverter.getChannelId(scan.frequency) == channel) {
				String name = scan.SSID;

				if (name.length() < 1) {
					name = "NAME HIDDEN";
				}

				try {
					if (ChannelConverter.getChannelId(scan.frequency) != 0
							&& !scan.SSID.contains(replacementCharacter)) {
						// The strength starts at -1 until the first broadcast updates it.
						Router router = new Router(name, scan.BSSID, -1);
						channelRouters.add(router);
					}
				} catch (NullPointerException e) {

				}
			}

		}

		// With no matching router, a single no-routers view fills the holder.
		if (channelRouters.size() == 0) {
			RelativeLayout noRouters = (RelativeLayout) inflater.inflate(
					R.layout.no_routers, routersLayout, false);
			routersHolder.addView(noRouters);
		}

		// Routers are placed two per row. With three routers, row i=0 holds routers 0 and 1, and
		// row i=2 holds router 2, with its empty second cell handled in the catch below.
		for (int i = 0; i < channelRouters.size(); i += 2) {
			Router router1 = channelRouters.get(i);

			LinearLayout routerRow = (LinearLayout) inflater.inflate(
					R.layout.channel_detail_router, routersLayout, false);

			RelativeLayout r1 = (RelativeLayout) routerRow
					.findViewById(R.id.router1);
			r1.setOnClickListener(routerClicked);

			RelativeLayout r2 = (RelativeLayout) routerRow
					.findViewById(R.id.router2);
			r2.setOnClickListener(routerClicked);

			TextView routerName1 = (TextView) routerRow
					.findViewById(R.id.channel_detail_router_name1);
			routerName1.setText(router1.getName());

			TextView routerMac1 = (TextView) routerRow
					.findViewById(R.id.channel_detail_router_mac1);
			routerMac1.setText(router1.getMac());

			r1.setTag(router1.getMac());

			TextView routerStrength1 = (TextView) routerRow
					.findViewById(R.id.channel_detail_router_strength1);

			// The router is given its strength view here, so the strength text can be updated
			// after the row is added.
			router1.setStrengthText(routerStrength1);

			try {
				Router router2 = channelRouters.get(i + 1);

				TextView routerName2 = (TextView) routerRow
						.findViewById(R.id.channel_detail_router_name2);
				routerName2.setText(router2.getName());

				TextView routerMac2 = (TextView) routerRow
						.findViewById(R.id.channel_detail_router_mac2);
				routerMac2.setText(router2.getMac());

				r2.setTag(router2.getMac());

				TextView routerStrength2 = (TextView) routerRow
						.findViewById(R.id.channel_detail_router_strength2);

				router2.setStrengthText(routerStrength2);
			} catch (IndexOutOfBoundsException e) {
				// There is no second router, so the second cell loses its divider, its click
				// listener and its background.
				TextView routerName2 = (TextView) routerRow
						.findViewById(R.id.channel_detail_router_name2);

				View view = routerRow.findViewById(R.id.line2);

				r2.removeView(view);
				r2.setOnClickListener(null);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					r2.setBackgroundDrawable(null);
					routerName2.setBackgroundDrawable(null);
				} else {
					r2.setBackground(null);
					routerName2.setBackground(null);
				}
			}

			routersHolder.addView(routerRow);
		}
	}

	BroadcastReceiver WifiReceiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent intent) {
			if (intent.getAction().equals(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				// Only the first broadcast after a reset builds the cells; later ones update
				// strengths only.
				if (!hasShownRouters) {
					setRouters(wifiManager.getScanResults());
					hasShownRouters = true;
				}

				List<ScanResult> scanResults = wifiManager.getScanResults();

				for (Router r : channelRouters) {
					boolean alive = false;
					for (ScanResult scan : scanResults) {
						if (r.getMac().equals(scan.BSSID)) {
							r.setStrength(scan.level);
							alive = true;
						}
					}
					if (!alive) {
						r.setStrength(-120);
					}
				}

			}

			// Starting a new scan on each broadcast keeps results arriving while the receiver is
			// registered.
			wifiManager.startScan();
		}
	};

}
