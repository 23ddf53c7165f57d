/*
 * A touch view over a 3x3 grid. onTouchEvent maps each touch point, including batched history, to
 * a dot through cellAt and appends new dots in addCellAt. addCellAt also notifies the listener,
 * and the pattern goes to the listener when the finger lifts. onDraw paints the path, the trailing
 * line and the dots from the pattern list, the display mode and the stealth flag. The view
 * measures itself square, and all geometry derives from the padded size divided into three cells.
 */
package com.melvevan.spe.applock.haibison.android.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvevan.spe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a pattern is drawn by touch: each dot the finger passes is added
 * once, in order. The listener hears of each added dot and of the whole pattern when the finger
 * lifts. In stealth mode the drawing is not shown.
 */
public class LockPatternView extends View {

    /**
     * MATRIX_WIDTH is the number of dots per side, and MATRIX_SIZE the dot count, 9.
     */
    public static final int MATRIX_WIDTH = 3, MATRIX_SIZE = MATRIX_WIDTH * MATRIX_WIDTH;

    /**
     * One dot of the grid.
     */
    public static class Cell implements Parcelable {
        public static final Parcelable.Creator<Cell> CREATOR = new CellCreator();

        public final int row, column;

        /**
         * Rejects a row or column outside 0..2, so every Cell has an id in 0..8.
         */
        Cell(int row, int column) {
            if (row < 0 || row >= MATRIX_WIDTH || column < 0 || column >= MATRIX_WIDTH)
                throw new IllegalArgumentException("row and column must be in [0, " + MATRIX_WIDTH + ")");
            this.row = row;
            this.column = column;
        }

        /**
         * Reads the row, then the column, the same order writeToParcel writes them.
         */
        Cell(Parcel in) {
            this(in.readInt(), in.readInt());
        }

        /**
         * Always returns a new instance; since equality is by id, separate instances of the same
         * dot still match.
         */
        public static Cell of(int row, int column) {
            return new Cell(row, column);
        }

        /**
         * @param id row * 3 + column.
         */
        public static Cell fromId(int id) {
            // Example: id 5 gives row 1, column 2. An id outside 0..8, such as 9 or -1, throws
            // through the constructor.
            return of(id / MATRIX_WIDTH, id % MATRIX_WIDTH);
        }

        public int getId() {
            return row * MATRIX_WIDTH + column;
        }

        @Override
        public boolean equals(Object o) {
            // equals and hashCode both use the id, so Cells from different of() calls match in
            // lists and hash sets.
            return o instanceof Cell && ((Cell) o).getId() == getId();
        }

        @Override
        public int hashCode() {
            return getId();
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(row);
            dest.writeInt(column);
        }
    }

