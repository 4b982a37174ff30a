package com.elvivan.wifichannelanalyzer;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;

/**
 * One access point as the screens show it: its MAC and name, the channel it was last heard on, its
 * latest strength and the scrolling history of that strength for the line graphs. A new router is
 * active until a scan misses it.
 */
public class Router implements Parcelable {

    private final String mac;
    private final String name;
    private int color;
    private int channelId;
    private boolean active = true;
    private boolean connection = false;
    /**
     * A router is made from a scan result, so it counts as found in the scan that adds it.
     */
    private boolean routerInResult = true;
    private int stringOffset;
    private float density = 1;
    /**
     * Holds the latest strength and its history, the same as the Wi-Fi connection graph does.
     */
    private final GeneralStrength strength = new GeneralStrength(GeneralStrength.Status.WIFI);
    /**
     * The label of the older screens that shows this router's strength.
     */
    private TextView strengthText;

    public Router(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    public Router(String name, String mac, int strength) {
        this(mac, name);
        setStrength(strength);
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getStrength() {
        return strength.getStrength();
    }

    /**
     * Zero means no reading, and it also wipes the history on the next getGLValues call.
     */
    public void setStrength(int strength) {
        this.strength.setStrength(strength);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isConnection() {
        return connection;
    }

    public void setConnection(boolean connection) {
        this.connection = connection;
    }

    public boolean isRouterInResult() {
        return routerInResult;
    }

    public void setRouterInResult(boolean routerInResult) {
        this.routerInResult = routerInResult;
    }

    public int getStringOffset() {
        return stringOffset;
    }

    public void setStringOffset(int stringOffset) {
        this.stringOffset = stringOffset;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    /**
     * Line width in pixels: 4 dp, as wide as the Wi-Fi connection line.
     */
    public float getLineWidth() {
        return 4 * density;
    }

    public float[] getGLValues() {
        return strength.getGLValues();
    }

    public void refreshValues() {
        strength.refreshValues();
    }

    public void setStrengthText(TextView strengthText) {
        this.strengthText = strengthText;
    }

    public void setText(String text) {
        if (strengthText != null) {
            strengthText.setText(text);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The history and the label stay behind: a router read back from a parcel starts a new graph.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mac);
        out.writeString(name);
        out.writeInt(color);
        out.writeInt(channelId);
        out.writeInt(getStrength());
        out.writeInt(active ? 1 : 0);
        out.writeInt(connection ? 1 : 0);
        out.writeInt(stringOffset);
        out.writeFloat(density);
    }

    public static final Parcelable.Creator<Router> CREATOR = new Parcelable.Creator<Router>() {
        @Override
        public Router createFromParcel(Parcel in) {
            Router router = new Router(in.readString(), in.readString());
            router.setColor(in.readInt());
            router.setChannelId(in.readInt());
            router.setStrength(in.readInt());
            router.setActive(in.readInt() == 1);
            router.setConnection(in.readInt() == 1);
            router.setStringOffset(in.readInt());
            router.setDensity(in.readFloat());
            return router;
        }

        @Override
        public Router[] newArray(int size) {
            return new Router[size];
        }
    };
}
