/*
 * Follows a single access point, given by the MAC and NAME extras, and shows its signal level as a
 * scrolling line graph plus a text readout. A broadcast receiver keeps scanning and stores the
 * level for the matching BSSID in strength. Two independent handler loops read that shared value:
 * graphRunnable appends it to a history array and redraws at the chosen speed, and textRunnable
 * updates the text. The history size and drawing scale come from the graph size measured after the
 * first layout pass. The options menu opens dialogs, store pages, Wi-Fi settings and a browser
 * pointed at a typed router address.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;

public class RouterDetailActivity extends ActionBarActivity {

    /**
     * Sample history, one entry per dp of graph width, oldest first; each entry is the level
     * negated to a positive number, and 0 marks a slot with no sample.
     */
    private int[] routerValues;
    /**
     * Length of routerValues; it stays 0 until layout, so refresh's clearing loop never touches
     * the still-null array.
     */
    private int maxValues;
    private int rssi;
    private Paint paint;
    private int height;
    private WifiManager wifiManager;
    private String mac;
    private Handler textHandler = new Handler();
    private Handler graphHandler = new Handler();
    /**
     * Latest level written by the receiver: the scan's level for the tracked BSSID, -120 when that
     * BSSID is absent, and 0 before any scan.
     */
    private int strength;
    private SurfaceHolder surfaceHolder;
    private TextView rssiText;
    private float density;
    private float heightSection;
    private Button slowButton;
    private Button mediumButton;
    private Button fastButton;
    private int buttonTextColor;
    private int selectedButtonTextColor;
    private Button stopStartButton;
    private Button refreshButton;
    /**
     * Sampling intervals in milliseconds; each graph tick appends one sample, so faster speeds
     * scroll faster even though the level only changes when a scan arrives.
     */
    private final int SPEED_SLOW = 125;
    private final int SPEED_MEDIUM = 75;
    private final int SPEED_FAST = 20;
    private int speed = SPEED_MEDIUM;
    private boolean isPlaying = true;

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(WifiReceiver);
        textHandler.removeCallbacks(textRunnable);
        graphHandler.removeCallbacks(graphRunnable);
        // Clearing the history here makes the graph start empty after resume.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver(WifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        // Sampling stopped with the Stop button stays stopped until Start is pressed.
        if (isPlaying) {
            // Both loops restart only if playing; the receiver was registered above either way.
            graphHandler.post(graphRunnable);
            textHandler.post(textRunnable);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_detail);

        // The up arrow is enabled only from Honeycomb on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            // An ad is requested only above Froyo and when the Play services check reports
            // success.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                AdView adView = (AdView) findViewById(R.id.ad);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }

        Bundle extras = getIntent().getExtras();

        // MAC of the tracked router, matched against each scan result's BSSID.
        mac = extras.getString("MAC");
        TextView routerMac = (TextView) findViewById(R.id.router_mac);
        routerMac.setText(mac);

        String name = extras.getString("NAME");
        TextView routerName = (TextView) findViewById(R.id.router_name);
        routerName.setText(name);

        paint = new Paint();
        paint.setColor(Color.rgb(255, 255, 170));

        density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke, e.g. 3 px at density 1.5.
        paint.setStrokeWidth(2*density);
        paint.setAntiAlias(true);

        buttonTextColor =  getResources().getColor(R.color.button_text_color);
        selectedButtonTextColor = getResources().getColor(R.color.selected_button_text_color);

        stopStartButton = (Button) findViewById(R.id.router_stop_start_button);
        stopStartButton.setOnClickListener(stopStartClicked);

        refreshButton = (Button)findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(refreshClicked);

        final RelativeLayout main = (RelativeLayout)findViewById(R.id.main);
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {

                SurfaceView graph = (SurfaceView) main.findViewById(R.id.graph);
                surfaceHolder = graph.getHolder();
                // One sample per dp: a 720 px wide graph at density 2 holds 360 samples, drawn 2
                // px apart.
                maxValues = (int) (graph.getWidth()/density);
                routerValues = new int[maxValues];

                height = graph.getHeight();
                // Pixels per dB, so a stored value of 120 (a level of -120) reaches the bottom
                // edge.
                heightSection = height/120f;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    main.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }});

        rssiText = (TextView) findViewById(R.id.router_rssi);

        slowButton = (Button) findViewById(R.id.slow_button);
        slowButton.setOnClickListener(speedClicked);
        mediumButton = (Button) findViewById(R.id.medium_button);
        mediumButton.setOnClickListener(speedClicked);
        fastButton = (Button) findViewById(R.id.fast_button);
        fastButton.setOnClickListener(speedClicked);
        setButtonTextColor(mediumButton);
    }

    View.OnClickListener refreshClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           refresh();
        }
    };

    View.OnClickListener stopStartClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stopping removes both loops' pending posts while the receiver keeps updating
            // strength, so Start continues the history with the current level.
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

    /**
     * Zeroes every history slot, so nothing is drawn until new samples arrive, and paints the
     * surface black when a canvas is available.
     */
    private void refresh(){
        for(int i = 0; i < maxValues; i++)
            routerValues[i] = 0;
        // Before the first layout pass there is no holder, and without a surface no canvas.
        Canvas canvas = surfaceHolder == null ? null : surfaceHolder.lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.BLACK);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    Runnable graphRunnable = new Runnable() {
        @Override
        public void run() {

            try{
                // The current strength is sampled at every tick, so between scans the same level
                // is appended repeatedly.
                rssi = strength;

                // Shifting every entry one slot left drops the oldest sample and frees the last
                // slot for the newest.
                for(int i = 0; i < maxValues - 1; i++)
                    routerValues[i] = routerValues[i + 1];

                // Stored positive, e.g. -70 becomes 70; with heightSection 5 it is drawn at y =
                // 350.
                routerValues[maxValues - 1] = rssi * -1;

                Canvas canvas = surfaceHolder.lockCanvas();
                canvas.drawColor(Color.BLACK);

                Path p = new Path();
                // The path starts at the right edge at the newest value and steps left one dp per
                // sample. Slots holding 0 are skipped, so cleared history draws nothing and the
                // line joins the samples on either side of a gap.
                p.moveTo(maxValues*density, routerValues[maxValues - 1]*heightSection);
                for(int i = maxValues - 1; i > 0; i--){
                    if(routerValues[i] > 0)
                        p.lineTo(i * density, routerValues[i]*heightSection);
                }
                canvas.drawPath(p, paint);

                surfaceHolder.unlockCanvasAndPost(canvas);
            }catch(NullPointerException e){
                // if these values are null, do nothing
            }
            // Rescheduling sits outside the try, so the loop keeps running even when drawing was
            // skipped.
            graphHandler.postDelayed(this, speed);
        }
    };

    View.OnClickListener speedClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The new speed is read by graphRunnable at its next post.
            setButtonTextColor((Button)view);
            switch (view.getId()) {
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

    private void setButtonTextColor(Button selectedButton) {
        slowButton.setTextColor(buttonTextColor);
        mediumButton.setTextColor(buttonTextColor);
        fastButton.setTextColor(buttonTextColor);

        selectedButton.setTextColor(selectedButtonTextColor);
    }

    // runs every 100ms to update the RSSI text view
    Runnable textRunnable = new Runnable(){
        @Override
        public void run (){
            // The bounds exclude -120, the not-found marker, and 0, the value before any scan, so
            // both show "--".
            if(strength > -120 && strength < 0)
                rssiText.setText(Integer.valueOf(strength).toString());
            else
                rssiText.setText("--");
            textHandler.postDelayed(textRunnable, 100);
        }
    };

    BroadcastReceiver WifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                List<ScanResult> results = wifiManager.getScanResults();
                // If several results share the BSSID, the last one's level is kept.
                boolean routerFound = false;
                for (ScanResult result : results) {
                    if (mac.equals(result.BSSID)) {
                        strength = result.level;
                        routerFound = true;
                    }
                }
                if (! routerFound) {
                    // -120 makes the text show "--" and the graph drop to the bottom edge.
                    strength = -120;
                }
            }
            // Starting the next scan from each broadcast keeps scanning continuous while the
            // receiver is registered.
            wifiManager.startScan();
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Returns true for each handled item and hands unknown ids to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch(item.getItemId()) {
            case android.R.id.home:
                // Up navigation finishes this activity.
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

    /**
     * Shows a title-less dialog with an address field. OK prefixes the typed text with the http
     * scheme and opens it with ACTION_VIEW, and both buttons dismiss the dialog.
     */
    private void openRouterHome() {
        final Dialog routerDialog = new Dialog(this);
        routerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        routerDialog.setContentView(R.layout.router_dialog);
        routerDialog.show();

        Button cancel = (Button) routerDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routerDialog.dismiss();
            }
        });

        Button okButton = (Button) routerDialog.findViewById(R.id.ok_button);
        final EditText ET = (EditText) routerDialog.findViewById(R.id.ip_edittext);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://" + ET.getText();
                Intent routerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivityForResult(routerIntent, 0);
                routerDialog.dismiss();
            }
        });
    }

    /**
     * Opens this app's store listing so the user can leave feedback.
     */
    private void showFeedback() {
        Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.elvivan.wifichannelanalyzer"));
        startActivity(feedbackIntent);
    }

    /**
     * Opens the store listing of the ad-free app.
     */
    private void showAdfree() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.elvivan.paid.wifichannelanalyzer"));
        startActivity(intent);
    }

    /**
     * Inflates the directions layout, using the view found by directions_router as the layout
     * parent without attaching to it, and shows it in an alert whose Close button cancels the
     * dialog.
     */
    private void showDirections() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        RelativeLayout directions = (RelativeLayout)findViewById(R.id.directions_router);
        RelativeLayout directionsLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.directions_router, directions, false);

        builder.setView(directionsLayout).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog Alert = builder.create();
        Alert.show();
    }

    /**
     * Opens the system Wi-Fi settings screen with request code 2.
     */
    private void showWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivityForResult(intent, 2);
    }
}
