/*
 * Renders a progress ring into an offscreen bitmap and turns a TextView's three-character
 * percentage text into a delayed RoundInfoTwoTask. Its base arc uses the white_grey_light colour.
 * setupGeometry has to run before anything is drawn, because it creates the bitmap, its canvas,
 * the rectangles and the paints. setPercentage records the caller's values, updateFromText parses
 * the text, and scheduleUpdate posts the task 100 ms later. The drawn highlight is the static
 * highlightSweep, which all instances of this class share.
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

public class RoundInfoView2 extends View {
    private Context context;
    private DisplayMetrics metrics;
    private Paint arcPaint = new Paint();
    private Paint auxPaint = new Paint();
    /**
     * Base arc extent in degrees. setupGeometry replaces the default 360.
     */
    int sweepAngle = 360;
    private int startAngle;
    private float radius;
    /**
     * These statics are common to every RoundInfoView2 and go back to their defaults each time the
     * two-argument constructor runs.
     */
    static int maxPercentage = 100;
    static int frameCounter = 0;
    /**
     * Highlight extent used by onDraw. Within this class it is only ever reset to 0, so its value
     * depends on other code in the package.
     */
    static int highlightSweep = 0;
    private int givenPercentage = 0;
    private RectF outerRect = new RectF(2, 2, 2, 2);
    /**
     * Both bitmap and canvas are created together in setupGeometry, and a null canvas tells onDraw
     * there is nothing to draw yet.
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
     * Resets none of the statics and keeps the declared defaults.
     */
    public RoundInfoView2(Context context) {
        super(context);
        this.context = context;
    }

    public RoundInfoView2(Context context, AttributeSet attrSet)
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
     * The task is built from this view, the percentage, the TextView, the background view and
     * updateEvery, and runs animationDelay milliseconds later. new Handler() needs a Looper on the
     * calling thread.
     */
    final void scheduleUpdate(final TextView textView, final int percentage,
                              final int updateEvery, final int animationDelay,
                              final View bkngView)
    {
        if(!posting)
        {
            posting = true;
            RoundInfoTwoTask updateTask;
            updateTask =
                    new RoundInfoTwoTask(this,
                            percentage, textView, bkngView, updateEvery);
            new Handler().postDelayed(updateTask, animationDelay);
            posting = false;
        }
    }

    /**
     * Reads the current text through a new builder sized to its length and takes a percentage from
     * fixed positions.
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

        // A three-character text yields its first two characters, so "45%" gives 45. If those two
        // are not digits, as in "ab%", parseInt throws NumberFormatException. Lengths other than 2
        // and 3, such as "100%", leave percentage at 0.
        if (textPercentage.length() == 3)
        {
            String substring1 = textPercentage.substring(0, 2);
            percentage = Integer.parseInt(substring1);
        }
        else if (textPercentage.length() == 2)
        {
            if(!textPercentage.contains("")) {
                String substring2 = textPercentage.substring(0, 0);
                percentage = Integer.parseInt(substring2);
            }
        }
        // Always scheduled with a 100 ms delay from here.
        scheduleUpdate(textView, percentage, updateEvery, 100, bkngView);
    }

    /**
     * length is not read. With avatarHeight 200 and margins of 24 and 26 px, outerRect spans 24 to
     * 176 and innerRect spans 26 to 174 on both axes.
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
        strokePaint.setStyle(Paint.Style.STROKE);
        // The 7 dp stroke is centred on the outer oval, so part of it falls outside outerRect.
        strokePaint.setStrokeWidth(MiscUtils.dpToPx(context, 7));
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(outerColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(this.context.getResources().getColor(R.color.white_grey_light));
        arcPaint.setStrokeWidth(MiscUtils.dpToPx(context, 2));
        arcPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(0);
        clearPaint.setAlpha(255);
        // The CLEAR transfer mode makes filling the inner oval punch a transparent hole instead of
        // drawing.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // createBitmap rejects a zero or negative size, so the bitmap uses 200 px instead and
        // faulty is set.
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
     * Values of 90 and above are rounded up to 100 (95 gives 100, 60 gives 60). The background
     * view must be a ColoredBackgroundView, or the cast throws.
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
     * The argument is stored as givenPercentage and passed on as updateFromText's updateEvery. The
     * number sent to the task comes from timeView's text. The immediate invalidate uses whatever
     * highlightSweep holds now.
     */
    public void setPercentage(int percentage, TextView timeView, View bkngView, int level) {
        this.level = level;
        givenPercentage = percentage;
        updateFromText(timeView, percentage, bkngView);
        invalidate();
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
        // Without setupGeometry there is no canvas, and only the superclass draws.
        if(canvas != null)
        {
            // Clearing first stops the previous frame's highlight from surviving in the reused
            // bitmap.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // Because useCenter is true, the stroked arcs include the two radii back to the
            // centre.
            canvas.drawArc(this.outerRect, this.startAngle, this.sweepAngle, true, this.arcPaint);
            canvas.drawArc(this.outerRect, this.startAngle, highlightSweep, true, this.strokePaint);
            // Wipes the interior of innerRect, so only the outer band of both arcs and their radii
            // remains.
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
