/*
 * Draws a bubble of HTML text next to an anchor view or screen point and runs its show, hide and
 * dismiss cycle. The tooltip must already have a parent when show is called: show inflates the
 * content layout once and fades it in. Each layout pass puts the preferred placement first, and
 * positionBubble tries placements in turn until one fits on screen. Fade-in and fade-out are
 * ObjectAnimators whose listener classes report to the state listener. Two runnables post back
 * into this view: one dismisses after hideDelay, and one sets timedOut after autoDismissDelay,
 * which onTouchEvent needs before a touch can dismiss.
 */
package com.melvevan.spe.booster.tooltip;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvevan.spe.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Tooltip extends ViewGroup {

    /**
     * Scratch rectangle for the content view's global bounds, used to turn the screen-space tip
     * point into coordinates local to the bubble.
     */
    final private Rect windowRect;
    /**
     * Bubble bounds in visible-frame coordinates; positionBubble writes them and onTouchEvent
     * hit-tests presses against them.
     */
    final private Rect bubbleRect;
    /**
     * The anchor view's global visible rect, or a zero-size rect at anchorPoint when no view is
     * given.
     */
    final private Rect anchorRect;
    final private Point anchorPoint;
    final private View anchorView;
    final private TooltipBackground background;
    /**
     * Delay after the fade-in ends before timedOut is set; zero or less sets it at once.
     */
    final long autoDismissDelay;
    private final int padding;
    private final int maxWidth;
    private final int token;
    Runnable timeoutRunnable = new TooltipTimeoutRunnable(this);
    Runnable dismissRunnable = new TooltipDismissRunnable(this);
    TooltipStateListener stateListener;
    Animator animator;
    /**
     * Stays false until the timeout fires; while false, onTouchEvent swallows every touch in the
     * two dismissing touch modes.
     */
    boolean timedOut;
    /**
     * True from fadeIn until fadeOut starts; fadeOut does nothing unless it is set.
     */
    boolean animating;
    private CharSequence text;
    /**
     * Tracks attachment to a window for onTouchEvent, unlike isAttached, which only checks for a
     * parent.
     */
    private boolean attached;
    private final int layoutResId;
    private View contentView;
    private TextView textView;
    private TooltipDismissListener dismissListener;
    /**
     * Delay after the fade-in starts before dismissRunnable calls dismissNow; zero or less means
     * no timed dismiss.
     */
    private final long hideDelay;
    private final long animDuration;
    private final int offsetY;
    private final TouchMode touchMode;
    private boolean inflated;
    private final boolean noArrow;
    /**
     * Preferred placement; onLayout tries it first, and a failed LEFT attempt rewrites it to
     * RIGHT.
     */
    TooltipPlacement position;

    public Tooltip(Context context, TooltipParams builder) {
        super(context);

        TypedArray array = context.getTheme().obtainStyledAttributes(null, R.styleable.TooltipLayout, builder.defStyleAttr, builder.defStyleRes);
        // Padding in pixels from the theme attribute, 30 when unset; it pads all four sides of the
        // content, and half of it offsets the arrow.
        this.padding = array.getDimensionPixelSize(1, 30);
        array.recycle();

        this.token = builder.token;
        this.text = builder.text;
        this.position = builder.position;
        this.layoutResId = builder.layoutResId;
        this.maxWidth = builder.maxWidth;
        this.offsetY = builder.offsetY;
        this.touchMode = builder.touchMode;
        this.hideDelay = builder.hideDelay;
        this.animDuration = builder.animDuration;
        this.noArrow = builder.noArrow;
        this.autoDismissDelay = builder.autoDismissDelay;
        this.anchorView = builder.anchorView;
        this.anchorPoint = builder.anchorPoint;

        anchorRect = new Rect();
        bubbleRect = new Rect();
        windowRect = new Rect();

        background = new TooltipBackground(context, builder);

        // Hidden until the fade-in animator starts and TooltipFadeInListener makes it visible.
        this.setVisibility(View.GONE);

        setHardwareLayer(true);
    }

    /**
     * A positive delay is posted only while the tooltip has a parent, otherwise it is dropped and
     * timedOut stays false; a delay of zero or less marks the tooltip timed out immediately.
     */
    void scheduleTimeout(long delay) {
        if (delay > 0) {
            if (isAttached())
                postDelayed(timeoutRunnable, delay);
        } else {
            timedOut = true;
        }
    }

    /**
     * Takes the head of the list, removes it and tries it; when the bubble cannot be made to fit,
     * it recurses with the rest. Each layout pass therefore tries every placement at most once,
     * and CENTER only clamps and always ends the search.
     */
    private void positionBubble(List<TooltipPlacement> sequence) {
        if (!isAttached())
            return;

        if (sequence.size() < 1) {
            // no position fits: notify and hide the tooltip
            if (stateListener != null) {
                stateListener.onPositionFailed(this);
            }
            setVisibility(View.GONE);
            return;
        }

        // get the current position in the sequence
        final TooltipPlacement p = sequence.get(0);
        sequence.remove(0);

        // get the visible window area
        Rect bounds = new Rect();
        ((Activity) this.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(bounds);

        // The usable area starts offsetY pixels below the top of the visible frame, so TOP
        // placements are rejected sooner.
        bounds.top += offsetY;

        // get the background of the tooltip
        TooltipBackground bg = (TooltipBackground) contentView
                .getBackground();

        // get the anchor position
        if(anchorView != null) {
            this.anchorView.getGlobalVisibleRect(anchorRect);
        } else {
            // A point anchor has zero size, so its centre and all four edges equal the point.
            this.anchorRect.set(this.anchorPoint.x, this.anchorPoint.y, this.anchorPoint.x, this.anchorPoint.y);
        }

        // get the size of the tooltip
        final int w = this.contentView.getWidth();
        final int h = this.contentView.getMeasuredHeight();

        // position the bubble
        final Point bubblePos = new Point();
        if (p == TooltipPlacement.BOTTOM) {
            // Example: an anchor at (100,200)-(300,250) with w=160 and h=80 gives a bubble at
            // (120,250)-(280,330) and a tip at (200,250); if bounds.right were 260, the bubble
            // would shift 20 px left to (100,250)-(260,330).
            bubbleRect.set(anchorRect.centerX() - w / 2,
                    anchorRect.bottom, anchorRect.centerX() + w / 2, anchorRect.bottom
                            + h);
            bubblePos.x = anchorRect.centerX();
            bubblePos.y = anchorRect.bottom;
            if (!bounds.contains(bubbleRect)) {
                if (bubbleRect.right > bounds.right) { // too near right edge,
                    // move bubble left
                    bubbleRect.offset(bounds.right - bubbleRect.right, 0);
                } else if (bubbleRect.left < bounds.left) { // too near left
                    // edge, move bubble
                    // right
                    bubbleRect.offset(bounds.left - bubbleRect.left, 0);
                }

                // Sideways overflow is corrected by shifting, and only running past the bottom
                // edge rejects this placement.
                if (bubbleRect.bottom > bounds.bottom) { // not fitting, let's
                    // try another way
                    positionBubble(sequence);
                    return;
                }
            }
        } else if (p == TooltipPlacement.TOP) {

            bubbleRect.set(anchorRect.centerX() - w / 2, anchorRect.top - h,
                    anchorRect.centerX() + w / 2, anchorRect.top);
            bubblePos.x = anchorRect.centerX();
            bubblePos.y = anchorRect.top;
            if (!bounds.contains(bubbleRect)) {
                if (bubbleRect.right > bounds.right) { // too near right edge,
                    // move bubble left
                    bubbleRect.offset(bounds.right - bubbleRect.right, 0);
                } else if (bubbleRect.left < bounds.left) { // too near left
                    // edge, move bubble
                    // right
                    bubbleRect.offset(bounds.left - bubbleRect.left, 0);
                }

                if (bubbleRect.top < bounds.top) { // not fitting, let's try
                    // another way
                    positionBubble(sequence);
                    return;
                }
            }

        } else if (p == TooltipPlacement.RIGHT) {

            // Side placements centre the bubble vertically on the anchor and shift it up or down
            // into view; only overflow in the placement's own direction rejects it.
            bubbleRect.set(anchorRect.right, anchorRect.centerY() - h / 2,
                    anchorRect.right + w, anchorRect.centerY() + h / 2);
            bubblePos.x = anchorRect.right;
            bubblePos.y = anchorRect.centerY();
            if (!bounds.contains(bubbleRect)) {
                if (bubbleRect.bottom > bounds.bottom) { // too near bottom edge
                    bubbleRect.offset(0, bounds.bottom - bubbleRect.bottom);
                } else if (bubbleRect.top < bounds.top) { // too near top edge
                    bubbleRect.offset(0, bounds.top - bubbleRect.top);
                }

                if (bubbleRect.right > bounds.right) { // not fitting, let's try
                    // another way
                    positionBubble(sequence);
                    return;
                }
            }
        } else if (p == TooltipPlacement.LEFT) {

            bubbleRect.set(anchorRect.left - w,
                    anchorRect.centerY() - h / 2, anchorRect.left, anchorRect.centerY()
                            + h / 2);
            bubblePos.x = anchorRect.left;
            bubblePos.y = anchorRect.centerY();
            if (!bounds.contains(bubbleRect)) {
                if (bubbleRect.bottom > bounds.bottom) { // too near bottom edge
                    bubbleRect.offset(0, bounds.bottom - bubbleRect.bottom);
                } else if (bubbleRect.top < bounds.top) { // too near top edge
                    bubbleRect.offset(0, bounds.top - bubbleRect.top);
                }

                // Only this branch changes the preferred placement, so later layout passes start
                // with RIGHT instead of LEFT.
                if (bubbleRect.left < bounds.left) { // not fitting, let's try
                    // another way
                    position = TooltipPlacement.RIGHT;
                    positionBubble(sequence);
                    return;
                }
            }
        } else if (p == TooltipPlacement.CENTER) {
            // CENTER overlaps the anchor and is clamped on both axes without ever recursing.
            bubbleRect.set(anchorRect.centerX() - w / 2, anchorRect.centerY() - h / 2,
                    anchorRect.centerX() + w / 2, anchorRect.centerY() + h / 2);
            bubblePos.x = anchorRect.centerX();
            bubblePos.y = anchorRect.centerY();
            if (!bounds.contains(bubbleRect)) {
                if (bubbleRect.bottom > bounds.bottom) {
                    bubbleRect.offset(0, bounds.bottom - bubbleRect.bottom);
                } else if (bubbleRect.top < bounds.top) {
                    bubbleRect.offset(0, bounds.top - bubbleRect.top);
                }

                if (bubbleRect.right > bounds.right) {
                    bubbleRect.offset(bounds.right - bubbleRect.right, 0);
                } else if (bubbleRect.left < bounds.left) {
                    bubbleRect.offset(bounds.left - bubbleRect.left, 0);
                }
            }
        }

        // The bubble is placed with setX and setY rather than through its layout bounds.
        this.contentView.setX((float) bubbleRect.left);
        this.contentView.setY((float) bubbleRect.top);

        // adjust the x,y position relative to the tooltip
        this.contentView.getGlobalVisibleRect(windowRect);
        // The tip is made relative to the bubble's on-screen position so the background can draw
        // the arrow in its own coordinates.
        bubblePos.x -= windowRect.left;
        bubblePos.y -= windowRect.top;

        if (p == TooltipPlacement.LEFT || p == TooltipPlacement.RIGHT) {
            // With padding 30, the tip moves 15 px along the bubble edge, the same amount passed
            // to setPlacement below.
            bubblePos.y -= padding / 2; // adjust the tip for the missing parts
        } else if (p == TooltipPlacement.TOP || p == TooltipPlacement.BOTTOM) {
            bubblePos.x -= padding / 2; // adjust the tip for the missing parts
        }

        // set the tip offsets
        bg.setPlacement(p, padding / 2);

        // set the tip position
        if (!noArrow) {
            bg.setArrowPoint(bubblePos);
        }

    }

    /**
     * Runs at most once per tooltip and only while it has a parent. The layout must contain a
     * TextView with id android.R.id.text1, and text must be a String because it is cast before
     * being parsed as HTML. A maxWidth of -1 leaves the width unlimited.
     */
    private void inflateContent() {
        if (!isAttached() || inflated)
            return;

        inflated = true;

        // inflate the content
        final LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        contentView.setLayoutParams(contentParams);
        contentView.setBackgroundDrawable(background);
        contentView.setPadding(padding, padding, padding, padding);

        textView = (TextView) contentView.findViewById(android.R.id.text1);
        textView.setText(Html.fromHtml((String) text));

        if (maxWidth > -1) {
            textView.setMaxWidth(maxWidth);
        }
        addView(contentView);
    }

    /**
     * Does nothing without a handler, which a view has only while attached to a window; otherwise
     * it cancels any pending timed dismiss and hands the tooltip to the dismiss listener.
     */
    final void dismissNow() {
        if (getHandler() != null) {
            getHandler().removeCallbacks(this.dismissRunnable);
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss(this);
            }
        }
    }

    int getToken() {
        return token;
    }

    void setDismissListener(TooltipDismissListener listener) {
        this.dismissListener = listener;
    }

    void setStateListener(TooltipStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * The constructor passes true. A hardware-accelerated view gets a hardware layer drawn with an
     * OVERLAY paint and any other view a software layer; platforms before Honeycomb use the
     * drawing cache in either case.
     */
    protected void setHardwareLayer(boolean enabled) {
        if (enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (isHardwareAccelerated()) {
                    Paint p = new Paint();
                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                    setLayerType(View.LAYER_TYPE_HARDWARE, p);
                } else {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } else {
                setDrawingCacheEnabled(true);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                setDrawingCacheEnabled(true);
            }
        }
    }

    void show() {
        if (!isAttached())
            return;

        inflateContent();

        fadeIn();
    }

    void hide() {
        if (!isAttached())
            return;

        fadeOut();
    }

    protected void fadeIn() {
        // Repeat calls are ignored while an animator is held. The animator is cleared only when a
        // fade-out finishes uncancelled, so a new fade-in can follow only a completed fade-out.
        if (animator != null || animating)
            return;

        animating = true;

        animator = ObjectAnimator.ofFloat(this, "alpha",
                new float[]{0.0F, 1.0F});

        if (animDuration > 0) {
            animator.setDuration(animDuration);
        }

        animator.addListener(new TooltipFadeInListener(this));
        animator.start();

        // auto dismiss after X ms if requested
        if (hideDelay > 0) {
            // Removing first keeps at most one timed dismiss pending.
            getHandler().removeCallbacks(this.dismissRunnable);
            getHandler().postDelayed(this.dismissRunnable, hideDelay);
        }
    }

    /**
     * Stops the pending dismiss and any running animator as the view leaves its parent; with no
     * parent it does nothing.
     */
    void removeFromParent() {
        final ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            if (getHandler() != null)
                getHandler().removeCallbacks(this.dismissRunnable);
            parent.removeView(this);

            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
    }

    protected void fadeOut() {
        if (!isAttached() || !animating)
            return;

        if (animator != null) {
            // Cancelling the fade-in marks its listener cancelled, so neither onShown nor the
            // timeout is triggered for a half-shown tooltip.
            animator.cancel();
        }
        animating = false;

        // Starts from the current alpha, so a cut-short fade-in fades out from where it stopped;
        // this animator is not stored in animator.
        final Animator fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha",
                new float[]{this.getAlpha(), 0.0F});
        fadeOutAnimator.addListener(new TooltipFadeOutListener(this));
        fadeOutAnimator.start();
    }

    public boolean isAttached() {
        return this.getParent() != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children keep their current left and top here; positionBubble then applies the real
        // bubble position through setX and setY.
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.getLayoutParams();
                child.layout(child.getLeft(), child.getTop(),
                        child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }

        List<TooltipPlacement> positions = new ArrayList<TooltipPlacement>(Arrays.asList(TooltipPlacement.LEFT,
                TooltipPlacement.RIGHT, TooltipPlacement.TOP,
                TooltipPlacement.BOTTOM, TooltipPlacement.CENTER));

        // Moves the preferred placement to the front, e.g. TOP gives TOP, LEFT, RIGHT, BOTTOM,
        // CENTER. The list is rebuilt on every pass because positionBubble consumes it.
        positions.remove(position);
        positions.add(0, position);
        positionBubble(positions);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = LayoutParams.MATCH_PARENT;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = LayoutParams.MATCH_PARENT;
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children are measured at most as large as this view, which itself takes the full
                // size it is offered.
                child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
            }
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!attached) {
            return false;
        }

        final int action = event.getAction();
        boolean handled = false;

        // Touch modes other than TouchOutside and TouchInside never handle touches.
        if (this.touchMode == TouchMode.TouchOutside || this.touchMode == TouchMode.TouchInside) {
            // Before the timeout, every touch is consumed and nothing is dismissed.
            if (!timedOut) {
                handled = true;
            } else if (action == MotionEvent.ACTION_DOWN) {
                if (this.touchMode == TouchMode.TouchInside) {
                    // Inside mode dismisses only for a press inside bubbleRect but consumes every
                    // press.
                    if (this.bubbleRect.contains((int) event.getX(), (int) event.getY())) {
                        this.dismissNow();
                    }
                    handled = true;
                } else {
                    // Outside mode dismisses on any press, whether it lands on the bubble or not.
                    this.dismissNow();
                    // touches outside the bubble are passed on
                    handled = this.bubbleRect.contains((int) event.getX(), (int) event.getY());
                }
            }
        }

        return handled;
    }
}
