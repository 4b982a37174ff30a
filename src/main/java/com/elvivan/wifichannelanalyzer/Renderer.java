package com.elvivan.wifichannelanalyzer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the line graph on the GL thread: the routers' lines when routers are set, else the one
 * GeneralStrength line. LineGraph hands both in on the UI thread before each requested frame.
 */
class Renderer implements GLSurfaceView.Renderer {

    private final float density;

    private Lines lines;

    private volatile List<Router> routers;

    private volatile GeneralStrength generalStrength;

    public Renderer(float density) {
        this.density = density;
    }

    public static int loadShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public void setRouters(List<Router> routers) {
        this.routers = routers;
    }

    public void setStrength(GeneralStrength generalStrength) {
        this.generalStrength = generalStrength;
    }

    /**
     * The next frame is drawn empty; the graph's next tick hands the lines in again.
     */
    public void clear() {
        routers = null;
        generalStrength = null;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Lines compiles its shaders, so it needs the GL context that exists from here on.
        lines = new Lines(density);
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        List<Router> routers = this.routers;
        if (routers != null) {
            lines.drawLines(routers);
        } else {
            lines.drawLine(generalStrength);
        }
    }
}