    /**
     * The dots in the order they were added; addCellAt keeps each dot in the list at most once.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG), pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * drawing is true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, the span in which onDraw
     * draws the line to the finger.
     */
    private boolean inStealthMode, inputEnabled = true, drawing;
    /**
     * The last touch point, the end of that trailing line.
     */
    private float touchX, touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        // The path stroke is 6 dp converted to pixels; at density 2 that is 12 px.
        pathPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 6);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * Returns a copy, so a listener that keeps the list does not see later changes.
     */
    public List<Cell> getPattern() {
        return new ArrayList<Cell>(pattern);
    }

    /**
     * Also resets the mode to Correct, so a red drawing stays red only until the next touch
     * begins.
     */
    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setInputEnabled(boolean inputEnabled) {
        // Only touch input is gated; setDisplayMode and clearPattern still work while input is
        // off.
        this.inputEnabled = inputEnabled;
    }

    private float cellWidth() {
        // The padded width is split into three cells; cellHeight does the same for the height.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) MATRIX_WIDTH;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) MATRIX_WIDTH;
    }

    private float centerX(int column) {
        // Example: width 300 with no padding gives 100 px cells, so column 2 is centred at 250.
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /**
     * @return the dot whose touch area (a circle of 0.4 cell around its centre) holds the point, or
     * null.
     */
    private Cell cellAt(float x, float y) {
        // floor rather than a cast: a point left of or above the grid gets -1 and is rejected
        // instead of rounding to 0. Example: x of -10 with 100 px cells gives -1.
        final int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth());
        final int row = (int) Math.floor((y - getPaddingTop()) / cellHeight());
        if (row < 0 || row >= MATRIX_WIDTH || column < 0 || column >= MATRIX_WIDTH)
            return null;
        // With 100 px cells the hit radius is 40 px, so between the dot centres at 50 and 150 the
        // span from 90 to 110 hits nothing; crossing that gap adds no dot.
        final float radius = Math.min(cellWidth(), cellHeight()) * 0.4f;
        return Math.hypot(x - centerX(column), y - centerY(row)) <= radius ? Cell.of(row, column) : null;
    }

    private void addCellAt(float x, float y) {
        final Cell cell = cellAt(x, y);
        // A dot already in the pattern is skipped, so passing over it again neither adds it nor
        // reports it.
        if (cell == null || pattern.contains(cell))
            return;
        pattern.add(cell);
        if (listener != null) {
            // onPatternStarted fires on the first dot, not on touch down, so a touch that hits no
            // dot starts nothing.
            if (pattern.size() == 1)
                listener.onPatternStarted();
            listener.onPatternCellAdded(getPattern());
        }
        AccessibilityUtils.announce(this, getContext().getString(R.string.lockpattern_cell_added));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to other views.
        if (!inputEnabled || !isEnabled())
            return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch begins a fresh pattern, which also clears the Wrong colour of the
                // last attempt.
                clearPattern();
                drawing = true;
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // The batched points are replayed in order first, so a fast swipe still adds every
                // dot it crossed, in the order it crossed them.
                for (int i = 0; i < event.getHistorySize(); i++)
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A lift with no dots reports nothing; a one-dot pattern is still reported.
                if (!pattern.isEmpty() && listener != null)
                    listener.onPatternDetected(getPattern());
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A cancelled drawing is dropped and never reaches onPatternDetected; the listener
                // gets onPatternCleared instead.
                clearPattern();
                if (listener != null)
                    listener.onPatternCleared();
                break;
            default:
                // Other actions are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // Takes the smaller side, or the larger one when the smaller is 0; for example 400 by 0
        // becomes 400 by 400.
        final int size = Math.min(width, height) > 0 ? Math.min(width, height) : Math.max(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int color = getResources().getColor(displayMode == DisplayMode.Wrong ? R.color.lockpattern_wrong
                : displayMode == DisplayMode.Animate ? R.color.lockpattern_animate : R.color.lockpattern_correct);
        // Stealth hides the path and the chosen dots only when the mode is not Wrong, so a wrong
        // attempt is shown even in stealth mode.
        final boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;
        pathPaint.setColor(color);
        if (showPath) {
            for (int i = 1; i < pattern.size(); i++) {
                final Cell a = pattern.get(i - 1), b = pattern.get(i);
                canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), pathPaint);
            }
            // While the finger is down, a line runs from the last dot to the touch point.
            if (drawing && !pattern.isEmpty()) {
                final Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, pathPaint);
            }
        }
        // Dots get 0.12 of the smaller cell side and chosen dots 1.6 times that; with 100 px
        // cells, 12 px and 19.2 px.
        final float radius = Math.min(cellWidth(), cellHeight()) * 0.12f;
        for (int row = 0; row < MATRIX_WIDTH; row++) {
            for (int column = 0; column < MATRIX_WIDTH; column++) {
                // A new Cell is built for each dot in every frame; contains matches it by id.
                final boolean chosen = showPath && pattern.contains(Cell.of(row, column));
                dotPaint.setColor(chosen ? color : getResources().getColor(R.color.lockpattern_dot));
                canvas.drawCircle(centerX(column), centerY(row), chosen ? radius * 1.6f : radius, dotPaint);
            }
        }
    }
}
