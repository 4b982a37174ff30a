/*
 * Shows how many access points were found on each Wi-Fi channel as animated bars, for either the
 * 2.4 GHz or the 5 GHz band as chosen by the IS24 intent extra. onCreate picks the layout, records
 * the bar area width once layout is done, and hands the shared bars, nums and buttons lists to
 * Components24 or Components5. While the activity is resumed, WifiReceiver recounts each scan into
 * the channels array, recolors every row and starts the next scan. Meanwhile barsRunnable rescales
 * the bars from those counts every second. onResume must run before either loop because it sets
 * wifiManager, and onPause stops both loops.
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
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

public class BarsActivity extends ActionBarActivity {
	
	private LinearLayout bars24;
	private RelativeLayout bars5;
	/**
	 * Width in pixels of the measuring layout for the band, or 0 until the first layout pass
	 * reports it.
	 */
	private int bar24Width;
	private int bar5Width;
	
	/**
	 * Taken once from the IS24 extra in onCreate and never changed, so one instance only ever
	 * shows one band.
	 */
	private boolean is24;
	private WifiManager wifiManager;
	private String connectionMac;
	/**
	 * Scan result count per channel slot, where slot = channel id minus 1; the 2.4 GHz screen
	 * reads slots 0 to 12 and the 5 GHz screen reads slots 13 to 39.
	 */
	private int[] channels = new int[40];
	/**
	 * Read by move24 and move5; the receiver points it at channels, so later recounts are seen
	 * directly.
	 */
	private int[] displayChannels = new int[40];
	private int emptyColor, occupiedColor, currentChannelColor;
	/**
	 * Channel id of the connected network: -1 before any scan and 0 when it is not in the results,
	 * so channel - 1 then matches no slot.
	 */
	private int channel = -1;
	/**
	 * Row views for the shown band: index 0 is slot 0 on the 2.4 GHz screen and slot 13 on the 5
	 * GHz screen.
	 */
	private List<View> bars = new ArrayList<View>();
	private List<TextView> nums = new ArrayList<TextView>();
	private List<Button> buttons = new ArrayList<Button>();
	private Handler handler = new Handler();
	/**
	 * Last x scale per slot, used as the start of the next animation so a bar grows or shrinks
	 * from where it stopped; starts at 0.
	 */
	private float[] prevScale = new float[40];
	
	
	/**
	 * Opens the detail screen for the clicked row; the view's tag must read as an integer or
	 * Integer.valueOf throws NumberFormatException.
	 */
	View.OnClickListener ChannelClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(), ChannelDetailActivity.class);
			intent.putExtra("CHANNEL", Integer.valueOf(v.getTag().toString()));
			startActivity(intent);
		}
	};
	
	/**
	 * Reposts itself every 1000 ms, the same length as each bar animation, so one animation ends
	 * as the next begins; onPause removes the pending post.
	 */
	Runnable barsRunnable = new Runnable(){

		@Override
		public void run() {
			if (is24) {
				move24();
			}else{
				move5();				
			}
			handler.postDelayed(barsRunnable, 1000);
		}
		
	};
	
	/**
	 * Recounts only on scan results, but calls startScan for every action it receives, so each
	 * finished scan requests the next one.
	 */
	BroadcastReceiver WifiReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context c, Intent intent) {
			if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)){
				List<ScanResult> results = wifiManager.getScanResults();
				connectionMac = wifiManager.getConnectionInfo().getBSSID(); 
				boolean connectionFound = false;
				int i;
				
				// Counts are rebuilt from zero on each scan, not added to.
				for(i=0;i<40;i++){
					channels[i] = 0;
				}
				
				for (ScanResult r : results) {
					// When connectionMac is null, no result matches and channel falls back to 0;
					// if several results share the BSSID, the last one sets the channel.
					if (r.BSSID.equals(connectionMac)){
						connectionFound = true;
						channel = ChannelConverter.getChannelId(r.frequency);
					}
					// Slot index is channel number minus one, e.g. channel 6 is counted at index
					// 5. A frequency without a channel (id 0) has no slot and is not counted.
					if (ChannelConverter.getChannelId(r.frequency) != 0)
						channels[ChannelConverter.getChannelId(r.frequency) - 1] ++;
				}
				if (!connectionFound){
					channel = 0;	
				}
				displayChannels = channels;
				
				
				// The connected channel always gets the current color and bar whatever its count;
				// other slots are occupied if the count is above 0, else empty with no background.
				// Example: connected on channel 6 makes slot 5 current, and slot 0 with 2 results
				// is occupied.
				if (is24){
					for (i = 0; i < 13; i ++){
						if (i != channel -1 && displayChannels[i] > 0){
							nums.get(i).setTextColor(occupiedColor);
							buttons.get(i).setTextColor(occupiedColor);
							bars.get(i).setBackgroundResource(R.drawable.bar);
						}else{
							if (i == channel -1){
								nums.get(i).setTextColor(currentChannelColor);
								buttons.get(i).setTextColor(currentChannelColor);
								bars.get(i).setBackgroundResource(R.drawable.current_bar);
							}else{
								nums.get(i).setTextColor(emptyColor);
								buttons.get(i).setTextColor(emptyColor);
								bars.get(i).setBackgroundResource(0);
							}
						}
					}
				}else{
					// Slot i is drawn in row i - 13, so slot 13 is row 0.
					for (i = 13; i < 40; i ++){
						if (i != channel -1 && displayChannels[i] > 0){
							nums.get(i-13).setTextColor(occupiedColor);
							buttons.get(i-13).setTextColor(occupiedColor);
							bars.get(i-13).setBackgroundResource(R.drawable.bar);
						}else{
							if (i == channel -1){
								nums.get(i-13).setTextColor(currentChannelColor);
								buttons.get(i-13).setTextColor(currentChannelColor);
								bars.get(i-13).setBackgroundResource(R.drawable.current_bar);
							}else{
								nums.get(i-13).setTextColor(emptyColor);
								buttons.get(i-13).setTextColor(emptyColor);
								bars.get(i-13).setBackgroundResource(0);
							}
						}
					}
				}
				
			}
			
			
			wifiManager.startScan();
			
		}
		
	};
	
	
	/**
	 * unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
	 * which is caught here.
	 */
	public void onPause(){
		super.onPause();
		try{
			unregisterReceiver(WifiReceiver);
		}catch(IllegalArgumentException e){
			
		}
		handler.removeCallbacks(barsRunnable);
	}
	
	public void onResume(){
		super.onResume();
		// Sets the field the receiver and runnable depend on, so this has to come before
		// registering and posting.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		registerReceiver(WifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		registerReceiver(WifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		registerReceiver(WifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		wifiManager.startScan();
		handler.post(barsRunnable);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Show the Up button in the action bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// With no IS24 extra the 2.4 GHz screen is shown.
		is24 = getIntent().getBooleanExtra("IS24", true);
		if (is24){
			setContentView(R.layout.bars24_layout);
			bars24 = (LinearLayout)findViewById(R.id.layout_24);
			// Reads the width once after layout and then removes itself; until then bar24Width
			// stays 0 and move24 uses its fallback.
			bars24.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onGlobalLayout() {
					RelativeLayout measureLayout = (RelativeLayout)bars24.findViewById(R.id.measure_layout_24);
					bar24Width = measureLayout.getWidth();
					// Before Jelly Bean, only the older method name exists.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						bars24.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}else {
						bars24.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
			Components24 set24Components = new Components24(bars24, ChannelClicked);
			set24Components.setBars(bars);
			set24Components.setButtons(buttons);
			set24Components.setNums(nums);
		}else{
			setContentView(R.layout.bars5_layout);	
			bars5 = (RelativeLayout)findViewById(R.id.layout_5);
			bars5.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onGlobalLayout() {
					RelativeLayout measureLayout = (RelativeLayout)bars5.findViewById(R.id.measure_layout_5);
					bar5Width = measureLayout.getWidth();
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						bars5.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}else {
						bars5.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
			Components5 set5Components = new Components5(bars5, ChannelClicked);
			set5Components.setBars(bars);
			set5Components.setButtons(buttons);
			set5Components.setNums(nums);
		}
		// This local shadows the field, so the field stays null until onResume.
		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		connectionMac = wifiManager.getConnectionInfo().getBSSID();
		emptyColor = getResources().getColor(R.color.empty_color);
		occupiedColor = getResources().getColor(R.color.occupied_color);
		currentChannelColor = getResources().getColor(R.color.current_channel_color);
		
		
		// Ads are only requested above Froyo and when Google Play services reports SUCCESS.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && GooglePlayServicesUtil.isGooglePlayServicesAvailable(BarsActivity.this)==ConnectionResult.SUCCESS) {
			AdView adView = (AdView) findViewById(R.id.ad);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

	}
	
	/**
	 * Shows each 2.4 GHz slot's count and animates its bar's x scale from the previous value; 10
	 * or more results fill the whole bar.
	 */
	private void move24() {
		for (int i = 0; i < 13; i++) {
			int num = displayChannels[i];
			nums.get(i).setText(Integer.valueOf(num).toString());
			float newScale;
			if (num > 9) {
				newScale = 1;
			} else {
				// Before the first layout pass the width is 0, and the scale is the count's tenths.
				newScale = bar24Width == 0 ? num / 10f : (float) (num * (bar24Width / 10)) / bar24Width;
			}
			// With no pivot given, the bar scales from its left edge; fillAfter keeps the end
			// scale after the animation.
			ScaleAnimation scale = new ScaleAnimation(prevScale[i], newScale, 1,1);
			scale.setDuration(1000);
			scale.setInterpolator(new LinearInterpolator());
			scale.setFillAfter(true);
			bars.get(i).startAnimation(scale);
			prevScale[i] = newScale;
		}
	}
	
	/**
	 * Same as move24 for slots 13 to 39, but the bar is full at 5 or more results.
	 */
	private void move5() {
		for (int i = 13; i < 40; i++) {
			int num = displayChannels[i];
			nums.get(i - 13).setText(Integer.valueOf(num).toString());
			float newScale;
			if (num > 4) {
				newScale = 1;
			} else {
				// Example: 2 results with bar5Width 0 gives 2 / 5 = 0.4.
				newScale = bar5Width == 0 ? num / 5f : (float) (num * (bar5Width / 5)) / bar5Width;
			}
			ScaleAnimation scale = new ScaleAnimation(prevScale[i], newScale, 1,1);
			scale.setDuration(1000);
			scale.setInterpolator(new LinearInterpolator());
			scale.setFillAfter(true);
			bars.get(i - 13).startAnimation(scale);
			prevScale[i] = newScale;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Each handled item returns true; any other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			this.finish();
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
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	private void showFeedback() {
		Intent feedbackIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.elvivan.wifichannelanalyzer"));
		startActivity(feedbackIntent);
	}

	private void openRouterHome(){
		final Dialog routerDialog = new Dialog(this);
		routerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		routerDialog.setContentView(R.layout.router_dialog);
		routerDialog.show();
		Button cancel = (Button)routerDialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				routerDialog.dismiss();
			}
		});
		Button okButton = (Button)routerDialog.findViewById(R.id.ok_button);
		final EditText ET = (EditText)routerDialog.findViewById(R.id.ip_edittext);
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
	
	/**
	 * The inflated layout depends on the band; the looked-up parent is only used for layout
	 * params, since attach is false.
	 */
	private void showDirections() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		RelativeLayout directions = (RelativeLayout)findViewById(R.id.directions_bars24);
		RelativeLayout directionsLayout;
		if (is24){
			directionsLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.directions_bars24, directions, false);
		}else{
			directionsLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.directions_bars5, directions, false);
		}
		builder.setView(directionsLayout);
		builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void showAdfree(){
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.elvivan.paid.wifichannelanalyzer"));
		startActivity(intent);
	}
	
	/**
	 * Opens the system Wi-Fi settings screen.
	 */
	private void showWifiSettings(){
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		startActivityForResult(intent, 2);
	}

}
