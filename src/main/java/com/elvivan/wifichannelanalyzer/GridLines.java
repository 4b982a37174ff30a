/*
 * Draws a grey frame inset by a small margin, plus three dimmer lines each way that split the area
 * into a 4 x 4 grid, with all sizes fixed at construction.
 */
package com.elvivan.wifichannelanalyzer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

class GridLines extends Drawable {
    private final Paint paint;
    private final Paint lightPaint;
    private final float width;
    private final float height;
    private float margin;
    private final float heightSection;
    private final float widthSection;

    /**
     * Margin and stroke width scale with screen density but never fall below 1 pixel. At density
     * 0.75 both clamp to 1; at density 2 the margin is 2 and the stroke is 1.5.
     */
    public GridLines(float w, float h, float screenDensity) {
        width = w;
        height = h;

        // Quarter spacing: a height of 400 puts the inner horizontal lines at 100, 200 and 300.
        heightSection = height / 4;
        widthSection = width / 4;

        margin = 1f * screenDensity;
        if (margin < 1) margin = 1;

        paint = new Paint();
        int color = Color.rgb(97, 97, 97);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);

        float strokeWidth = .75f * screenDensity;
        if (strokeWidth < 1) strokeWidth = 1;
        paint.setStrokeWidth(strokeWidth);

        int color2 = Color.rgb(66, 66, 66);
        lightPaint = new Paint();
        lightPaint.setColor(color2);
        lightPaint.setStyle(Paint.Style.STROKE);
        lightPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        //draw left line
        canvas.drawLine(margin, margin, margin, height - margin, paint);

        //draw top line
        canvas.drawLine(margin, margin, width - margin, margin, paint);

        //draw right line
        canvas.drawLine(width - margin, margin, width - margin, height - margin,
                paint);

        //draw bottom line
        canvas.drawLine(margin, height - margin, width - margin, height - margin,
                paint);

        //draw horizontal lines
        canvas.drawLine(margin, heightSection, width - margin, heightSection, lightPaint);
        // Inner lines sit at exact quarter positions, not shifted by the margin, and run only
        // between the framed edges.
        canvas.drawLine(margin, heightSection * 2, width - margin, heightSection * 2,
                lightPaint);
        canvas.drawLine(margin, heightSection * 3, width - margin, heightSection * 3,
                lightPaint);

        //draw vertical lines
        canvas.drawLine(widthSection, margin, widthSection, height - margin, lightPaint);
        canvas.drawLine(widthSection * 2, margin, widthSection * 2, height - margin, lightPaint);
        canvas.drawLine(widthSection * 3, margin, widthSection * 3, height - margin, lightPaint);
    }

    /**
     * Empty, so any alpha given to this Drawable has no effect.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    /**
     * Empty, so colour filters are ignored.
     */
    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // 0 is the value of PixelFormat.UNKNOWN.
        return 0;
    }
}
