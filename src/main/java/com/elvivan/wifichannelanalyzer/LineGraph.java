/*
 * Animates a GLSurfaceView that redraws only on request. A Handler loop hands either the router
 * list or the single GeneralStrength to the Renderer, asks for a frame, then reposts itself after
 * speed milliseconds. The constructor used picks the data source, and a non-null router list wins.
 * startGraph creates the Handler, so it has to run before stopGraph.
 */
package com.elvivan.wifichannelanalyzer;

import android.opengl.GLSurfaceView;
import android.os.Handler;

import java.util.List;

class LineGraph {

    /**
     * Frame delays in milliseconds for postDelayed; a smaller value means a faster graph.
     */
    public static final int SLOW_SPEED = 125;
    public static final int MEDIUM_SPEED = 75;
    public static final int FAST_SPEED = 40;

    private final GLLineGraphSurfaceView surfaceView;

    private final Renderer renderer;

    private Handler handler;

    private List<Router> routers = null;

    private GeneralStrength generalStrength;

    private int speed = MEDIUM_SPEED;

    public LineGraph(GeneralStrength generalStrength, GLLineGraphSurfaceView surfaceView) {
        this.surfaceView = surfaceView;

        this.generalStrength = generalStrength;

        renderer = new Renderer(surfaceView.getResources().getDisplayMetrics().density);
        surfaceView.setRenderer(renderer);

        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public LineGraph(List<Router> routers, GLLineGraphSurfaceView surfaceView) {
        this.surfaceView = surfaceView;

        this.routers = routers;

        renderer = new Renderer(surfaceView.getResources().getDisplayMetrics().density);
        surfaceView.setRenderer(renderer);

        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void stopGraph() {
        handler.removeCallbacks(runnable);
    }

    public void pauseSurfaceView() {
        surfaceView.onPause();
    }

    public void resumeSurfaceView() {
        surfaceView.onResume();
    }

    public void startGraph() {
        // No Looper is passed, so the loop runs on the calling thread's looper.
        handler = new Handler();

        handler.post(runnable);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Marks every source to drop its history and clears the renderer. It then asks for one frame
     * right away instead of waiting for the next tick.
     */
    public void refresh() {
        if (routers != null) {
            for (int i = 0; i < routers.size(); i++) {
                routers.get(i).refreshValues();
            }
        } else if (generalStrength != null) {
            generalStrength.refreshValues();
        }

        renderer.clear();

        surfaceView.requestRender();
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (routers != null) {
                renderer.setRouters(routers);
            } else {
                renderer.setStrength(generalStrength);
            }
            surfaceView.requestRender();

            // Reads speed on each tick, so setSpeed takes effect from the next post.
            handler.postDelayed(this, speed);
        }
    };
}
