/*
 * Draws the 3 by 3 unlock grid and turns touches into an ordered list of PatternCell dots.
 * onTouchEvent feeds each point to handleMove, which finds the dot under it with hit and appends
 * it through addCell when it is new. The pattern list and the drawn grid change together, so touch
 * input adds a dot at most once. onDraw reads both plus the last touch point. The state survives
 * an activity restart as a digit string in SavedState.
 */
package hk.com.dratero.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 by 3 grid of dots the user draws an unlock pattern on. Each dot touched is told to the
 * listener (onPatternDetected); lifting the finger hands over the whole pattern
 * (onPatternCellAdded). The display mode colours the drawn pattern: Wrong red, else green.
 */
public class LockPatternView extends View {

    private PatternCallback listener;
    /**
     * The dots in the order they were drawn; drawn marks the same dots by row and column for
     * direct lookup.
     */
    private final ArrayList pattern = new ArrayList(9);
    private final boolean[][] drawn = new boolean[3][3];
    private boolean inputEnabled = true;
    private boolean tactileFeedback = false;
    private boolean inProgress = false;
    /**
     * clearPattern resets this to Correct, so each new gesture is drawn in the non-Wrong colour
     * until setDisplayMode changes it.
     */
    private FeedbackState displayMode = FeedbackState.Correct;
    /**
     * -1 means no finger position; onDraw draws the trailing line to the finger only while lastX
     * is at least 0.
     */
    private float lastX = -1;
    private float lastY = -1;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(PatternCallback listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setDisplayMode(FeedbackState mode) {
        displayMode = mode;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                drawn[i][j] = false;
            }
        }
        displayMode = FeedbackState.Correct;
        invalidate();
    }

    /**
     * Back to an empty grid that takes input.
     */
    public void reset() {
        clearPattern();
        // Needed besides clearPattern, which leaves inProgress and inputEnabled as they were.
        inProgress = false;
        inputEnabled = true;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3.0f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    private float centerX(int column) {
        // A cell's centre is the padding, plus the whole cells before it, plus half a cell. With a
        // 300-pixel-wide view and no padding, column 2 is at 200 + 50 = 250.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    /**
     * The dot under the point, within a third of a cell of its centre; null elsewhere.
     */
    private PatternCell hit(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Truncation picks the cell: with cells 100 wide, x = 140 gives column 1.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        // The hit area is a square reaching a third of a cell from the centre. x = 140 is 10 from
        // the centre at 150 and counts; x = 110 is 40 away and does not, so dragging near a cell's
        // edge adds nothing.
        float radius = Math.min(w, h) / 3;
        if (Math.abs(x - centerX(column)) > radius || Math.abs(y - centerY(row)) > radius) {
            return null;
        }
        return PatternCell.of(row, column);
    }

    private void addCell(PatternCell cell) {
        // A dot between the last one and the new one is taken on the way (a straight line over it).
        if (!pattern.isEmpty()) {
            PatternCell last = (PatternCell) pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Only a straight jump of two rows, two columns or both has a dot exactly midway. From
            // (0,0) to (0,2) the midpoint is (0,1), and from (0,0) to (2,2) it is (1,1); (0,0) to
            // (1,2) has none.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                int midRow = last.row + dRow / 2;
                int midColumn = last.column + dColumn / 2;
                // A midpoint that is already drawn is passed over rather than repeated.
                if (!drawn[midRow][midColumn] && (dRow != 0 || dColumn != 0)) {
                    drawn[midRow][midColumn] = true;
                    pattern.add(PatternCell.of(midRow, midColumn));
                }
            }
        }
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            // The listener gets a copy, so later additions and clearPattern do not change lists it
            // has kept.
            listener.onPatternDetected(new ArrayList(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the gesture, so the view does not receive its later events
        // either.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch replaces the previous pattern, whatever display mode it was left
                // in.
                clearPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                // The finger may land on a dot, which then becomes the first one.
                handleMove(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                // A dot under the lift point still counts before the pattern is handed over.
                // Resetting lastX then removes the trailing line on the next draw.
                handleMove(x, y);
                inProgress = false;
                lastX = lastY = -1;
                // A tap that touched no dot reports nothing on lift.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternCellAdded(new ArrayList(pattern));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the dots instead of handing them over.
                inProgress = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    private void handleMove(float x, float y) {
        lastX = x;
        lastY = y;
        PatternCell cell = hit(x, y);
        if (cell != null && !drawn[cell.row][cell.column]) {
            addCell(cell);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(cellWidth(), cellHeight()) / 8;
        int lineColor = displayMode == FeedbackState.Wrong ? 0xFFE0302A : 0xFF40C040;
        pathPaint.setColor(lineColor);
        pathPaint.setStrokeWidth(radius / 2);
        // Segments join consecutive dot centres, and these include the midpoints addCell inserted,
        // so a passed-over dot lies on the line.
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell a = (PatternCell) pattern.get(i - 1);
            PatternCell b = (PatternCell) pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), pathPaint);
        }
        if (inProgress && !pattern.isEmpty() && lastX >= 0) {
            PatternCell a = (PatternCell) pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(a.column), centerY(a.row), lastX, lastY, pathPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Drawn dots take the line colour; the others take a fixed colour of their own.
                dotPaint.setColor(drawn[row][column] ? lineColor : 0xFFD0D0D0);
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.pattern = patternToString(pattern);
        // The mode is stored as its ordinal and restored through FeedbackState.values(), so
        // reordering FeedbackState changes what a saved ordinal restores.
        state.displayMode = displayMode.ordinal();
        state.inputEnabled = inputEnabled;
        state.tactileFeedback = tactileFeedback;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // Rebuilds both pattern and drawn from the digits: '5' gives index 4, which is row 1,
        // column 1. Characters outside '1' to '9' are skipped, and a null string restores an empty
        // grid.
        clearPattern();
        String cells = saved.pattern == null ? "" : saved.pattern;
        for (int i = 0; i < cells.length(); i++) {
            int index = cells.charAt(i) - '1';
            if (index >= 0 && index < 9) {
                drawn[index / 3][index % 3] = true;
                pattern.add(PatternCell.of(index / 3, index % 3));
            }
        }
        displayMode = FeedbackState.values()[saved.displayMode];
        inputEnabled = saved.inputEnabled;
        tactileFeedback = saved.tactileFeedback;
    }

    /**
     * The pattern as the digits 1-9 of its dots, row by row ("1235" for the top row and the
     * middle).
     */
    public static String patternToString(List pattern) {
        StringBuilder sb = new StringBuilder();
        for (Object obj : pattern) {
            PatternCell cell = (PatternCell) obj;
            // The digit is '1' + row * 3 + column, so row 2, column 0 gives '7'.
            sb.append((char) ('1' + cell.row * 3 + cell.column));
        }
        return sb.toString();
    }

    /**
     * One dot of the grid; there is a single instance per dot, so cells compare by identity too.
     */
    public static class PatternCell {
        /**
         * Built once in the static block and handed out by of, so of throws
         * ArrayIndexOutOfBoundsException for a row or column outside 0 to 2.
         */
        private static final PatternCell[][] cells = new PatternCell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    cells[i][j] = new PatternCell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static PatternCell of(int row, int column) {
            return cells[row][column];
        }

        public int row() {
            return row;
        }

        public int column() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * What the view keeps across a restart of its activity.
     */
    public static class SavedState extends BaseSavedState {
        String pattern;
        int displayMode;
        boolean inputEnabled;
        boolean tactileFeedback;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in the order writeToParcel writes them, with booleans stored as ints
         * where nonzero means true; the two methods must change together.
         */
        SavedState(Parcel in) {
            super(in);
            pattern = in.readString();
            displayMode = in.readInt();
            inputEnabled = in.readInt() != 0;
            tactileFeedback = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(pattern);
            dest.writeInt(displayMode);
            dest.writeInt(inputEnabled ? 1 : 0);
            dest.writeInt(tactileFeedback ? 1 : 0);
        }

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    }
}
