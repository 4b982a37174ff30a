/*
 * The start (README): plays Android's part for one run of the app under Robolectric. It gives the
 * Wi-Fi radio stand-in the scan in stubs/scan.tsv, launches the package's launcher activity as
 * Android does, lets a few seconds of simulated time pass, prints what the screen shows and saves
 * a picture of it as target/start.png.
 */
package com.elvivan.wifichannelanalyzer.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

        // One access point a line: SSID, BSSID, frequency (MHz), level (dBm), "connected" or not.
        List<ScanResult> scan = new ArrayList<>();
        WifiInfo connection = ShadowWifiInfo.newInstance();
        for (String line : Files.readAllLines(Paths.get("stubs/scan.tsv"))) {
            if (line.startsWith("#") || line.isEmpty()) {
                continue;
            }
            String[] field = line.split("\t", -1);
            int frequency = Integer.parseInt(field[2]);
            int level = Integer.parseInt(field[3]);
            scan.add(ShadowScanResult.newInstance(field[0], field[1], "[WPA2-PSK-CCMP][ESS]", level, frequency));
            if (field[4].equals("connected")) {
                shadowOf(connection).setSSID(field[0]);
                shadowOf(connection).setBSSID(field[1]);
                shadowOf(connection).setRssi(level);
                shadowOf(connection).setFrequency(frequency);
            }
        }
        shadowOf(wifiManager).setScanResults(scan);
        shadowOf(wifiManager).setConnectionInfo(connection);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int second = 0; second < 5; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The app processes each scan on a thread of its own.
            Thread.sleep(100);
        }

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " shows:");
        print(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: target/start.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
