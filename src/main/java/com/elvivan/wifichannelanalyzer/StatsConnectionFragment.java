/*
 * Shows the current Wi-Fi connection's network name, BSSID, signal strength and link speed,
 * refreshed every 1500 ms while the fragment is resumed. onCreateView gets the WifiManager and the
 * text views, onResume starts textRunnable on a new Handler, and onPause removes it.
 */
package com.elvivan.wifichannelanalyzer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StatsConnectionFragment extends Fragment {

    private WifiManager wifiManager;

    private TextView networkName;
    private TextView macText;
    private TextView wifiStrength;
    private TextView linkSpeedText;

    private Handler textHandler;

    public static StatsConnectionFragment newInstance() {
        return new StatsConnectionFragment();
    }

    @Override
    public void onResume() {
        super.onResume();

        textHandler = new Handler();
        textHandler.post(textRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();

        textHandler.removeCallbacks(textRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final RelativeLayout statsConnectionLayout = (RelativeLayout)inflater.inflate(R.layout.stats_connection_layout, container, false);

        wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        networkName = (TextView)statsConnectionLayout.findViewById(R.id.network_name);
        wifiStrength = (TextView)statsConnectionLayout.findViewById(R.id.wifi_strength);
        linkSpeedText = (TextView)statsConnectionLayout.findViewById(R.id.link_speed);
        macText = (TextView)statsConnectionLayout.findViewById(R.id.front_mac);

        return statsConnectionLayout;
    }

    private Runnable textRunnable = new Runnable() {
        @Override
        public void run() {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String name = wifiInfo.getSSID();
            String mac = wifiInfo.getBSSID();
            int rssi = wifiInfo.getRssi();
            int linkSpeed = wifiInfo.getLinkSpeed();
            // A null BSSID, or one that is all zeros, counts as no connection, and every field
            // then shows "--".
            if (mac == null || mac.equals("00:00:00:00:00:00")) {
                networkName.setText("Not Connected");
                macText.setText("--");
                wifiStrength.setText("--");
                linkSpeedText.setText("--");
            }
            else {
                // getSSID wraps a named network in double quotes, so they are stripped;
                // "\"MyNet\"" becomes MyNet.
                name = name.replace("\"", "");
                networkName.setText(name);
                macText.setText(mac);
                wifiStrength.setText(Integer.valueOf(rssi).toString() + " RSSI");
                // getLinkSpeed reports megabits per second, shown with the unit, for example "72
                // mbps".
                linkSpeedText.setText(Integer.valueOf(linkSpeed).toString() + " mbps");
            }
            // Reposts itself whichever branch ran, so polling continues while there is no
            // connection.
            textHandler.postDelayed(this, 1500);
        }
    };
}
