/*
 * Renders six animated sine lines with OpenGL ES 2.0 on a GLSurfaceView. onSurfaceCreated builds
 * the WaveLine objects with their colours, phase steps and widths. onSurfaceChanged sets the
 * projection, and onDrawFrame rebuilds the view matrices and swings every amplitude up or down on
 * a shared frame counter. Each WaveLine.draw also shifts that line's phase, so the waves scroll
 * once per frame.
 */
package com.melvevan.spe.views;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WaveRenderer implements GLSurfaceView.Renderer {

    /**
     * Compiles the provided shader source.
     *
     * @return A handle to the shader, or 0 on failure.
     */
    public static int compileShader(final int type, final String shaderSource) {
        int shaderHandle = GLES20.glCreateShader(type);

        // Pass in the shader source.
        GLES20.glShaderSource(shaderHandle, shaderSource);

        // Compile the shader.
        GLES20.glCompileShader(shaderHandle);

        return shaderHandle;
    }

    /**
     * Checks to see if a GLES error has been raised.
     */
    public static void checkGlError(String glOperation) {
        // The throw inside the loop means at most one pending error is reported per call.
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("MyGLRenderer", glOperation + ": glError " + error);
            throw new RuntimeException(glOperation + ": glError " + error);
        }
    }

    /**
     * The lines come in blue-and-white pairs that share an amplitude and step: one and four, two
     * and five, three and six.
     */
    WaveLine waveOne;
    WaveLine waveTwo;
    WaveLine waveThree;
    WaveLine waveFour;
    WaveLine waveFive;
    WaveLine waveSix;
    // mvpMatrix: "Model View Projection Matrix"
    private final float[] mvpMatrix = new float[1800];
    /**
     * Each array holds 1800 floats, but the Matrix calls here with offset 0 use only the first 16.
     */
    private final float[] projectionMatrix = new float[1800];
    private final float[] viewMatrixA = new float[1800];
    private final float[] viewMatrixB = new float[1800];
    private final float[] viewMatrixC = new float[1800];
    private final float[] viewMatrixD = new float[1800];

    int index = 0;
    static float baseScale = 0.1f;
    static float offsetX = 1.5f;
    static float stepSize = 0.05f;
    static float offsetY = 0.5f;
    static float baseRange = 4f;
    static float offsetZ = 1.0f;

    /**
     * This counter is static, so every renderer instance advances the same rise-and-fall cycle.
     */
    public static int frameCount = 0;




    @Override
    public void onDrawFrame(GL10 glUnused) {
        // All four view matrices are rebuilt on every frame with the eye at z = -3. This overrides
        // the -1 set in onSurfaceCreated before that value is ever used.
        Matrix.setLookAtM(viewMatrixD, 0, 0.0f, 0.0f, -3.0f, 0f, 0f,
                0f, 0f, 1f, 0f);
        Matrix.setLookAtM(viewMatrixC, 0, 0.0f, 0.0f, -3.0f, 0f, 0f,
                0f, 0f, 1f, 0f);
        Matrix.setLookAtM(viewMatrixA, 0, 0.0f, 0.0f, -3.0f, 0f, 0f,
                0f, 0f, 1f, 0f);
        Matrix.setLookAtM(viewMatrixB, 0, 0.0f, 0.0f, -3.0f, 0f, 0f,
                0f, 0f, 1f, 0f);
        // During frames 0 to 999, each amplitude drops 0.0005 per frame, 0.5 in all. For example,
        // waveOne goes from 0.2 to about -0.3, and a negative amplitude turns the sine upside
        // down.
        if (frameCount < 1000) {
            offsetX += 0.01f;
            offsetY += 0.02f;
            offsetZ += 0.012f;
            waveOne.amplitude -= 0.0005;
            waveFour.amplitude -= 0.0005;
            waveTwo.amplitude -= 0.0005;
            waveFive.amplitude -= 0.0005;
            waveThree.amplitude -= 0.0005;
            waveSix.amplitude -= 0.0005;
        } else {
            // The frame that reaches 1999 is the last to rise; the count restarts at 0, so every
            // cycle falls for 1000 frames and rises for 1000.
            if (frameCount >= 1999) {
                frameCount = -1;
            }
            offsetX -= 0.01f;
            offsetY -= 0.02f;
            offsetZ -= 0.012f;
            waveFour.amplitude += 0.0005;
            waveOne.amplitude += 0.0005;
            waveTwo.amplitude += 0.0005;
            waveFive.amplitude += 0.0005;
            waveThree.amplitude += 0.0005;
            waveSix.amplitude += 0.0005;
        }
        frameCount++;

        // Redraw background color
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // glClear above already ran, so this colour takes effect at the next frame's clear. The
        // very first frame clears to the black set in onSurfaceCreated.
        glUnused.glClearColor(0.121568627f, 0.141176471f, 0.176470588f, 1.0f);

        //Calculate the projection and view transformation
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrixA, 0);

        //Draw waves
        waveOne.draw(mvpMatrix);
        // Each draw uses whatever mvpMatrix holds at that moment. Draw order also sets blending
        // order, because later lines are blended over earlier ones.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrixB, 0);
        waveFour.draw(mvpMatrix);
        waveFive.draw(mvpMatrix);
        waveSix.draw(mvpMatrix);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrixC, 0);
        waveTwo.draw(mvpMatrix);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrixD, 0);
        waveThree.draw(mvpMatrix);
    }

    // Call back when the surface is first created or re-created.
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // Set the background clear color to black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // Set Smooth Blending Factors
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source-alpha blending lets the translucent lines, with alpha from 0.35 to 0.75, mix with
        // the lines drawn before them.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // The WaveLine constructor compiles shaders and links a program, so it must run here while
        // the GL context is current on the render thread.
        waveOne = new WaveLine(0.2);
        waveFour = new WaveLine(0.2);
        waveFour.setColor(1.0f, 1.0f, 1.0f, 0.35f);

        waveTwo = new WaveLine(0.18);
        waveFive = new WaveLine(0.18);
        waveTwo.setColor(0.0f, 0.75f, 1.0f, 0.4f);
        waveFive.setColor(1.0f, 1.0f, 1.0f, 0.4f);

        waveThree = new WaveLine(0.16);
        waveThree.setColor(0.0f, 0.75f, 1.0f, 0.75f);
        waveSix = new WaveLine(0.16);
        waveSix.setColor(1.0f, 1.0f, 1.0f, 0.75f);



        // The phase step is the number of samples the sine advances per draw. Pair one moves 4 per
        // frame, pair two 2 and pair three 3, and the blue line of each pair is drawn wider.
        waveOne.step = 4;
        waveFour.step = 4;
        waveOne.lineWidth = 8.5f;
        waveFour.lineWidth = 6.0f;

        waveTwo.step = 2;
        waveFive.step = 2;
        waveTwo.lineWidth = 8.5f;
        waveFive.lineWidth = 6.0f;

        waveThree.step = 3;
        waveSix.step = 3;
        waveThree.lineWidth = 8.5f;
        waveSix.lineWidth = 6.0f;

        // Position the eye behind the origin.
        Matrix.setLookAtM(viewMatrixD, 0, 0.0f, 0.0f, -1.0f, 0f, 0f,
                0f, 0f, 1f, 0f);
        Matrix.setLookAtM(viewMatrixC, 0, 0.0f, 0.0f, -1.0f, 0f, 0f,
                0f, 0f, 1f, 0f);
        Matrix.setLookAtM(viewMatrixA, 0, 0.0f, 0.0f, -1.0f, 0f, 0f,
                0f, 0f, 1f, 0f);
        Matrix.setLookAtM(viewMatrixB, 0, 0.0f, 0.0f, -3.0f, 0f, 0f,
                0f, 0f, 1f, 0f);
    }

    // Call back when the surface is resized/rotated/etc.
    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);

        // With a 1080 by 1920 surface, ratio is 0.5625, so the frustum spans x from -0.5625 to
        // 0.5625. With the eye 3 units from the origin, the z = 0 wave plane sits exactly at the
        // near distance.
        final float ratio = (float) width / height;
        final float near = 3.0f;
        final float far = 7.0f;
        final float left = -ratio;
        final float right = ratio;
        final float bottom = -1.0f;
        final float top = 1.0f;

        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

}
