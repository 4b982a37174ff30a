/*
 * Builds a minimal OpenGL ES 2.0 program that passes positions straight through and fills with one
 * uniform colour. It then draws line strips from the interleaved x,y arrays that GeneralStrength
 * and Router supply. The constructor compiles and links through Renderer.loadShader, so it needs a
 * current GL context on the GL thread. Each draw copies the points into a buffer, binds it to
 * vPosition, sets vColor and issues GL_LINE_STRIP.
 */
package com.elvivan.wifichannelanalyzer;

import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

class Lines {

    private final int program;

    private final float density;

    public Lines(float density) {
        this.density = density;

        // Positions arrive already in clip space, so no matrix is applied.
        String vertexShaderCode =
                "attribute vec4 vPosition;" +
                        "void main() {" +
                        "  gl_Position = vPosition;" +
                        "}";

        int vertexShader = Renderer.loadShader(GLES20.GL_VERTEX_SHADER,
                vertexShaderCode);

        String fragmentShaderCode =
                "precision mediump float;" +
                        "uniform vec4 vColor;" +
                        "void main() {" +
                        "  gl_FragColor = vColor;" +
                        "}";

        int fragmentShader = Renderer.loadShader(GLES20.GL_FRAGMENT_SHADER,
                fragmentShaderCode);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // The program is made current here, and the draw methods never switch to it again.
        GLES20.glUseProgram(program);
    }

    private FloatBuffer getVertexBuffer(float[] points) {
        // Four bytes per float. GL reads this memory directly, so it must be a direct buffer in
        // native byte order.
        ByteBuffer bb = ByteBuffer.allocateDirect(points.length * 4);
        bb.order(ByteOrder.nativeOrder());

        FloatBuffer vertexBuffer = bb.asFloatBuffer();
        // Rewinding to position 0 makes GL start reading at the first coordinate.
        vertexBuffer.put(points);
        ((Buffer) vertexBuffer).position(0);
        return vertexBuffer;
    }

    public void drawLine(GeneralStrength generalStrength) {
        // A strength of 0 means no reading; GeneralStrength.setStrength also clears the history
        // for that value.
        if (generalStrength != null && generalStrength.getStrength() != 0) {
            int mPositionHandle = GLES20.glGetAttribLocation(program, "vPosition");

            GLES20.glEnableVertexAttribArray(mPositionHandle);

            int color = generalStrength.getColor();

            // Colour ints hold channels in 0-255 while GL wants 0-1, so 255 becomes 1.0 and 24
            // about 0.094. Alpha is fixed at 1.
            float red = Color.red(color) / 255F;
            float green = Color.green(color) / 255F;
            float blue = Color.blue(color) / 255F;

            float[] rgba = {red, green, blue, 1.0f};

            float[] points = new float[0];

            if (generalStrength.getGLValues() != null) {
                points = generalStrength.getGLValues();
            }

            FloatBuffer vertexBuffer = getVertexBuffer(points);

            int COORDS_PER_VERTEX = 2;
            // Two floats per vertex, so 10 floats give 5 vertices and the stride is 8 bytes. An
            // empty array gives 0 vertices and draws nothing.
            int vertexCount = points.length / COORDS_PER_VERTEX;
            int vertexStride = COORDS_PER_VERTEX * 4;

            GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX,
                    GLES20.GL_FLOAT, false,
                    vertexStride, vertexBuffer);

            int mColorHandle = GLES20.glGetUniformLocation(program, "vColor");

            GLES20.glUniform4fv(mColorHandle, 1, rgba, 0);

            // Width scales with density, so it is 8 at density 2. GL may clamp it to the range it
            // supports.
            GLES20.glLineWidth(4 * density);

            GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, vertexCount);

            GLES20.glDisableVertexAttribArray(mPositionHandle);
        }
    }

    public void drawLines(List<Router> routers) {
        if (routers != null) {
            int mPositionHandle = GLES20.glGetAttribLocation(program, "vPosition");

            // Enabled once for the whole batch and disabled after the loop.
            GLES20.glEnableVertexAttribArray(mPositionHandle);

            for (int i = 0; i < routers.size(); i++) {
                Router router = routers.get(i);

                int color = router.getColor();

                float red = Color.red(color) / 255F;
                float green = Color.green(color) / 255F;
                float blue = Color.blue(color) / 255F;

                float[] rgba = {red, green, blue, 1.0f};

                float[] points = new float[0];

                // Inactive routers get an empty array, so they are drawn with 0 vertices.
                if (router.isActive() && router.getGLValues() != null) {
                    points = router.getGLValues();
                }

                FloatBuffer vertexBuffer = getVertexBuffer(points);

                int COORDS_PER_VERTEX = 2;
                int vertexCount = points.length / COORDS_PER_VERTEX;
                int vertexStride = COORDS_PER_VERTEX * 4;

                GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX,
                        GLES20.GL_FLOAT, false,
                        vertexStride, vertexBuffer);

                int mColorHandle = GLES20.glGetUniformLocation(program, "vColor");

                GLES20.glUniform4fv(mColorHandle, 1, rgba, 0);

                // The router supplies its own width; no density scaling is applied here.
                GLES20.glLineWidth(router.getLineWidth());

                GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, vertexCount);
            }

            GLES20.glDisableVertexAttribArray(mPositionHandle);
        }
    }
}
