/*
 * Shows per-channel Wi-Fi statistics: how many access points, their average level and the
 * strongest level, for 40 channel slots, laid out two per row. onResume registers the receiver and
 * starts a scan. The first broadcast with a non-empty result list fills the rows and sets
 * hasScanned, which the refresh button clears along with the rows. Tapping a slot opens
 * ChannelDetailActivity with that slot number. The options menu opens a router address dialog,
 * store pages, a directions dialog or the system Wi-Fi settings.
 */
package com.elvivan.wifichannelanalyzer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;

public class StatsActivity extends ActionBarActivity {

	private RelativeLayout stats;

	private WifiManager wifiManager;
	private boolean hasScanned = false;

	View.OnClickListener refreshClicked = new View.OnClickListener() {
		public void onClick(View v) {
			// Clearing the flag lets the broadcast for the scan started below fill the rows again.
			hasScanned = false;

			LinearLayout statsHolder = (LinearLayout) findViewById(R.id.stats_holder);
			statsHolder.removeAllViews();

			wifiManager.startScan();
		}
	};

	View.OnClickListener statClicked = new View.OnClickListener() {
		public void onClick(View v) {
			Intent detailIntent = new Intent(getApplicationContext(),
					ChannelDetailActivity.class);
			// The tag is the slot number (1 to 40), not the displayed channel number. For example,
			// slot 14 is sent as 14 even though it is labelled 36.
			detailIntent.putExtra("CHANNEL", Integer.valueOf(v.getTag()
					.toString()));
			startActivity(detailIntent);
		}
	};

