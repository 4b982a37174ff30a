/*
 * Stand-in for a SurfaceView's surface in runs under Robolectric (test scope). Robolectric's
 * holder gives no canvas, so this one hands out a canvas on a bitmap of the view's size, and the
 * screens' own drawing code runs on it, and counts the frames posted. The older screens' tests ask
 * for it with @Config(shadows); it is not for GLSurfaceView, whose own Robolectric shadow stays.
 */
package com.elvivan.wifichannelanalyzer.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView surfaceView;

    /**
     * Frames that the view's drawing code has posted so far.
     */
    public int frames;

    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            return new Canvas(Bitmap.createBitmap(Math.max(1, surfaceView.getWidth()),
                    Math.max(1, surfaceView.getHeight()), Bitmap.Config.ARGB_8888));
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            frames++;
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
