/*
 * Samples the signal strength of the connected Wi-Fi network and scrolls it across a SurfaceView
 * as a line graph, with a numeric readout beside it. Two self-rescheduling Handler loops share the
 * rssi field: graphRunnable samples, clamps, shifts the sample buffer and redraws, while
 * textRunnable only displays the latest sample. A one-shot layout listener sizes the buffer and
 * drawing scale once the graph has real dimensions. Pausing, resuming and the Stop/Start button
 * cancel or repost both loops according to isPlaying, and the options menu opens dialogs or
 * external screens.
 */
package com.elvivan.wifichannelanalyzer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class WifiActivity extends ActionBarActivity {

	private WifiManager wifiManager;
	private SurfaceHolder surfaceHolder;
	/**
	 * Display scale factor; one sample occupies this many pixels horizontally, and it also scales
	 * the stroke width.
	 */
	private float density;
	/**
	 * Pixels per dBm, so stored magnitudes from 0 to 120 span the graph's full height.
	 */
	private float heightSection;
	private int height;
	/**
	 * Number of samples the graph holds; it stays zero until the layout listener has run.
	 */
	private int maxValues;
	/**
	 * Oldest sample sits at index 0 and the newest at maxValues-1, stored as a positive magnitude;
	 * a zero marks an empty slot that drawing skips.
	 */
	private int[] wifiValues;
	/**
	 * Written only by graphRunnable after clamping and read by textRunnable, so the readout shows
	 * whatever the graph last sampled.
	 */
	private int rssi;
	private int buttonTextColor;
	private int selectedButtonTextColor;
	private Paint paint;
	private Button stopStartButton;
	private Button refreshButton;
	private Button slowButton;
	private Button mediumButton;
	private Button fastButton;
	private TextView rssiText;
	private Handler textHandler = new Handler();
	private Handler graphHandler = new Handler();
	/**
	 * Delays in milliseconds between graph samples, so a smaller value scrolls faster.
	 */
	private final int SPEED_SLOW = 125;
	private final int SPEED_MEDIUM = 75;
	private final int SPEED_FAST = 20;
	private int speed = SPEED_MEDIUM;
	private boolean isPlaying = true;

	@Override
	public void onPause() {
		super.onPause();
		textHandler.removeCallbacks(textRunnable);
		graphHandler.removeCallbacks(graphRunnable);
		// Zeroes the buffer and blanks the surface, so the graph restarts empty after a resume.
		refresh();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Posting with no delay starts each loop at once; every run then reschedules itself.
		if (isPlaying) {
		    graphHandler.post(graphRunnable);
		    textHandler.post(textRunnable);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi);
		
		// The support action bar; the framework's getActionBar is null under an AppCompat theme.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}	

		paint = new Paint();
		paint.setColor(Color.rgb(170, 255, 170));
		density = getResources().getDisplayMetrics().density;
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(2f * density);
		paint.setAntiAlias(true);
		
		final RelativeLayout wifi = (RelativeLayout) findViewById(R.id.wifi_layout);
		
		buttonTextColor = getResources().getColor(R.color.button_text_color);
		selectedButtonTextColor = getResources().getColor(R.color.selected_button_text_color);

		stopStartButton = (Button) findViewById(R.id.stop_start_button);
		stopStartButton.setOnClickListener(stopStartClicked);
		refreshButton = (Button) findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(refreshClicked);
		
		//The ViewTreeObserver is needed to calculate the width of the 
		// measurement section. It has to wait until the surface view gets drawn 
		// (which shouldn't take long).
		ViewTreeObserver observer = wifi.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onGlobalLayout() {
				//This should make everything look good regardless of screen density.
				SurfaceView graph = (SurfaceView) wifi.findViewById(R.id.graph);
				surfaceHolder = graph.getHolder();
				// For example, a 720-pixel-wide graph at density 2 gives 360 samples spaced 2
				// pixels apart.
				maxValues = (int) (graph.getWidth() / density);
				wifiValues = new int[maxValues];
				height = graph.getHeight();
				// For example, a height of 600 gives 5 px per dBm, so -65 dBm, stored as 65, is
				// drawn at y = 325; stronger signals sit nearer the top.
				heightSection = (float) height / 120;
				// Removing the listener after its first call fixes the buffer size and scale to
				// the first layout.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					//We can turn OnGlobalLayout off after entering width and height
					wifi.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					wifi.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});

		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		rssiText = (TextView) wifi.findViewById(R.id.rssi_wifi);
		
		slowButton = (Button) wifi.findViewById(R.id.slow_button);
		slowButton.setOnClickListener(speedClicked);
		mediumButton = (Button) wifi.findViewById(R.id.medium_button);
		mediumButton.setOnClickListener(speedClicked);
		fastButton = (Button) wifi.findViewById(R.id.fast_button); 
		fastButton.setOnClickListener(speedClicked);
	
		setButtonTextColor(mediumButton);
	
		// Ads load only above Froyo and only when Play services report success.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS ) {	
				AdView adView = (AdView)this.findViewById(R.id.ad);
				AdRequest adRequest = new AdRequest.Builder().build(); 
				adView.loadAd( adRequest );
			}
		}	
	}
	
	OnClickListener refreshClicked = new OnClickListener() {
		public void onClick(View v) {
			refresh();
		}
	};
	
	OnClickListener stopStartClicked = new OnClickListener() {
		public void onClick(View v) {
			// isPlaying is flipped together with cancelling or reposting, so onResume restarts the
			// loops only if the user had not stopped them.
			if (isPlaying) {
				stopStartButton.setText("Start");
				graphHandler.removeCallbacks(graphRunnable);
				textHandler.removeCallbacks(textRunnable);
				isPlaying = false;
			} else {
				stopStartButton.setText("Stop");
				graphHandler.post(graphRunnable);
				textHandler.post(textRunnable);
				isPlaying = true;
			}
		}
	};
	
	Runnable graphRunnable = new Runnable() {

		public void run() {
			try {
				rssi = wifiManager.getConnectionInfo().getRssi();
				// Zero, positive and very weak readings all collapse to -120, which textRunnable
				// shows as "--" and the graph draws at the bottom edge.
				if( rssi>= 0 || rssi <= -120) {
					rssi = -120;
				}
				
				// Shifting every entry left by one drops the oldest sample and frees the last slot
				// for the new one.
				for(int i = 0; i < maxValues - 1; i++){
					wifiValues[i] = wifiValues[i+1];
				}
				// Negating stores, for example, -70 dBm as 70, which with heightSection gives the
				// y coordinate directly.
				wifiValues[maxValues-1] = rssi * -1;
				
				Canvas canvas = surfaceHolder.lockCanvas();
				canvas.drawColor(Color.BLACK);
				Path path = new Path();
				// The path begins at the right edge, one step beyond the newest sample's x
				// position, at the newest sample's height.
				path.moveTo(maxValues * density, wifiValues[maxValues-1] * heightSection);
				
				// Walks from newest to oldest and stops before index 0, skipping zero slots so
				// cleared entries are not drawn as lines to the top edge.
				for(int i=maxValues-1; i>0 ;i--){
					if (wifiValues[i] > 0) {
						path.lineTo(i * density, wifiValues[i] * heightSection);
					}
				}
				canvas.drawPath(path, paint);
				surfaceHolder.unlockCanvasAndPost(canvas);
			} catch (NullPointerException npe) {
				//The graph surface may not be ready yet; try again on the next tick.
			}
			// Rescheduled even when drawing failed, and speed is read on every tick, so a speed
			// change applies from the next sample.
			graphHandler.postDelayed(this, speed);
		}
	};
	
	OnClickListener speedClicked = new OnClickListener() {
		public void onClick(View v) {
			// Highlights the pressed button first; the switch then maps its id to a delay, and an
			// id outside the three cases leaves speed unchanged.
			setButtonTextColor((Button) v);
			switch (v.getId()) {
			case R.id.slow_button:
				speed = SPEED_SLOW;
				break;
			case R.id.medium_button:
				speed = SPEED_MEDIUM;
				break;
			case R.id.fast_button:
				speed = SPEED_FAST;
				break;
			}
		}
	};
	
	private void refresh(){
		// Zeroed slots are skipped by graphRunnable, so old samples vanish and new ones fill in
		// from the right.
		for(int i = 0; i < maxValues; i++){
			wifiValues[i] = 0;
		}
		Canvas canvas = surfaceHolder.lockCanvas();
		canvas.drawColor(Color.BLACK);
		surfaceHolder.unlockCanvasAndPost(canvas);
	}
	
	private void setButtonTextColor(Button b){
		// All three buttons are reset before b is highlighted, so exactly one button shows the
		// selected colour as long as b is one of them.
		slowButton.setTextColor(buttonTextColor);
		mediumButton.setTextColor(buttonTextColor);
		fastButton.setTextColor(buttonTextColor);
		b.setTextColor(selectedButtonTextColor);
	}
	
	Runnable textRunnable = new Runnable() {
	    public void run() {
			// Runs on a fixed 100 ms cycle regardless of speed and never samples itself, so it can
			// repeat a value or lag the graph by one tick.
			if (rssi > -120 && rssi < 0) {
				rssiText.setText(Integer.valueOf(rssi).toString());
			} else {
				rssiText.setText("--");
			}
	    textHandler.postDelayed(this, 100);
	    }
	};

	//Menu Icons
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true after the switch; anything else falls through to the
		// superclass.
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
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	private void openRouterHome() {
		final Dialog routerDialog = new Dialog(WifiActivity.this);
		routerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		routerDialog.setContentView(R.layout.router_dialog);
		routerDialog.show();
		
		Button cancel = (Button) routerDialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				routerDialog.dismiss();
			}
		});
		final Button okButton = (Button) routerDialog.findViewById(R.id.ok_button);
		final EditText ET = (EditText) routerDialog.findViewById(R.id.ip_edittext);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = "http://" + ET.getText();
				Intent routerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivityForResult(routerIntent, 0);
				routerDialog.dismiss();
			}
		});
	}

	private void showDirections() {
		AlertDialog.Builder builder = new AlertDialog.Builder(WifiActivity.this);
		RelativeLayout directions = (RelativeLayout) findViewById(R.id.directions_wifi);
		// The parent is passed only to supply layout parameters; attachToRoot is false so the
		// dialog takes sole ownership of the inflated view.
		RelativeLayout directionsLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.directions_wifi, directions, false);
		builder.setView(directionsLayout);
		builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void showFeedback() {
		Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse("http://play.google.com/store/apps/details?id=com.elvivan.wifichannelanalyzer"));
		startActivity(feedbackIntent);
	}
	
	private void showAdfree() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.elvivan.paid.wifichannelanalyzer"));
		startActivity(intent);
	}
	
	private void showWifiSettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		startActivityForResult(intent, 2);
	}
}
