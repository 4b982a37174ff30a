/*
 * Hosts the OpenGL surface the graph draws on, requesting an OpenGL ES 2.0 context when inflated
 * from layout XML.
 */
package com.elvivan.wifichannelanalyzer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLLineGraphSurfaceView extends GLSurfaceView {

    public GLLineGraphSurfaceView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        // Set to use OpenGL 2
        setEGLContextClientVersion(2);
    }
}
