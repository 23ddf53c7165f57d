/*
 * Draws a progress ring into a private square bitmap and copies it onto the view, and turns the
 * percentage shown in a TextView into a delayed RoundInfoOneTask. setupGeometry must run first
 * because it sizes the bitmap, sets the two inset rectangles and configures the paints. Until then
 * onDraw draws nothing of its own. setPercentage stores the caller's values, parses the TextView
 * text in updateFromText and hands the number to scheduleUpdate, which posts the task after 100
 * ms. The highlight length comes from the static highlightSweep, shared by every instance of this
 * class, while applyToBackground separately pushes highestPercentageEver to a
 * ColoredBackgroundView.
 */
package com.melvevan.spe.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.MiscUtils;
import com.melvevan.spe.utils.StorageUtils;

public class RoundInfoView1 extends View {
    private Context context;
    private DisplayMetrics metrics;
    private Paint arcPaint = new Paint();
    private Paint auxPaint = new Paint();
    /**
     * Extent of the base arc in degrees, drawn from startAngle. setupGeometry overwrites it, and
     * 360 outlines the whole circle.
     */
    int sweepAngle = 360;
    private int startAngle;
    private float radius;
    /**
     * The static fields hold one value for every RoundInfoView1. The two-argument constructor
     * resets them, so inflating a second view also resets them for the first.
     */
    static int maxPercentage = 100;
    static int frameCounter = 0;
    /**
     * Degrees of highlight drawn from startAngle in onDraw. Within this class only the constructor
     * assigns it, so it stays 0 unless other code in the package sets it.
     */
    static int highlightSweep = 0;
    private int givenPercentage = 0;
    private RectF outerRect = new RectF(2, 2, 2, 2);
    /**
     * Offscreen drawing target. It and canvas stay null until setupGeometry, and onDraw relies on
     * that null to skip drawing.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint clearPaint = new Paint();
    private int highestPercentageEver = 0;
    private RectF innerRect = new RectF(2, 2, 2, 2);
    private boolean faulty = false;
    private Paint strokePaint = new Paint();
    static double ratio = 0;
    private boolean posting = false;
    private StringBuilder textBuilder;
    int level = 0;

    /**
     * Keeps every field at its declared value and leaves the static fields alone, unlike the
     * two-argument constructor that layout inflation uses.
     */
    public RoundInfoView1(Context context) {
        super(context);
        this.context = context;
    }

    public RoundInfoView1(Context context, AttributeSet attrSet)
    {
        super(context, attrSet);
        this.context = context;
        frameCounter = 0;
        arcPaint = new Paint();
        auxPaint = new Paint();
        strokePaint = new Paint();
        innerRect = new RectF(2, 2, 2, 2);
        outerRect = new RectF(2, 2, 2, 2);
        clearPaint = new Paint();
        highlightSweep = 0;
        startAngle = 0;
        sweepAngle = 360;
        radius = 0;
        maxPercentage = 100;
        metrics = new DisplayMetrics();
        givenPercentage = 0;
        highestPercentageEver = 0;
        ratio = 0;
        posting = false;
        faulty = false;
        level = 0;
    }

    /**
     * Posts a task built from this view, the parsed percentage, the TextView, the background view
     * and updateEvery, to run after animationDelay milliseconds. new Handler() binds to the
     * calling thread's Looper, so the caller must be on a thread that has one, normally the UI
     * thread.
     */
    final void scheduleUpdate(final TextView textView, final int percentage,
                              final int updateEvery, final int animationDelay,
                              final View bkngView)
    {
        if(!posting)
        {
            posting = true;
            RoundInfoOneTask updateTask;
            updateTask =
                    new RoundInfoOneTask(this,
                            percentage, textView, bkngView, updateEvery);
            new Handler().postDelayed(updateTask, animationDelay);
            posting = false;
        }
    }

    /**
     * Copies the TextView's current text into a fresh builder and extracts its leading number.
     * Text that fails the pattern, such as "" or "4.5%", leaves percentage at 0. In "4.5%" the
     * digit after the dot breaks \D*. A digit run too large for an int, such as "99999999999%",
     * makes parseInt throw NumberFormatException.
     */
    private void updateFromText(TextView textView, int updateEvery, View bkngView)
    {

        int percentage = 0;

        //FLUSH StringBuilder
        textBuilder = new StringBuilder(textView.getText().length());

        //APPEND
        textBuilder.append(textView.getText());

        //Convert to string
        String textPercentage = textBuilder.toString();

        // The number before the unit is the percentage shown: "5%" gives 5 and "45%" 45.
        if (textPercentage.matches("\\d+\\D*"))
        {
            percentage = Integer.parseInt(textPercentage.replaceAll("\\D", ""));
        }
        scheduleUpdate(textView, percentage, updateEvery, 100, bkngView);
    }

