/*
 * Draws a circular progress ring and starts a number animation on a TextView. configure must run
 * first: it builds the paints, rectangles and an offscreen bitmap, and until then onDraw paints
 * nothing. setPercentage reads the number currently shown, then posts BatteryTextUpdater steps
 * through scheduleUpdate. Several fields are static, so every instance shares them, and each
 * XML-inflated instance resets them in its constructor.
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
import android.widget.TextView;

import com.melvevan.spe.R;
import com.melvevan.spe.utils.MiscUtils;

public class RoundInfoViewBattery extends View {



    /**
     * Static state is shared across all instances and is reset whenever the attribute-set
     * constructor runs.
     */
    static int resetCounter = 0;
    static int maxPercentage = 100;
    //progress value
    static int ringSweep = 0;
    /**
     * These static colour channels are read only when configure builds progressPaint, so changing
     * them later has no effect until configure runs again.
     */
    public static int red = 255;
    public static int blue = 255;
    public static int green = 255;
    int sweepAngle = 360;
    private Context context;
    private DisplayMetrics displayMetrics;
    private int givenPercentage = 0;
    private int highestPercentageEver = 0;
    static double animationTime = 0.0;

    private RectF innerRect = new RectF(2, 2, 2, 2);
    private boolean faulty = false;
    private boolean animating = false;

    private Paint ringPaint = new Paint();
    private Paint secondaryPaint = new Paint();
    private Paint progressPaint = new Paint();
    private Paint clearPaint = new Paint();
    private RectF outerRect = new RectF(2, 2, 2, 2);
    private Bitmap bitmap;
    private Canvas canvas;
    private float bitmapSize = 0.0f;
    private int startAngle = 0;
    int unitMode = 0;
    private StringBuilder textBuffer;
    private int alpha = 255;



    public RoundInfoViewBattery(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Reassigns the static fields as well as the instance ones, which resets animation state for
     * every other instance too.
     */
    public RoundInfoViewBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        resetCounter = 0;
        ringPaint = new Paint();
        secondaryPaint = new Paint();
        progressPaint = new Paint();
        innerRect = new RectF(2, 2, 2, 2);
        outerRect = new RectF(2, 2, 2, 2);
        clearPaint = new Paint();
        ringSweep = 0;
        startAngle = 0;
        sweepAngle = 360;
        bitmapSize = 0.0f;
        maxPercentage = 100;
        displayMetrics = new DisplayMetrics();
        givenPercentage = 0;
        highestPercentageEver = 0;
        animationTime = 0.0;
        animating = false;
        faulty = false;
        unitMode = 0;
    }


    /**
     * The animating flag is set and cleared within this same call, so it blocks only a nested call
     * made while the step is being posted. The no-argument Handler binds to the calling thread's
     * Looper, and delay is in milliseconds.
     */
    final void scheduleUpdate(TextView textView, int position, int target, int delay, View view) {
        if (!animating) {
            animating = true;
            BatteryTextUpdater textUpdate = new BatteryTextUpdater(this, position, textView, view, target);
            new Handler().postDelayed(textUpdate, delay);
            animating = false;
        }
    }

    /**
     * The animation starts from the number already displayed. A three-character text such as "42%"
     * yields 42 from its first two characters. The first step is then posted with a 100 ms delay.
     */
    private void updateFromText(TextView s, int value, View colorView) {
        //Starting position for animation
        int text = 0;

        CharSequence charSequence = s.getText();
        textBuffer = new StringBuilder(charSequence.length());
        textBuffer.append(charSequence);

        String textValue = textBuffer.toString();
        if (textValue.length() == 3) {
            text = Integer.parseInt(textValue.substring(0, 2));
        } else if (textValue.length() == 2) {
            if (!textValue.contains("")) {
                text = Integer.parseInt(textValue.substring(0, 0));
            }
        }
        scheduleUpdate(s, text, value, 100, colorView);
    }

    /**
     * The arcs sit inside a square of side size. outerRect is inset 12 dp and innerRect 13 dp on
     * every side. The progress stroke is 7 dp wide in the static colour channels, and the
     * background ring is 2 dp wide.
     */
    public void configure(int size, int angle, int sweepAngle, double speed) {
        this.startAngle = angle;
        this.sweepAngle = sweepAngle;

        float halfStroke = MiscUtils.dpToPx(context,12);
        float halfStroke2 = MiscUtils.dpToPx(context,13);

        //inner arc and outer arc
        outerRect.set(halfStroke, halfStroke, size - halfStroke, size - halfStroke);
        innerRect.set(halfStroke2, halfStroke2, size - halfStroke2, size - halfStroke2);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(MiscUtils.dpToPx(context,7));
        progressPaint.setAntiAlias(true);
        progressPaint.setARGB(alpha, red, green, blue);


        ringPaint.setAntiAlias(true);
        ringPaint.setColor(context.getResources().getColor(R.color.white_tt));
        ringPaint.setStrokeWidth(MiscUtils.dpToPx(context,2));
        ringPaint.setStyle(Paint.Style.STROKE);



        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(0);
        clearPaint.setAlpha(255);
        // With CLEAR mode, this paint erases pixels instead of painting them. It is used to cut
        // the centre out of the ring on the offscreen bitmap.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // A size of zero or less falls back to 200 and marks the view faulty. This must happen
        // before createBitmap, which rejects non-positive dimensions.
        if (size <= 0) {
            size = 200;
            faulty = true;
        }

        // onDraw paints into this size-by-size ARGB bitmap and never directly onto the view's
        // canvas.
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);



        bitmapSize = size;
    }

    /**
     * targetView must be a ColoredBackgroundView, or the cast throws. When highestPercentageEver
     * is 90 or more, the scale top is 100; for example, 95 gives 100 and 60 gives 60.
     */
    public void applyProgressTo(int percentage, View targetView) {
        if (90 - highestPercentageEver <= 0) {
            ((ColoredBackgroundView) targetView).setPercentageColor(percentage, 100);
        } else {
            ((ColoredBackgroundView) targetView).setPercentageColor(percentage, highestPercentageEver);
        }
    }

    /**
     * Stores the unit mode and value, then animates the text from its current number toward
     * percentage.
     */
    public void setPercentage(int percentage, TextView s, View colorView, int units) {

        this.unitMode = units;
        this.givenPercentage = percentage;
        updateFromText(s, percentage, colorView);
        invalidate();
    }

    public int getGivenPercentage() {
        return givenPercentage;
    }

    public int getHighestPercentageEver() {
        return highestPercentageEver;
    }

    public View getInstance() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {



        // The ring is composed offscreen. The canvas is cleared, then the full ring and the
        // progress arc are drawn as wedges, then the CLEAR oval over innerRect erases their
        // interior, leaving a band. Doing this on the bitmap keeps CLEAR from erasing whatever
        // lies behind the view.
        if (this.canvas != null) {
            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.canvas.drawArc(outerRect, startAngle, sweepAngle, true, ringPaint);
            this.canvas.drawArc(outerRect, startAngle, ringSweep, true, progressPaint);
            this.canvas.drawArc(innerRect, 0, 360, true, clearPaint);

            canvas.drawBitmap(bitmap, 0, 0, progressPaint);
        }
        super.onDraw(canvas);
    }



    public void setFaulty(boolean val){
        faulty = val;
    }
    public void setGivenPercentage(int val){
        givenPercentage = val;
    }
    /**
     * This value sets the colour scale that applyProgressTo uses.
     */
    public void setHighestPercentageEver(int val){
        highestPercentageEver = val;
    }
}
