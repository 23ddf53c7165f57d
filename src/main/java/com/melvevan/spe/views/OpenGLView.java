/*
 * A GLSurfaceView that renders WaveRenderer with OpenGL ES 2 and redraws continuously. Both
 * shorter constructors chain into the three-argument one, which passes only context and attrs on.
 */
package com.melvevan.spe.views;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OpenGLView extends GLSurfaceView
{
    public OpenGLView(Context context)
    {
        this(context, null);
    }

    public OpenGLView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public OpenGLView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(new WaveRenderer());
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }
}