	BroadcastReceiver WifiReceiver = new BroadcastReceiver() {
		public void onReceive(Context c, Intent intent) {
			if (intent.getAction().equals(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				List<ScanResult> wifis = wifiManager.getScanResults();

				// An empty result list leaves the flag false, so a later broadcast can still fill
				// the rows.
				if (!hasScanned && wifis.size() > 0) {
					showStats(wifis);
					hasScanned = true;
				}
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(WifiReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();

		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		registerReceiver(WifiReceiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// Broadcasts for these two actions reach the receiver but fail its action check, so they
		// change nothing.
		registerReceiver(WifiReceiver, new IntentFilter(
				WifiManager.WIFI_STATE_CHANGED_ACTION));
		registerReceiver(WifiReceiver, new IntentFilter(
				WifiManager.NETWORK_STATE_CHANGED_ACTION));

		wifiManager.startScan();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats);
		// The support action bar's home-as-up call; the version check is from API 11 days.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Button refresh = (Button) findViewById(R.id.refresh_stats);

		refresh.setOnClickListener(refreshClicked);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			// Look up the AdView as a resource and load a request.
			if (GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
				AdView adView = (AdView) this.findViewById(R.id.ad);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		}

	}

	private void showStats(List<ScanResult> wifis) {
		// Each array is indexed by channel id minus 1, so every id from ChannelConverter must be
		// within 1 to 40.
		int[] channels = new int[40];
		int[] channelsAvg = new int[40];
		int[] channelsClosest = new int[40];

		for (ScanResult scan : wifis) {
			int ch = ChannelConverter.getChannelId(scan.frequency);
			// A frequency without a channel (id 0) has no slot and is left out.
			if (ch == 0) continue;

			channels[ch - 1]++;
			int str = scan.level;
			// Holds the sum of levels until the loop below divides it by the count.
			channelsAvg[ch - 1] += str;

			// The closest value is the highest level seen, with 0 meaning none recorded yet. For
			// example, levels -70 then -55 leave -55.
			if (str != 0) {
				if (channelsClosest[ch - 1] < str
						|| channelsClosest[ch - 1] == 0) {
					channelsClosest[ch - 1] = str;
				}
			}

		}

		// Integer division truncates toward zero. For example, a sum of -125 over 2 routers
		// becomes -62. Empty slots stay 0.
		for (int i = 0; i < 40; i++) {
			if (channels[i] != 0)
				channelsAvg[i] = channelsAvg[i] / channels[i];
		}

		LinearLayout statsHolder = (LinearLayout) findViewById(R.id.stats_holder);

		// Twenty rows, each showing slot i+1 and slot i+2.
		for (int i = 0; i < 40; i += 2) {
			LayoutInflater inflater = getLayoutInflater();

			// stats is never assigned here, so the inflated row gets no parent's layout params.
			LinearLayout stat = (LinearLayout) inflater.inflate(R.layout.stat,
					stats, false);

			RelativeLayout stat1 = (RelativeLayout) stat.findViewById(R.id.stat1);
			stat1.setTag(i + 1);
			stat1.setOnClickListener(statClicked);

			RelativeLayout stat2 = (RelativeLayout) stat.findViewById(R.id.stat2);
			stat2.setTag(i + 2);
			stat2.setOnClickListener(statClicked);

			TextView channelLabel1 = (TextView) stat.findViewById(R.id.channel_label1);
			TextView channelLabel2 = (TextView) stat.findViewById(R.id.channel_label2);

			// Slots 1 to 13 are labelled with their own number. Higher slots are labelled through
			// ChannelConverter.getChannelFromId. For example, at i = 12 the first label is "Channel:
			// 13" and the second is "Channel: 36", slot 14.
			if (i < 13)
				channelLabel1.setText("Channel: "
						+ Integer.valueOf(i + 1).toString());
			else
				channelLabel1.setText("Channel: "
						+ Integer.valueOf(ChannelConverter.getChannelFromId(i + 1))
								.toString());

			if (i + 1 < 13)
				channelLabel2.setText("Channel: "
						+ Integer.valueOf(i + 2).toString());
			else
				channelLabel2.setText("Channel: "
						+ Integer.valueOf(ChannelConverter.getChannelFromId(i + 2))
								.toString());

			// Slots with no routers show 0 for all three values.
			TextView numRoutersText1 = (TextView) stat.findViewById(R.id.num_routers1);
			numRoutersText1.setText("Num. Routers:  "
					+ Integer.valueOf(channels[i]).toString());

			TextView avgText1 = (TextView) stat.findViewById(R.id.avg_routers1);
			avgText1.setText("Avg. Strength:  "
					+ Integer.valueOf(channelsAvg[i]).toString());

			TextView closestText1 = (TextView) stat.findViewById(R.id.closest_routers1);
			closestText1.setText("Closest Strength:  "
					+ Integer.valueOf(channelsClosest[i]).toString());

			TextView numRoutersText2 = (TextView) stat.findViewById(R.id.num_routers2);
			numRoutersText2.setText("Num. Routers:  "
					+ Integer.valueOf(channels[i + 1]).toString());

			TextView avgText2 = (TextView) stat.findViewById(R.id.avg_routers2);
			avgText2.setText("Avg. Strength:  "
					+ Integer.valueOf(channelsAvg[i + 1]).toString());

			TextView closestText2 = (TextView) stat.findViewById(R.id.closest_routers2);
			closestText2.setText("Closest Strength:  "
					+ Integer.valueOf(channelsClosest[i + 1]).toString());

			statsHolder.addView(stat);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_router:
			openRouterHome();
			break;
		case R.id.action_feedback:
			showFeedback();
			break;
		case R.id.action_directions:
			showDirections();
			break;
		case R.id.action_wifi_settings:
			showWifiSettings();
			break;
		case R.id.action_adfree:
			showAdfree();
			break;
		default:
			// Items not handled here are left to the superclass, which decides the return value.
			return super.onOptionsItemSelected(item);
		}
		return true;

	}

	private void showFeedback() {
		Intent share = new Intent(
				android.content.Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.elvivan.wifichannelanalyzer"));
		startActivity(share);
	}

	private void showAdfree() {
		Intent adfree = new Intent(
				android.content.Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.elvivan.paid.wifichannelanalyzer"));
		startActivity(adfree);
	}

	private void openRouterHome() {
		final Dialog routerDialog = new Dialog(this);

		routerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		routerDialog.setContentView(R.layout.router_dialog);
		routerDialog.show();

		Button cancel = (Button) routerDialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				routerDialog.dismiss();
			}

		});

		Button okButton = (Button) routerDialog
				.findViewById(R.id.ok_button);
		final EditText ET = (EditText) routerDialog
				.findViewById(R.id.ip_edittext);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "http://" + ET.getText();
				Intent routerIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivityForResult(routerIntent, 0);
				routerDialog.dismiss();
			}

		});

	}

	private void showDirections() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		RelativeLayout directions = (RelativeLayout) findViewById(R.id.directions_stats);

		LayoutInflater inflater = getLayoutInflater();
		
		// directions is only used for layout params; the inflated view is attached to the dialog,
		// not to it.
		RelativeLayout directionsLayout = (RelativeLayout) inflater.inflate(R.layout.directions_stats, directions, false);

		builder.setView(directionsLayout);
		builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showWifiSettings() {
		Intent wifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// Request code 2; no result handling follows in this activity.
		startActivityForResult(wifiSettings, 2);
	}

}
