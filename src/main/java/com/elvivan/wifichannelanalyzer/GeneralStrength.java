/*
 * Keeps a scrolling history of one signal reading and turns it into interleaved x,y coordinates in
 * GL clip space for a line strip. setStrength stores the latest reading. Each getGLValues call
 * prepends that reading at x = 1, slides older points left and scales each y by a formula chosen
 * by status. A reading of 0 or a refreshValues call sets a flag, so the next getGLValues empties
 * the history and returns an empty array.
 */
package com.elvivan.wifichannelanalyzer;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class GeneralStrength {

    public enum Status {CDMA, GSM, LINK_SPEED, WIFI}

    private final Status status;

    private int strength = 0;

    private final List<PointF> points = new ArrayList<>();

    /**
     * Set by refreshValues and consumed and reset by getPointsArray on the next frame.
     */
    private boolean refreshRequested = false;

    public GeneralStrength(Status status) {
        this.status = status;
    }

    public int getColor() {
        int color = Color.WHITE;
        if (status == Status.CDMA || status == Status.GSM) {
            color = Color.rgb(24, 255, 255);
        } else if (status == Status.LINK_SPEED) {
            color = Color.rgb(185, 246, 202);
        } else if (status == Status.WIFI) {
            color = Color.rgb(255, 255, 0);
        }
        return color;
    }

    public void setStrength(int strength) {
        this.strength = strength;
        if (this.strength == 0) {
            refreshValues();
        }
    }

    public int getStrength() {
        return strength;
    }

    /**
     * Not a plain getter: each call appends the current strength and moves the history, so every
     * call advances the trace by one step.
     */
    public float[] getGLValues() {
        return getPointsArray();
    }

    public void refreshValues() {
        refreshRequested = true;
    }

    private void updatePoints() {
        // The newest reading enters at the right edge. At 0.0025 per call, a point needs about 800
        // calls to travel from x = 1 to x = -1.
        points.add(0, new PointF(1, getStrength()));

        for (int i = 1; i < points.size(); i++) {
            points.get(i).x -= .0025f;
            if (points.get(i).x < -1) {
                points.remove(i);
            }
        }
    }

    private float[] getPointsArray() {

        float[] linePoints;

        if (refreshRequested) {
            points.clear();

            refreshRequested = false;

            linePoints = new float[0];
        } else {
            updatePoints();

            linePoints = new float[points.size() * 2];

            int j = 0;

            for (int i = 0; i < points.size(); i++) {

                float str;

                if (status == Status.GSM) {
                    // Example: a GSM reading of 30 gives (30 - 20) / 20 = 0.5. A reading of 20
                    // maps to 0, and 40 maps to the top edge at 1.
                    str = (Math.abs(points.get(i).y) - 20.0f) / 20.0f;

                    linePoints[j] = points.get(i).x;
                    j++;
                    linePoints[j] = str;
                } else if (status == Status.CDMA || status == Status.WIFI) {
                    // Example: -45 gives (60 - 45) / 60 = 0.25. A reading of -60 sits at the
                    // centre line, and weaker readings fall below it.
                    str = (60.0f - Math.abs(points.get(i).y)) / 60.0f;

                    linePoints[j] = points.get(i).x;
                    j++;
                    linePoints[j] = str;
                } else if (status == Status.LINK_SPEED) {
                    // Example: 250 gives (250 - 500) / 500 = -0.5, so 0 lands on the bottom edge
                    // and 1000 on the top.
                    str = (Math.abs(points.get(i).y) - 500.0f) / 500.0f;

                    linePoints[j] = points.get(i).x;
                    j++;
                    linePoints[j] = str;
                }
                j++;
            }
        }

        return linePoints;
    }
}
