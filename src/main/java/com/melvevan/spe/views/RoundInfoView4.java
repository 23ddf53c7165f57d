/*
 * Draws a ring-shaped progress indicator through an offscreen bitmap and turns a TextView's
 * three-character percentage into a delayed AnimatedTextUpdater. Nothing appears until
 * setupGeometry creates the bitmap, canvas, rectangles and paints. styleLayout must follow
 * setupGeometry, which otherwise replaces the recoloured strokePaint and resets arcPaint's colour.
 * setPercentage stores its arguments, updateFromText reads the number from fixed character
 * positions, and scheduleUpdate posts the updater 100 ms later. The highlight comes from static
 * highlightSweep, shared by all instances of the class.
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

public class RoundInfoView4
        extends View
{
    private Paint arcPaint = new Paint();
    private Paint auxPaint = new Paint();
    /**
     * Base arc extent in degrees. Both constructors set 360 and setupGeometry replaces it.
     */
    int sweepAngle;
    private int startAngle;
    private float radius;
    /**
     * Static, shared by every RoundInfoView4 and reset to 0 by the two-argument constructor. In
     * this class nothing else writes it, so it stays 0 unless other package code changes it.
     */
    static int highlightSweep;
    static int maxPercentage = 100;
    private RectF outerRect = new RectF(2.0F, 2.0F, 2.0F, 2.0F);
    private RectF innerRect = new RectF(2.0F, 2.0F, 2.0F, 2.0F);
    private Canvas canvas;
    /**
     * bitmap and canvas are created together in setupGeometry. onDraw treats a null canvas as "not
     * set up yet".
     */
    private Bitmap bitmap;
    private Context context;
    private Paint clearPaint = new Paint(); //to transparent arc
    private boolean faulty;
    static double ratio;
    private int givenPercentage;
    private int highestPercentageEver;
    int level;
    /**
     * Static like highlightSweep, so each two-argument construction resets it for every instance.
     */
    static int frameCounter;
    private Paint strokePaint = new Paint();
    private DisplayMetrics metrics;
    private StringBuilder textBuilder;
    private boolean posting;

    /**
     * Sets only the context and the defaults shown and, unlike the inflation constructor, leaves
     * the statics unchanged.
     */
    public RoundInfoView4(Context context)
    {
        super(context);
        this.sweepAngle = 360;
        this.faulty = false;
        this.level = 0;
        this.context = context;
    }

    public RoundInfoView4(Context context, AttributeSet attrSet)
    {
        super(context, attrSet);
        this.sweepAngle = 360;
        this.faulty = false;
        this.level = 0;
        this.context = context;
        frameCounter = 0;
        this.arcPaint = new Paint();
        this.auxPaint = new Paint();
        this.strokePaint = new Paint();
        this.innerRect = new RectF(2.0F, 2.0F, 2.0F, 2.0F);
        this.outerRect = new RectF(2.0F, 2.0F, 2.0F, 2.0F);
        this.clearPaint = new Paint();
        highlightSweep = 0;
        this.startAngle = 0;
        this.sweepAngle = 360;
        this.radius = 0.0F;
        maxPercentage = 100;
        this.metrics = new DisplayMetrics();
        this.givenPercentage = 0;
        this.highestPercentageEver = 0;
        ratio = 0.0D;
        this.posting = false;
        this.faulty = false;
        this.level = 0;
    }

    /**
     * The updater receives this view, the percentage, the TextView, the background view and
     * updateEvery, and runs after animationDelay ms. new Handler() requires a Looper on the
     * calling thread.
     */
    final void scheduleUpdate(TextView textView, int percentage, int updateEvery, int animationDelay, View bkngView)
    {
        if (!this.posting)
        {
            this.posting = true;
            AnimatedTextUpdater updater = new AnimatedTextUpdater(this, percentage, textView, bkngView, updateEvery);
            new Handler().postDelayed(updater, animationDelay);
            this.posting = false;
        }
    }

    /**
     * 90 or above is sent as 100, anything lower as is (93 gives 100, 50 gives 50). bkngView must
     * be a ColoredBackgroundView, or the cast throws.
     */
    public void applyToBackground(int avatarType, View bkngView)
    {
        if (90 - this.highestPercentageEver <= 0) {
            ((ColoredBackgroundView)bkngView).setPercentageColor(avatarType, 100);
        } else {
            ((ColoredBackgroundView)bkngView).setPercentageColor(avatarType, this.highestPercentageEver);
        }
    }

    public int getGivenPercentage()
    {
        return this.givenPercentage;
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
        // Before setupGeometry only the superclass draws.
        if (this.canvas != null)
        {
            // The bitmap is reused, so it is cleared to stop a stale highlight showing through.
            this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // useCenter true plus stroke paints outlines each arc together with its radii.
            this.canvas.drawArc(this.outerRect, this.startAngle, this.sweepAngle, true, this.arcPaint);
            this.canvas.drawArc(this.outerRect, this.startAngle, highlightSweep, true, this.strokePaint);
            // Erases the interior of innerRect, keeping just the outer band of both arcs.
            this.canvas.drawArc(this.innerRect, 0.0F, 360.0F, true, this.clearPaint);
            canvas1.drawBitmap(this.bitmap, 0.0F, 0.0F, this.strokePaint);
        }
        super.onDraw(canvas1);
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

    /**
     * The argument is kept as givenPercentage and passed to updateFromText as updateEvery. The
     * updater's percentage comes from timeView's text instead. invalidate repaints immediately
     * with the current highlightSweep.
     */
    public void setPercentage(int percentage, TextView timeView, View bkngView, int level)
    {
        this.level = level;
        this.givenPercentage = percentage;
        updateFromText(timeView, percentage, bkngView);
        invalidate();
    }

    /**
     * length is unused. For avatarHeight 200, with 12 dp and 13 dp at 24 and 26 px, outerRect
     * spans 24 to 176 and innerRect spans 26 to 174.
     */
    public void setupGeometry(int avatarHeight, int startAngle, int sweepAngle, double length)
    {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        float margin = MiscUtils.dpToPx(this.context, 12);
        float width = MiscUtils.dpToPx(this.context, 13);
        this.outerRect.set(margin, margin, avatarHeight - margin, avatarHeight - margin);
        this.innerRect.set(width, width, avatarHeight - width, avatarHeight - width);
        this.strokePaint = new Paint();
        // The 7 dp stroke is centred on the outer oval, so at 14 px it covers 17 to 31 px in from
        // the edge before the inner clear leaves 17 to 26.
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(MiscUtils.dpToPx(this.context, 7));
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(-1);
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setColor(this.context.getResources().getColor(R.color.white_tt));
        this.arcPaint.setStrokeWidth(MiscUtils.dpToPx(this.context, 2));
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.clearPaint.setStrokeCap(Paint.Cap.ROUND);
        this.clearPaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setAntiAlias(true);
        this.clearPaint.setColor(0);
        this.clearPaint.setAlpha(255);
        // CLEAR makes the fill erase pixels, which hollows the ring.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // createBitmap throws IllegalArgumentException for a non-positive size, hence the 200 by
        // 200 fallback, recorded in faulty.
        if (avatarHeight <= 0)
        {
            this.faulty = true;
            avatarHeight = 200;
        }
        this.bitmap = Bitmap.createBitmap(avatarHeight, avatarHeight, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas();
        this.canvas.setBitmap(this.bitmap);
        this.radius = avatarHeight;
    }

    /**
     * tv is not read. The colours are overwritten if setupGeometry is called later.
     */
    public void styleLayout(TextView tv)
    {
        strokePaint.setColor(getResources().getColor(R.color.sebi_green));

        arcPaint.setColor(Color.GRAY);

        // Make this view and its parent as wide as this view is high
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // getHeight returns 0 before layout has happened. The view must already have layout
        // params.
        layoutParams.width = getHeight();
        setLayoutParams(layoutParams);
        // A parent that is not a RelativeLayout makes this cast throw ClassCastException.
        RelativeLayout parentLayout = (RelativeLayout)getParent();
        ViewGroup.LayoutParams layoutParams2 = parentLayout.getLayoutParams();
        layoutParams2.width = getHeight();
        parentLayout.setLayoutParams(layoutParams2);
    }


    /**
     * Copies the current text through a new builder and reads the percentage from its first two
     * characters.
     */
    private void updateFromText(TextView textView, int updateEvery, View bkngView)
    {
        int percentage = 0;
        this.textBuilder = new StringBuilder(textView.getText().length());
        this.textBuilder.append(textView.getText());
        String textPercentage = this.textBuilder.toString();
        // Only a three-character text is parsed here, so "45%" gives 45 and "ab%" throws
        // NumberFormatException. Other lengths, such as "100%", leave 0.
        if (textPercentage.length() == 3) {
            percentage = Integer.parseInt(textPercentage.substring(0, 2));
        } else if (textPercentage.length() == 2 && !textPercentage.contains("")) {
            percentage = Integer.parseInt(textPercentage.substring(0, 0));
        }
        // The delay from this path is always 100 ms.
        scheduleUpdate(textView, percentage, updateEvery, 100, bkngView);
    }
}
