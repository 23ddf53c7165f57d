/*
 * Draws a ring gauge into an offscreen bitmap and copies it onto the view, and sends usage
 * percentages to a ColoredBackgroundView and a listener. configure must be called first, since it
 * builds the rects, paints and square bitmap; until then onDraw only calls super.
 * updateWithPercentage reads the figure a TextView currently shows and posts a RoundInfoTask with
 * it and the new percentage. applyPercentage turns a percentage into a background color and
 * reports that color. The static fields are shared by every instance.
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

public class RoundInfoView extends View
{
    /**
     * These are static, so every instance draws the white arc with the same secondarySweep.
     */
    static int counter = 0;
    static int secondarySweep = 0;
    static double lastValue = 0;
    private Bitmap bitmap;
    private Canvas canvas;
    private StringBuilder textBuffer;
    private int startAngle = 0;
    int sweepAngle = 360;
    private int givenPercentage = 0, highestPercentageEver = 0;
    private RectF innerRect = new RectF(2, 2, 2, 2);
    private boolean faulty = false;
    private boolean updating = false;
    private Paint arcPaint = new Paint(), unusedPaint = new Paint(), strokePaint = new Paint(), clearPaint = new Paint();
    private RectF outerRect = new RectF(2, 2, 2, 2);
    private Context context;
    private float size = 0;
    int slot = 0;
    public ProgressListener listener;

    public RoundInfoView(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * Unlike the one-argument constructor, this one also resets the shared static fields, so
     * inflating another instance resets the values every instance draws from.
     */
    public RoundInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        counter = 0;
        arcPaint = new Paint();
        unusedPaint = new Paint();
        strokePaint = new Paint();
        innerRect = new RectF(2, 2, 2, 2);
        outerRect = new RectF(2, 2, 2, 2);
        clearPaint = new Paint();
        secondarySweep = 0;
        startAngle = 0;
        sweepAngle = 360;
        size = 0;
        maxPercentage = 100;
        metrics = new DisplayMetrics();
        givenPercentage = 0;
        highestPercentageEver = 0;
        lastValue = 0;
        updating = false;
        faulty = false;
        slot = 0;
    }

    final void scheduleUpdate(final TextView view, final int fulfilledPercentage, final int percentage, final int duration, final View outerView)
    {
        if (updating == false)
        {
            updating = true;
            // new Handler() binds to the calling thread's Looper, so the task runs on that thread
            // after duration milliseconds.
            final Runnable runnable = new RoundInfoTask(this, fulfilledPercentage, view, outerView, percentage);
            final Handler handler = new Handler();
            handler.postDelayed(runnable, duration);
            updating = false;
        }
    }

    private void updateFromText(TextView view, int percentage, View outerView)
    {
        CharSequence txt = view.getText();
        textBuffer = new StringBuilder(txt.length());
        textBuffer.append(txt);
        String currentText = textBuffer.toString();
        int current = 0;

        // The number before the unit is the figure shown: "5%" gives 5, "45%" 45 and "5°C" 5.
        // Text that does not start with a number gives 0.
        if (currentText.matches("\\d+\\D*"))
        {
            current = Integer.parseInt(currentText.replaceAll("\\D", ""));
        }
        // The shown figure goes in as fulfilledPercentage next to the new percentage, posted with
        // a 100 ms delay.
        scheduleUpdate(view, current, percentage, 100, outerView);
    }

    public void configure(int size, int startAngle, int sweepAngle, double scale)
    {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        // Fall back to a default size when the view has not been measured yet, before the rects
        // are taken from it
        if (size <= 0)
        {
            size = 200;
            faulty = true;
        }
        // The inner rect is inset 1 dp more than the outer one, so the clear disc drawn over it in
        // onDraw leaves only a thin ring. Example at 2 px per dp and size 300: outer 24–276, inner
        // 26–274.
        float strokeWidthBg = MiscUtils.dpToPx(context, 12);
        float strokeWidthBgInner = MiscUtils.dpToPx(context, 13);
        outerRect.set(strokeWidthBg, strokeWidthBg, size - strokeWidthBg, size - strokeWidthBg);
        innerRect.set(strokeWidthBgInner, strokeWidthBgInner, size -
                strokeWidthBgInner, size - strokeWidthBgInner);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(MiscUtils.dpToPx(context, 7));
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xffffffff);
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(context.getResources().getColor(R.color.white_tt));
        arcPaint.setStrokeWidth(MiscUtils.dpToPx(context, 2));
        arcPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(0x00000000);
        clearPaint.setAlpha(255);
        // CLEAR zeroes every pixel it covers whatever the paint color, which is how the inner disc
        // is cut out of the bitmap.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The bitmap is size × size pixels and is drawn at the view's origin, so it fills a square
        // view of that side.
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        this.size = size;
    }

    public void applyPercentage(int percentageOfUsage, View outerView)
    {
        // When the highest value is 90 or more, the whole passed is 100, which
        // ColoredBackgroundView does not rescale, so the raw usage picks the color. Otherwise
        // usage is scaled against the highest value: usage 40 with a highest value of 50 colors as
        // 72. outerView must be a ColoredBackgroundView, or the cast throws.
        if (90 - highestPercentageEver <= 0)
        {
            ((ColoredBackgroundView) outerView).setPercentageColor(percentageOfUsage, 100);
        }
        else
        {
            ((ColoredBackgroundView) outerView).setPercentageColor(percentageOfUsage, highestPercentageEver);
        }
        if(listener != null){
            // The listener receives the color just chosen, read back from the background view.
            listener.onProgress(((ColoredBackgroundView) outerView).getColor());
        }
    }

    static int maxPercentage = 100;

    public void updateWithPercentage(int percentage, TextView view, View outerView, int slot)
    {
        this.slot = slot;
        this.givenPercentage = percentage;
        // Redraws at once with the current sweep; the posted task runs later.
        updateFromText(view, percentage, outerView);
        invalidate();
    }

    private DisplayMetrics metrics;

    public void setSizeTexts(TextView textViewFree, TextView textViewTotal, long freeSize, long totalSize)
    {
        StorageUtils.formatBytes(freeSize);
        String freeSizeText = StorageUtils.formatBytes(freeSize);
        String totalSizeText = StorageUtils.formatBytes(totalSize);
        textViewFree.setText(freeSizeText);
        textViewTotal.setText(totalSizeText);
    }

    public int getGivenPercentage()
    {
        return givenPercentage;
    }

    public int getHighestPercentageEver()
    {
        return highestPercentageEver;
    }

    public View getInstance()
    {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (this.canvas != null)
        {
            // Wipes the bitmap on every frame so arcs from earlier draws do not build up.
            this.canvas.drawColor(0x000000000, PorterDuff.Mode.CLEAR);
            this.canvas.drawArc(outerRect, startAngle, sweepAngle, true, arcPaint);
            // The white 7 dp stroke runs from the same start for secondarySweep degrees, on top of
            // the thinner arc.
            this.canvas.drawArc(outerRect, startAngle, secondarySweep, true, strokePaint);
            this.canvas.drawArc(innerRect, 0, 360, true, clearPaint);
            canvas.drawBitmap(bitmap, 0, 0, strokePaint);
        }
        super.onDraw(canvas);
    }

    public void setFaulty(boolean faulty)
    {
        this.faulty = faulty;
    }

    public void setGivenPercentage(int givenPercentage)
    {
        this.givenPercentage = givenPercentage;
    }

    public void setHighestPercentageEver(int highestPercentageEver)
    {
        this.highestPercentageEver = highestPercentageEver;
    }


    public void setProgressListener(ProgressListener listener)
    {
        this.listener = listener;
    }
}
