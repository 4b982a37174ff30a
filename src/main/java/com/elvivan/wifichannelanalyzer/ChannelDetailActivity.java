/*
 * Shows one channel, given by the CHANNEL extra, as a routers list or a graph in one fragment
 * container. onCreate labels the channel, wires both tab buttons to buttonClicked and starts on
 * the routers tab. Each tab click recolors the buttons and replaces the fragment, passing the same
 * CHANNEL value as its arguments. The options menu offers the same items as the bars screen.
 */
package com.elvivan.wifichannelanalyzer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class ChannelDetailActivity extends ActionBarActivity {
	
	private Button routersButton, graphButton;
	private int buttonTextColor, selectedButtonTextColor;
	/**
	 * Slot number received in the CHANNEL extra, passed unchanged to whichever fragment is shown.
	 */
	private int channel;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_detail);
		
		//Show the Up button in the action bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO && GooglePlayServicesUtil.isGooglePlayServicesAvailable(ChannelDetailActivity.this)==ConnectionResult.SUCCESS) {
			AdView adView = (AdView) findViewById(R.id.ad);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		
		
		// getExtras() returns null when started without extras, which would throw here; a Bundle
		// without CHANNEL gives 0.
		channel = getIntent().getExtras().getInt("CHANNEL");
		TextView channelText = (TextView)findViewById(R.id.channel_label);
		
		// Slots 1..13 are 2.4 GHz channels and are shown as they are. Above 13, the slot is a
		// channel id that ChannelConverter.getChannelFromId labels, so slot 14 shows 36.
		if (channel <= 13){
			channelText.setText("Channel: " + Integer.valueOf(channel).toString());
		}else{
			channelText.setText("Channel: " + Integer.valueOf(ChannelConverter.getChannelFromId(channel)).toString());
		}
		
		// Colors must be loaded before setButtonTextColor first runs below.
		buttonTextColor = getResources().getColor(R.color.button_text_color);
		selectedButtonTextColor = getResources().getColor(R.color.selected_button_text_color);
		routersButton = (Button)findViewById(R.id.routers_button);
		routersButton.setOnClickListener(buttonClicked);
		graphButton = (Button)findViewById(R.id.graph_button);
		graphButton.setOnClickListener(buttonClicked);
		// The routers tab is selected and shown first.
		setButtonTextColor(routersButton);
		showRouters();
	}
	
	/**
	 * The buttons are recolored before the switch, so an unknown id only changes colors.
	 */
	View.OnClickListener buttonClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setButtonTextColor((Button)v);
			
			switch(v.getId()){
			case R.id.routers_button:
				showRouters();
				break;
			case R.id.graph_button:
				showGraph();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * A new fragment is built on each click and replace drops the previous one, so nothing shown
	 * earlier is kept.
	 */
	private void showGraph(){
		FragmentManager FM = getSupportFragmentManager();
		FragmentTransaction FT = FM.beginTransaction();
		final Bundle bundle = new Bundle();
		bundle.putInt("CHANNEL", channel);
		GraphFragment graphFragment = new GraphFragment();
		graphFragment.setArguments(bundle);
		FT.replace(R.id.channel_detail_fragment_container, graphFragment).commit();
	}
	
	private void showRouters(){
		FragmentManager FM = getSupportFragmentManager();
		FragmentTransaction FT = FM.beginTransaction();
		final Bundle bundle = new Bundle();
		bundle.putInt("CHANNEL", channel);
		RoutersFragment routersFragment = new RoutersFragment();
		routersFragment.setArguments(bundle);
		FT.replace(R.id.channel_detail_fragment_container, routersFragment).commit();
	}
	
	/**
	 * Resets both buttons and then highlights one, so only the selected tab is highlighted.
	 */
	private void setButtonTextColor(Button selectedButton){
		routersButton.setTextColor(buttonTextColor);
		graphButton.setTextColor(buttonTextColor);
		selectedButton.setTextColor(selectedButtonTextColor);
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
	 * Uses one directions layout whichever tab is showing.
	 */
	private void showDirections() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		RelativeLayout directions = (RelativeLayout)findViewById(R.id.directions_channel_detail);
		RelativeLayout directionsLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.directions_channel_detail_routers, directions, false);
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
	
	private void showFeedback(){
		Intent feedbackIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.elvivan.wifichannelanalyzer"));
		startActivity(feedbackIntent);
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
