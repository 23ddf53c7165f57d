/*
 * Paints a progress ring offscreen and parses a TextView's percentage into a delayed
 * RoundInfoThreeTask. It adds styleLayout, which recolours the ring and squares the view and its
 * parent. setupGeometry must precede drawing and styling, because it builds the bitmap, canvas,
 * rectangles and paints. styleLayout must come after it, because setupGeometry replaces
 * strokePaint and resets arcPaint's colour. setPercentage stores its arguments, updateFromText
 * extracts the number, and scheduleUpdate posts the task 100 ms later. The highlight drawn is the
 * static highlightSweep, which all instances of the class share.
 */
package com.melvevan.spe.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.MiscUtils;

public class RoundInfoView3 extends View {
    private Context context;
    private DisplayMetrics metrics;
    private Paint arcPaint = new Paint();
    private Paint auxPaint = new Paint();
    /**
     * Base arc extent in degrees. The default 360 is replaced by setupGeometry.
     */
    int sweepAngle = 360;
    private int startAngle;
    private float radius;
    /**
     * Static, so one copy serves every RoundInfoView3. The two-argument constructor resets these
     * for all existing views too.
     */
    static int maxPercentage = 100;
    static int frameCounter = 0;
    /**
     * Degrees of highlight that onDraw draws from startAngle. Nothing in this class sets it above
     * 0.
     */
    static int highlightSweep = 0;
    private int givenPercentage = 0;
    private RectF outerRect = new RectF(2, 2, 2, 2);
    /**
     * Created in setupGeometry together with canvas. Until then canvas is null and onDraw skips
     * its drawing.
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
     * Does not touch the statics and keeps the declared defaults.
     */
    public RoundInfoView3(Context context) {
        super(context);
        this.context = context;
    }

    public RoundInfoView3(Context context, AttributeSet attrSet)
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
     * Builds the task from this view, the percentage, the TextView, the background view and
     * updateEvery, and posts it after animationDelay ms. new Handler() uses the calling thread's
     * Looper, which must exist.
     */
    final void scheduleUpdate(final TextView textView, final int percentage,
                              final int updateEvery, final int animationDelay,
                              final View bkngView)
    {
        if(!posting)
        {
            posting = true;
            RoundInfoThreeTask updateTask;
            updateTask =
                    new RoundInfoThreeTask(this,
                            percentage, textView, bkngView, updateEvery);
            new Handler().postDelayed(updateTask, animationDelay);
            posting = false;
        }
    }

    /**
     * The text is copied through a new builder, then its leading digits become the percentage.
     * Non-matching text such as "%" or "4.5%" leaves 0. An overlong run of digits makes parseInt
     * throw NumberFormatException.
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
     * length is unused. For avatarHeight 200 with 12 dp and 13 dp at 24 and 26 px, outerRect is 24
     * to 176 and innerRect is 26 to 174 on both axes.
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
        // A 7 dp stroke centred on the outer oval. At 14 px it reaches from 17 to 31 px in from
        // the edge in the example above.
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
        // CLEAR turns the inner-oval fill into an eraser.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // createBitmap throws for a non-positive size, so a 200 by 200 bitmap is used and faulty
        // is set.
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
     * At 90 or more the background gets 100, otherwise the stored value (91 gives 100, 40 gives
     * 40). A non-ColoredBackgroundView causes ClassCastException.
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
     * givenPercentage receives the argument, which also reaches updateFromText as updateEvery. The
     * task's percentage is parsed from timeView's text.
     */
    public void setPercentage(int percentage, TextView timeView, View bkngView, int level) {
        this.level = level;
        givenPercentage = percentage;
        updateFromText(timeView, percentage, bkngView);
        invalidate();


    }

    /**
     * tv is not read. The new colours take effect only on the next draw and are lost if
     * setupGeometry runs afterwards.
     */
    public void styleLayout(TextView tv)
    {
        int finalColor2 = getResources().getColor(R.color.sebi_green);
        strokePaint.setColor(finalColor2);

        int finalColor = Color.GRAY;
        arcPaint.setColor(finalColor);

        // Make this view and its parent as wide as this view is high
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // getHeight is 0 before the first layout pass, which would make the width 0. The view also
        // needs existing layout params, or this line throws NullPointerException.
        layoutParams.width = this.getHeight();
        this.setLayoutParams(layoutParams);

        // The parent must be a RelativeLayout, or the cast throws ClassCastException.
        RelativeLayout pp =
                (RelativeLayout) this.getParent();
        ViewGroup.LayoutParams layoutParams2 = pp.getLayoutParams();
        layoutParams2.width = this.getHeight();
        pp.setLayoutParams(layoutParams2);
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
        // No canvas means setupGeometry has not run, and only the superclass draws.
        if(canvas != null)
        {
            // The reused bitmap is wiped so that the earlier highlight does not linger.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // With useCenter true and stroke paints, each arc is outlined with its radii to the
            // centre.
            canvas.drawArc(this.outerRect, this.startAngle, this.sweepAngle, true, this.arcPaint);
            canvas.drawArc(this.outerRect, this.startAngle, highlightSweep, true, this.strokePaint);
            // Erasing innerRect leaves only the band near outerRect. In the setupGeometry example
            // that band runs from about 17 to 26 px from the edge.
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
