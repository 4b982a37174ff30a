/*
 * Main screen: hosts MainFragment and owns the WifiManager and the router list that
 * ScanResultProcessor fills and the fragment displays. While the activity is resumed with Wi-Fi
 * on, a receiver passes each batch of scan results and the connected BSSID to the processor, then
 * requests another scan. A 6-second timer restarts scanning if results stall, and a 1-second
 * poller shows a progress bar until the first results arrive. onPause undoes this setup. The
 * options menu opens a store page, a router page prompt and Wi-Fi settings, and back or up pops
 * fragments.
 */
package com.elvivan.wifichannelanalyzer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    private MainFragment mainFragment;

    private FragmentManager fragmentManager;

    private WifiManager wifiManager;

    /**
     * Created once in onCreate and handed to both the processor and the fragment, so they share
     * this one list.
     */
    private ArrayList<Router> routers;

    private ScanResultProcessor scanResultProcessor;

    /**
     * Becomes true on the first scan result and stays true; it ends the progress poller.
     */
    private boolean hasScanned = false;

    private boolean isStarted = false;

    private Handler scanHandler;

    private Handler progressHandler;

    /**
     * Time of the last scan result in milliseconds, read by scanRunnable.
     */
    private long lastScanTime;

    private ProgressBar progressBar;

    private final Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            long now = Calendar.getInstance().getTimeInMillis();
            // Only a fallback, since the receiver starts a new scan after every result. Example:
            // results at 10,000 ms and a tick at 14,000 ms give 4,000 < 6,000, so no scan is
            // started.
            if (now - lastScanTime >= 6000) {
                wifiManager.startScan();
            }
            // Reposts itself unconditionally and runs until onPause removes it.
            scanHandler.postDelayed(this, 6000);
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // The bar shows only while no results have arrived, the main fragment is not visible
            // and it reports being laid out. Otherwise the bar is hidden.
            if (!hasScanned && !mainFragment.isVisible()) {
                if (mainFragment.isLaidOut()) {
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                }
            } else {
                progressBar.setVisibility(ProgressBar.GONE);
            }
            // Once results exist, the run above has just hidden the bar, so the poller stops
            // reposting.
            if (!hasScanned) {
                progressHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // isStarted is set only when onResume found Wi-Fi on and is cleared here, so nothing is torn
        // down otherwise. The receiver goes even if Wi-Fi was turned off meanwhile.
        if (isStarted) {
            unregisterReceiver(wifiReceiver);
            isStarted = false;

            if (scanHandler != null) {
                scanHandler.removeCallbacks(scanRunnable);
            }

            // When hasScanned is true, the poller has already stopped itself.
            if (!hasScanned) {
                progressHandler.removeCallbacks(progressRunnable);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the Wi-Fi settings screen runs onResume again, so this check repeats.
        if (!isWifiEnabled()) {
            showWifiDisabledDialog();
        } else {
            // One receiver handles both scan results and Wi-Fi state changes.
            registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            registerReceiver(wifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

            // Asks for a first scan at once instead of waiting for the timer.
            wifiManager.startScan();

            // New Handlers are made on each resume, on the main thread's looper; onPause removes
            // their callbacks.
            scanHandler = new Handler();
            scanHandler.post(scanRunnable);

            progressHandler = new Handler();
            progressHandler.post(progressRunnable);

            isStarted = true;
        }
    }

    @Override
    public void onBackPressed() {
        changeFragments();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Ads load only above API level 8.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            AdView adView = (AdView) this.findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        fragmentManager = getSupportFragmentManager();

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        routers = new ArrayList<>();

        scanResultProcessor = new ScanResultProcessor(routers);
        scanResultProcessor.setDensity(getResources().getDisplayMetrics().density);

        showMain();
    }

    private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Other actions, such as Wi-Fi state changes, skip processing but still reach
            // startScan below.
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                if (!hasScanned) {
                    hasScanned = true;
                }

                lastScanTime = Calendar.getInstance().getTimeInMillis();

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                // BSSID of the access point this device is connected to, passed along with the
                // results.
                String mac = wifiInfo.getBSSID();

                scanResultProcessor.processScan(wifiManager.getScanResults(), mac);
            }

            // Chains scans back to back, so scanning runs as often as results arrive.
            wifiManager.startScan();
        }
    };

    private void showWifiDisabledDialog() {
        final Dialog wifiDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wifiDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
        } else {
            wifiDialog = new Dialog(this);
        }
        wifiDialog.setTitle("Wi-Fi is Disabled");
        wifiDialog.setContentView(R.layout.wifi_disabled_dialog);
        // Not cancelable: the user must pick OK, which opens Wi-Fi settings, or Cancel, which
        // finishes the activity.
        wifiDialog.setCancelable(false);

        Button okButton = (Button) wifiDialog.findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, 0);
                wifiDialog.cancel();
            }
        });

        Button cancelButton = (Button) wifiDialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiDialog.cancel();
                finish();
            }
        });

        wifiDialog.show();
    }

    /**
     * ENABLING counts as on, so scanning starts while Wi-Fi is still switching on.
     */
    @SuppressWarnings("deprecation")
    private boolean isWifiEnabled() {
        return wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED || wifiManager
                .getWifiState() == WifiManager.WIFI_STATE_ENABLING;
    }

    /**
     * Added without a back stack entry, so back on this fragment reaches the default handling.
     */
    private void showMain() {
        FragmentTransaction FT = fragmentManager.beginTransaction();

        mainFragment = MainFragment.newInstance(routers);

        FT.add(R.id.fragment_container, mainFragment, "MAIN_FRAGMENT").commit();
    }

    private void showWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

        startActivityForResult(intent, 0);
    }

    private void showFeedback() {
        Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google" +
                ".com/store/apps/details?id=com.elvivan.paid.wifichannelanalyzer"));
        startActivity(feedbackIntent);
    }

    private void showRouterHome() {
        final Dialog routerDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            routerDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
        } else {
            routerDialog = new Dialog(this);
        }
        routerDialog.setTitle("Router");
        routerDialog.setContentView(R.layout.router_dialog);
        routerDialog.show();

        TextView cancel = (TextView) routerDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                routerDialog.dismiss();
            }
        });

        final TextView okButton = (TextView) routerDialog.findViewById(R.id.ok_button);
        final EditText ET = (EditText) routerDialog.findViewById(R.id.ip_edittext);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ET.getText().toString();
                if (!url.contains("http")) {
                    url = "http://" + url;
                }

                Intent routerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                startActivityForResult(routerIntent, 0);

                routerDialog.dismiss();
            }
        });
    }

    /**
     * Resets the action bar to the main title with no up arrow, then pops. Without an action bar
     * it does nothing.
     */
    private void removeThisFragment() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);

            actionBar.setTitle("Wi-Fi Channel Analyzer");

            FragmentManager fragmentManager = getSupportFragmentManager();

            fragmentManager.popBackStack();
        }
    }

    private void changeFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);

        // Graph fragments are popped directly, which also requires an action bar. With
        // MainFragment current, the default back handling runs.
        if (currentFragment instanceof RouterLineGraphFragment ||
                currentFragment instanceof ChannelLineGraphFragment) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                fragmentManager.popBackStack();
            }
        } else if (currentFragment instanceof MainFragment) {
            super.onBackPressed();
        } else {
            removeThisFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_feedback:
                showFeedback();
                break;
            case R.id.action_router:
                showRouterHome();
                break;
            case R.id.action_wifi_settings:
                showWifiSettings();
                break;
            // The up arrow follows the same path as the back button.
            case android.R.id.home:
                changeFragments();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
