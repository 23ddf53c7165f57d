package com.melvevan.spe.views;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One sine curve drawn as a 600-vertex line strip. Construct it on the GL thread with a current
 * context, since the constructor compiles and links shaders.
 */
public class WaveLine {

    private final String vertexShaderCode =
            "uniform mat4 uMVPMatrix;" +
                    "attribute vec4 vPosition;" +
                    "void main() {" +
                    "  gl_Position = uMVPMatrix * vPosition;" +
                    "}";
    static float vertices[] = {
            0.0f,0.0f,0.0f,//0
            0.0f,0.1f,0.0f,//1
            0.0f,0.2f,0.0f,//2
            0.0f,0.3f,0.0f,//3
            -0.1f,0.4f,0.0f, //4
            0.0f,0.5f,0.0f,//5
            0.0f,0.6f,0.0f,//6
            0.0f,0.7f,0.0f,//7
            0.0f,0.8f,0.0f,//8
            1.0f,0.0f,0.0f,//9




    };
    private final String fragmentShaderCode =
            "precision mediump float;" +
                    "uniform vec4 vColor;" +
                    "void main() {" +
                    "  gl_FragColor = vColor;" +
                    "}";

    private int cursor = 0;

    /**
     * 600 vertices of x, y and z.
     */
    public float[] vertexData = new float[1800];
    public float[] previousData = new float[1800];
    public WaveLine(double amplitude){
        this.amplitude = amplitude;
        computeWave(amplitude);
        ByteBuffer bb = ByteBuffer.allocateDirect(
                // (number of coordinate values * 4 bytes per float)
                vertexData.length * 4);
        // use the device hardware's native byte order
        bb.order(ByteOrder.nativeOrder());

        // create a floating point buffer from the ByteBuffer
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexData);
        // set the buffer to read the first coordinate
        vertexBuffer.position(0);
        // Marks position 0 so shiftWave can reset() back to the start after each put.
        vertexBuffer.mark();
        int vertexShader = WaveRenderer.compileShader(GLES20.GL_VERTEX_SHADER,
                vertexShaderCode);
        int fragmentShader = WaveRenderer.compileShader(GLES20.GL_FRAGMENT_SHADER,
                fragmentShaderCode);

        // create empty OpenGL ES Program
        program = GLES20.glCreateProgram();

        // add the vertex shader to program
        GLES20.glAttachShader(program, vertexShader);

        // add the fragment shader to program
        GLES20.glAttachShader(program, fragmentShader);

        // creates OpenGL ES program executables
        GLES20.glLinkProgram(program);

    }
    public void computeWave(double amp){
        // Vertex 0 is pinned at y = 0, not on the curve around y = 0.3.
        vertexData[0] = -1.0f;
        vertexData[1] = 0.0f;
        vertexData[2] = 0.0f;
        // x steps by 1/299 from -1: i = 299 gives 0 and i = 599 about 1.003. The sine argument
        // grows 0.017444 per vertex, about 10.47 over the strip.
        for (int i=1;i<600;i++) {
            vertexData[i * 3 + 0] = -1.0f + (float)i/299;
            vertexData[i * 3 + 1] = 0.3f + (float) (Math.sin(0.017444444444444446 * (float) i) * amp);
            vertexData[i * 3 + 2] = 0.0f;
        }
        for(int i=0;i<vertexData.length;i++){
            previousData[i] = vertexData[i];
        }

    }
    /**
     * Recomputes the curve with its phase moved by offset vertices and uploads it.
     */
    public void shiftWave(double amp,int offset){

            // fill the buffer
            vertexData[0] = -1.0f;
            vertexData[1] = 0.0f;
            vertexData[2] = 0.0f;
            for (int i=1;i<600;i++) {
                vertexData[i * 3 + 0] = -1.0f + (float)i/299;
                vertexData[i * 3 + 1] = 0.3f + (float) (Math.sin(0.017444444444444446 * (float) (i + offset)) * amp);
                vertexData[i * 3 + 2] = 0.0f;
            }

        for(int i=0;i<vertexData.length;i++){
            previousData[i] = vertexData[i];
        }
        // put the buffer
        vertexBuffer.put(vertexData);
        // set the buffer to read the first coordinate
        vertexBuffer.reset();
        // offset grows by step each draw. The buffer was reset to position 0 above, so the next
        // put starts at the beginning instead of overflowing.
        this.offset += step;
    }
    private FloatBuffer vertexBuffer;
    public double amplitude = 0.0;
    public int step = 1;
    public int offset = 0;
    private final int vertexCount = vertices.length / 3;
    private final int stride = 12; // 3 coordinates * 4 bytes per vertex
    // Set color with red, green, blue and alpha (opacity) values
    float color[] = { 0.0f, 0.75f, 1.0f, 1.0f };
    protected int program;
    protected int mvpHandle;
    protected int positionHandle;
    protected int colorHandle;
    public float lineWidth = 6.0f;
    public void setColor(float r,float g,float b,float a){
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }
    /**
     * Call on the GL thread. shiftWave runs after glDrawArrays has read the client-side buffer, so
     * its update shows on the next frame.
     */
    public void draw(float[] mvpMatrix) {
        GLES20.glUseProgram(program);

        // get handle to vertex shader's vPosition member
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");

        // enable a handle to the line vertices
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(
                positionHandle, 3,
                GLES20.GL_FLOAT, false,
                stride, vertexBuffer);

        // get handle to fragment shader's vColor member
        colorHandle = GLES20.glGetUniformLocation(program, "vColor");

        // Set color for drawing the line
        GLES20.glUniform4fv(colorHandle, 1, color, 0);

        // get handle to shape's transformation matrix
        mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        // checkGlError throws RuntimeException on any pending GL error.
        WaveRenderer.checkGlError("glGetUniformLocation");

        // Apply the projection and view transformation
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
        WaveRenderer.checkGlError("glUniformMatrix4fv");

        // Draw the line
        GLES20.glLineWidth (lineWidth);
        GLES20.glBlendColor(1.0f, 1.0f, 1.0f, 1.0f);
        // 600 matches the vertex count written by computeWave and shiftWave.
        GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, 600);


        // Disable vertex array
        GLES20.glDisableVertexAttribArray(positionHandle);
        shiftWave(amplitude,offset);
    }





}