    /**
     * length is not read. Suppose 12 dp and 13 dp come out as 24 and 26 px and avatarHeight is
     * 200. Then outerRect spans 24 to 176 and innerRect spans 26 to 174 on both axes.
     */
    public void setupGeometry(int avatarHeight, int startAngle, int sweepAngle, double length)
    {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        float MARGIN = MiscUtils.dpToPx(context, 12);
        float WIDTH = MiscUtils.dpToPx(context, 13);
        outerRect.set(MARGIN, MARGIN, avatarHeight - MARGIN, avatarHeight - MARGIN);
        innerRect.set(WIDTH, WIDTH, avatarHeight - WIDTH, avatarHeight - WIDTH);
        int outerColor = -1;
        strokePaint = new Paint();
        // The 7 dp highlight stroke straddles the outer oval. In the example above a 14 px stroke
        // covers 17 to 31 px from the bitmap edge before the clear step.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(MiscUtils.dpToPx(context, 7));
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(outerColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(this.context.getResources().getColor(R.color.white_tt));
        arcPaint.setStrokeWidth(MiscUtils.dpToPx(context, 2));
        arcPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(0);
        clearPaint.setAlpha(255);
        // CLEAR makes the inner-oval fill erase pixels to transparent rather than paint them,
        // which is what hollows out the ring.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // createBitmap throws IllegalArgumentException for a non-positive size, so the bitmap
        // falls back to 200 by 200 and faulty records the fallback.
        if (avatarHeight <= 0)
        {
            faulty = true;
            avatarHeight = 200;
        }
        bitmap = Bitmap.createBitmap(avatarHeight, avatarHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        radius = avatarHeight;
    }

    /**
     * A value of 90 or more is sent as 100, so 92 gives 100 and 75 gives 75. bkngView must be a
     * ColoredBackgroundView, or the cast throws ClassCastException.
     */
    public void applyToBackground(int avatarType, View bkngView)
    {
        if((90 - highestPercentageEver) <= 0)
        {
            ((ColoredBackgroundView) bkngView).setPercentageColor(avatarType, 100);
        }
        else
        {
            ((ColoredBackgroundView) bkngView).setPercentageColor(avatarType, highestPercentageEver);
        }
    }

    /**
     * givenPercentage takes the argument, but the number scheduled for the task is parsed from
     * timeView's text. The argument itself reaches updateFromText as its updateEvery. invalidate
     * redraws at once with the current highlightSweep, before the posted task runs.
     */
    public void setPercentage(int percentage, TextView timeView, View bkngView, int level) {
        this.level = level;
        givenPercentage = percentage;
        updateFromText(timeView, percentage, bkngView);
        invalidate();


    }

    public void showTimes(TextView fullTime, TextView timeSoFar, long totalTime, long timeSoFarInt)
    {
        StorageUtils.formatBytes(totalTime);
        String stringFullTime = StorageUtils.formatBytes(totalTime);
        String stringSoFar = StorageUtils.formatBytes(timeSoFarInt);
        fullTime.setText(stringFullTime);
        timeSoFar.setText(stringSoFar);
    }

    public int getGivenPercentage()
    {
        return  this.givenPercentage;
    }

    public int getHighestPercentageEver()
    {
        return this.highestPercentageEver;
    }

    public View getInstance()
    {
        return this;
    }


    @Override
    protected void onDraw(Canvas canvas1)
    {
        // Before setupGeometry has run, only the superclass draws.
        if(canvas != null)
        {
            // The bitmap keeps its pixels between frames, so it is wiped first. Otherwise a longer
            // earlier highlight would still show.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // useCenter is true, so with these STROKE paints each arc is outlined together with
            // its two radii to the centre.
            canvas.drawArc(this.outerRect, this.startAngle, this.sweepAngle, true, this.arcPaint);
            canvas.drawArc(this.outerRect, this.startAngle, highlightSweep, true, this.strokePaint);
            // Erases everything inside innerRect, leaving a thin band at the outer edge. In the
            // setupGeometry example that band runs from 17 to 26 px from the bitmap edge.
            canvas.drawArc(this.innerRect, 0.0F, 360.0F, true, this.clearPaint);
            canvas1.drawBitmap(this.bitmap,0,0,this.strokePaint);
        }
        super.onDraw(canvas1);
        return;
    }

    public void setFaulty(boolean faulty)
    {
        this.faulty = faulty;
    }

    public void setGivenPercentage(int percentage)
    {
        this.givenPercentage = percentage;
    }

    public void setHighestPercentageEver(int percentage)
    {
        this.highestPercentageEver = percentage;
    }
}
