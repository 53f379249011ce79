/*
 * Draws a 3x3 grid of bitmap cells and turns a touch drag into an ordered list of cells. It
 * reports the start, clearing and completion of each drag to an optional OnPatternListener, and
 * announces each step for accessibility. Touch points go through detectCell, which hit-tests the
 * point, fills in a skipped middle cell and appends through addCell, so the pattern list and the
 * cellSelected grid change together. onSizeChanged loads the three bitmaps and sets the cell sizes
 * that hit-testing, the center helpers, measuring and onDraw all read. onDraw joins the selected
 * cells with a path ending at the current touch point, and in Animate mode replays the pattern one
 * cell per 700 ms.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import app.util2.GestureKeyStore;

import com.quavolor.forest.R;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View
{

    /**
     * Color of the path outside Wrong mode. onDraw copies it into linePaint on every frame, so a
     * change made through setLineColorRight shows at the next redraw.
     */
    public int  lineColorRight = Color.parseColor("#876DEC");
    /**
     * Takes lineColorRight's initial value once and has no setter, so later setLineColorRight
     * calls do not change it.
     */
    public int  lineColorWrong = lineColorRight;
    /**
     * Drawable resource ids are only read in onSizeChanged, so the setters below take effect at
     * the next size change.
     */
    private int  gesturePatternItemBg = R.mipmap.gesture_pattern_item_bg;
    private int  gesturePatternSelected = R.mipmap.gesture_pattern_selected;
    /**
     * Starts as the same resource as the selected drawable, so Wrong mode shows the normal
     * selection image until setGesturePatternSelectedWrong supplies another.
     */
    private int  gesturePatternSelectedWrong = R.mipmap.gesture_pattern_selected;


    /**
     * When true, onSizeChanged reuses the normal bitmap as the selected one, and onDraw skips
     * drawing the connecting path.
     */
    private boolean selectedSameAsNormal;

    private boolean loadedFlag = false;

    /**
     * Paint for the cell bitmaps; onDraw turns on bitmap filtering for the grid and restores the
     * previous flag afterwards.
     */
    private Paint mPaint = new Paint();
    private Paint linePaint = new Paint();

    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    private Bitmap wrongBitmap;

    /**
     * Largest bitmap size seen so far. It is only ever raised through Math.max and never reset,
     * and it stays 0 until the first onSizeChanged.
     */
    private int maxBitmapWidth;
    private int maxBitmapHeight;


    /**
     * Represents a cell in the 3 X 3 matrix of the unlock pattern view.
     */
    public static final class Cell {
    	/**
    	 * One shared instance per position, so Cell.of returns the same object for the same row
    	 * and column.
    	 */
    	static Cell[][] cells = new Cell[3][3];

        public int row;
        public int column;

        static {
        	// Runs when the class is initialized, so the table is full before any call to of() can
        	// read it.
        	for (int i = 0; i < 3; i++) {
        		for (int j = 0; j < 3; j++) {
        			cells[i][j] = new Cell(i, j);
        		}
        	}
        }

        // keep # objects limited to 9
        private Cell(int row, int column) {
            checkRange(row, column);
            this.row = row;
            this.column = column;
        }

        /**
         * Returns the shared cell, for example of(1, 2) gives the instance whose toString is
         * "(row=1,clmn=2)". A row or column outside 0-2 throws IllegalArgumentException instead.
         */
        public static synchronized Cell of(int row, int column) {
            checkRange(row, column);
            return cells[row][column];
        }

        /**
         * The row is checked first, so a call like (3, 3) reports the row message.
         */
        private static void checkRange(int row, int column) {
            if (row < 0 || row > 2) {
                throw new IllegalArgumentException("row must be in range 0-2");
            }
            if (column < 0 || column > 2) {
                throw new IllegalArgumentException("column must be in range 0-2");
            }
        }

        @Override
        public final String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * How to display the current pattern.
     */
    public enum DisplayMode {

        /**
         * The pattern drawn is correct (i.e draw it in a friendly color)
         */
        Correct,

        /**
         * The pattern is in progress. Animate.
         */
        Animate,

        /**
         * The pattern is wrong (i.e draw a foreboding color)
         */
        Wrong
    }


    /**
     * The call back interface for detecting patterns entered by the user.
     */
    public interface OnPatternListener {

        /**
         * A new pattern has begun.
         */
        void onPatternStart();

        /**
         * The pattern was cleared.
         */
        void onPatternCleared();

        /**
         * A pattern was detected from the user.
         * @param pattern The pattern.
         */
        void onPatternDetected(List<Cell> pattern);
    }
    /**
     * 0 keeps the view square, 1 keeps the full measured width, 2 keeps the full measured height;
     * onMeasure switches on this value.
     */
    private int aspectMode;

	/**
	 * Scales the padding around the dirty rectangle in ACTION_MOVE: radius = cellWidth * 0.1 *
	 * 0.5, for example 9 px when cellWidth is 180.
	 */
	private float strokePadRatio = 0.1f;

    /**
     * May be null; every notification checks for null first.
     */
    private OnPatternListener patternListener;

    // local data
    private final int lineAlpha = (int) (0.2 * 255);
	private float hitAreaRatio = 0.6f;            // % of a cell's width or height that will be considered part of the cell.
    /**
     * Cells in the order they were entered. detectCell only adds a cell whose cellSelected flag is
     * false.
     */
    private ArrayList<Cell> pattern = new ArrayList<Cell>(9);

	/**
	 * Mirrors membership in pattern. In Animate mode onDraw rewrites it to the prefix of the
	 * pattern that has been replayed so far.
	 */
	private boolean[][] cellSelected = new boolean[3][3];// whether each cell has been hit

	private final Path linePath = new Path();

    /**
     * Loose end of the line drawn from the last selected cell; -1 until the first touch or
     * animation step.
     */
    private float currentX = -1; // x-coordinate of the current touch point
    private float currentY = -1; // y-coordinate of the current touch point
    /**
     * Reused for each move event rather than allocating a new Rect.
     */
    private final Rect dirtyRect = new Rect();
    private final Matrix drawMatrix = new Matrix();
    private float cellWidth;
    private float cellHeight;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * Has no setter; only onRestoreInstanceState changes it. When false, onTouchEvent ignores all
     * touches.
     */
    private boolean inputEnabled = true;
    private boolean inStealthMode = false;
    private boolean tactileFeedbackEnabled = true;
    /**
     * True from the first cell hit of a drag until ACTION_UP or ACTION_CANCEL. While true, onDraw
     * draws the line to the touch point and uses the selected bitmap whatever the display mode.
     */
    private boolean patternInProgress = false;

    /**
     * Set to SystemClock.elapsedRealtime() when Animate mode starts; onDraw measures its position
     * in the replay cycle from this time.
     */
    private long animationStartTime;


    public LockPatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
        // Reads the string at index 2 of the LockPatternView styleable. A missing or unrecognized
        // value falls to the final branch and gives aspectMode 0.
        final String aspect = a.getString(2);

        // Calling equals on the constant handles a null attribute value without a null check.
        if ("square".equals(aspect)) {
            aspectMode = 0;
        } else if ("lockWidth".equals(aspect)) {
            aspectMode = 1;
        } else if ("lockHeight".equals(aspect)) {
            aspectMode = 2;
        } else {
            aspectMode = 0;
        }

        setClickable(true);

        // Round joins and caps smooth the corners of the path. The stroke width is set later in
        // onDraw, because it depends on the bitmap size.
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        linePaint.setColor(lineColorRight);
        linePaint.setAlpha(lineAlpha);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        // The TypedArray must not be read after it is recycled, so every attribute is read above.
        a.recycle();
    }


    /**
     * Does not call invalidate; the new color appears when the view next draws.
     */
    public void setLineColorRight(int lineColorRight) {
        this.lineColorRight = lineColorRight;
    }


	public void setGesturePatternItemBg(int gesturePatternItemBg) {
        this.gesturePatternItemBg = gesturePatternItemBg;
    }

    public void setGesturePatternSelected(int gesturePatternSelected) {
        this.gesturePatternSelected = gesturePatternSelected;
    }

    public void setGesturePatternSelectedWrong(int gesturePatternSelectedWrong) {
        this.gesturePatternSelectedWrong = gesturePatternSelectedWrong;
    }

    /**
     * Delegates with defStyle 0, so only the theme and the XML attributes style the view.
     */
    public LockPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * BitmapFactory.decodeResource returns null if the resource cannot be decoded, and the size
     * loop in onSizeChanged would then throw when it calls getWidth.
     */
    private Bitmap loadBitmap(int id) {
        return BitmapFactory.decodeResource(getContext().getResources(), id);
    }


	/**
     * Set whether the lock patternview is in stealth mode. If true, there will be
     * no visible feedback as the user enters the pattern.
     *
     * @param inStealthMode Whether in stealth mode.
     */
    public void setInStealthMode(boolean inStealthMode) {
        // Besides hiding the path, onDraw also hides the selected bitmaps; both stay visible while
        // displayMode is Wrong.
        this.inStealthMode = inStealthMode;
    }

    /**
     * Set whether the lock patternview will use tactile feedback as the user enters
     * the pattern.
     *
     * @param tactileFeedbackEnabled Whether tactile feedback is enabled.
     */
    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        this.tactileFeedbackEnabled = tactileFeedbackEnabled;
    }

    /**
     * Set the call back for pattern detection.
     * @param onPatternListener The call back.
     */
    public void setOnPatternListener(
            OnPatternListener onPatternListener) {
        // Passing null stops all callbacks; announcements still happen.
        this.patternListener = onPatternListener;
    }

    /**
     * Set the display mode of the current pattern.  This can be useful, for
     * instance, after detecting a pattern to tell this view whether change the
     * in progress result to correct or wrong.
     * @param displayMode The display mode.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        // The field is assigned before the Animate check, so an empty pattern throws only after
        // displayMode has already been set.
        this.displayMode = displayMode;
        if (displayMode == DisplayMode.Animate) {
            if (pattern.size() == 0) {
                throw new IllegalStateException("you must have a pattern to "
                        + "animate if you want to set the display mode to animate");
            }
            // Animate restarts the replay clock, moves the line end to the first cell's center and
            // clears every hit flag, so onDraw rebuilds the flags cell by cell as the replay
            // advances.
            animationStartTime = SystemClock.elapsedRealtime();
            final Cell first = pattern.get(0);
            currentX = columnCenterX(first.column);
            currentY = rowCenterY(first.row);
            resetCellHits();
        }
        invalidate();
    }

    private void notifyPatternStart() {
        if (patternListener != null) {
            patternListener.onPatternStart();
        }
        // The accessibility announcement happens whether or not a listener is set.
        announce(R.string.lockscreen_access_pattern_start);
    }

    private void notifyPatternCleared() {
        if (patternListener != null) {
            patternListener.onPatternCleared();
        }
        announce(R.string.lockscreen_access_pattern_cleared);
    }

    /**
     * Clear the pattern.
     */
    public final void clearPattern() {
        // Does not notify the listener and does not reset patternInProgress; ACTION_CANCEL does
        // both itself right after calling this.
        pattern.clear();
        resetCellHits();
        displayMode = DisplayMode.Correct;
        invalidate();
    }


    /**
     * Clears only the flags and leaves the pattern list unchanged, so the two can differ until the
     * flags are set again.
     */
    private void resetCellHits() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                cellSelected[i][j] = false;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Bitmaps are decoded again on every size change, picking up any resource ids set since
        // the last one.
        normalBitmap = loadBitmap(gesturePatternItemBg);

        if (selectedSameAsNormal) {
            selectedBitmap = normalBitmap;
        } else {
            selectedBitmap = loadBitmap(gesturePatternSelected);
        }

        wrongBitmap = loadBitmap(gesturePatternSelectedWrong);

        // Takes the largest dimensions of the three bitmaps, so the grid is laid out for the
        // biggest one even when they differ.
        for (Bitmap bitmap : new Bitmap[]{normalBitmap, selectedBitmap, wrongBitmap}) {
            maxBitmapWidth = Math.max(maxBitmapWidth, bitmap.getWidth());
            maxBitmapHeight = Math.max(maxBitmapHeight, bitmap.getHeight());
        }

        // Work out the width and height of the grid
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        int width = w - paddingLeft - paddingRight;

        // Float division keeps fractional cells. For example, w = 600 with 30 px padding on each
        // side gives width 540 and cellWidth 180.
        cellWidth = width / 3f;

        int height = h - paddingTop - paddingBottom;

        cellHeight = height / 3f;

    }

    /**
     * EXACTLY returns the spec size. AT_MOST returns the larger of the spec and the preferred
     * size, so spec 500 with preferred 300 gives 500, and preferred 600 gives 600. UNSPECIFIED
     * returns the preferred size.
     */
    private static int measureDimension(int measureSpec, int preferred) {
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                return specSize;
            case MeasureSpec.AT_MOST:
                return Math.max(specSize, preferred);
            case MeasureSpec.UNSPECIFIED:
            default:
                return preferred;
        }
    }

    /**
     * Three bitmaps across, for example 360 for 120 px bitmaps. This is 0 until onSizeChanged has
     * loaded the bitmaps.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        // View should be large enough to contain 3 side-by-side target bitmaps
        return 3 * maxBitmapWidth;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // View should be large enough to contain 3 side-by-side target bitmaps
        return 3 * maxBitmapHeight;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minimumWidth = getSuggestedMinimumWidth();
        final int minimumHeight = getSuggestedMinimumHeight();
        int viewWidth = measureDimension(widthMeasureSpec, minimumWidth);
        int viewHeight = measureDimension(heightMeasureSpec, minimumHeight);
        int width;
        int height;
        // With viewWidth 1080 and viewHeight 800, mode 0 gives 800x800, mode 1 gives 1080x800 and
        // mode 2 gives 800x800.
        switch (aspectMode) {
            case 0:
                width = Math.min(viewWidth, viewHeight);
                height = Math.min(viewWidth, viewHeight);
                break;
            case 1:
                width = viewWidth;
                height = Math.min(viewWidth, viewHeight);
                break;
            case 2:
                width = Math.min(viewWidth, viewHeight);
                height = viewHeight;
                break;
            // The constructor only assigns 0, 1 or 2, so this branch is not reached from it.
            default:
                width = viewWidth;
                height = viewHeight;
                break;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Determines whether the point x, y will add a new point to the current
     * pattern (in addition to finding the cell, also makes heuristic choices
     * such as filling in gaps based on current pattern).
     * @param x The x coordinate.
     * @param y The y coordinate.
     */
    private Cell detectCell(float x, float y) {
        Cell curCell = null;

        // Only a band of hitAreaRatio of each cell counts as a hit, centered in the cell. With
        // paddingTop 0 and cellHeight 200, hitSize is 120 and offset 40, so the row bands are
        // 40-160, 240-360 and 440-560; y = 200 falls between bands, hits no row, and the method
        // returns null.
        final float hitSize = hitAreaRatio * cellHeight;

        int row = -1;
        int column = -1;

        float offset = getPaddingTop() + (cellHeight - hitSize) / 2f;
        for (int r = 0; r < 3; r++) {
        	float hitTop = offset + cellHeight * r;
        	if (y >= hitTop && y <= hitTop + hitSize) {
        		row = r;
        		break;
        	}
        }

        if (row >= 0) {
        	// Columns use the same centered band, computed from cellWidth and the left padding.
        	float columnHitSize = hitAreaRatio * cellWidth;
        	offset = getPaddingLeft() + (cellWidth - columnHitSize) / 2f;
        	for (int c = 0; c < 3; c++) {
        		float hitLeft = offset + cellWidth * c;
        		if (x >= hitLeft && x <= hitLeft + columnHitSize) {
        			column = c;
        			break;
        		}
        	}

        	if (column >= 0) {
        		// A cell that is already selected yields no hit, so dragging back over it adds
        		// nothing and the method returns null.
        		if (!cellSelected[row][column]) {
        			curCell = Cell.of(row, column);
        		}
        	}
        }

		// check for gaps in existing pattern
		if (curCell != null) {
			Cell fillInGap = null;
			if (!pattern.isEmpty()) {
				final Cell lastCell = pattern.get(pattern.size() - 1);

				int rowDiff = curCell.row - lastCell.row;
				int columnDiff = curCell.column - lastCell.column;
				int fillInRow = lastCell.row;
				int fillInColumn = lastCell.column;

				// The middle row is filled only for a jump of two rows that is straight or
				// diagonal. From (0,0) to (2,2) both diffs are 2, so the fill cell is (1,1).
				if (Math.abs(rowDiff) == 2 && Math.abs(columnDiff) != 1) {
					fillInRow = lastCell.row + ((rowDiff > 0) ? 1 : -1);
				}

				// From (0,0) to (0,2), rowDiff is 0, so the row stays 0 and the column becomes 1,
				// giving (0,1). From (0,0) to (2,1) neither branch runs, and the fill cell is
				// (0,0), the last cell itself.
				if (Math.abs(columnDiff) == 2 && Math.abs(rowDiff) != 1) {
					fillInColumn = lastCell.column + ((columnDiff > 0) ? 1 : -1);
				}

				fillInGap = Cell.of(fillInRow, fillInColumn);
			}
			// When the fill cell is the last cell, its flag is normally already set, so it is
			// skipped and only the touched cell is added.
			if (fillInGap != null && !cellSelected[fillInGap.row][fillInGap.column]){
				// The gap cell is added before the touched cell, so the list follows the drag
				// order.
				addCell(fillInGap);
			}

            addCell(curCell);
            if (tactileFeedbackEnabled) {
                // The flags make the vibration happen even when haptic feedback is turned off for
                // the view or system-wide.
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                        		| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            // Returns the touched cell, not the gap cell, although the pattern may have grown by
            // two entries.
            return curCell;
        }
        return null;
    }

    private void addCell(Cell cell) {
        // Setting the flag and appending to the list together is what keeps cellSelected and
        // pattern in step.
        cellSelected[cell.row][cell.column] = true;
        pattern.add(cell);
        announce(R.string.lockscreen_access_pattern_cell_added);
    }


	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture unconsumed while input is off or the view is
        // disabled.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                // Clear any existing lines and start a new pattern at the touch point.
                clearPattern();
                float x = event.getX();
                float y = event.getY();
                final Cell hitCell = detectCell(x, y);
                if (hitCell != null) {
                    patternInProgress = true;
                    displayMode = DisplayMode.Correct;
                    notifyPatternStart();
                } else {
                    patternInProgress = false;
                    notifyPatternCleared();
                }
                if (hitCell != null) {
                    final float startX = columnCenterX(hitCell.column);
                    final float startY = rowCenterY(hitCell.row);

                    final float widthOffset = cellWidth / 2f;
                    final float heightOffset = cellHeight / 2f;

                    // Only the hit cell's area is redrawn, half a cell on each side of its center.
                    invalidate((int) (startX - widthOffset), (int) (startY - heightOffset),
                            (int) (startX + widthOffset), (int) (startY + heightOffset));
                }
                // Stored even when no cell was hit, so the later line starts from the real finger
                // position.
                currentX = x;
                currentY = y;
                return true;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // Handle all recent motion events so we don't skip any cells even when the device
                // is busy...
                final int historySize = event.getHistorySize();
                // Index historySize is the current sample, read with getX and getY. Earlier
                // indexes replay the batched historical points, so a fast drag cannot skip over a
                // cell.
                for (int i = 0; i < historySize + 1; i++) {
                    float curX = i < historySize ? event.getHistoricalX(i) : event.getX();
                    float curY = i < historySize ? event.getHistoricalY(i) : event.getY();

                    // Comparing the size before and after detectCell tells how many cells this
                    // point added: 0, 1, or 2 when a gap was filled.
                    final int patternSizePreHitDetect = pattern.size();
                    Cell hitCell = detectCell(curX, curY);
                    final int patternSize = pattern.size();
                    // A new hit leaving the size at 1 means the drag started off-grid and has just
                    // reached its first cell. A DOWN that hit a cell already made the size 1, so
                    // any later hit makes it at least 2.
                    if (hitCell != null && patternSize == 1) {
                        patternInProgress = true;
                        notifyPatternStart();
                    }
                    // note current x and y for rubber banding of in progress patterns
                    final float dx = Math.abs(curX - currentX);
                    final float dy = Math.abs(curY - currentY);
                    // Movements smaller than 1% of a cell width are ignored, for example 1.8 px
                    // when cellWidth is 180.
                    if (dx + dy > 0.01f * cellWidth) {
                        float oldX = currentX;
                        float oldY = currentY;
                        currentX = curX;
                        currentY = curY;

                        // Redraws only the box covering the line from the last cell to the new
                        // point, joined with the box for the line to the old point, each padded by
                        // the stroke radius.
                        if (patternInProgress && patternSize > 0) {
                            final ArrayList<Cell> pattern = this.pattern;
                            float radius = (cellWidth * strokePadRatio * .5f);
                            final int lastCellIndex = patternSize - 1;
                            Cell lastCell = pattern.get(lastCellIndex);

                            float startX = columnCenterX(lastCell.column);
                            float startY = rowCenterY(lastCell.row);

                            float left, top, right, bottom;

                            Rect invalidateRect = dirtyRect;

                            if (startX < curX) {
                                left = startX;
                                right = curX;
                            } else {
                                left = curX;
                                right = startX;
                            }

                            if (startY < curY) {
                                top = startY;
                                bottom = curY;
                            } else {
                                top = curY;
                                bottom = startY;
                            }

                            invalidateRect.set((int) (left - radius), (int) (top - radius),
                                    (int) (right + radius), (int) (bottom + radius));


                            if (startX < oldX) {
                                left = startX;
                                right = oldX;
                            } else {
                                left = oldX;
                                right = startX;
                            }

                            if (startY < oldY) {
                                top = startY;
                                bottom = oldY;
                            } else {
                                top = oldY;
                                bottom = startY;
                            }

                            invalidateRect.union((int) (left - radius), (int) (top - radius),
                                    (int) (right + radius), (int) (bottom + radius));

                            // When a cell was hit, the rectangle is replaced by one covering the
                            // new cell and the cell before it, padded by half a cell.
                            if (hitCell != null) {
                                startX = columnCenterX(hitCell.column);
                                startY = rowCenterY(hitCell.row);



                                if (patternSize >= 2) {
                                    // (re-using hitcell for old cell)
                                    hitCell = pattern.get(lastCellIndex - (patternSize - patternSizePreHitDetect));
                                    oldX = columnCenterX(hitCell.column);
                                    oldY = rowCenterY(hitCell.row);

                                    if (startX < oldX) {
                                        left = startX;
                                        right = oldX;
                                    } else {
                                        left = oldX;
                                        right = startX;
                                    }

                                    if (startY < oldY) {
                                        top = startY;
                                        bottom = oldY;
                                    } else {
                                        top = oldY;
                                        bottom = startY;
                                    }
                                } else {
                                    // With only one cell, the redraw area is just that cell.
                                    left = right = startX;
                                    top = bottom = startY;
                                }

                                final float widthOffset = cellWidth / 2f;
                                final float heightOffset = cellHeight / 2f;

                                invalidateRect.set((int) (left - widthOffset),
                                        (int) (top - heightOffset), (int) (right + widthOffset),
                                        (int) (bottom + heightOffset));

                            }

                            invalidate(invalidateRect);
                        } else {
                            // With no pattern in progress there is no last cell to bound the
                            // change, so the whole view is redrawn.
                            invalidate();
                        }
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (patternListener != null) {
                        // The listener gets the live list, not a copy; the next ACTION_DOWN clears
                        // it.
                        patternListener.onPatternDetected(pattern);
                    }
                    announce(R.string.lockscreen_access_pattern_detected);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Unlike ACTION_UP, a cancel clears the pattern and always reports it as cleared.
                clearPattern();
                patternInProgress = false;
                notifyPatternCleared();
                return true;
        }
        // Other action types are not consumed.
        return false;
    }


    private void announce(int res) {
        // The description is set only for the duration of the event, so the view carries no
        // content description afterwards.
        String regionDesc = getContext().getString(res);
        setContentDescription(regionDesc);
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        setContentDescription(null);
    }

    private float columnCenterX(int column) {
        // For example, paddingLeft 30, cellWidth 180 and column 2 give 30 + 360 + 90 = 480.
        return getPaddingLeft() + column * cellWidth + cellWidth / 2f;
    }

    private float rowCenterY(int row) {
        return getPaddingTop() + row * cellHeight + cellHeight / 2f;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        final ArrayList<Cell> pattern = this.pattern;
        final int count = pattern.size();
        final boolean[][] cellSelected = this.cellSelected;

        // Each cell gets 700 ms, plus one extra slot. With 4 cells, a cycle is 3500 ms; at 2450 ms
        // in, numCircles is 3, so three cells are lit and the line is 350/700 = half way to the
        // fourth. In the final slot numCircles equals count, and the whole pattern is shown with
        // no moving segment.
        if (displayMode == DisplayMode.Animate) {
            // figure out which circles to draw

            // + 1 so we pause on complete pattern
            final int oneCycle = (count + 1) * 700;
            final int spotInCycle = (int) (SystemClock.elapsedRealtime() - animationStartTime) % oneCycle;
            final int numCircles = spotInCycle / 700;

            // The flags are rebuilt from scratch on every frame, so after a wrap-around the lit
            // cells drop back to the start.
            resetCellHits();
            for (int i = 0; i < numCircles; i++) {
                final Cell cell = pattern.get(i);
                cellSelected[cell.row][cell.column] = true;
            }
            // A moving segment exists only while between two replayed cells. In the first slot
            // nothing is lit, so currentX and currentY keep their last values.
            if (numCircles > 0 && numCircles < count) {
                // figure out in progress portion of ghosting line

                final float percentageOfNextCircle =
                        ((float) (spotInCycle % 700)) / 700f;

                final Cell currentCell = pattern.get(numCircles - 1);
                float centerX = columnCenterX(currentCell.column);
                float centerY = rowCenterY(currentCell.row);

                final Cell nextCell = pattern.get(numCircles);
                final float dx = percentageOfNextCircle *
                        (columnCenterX(nextCell.column) - centerX);
                final float dy = percentageOfNextCircle *
                        (rowCenterY(nextCell.row) - centerY);
                currentX = centerX + dx;
                currentY = centerY + dy;
            }
            // keep redrawing while animating
            invalidate();
        }

        final float cellWidth = this.cellWidth;
        final float cellHeight = this.cellHeight;


        // The stroke width is a tenth of the widest bitmap, for example 12 px for a 120 px bitmap.
        float fivePercent = maxBitmapWidth * 0.1f;
        linePaint.setStrokeWidth(fivePercent);
        final Path currentPath = linePath;
        // rewind empties the reused path without freeing its memory.
        currentPath.rewind();

        // draw the path unless in stealth mode (the wrong pattern is always shown)
        boolean drawPath = inStealthMode && displayMode != DisplayMode.Wrong ? false : true;


        // The current filter flag is saved here and restored at the end, so enabling filtering for
        // the grid does not leak into other uses of mPaint.
        boolean flag = (this.mPaint.getFlags() & Paint.FILTER_BITMAP_FLAG) != 0;
        this.mPaint.setFilterBitmap(true);

        if (drawPath) {

                // figure out which circles to draw
            boolean anyCircles = false;
            for (int i = 0; i < count; i++) {
                Cell cell = pattern.get(i);

                // only draw the part of the pattern stored in the lookup table (this is only different in the case of a rotation)
                if (!cellSelected[cell.row][cell.column]) {
                    break;
                }
                anyCircles = true;

                float centerX = columnCenterX(cell.column);
                float centerY = rowCenterY(cell.row);
                if (i == 0) {
                    currentPath.moveTo(centerX, centerY);
                } else {
                    currentPath.lineTo(centerX, centerY);
                }
            }

            // add last in progress section
            if ((patternInProgress || displayMode == DisplayMode.Animate) && anyCircles) {
                    currentPath.lineTo(currentX, currentY);
            }

            if (displayMode == DisplayMode.Wrong) {
                linePaint.setColor(lineColorWrong);
            } else {
                linePaint.setColor(lineColorRight);
            }
            if (!selectedSameAsNormal) {
                // The path is drawn before the bitmaps, so the cell images cover the line ends at
                // each center.
                canvas.drawPath(currentPath, linePaint);
            }
        }

        // draw the circles
        final int paddingTop = getPaddingTop();
        final int paddingLeft = getPaddingLeft();

        for (int i = 0; i < 3; i++) {
            float topY = paddingTop + i * cellHeight;
            for (int j = 0; j < 3; j++) {
                float leftX = paddingLeft + j * cellWidth;
                int left = (int) leftX;
                int top = (int) topY;
                Bitmap mnormal = null;
                Bitmap mselected = null;
                // A selected cell shown in a mode with an overlay gets the normal bitmap plus one
                // on top. The overlay is the selected bitmap while a drag is in progress, the
                // wrong bitmap for a finished Wrong pattern, and the selected bitmap otherwise. An
                // unselected or hidden cell gets only the normal bitmap.
                if (cellSelected[i][j] && (!inStealthMode || displayMode == DisplayMode.Wrong)) {
                    if (this.patternInProgress) {
                        mnormal = normalBitmap;
                        mselected = selectedBitmap;
                    } else if (displayMode == DisplayMode.Wrong) {
                        mnormal = normalBitmap;
                        mselected = wrongBitmap;
                    } else if (displayMode == DisplayMode.Correct || displayMode == DisplayMode.Animate) {
                        mnormal = normalBitmap;
                        mselected = selectedBitmap;
                    } else {
                        throw new IllegalStateException("unknown display mode " + displayMode);
                    }
                } else {
                    mnormal = normalBitmap;
                }

            /*
                 * The matrix is always: offset to the middle of the cell, zoom about the centre of the icon.
                 */

                float width = (float) maxBitmapWidth;
                float height = (float) maxBitmapHeight;

                float cellBitmapWidth = this.cellWidth;
                float cellBitmapHeight = this.cellHeight;



                // Scales to four fifths of the cell-to-bitmap ratio, capped at 10 before that
                // reduction. A 180 px cell with a 120 px bitmap gives 1.5, which becomes 1.2; a
                // ratio above 10 becomes 8.
                float bitmap1ScaleX = 4f * Math.min(cellBitmapWidth / width, 10f) / 5f;
                float bitmap1ScaleY = 4f * Math.min(cellBitmapHeight / height, 10f) / 5f;
                // create the matrix
                Matrix drawMatrix = this.drawMatrix;
                // The translation centers the unscaled bitmap in the cell. The pre-operations
                // below run before it, so the scaling happens around the bitmap's own center.
                drawMatrix.setTranslate(
                        left + (int) ((cellBitmapWidth - width) / 2f),
                        top + (int) ((cellBitmapHeight - height) / 2f));

                // Apply scaling
                // 1. Move the centre to the origin, and scale (so that we are always zooming around the icon centre, not the view centre).
                // 2. Scale an arbitrary factor to leave a 'gap' between the selections
                // 3. Move back to the original cell centre.
                drawMatrix.preTranslate(maxBitmapWidth / 2, maxBitmapHeight / 2);
                drawMatrix.preScale(bitmap1ScaleX, bitmap1ScaleY);
                drawMatrix.preTranslate(-maxBitmapWidth / 2, -maxBitmapHeight / 2);



                // The normal bitmap is always drawn as the base layer, and any overlay is drawn
                // with the same matrix so the two line up exactly.
                canvas.drawBitmap(mnormal, drawMatrix, mPaint);

                if (mselected != null) {//放在后面绘制
                    canvas.drawBitmap(mselected , drawMatrix, mPaint);
                }




            }
        }
        // Restores the filter setting saved before the grid was drawn.
        this.mPaint.setFilterBitmap(flag);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The pattern is stored as a string through GestureKeyStore, and the mode as its ordinal.
        return new SavedState(superState,
                GestureKeyStore.patternToString(pattern),
                displayMode.ordinal(),
                inputEnabled,
                inStealthMode,
                tactileFeedbackEnabled);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above; any other Parcelable
        // throws ClassCastException.
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        DisplayMode displayMode = DisplayMode.Correct;

        List<Cell> pattern = GestureKeyStore.stringToPattern(ss.patternString);

        this.pattern.clear();
        this.pattern.addAll(pattern);
        resetCellHits();
        // The flags are rebuilt from the restored list so hit testing and drawing match it.
        for (Cell cell : pattern) {
            cellSelected[cell.row][cell.column] = true;
        }

        // Resets through setDisplayMode, which also invalidates. The saved mode is then written
        // straight to the field, which bypasses the Animate setup in setDisplayMode.
        setDisplayMode(displayMode);
        // The ordinal only maps back correctly if the DisplayMode constants keep the same order
        // between saving and restoring.
        this.displayMode = DisplayMode.values()[ss.displayModeOrdinal];
        inputEnabled = ss.inputEnabled;
        inStealthMode = ss.inStealthMode;
        tactileFeedbackEnabled = ss.tactileFeedbackEnabled;
    }

    /**
     * The parecelable for saving and restoring a lock pattern view.
     */
    static class SavedState extends BaseSavedState {

        /**
         * Immutable copy of the view state. Fields are read from the Parcel in the same order
         * writeToParcel writes them.
         */
        final String patternString;
        final int displayModeOrdinal;
        final boolean inputEnabled;
        final boolean inStealthMode;
        final boolean tactileFeedbackEnabled;

        /**
         * Constructor called from {@link LockPatternView#onSaveInstanceState()}
         */
        private SavedState(Parcelable superState, String patternString, int displayMode,
                boolean inputEnabled, boolean inStealthMode, boolean tactileFeedbackEnabled) {
            super(superState);
            this.patternString = patternString;
            this.displayModeOrdinal = displayMode;
            this.inputEnabled = inputEnabled;
            this.inStealthMode = inStealthMode;
            this.tactileFeedbackEnabled = tactileFeedbackEnabled;
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            patternString = in.readString();
            displayModeOrdinal = in.readInt();
            // readValue returns a boxed Boolean, which is unboxed into the primitive field.
            inputEnabled = (Boolean) in.readValue(null);
            inStealthMode = (Boolean) in.readValue(null);
            tactileFeedbackEnabled = (Boolean) in.readValue(null);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // The order here (string, int, then three values) must match the Parcel constructor
            // exactly, or the fields are read back shifted.
            dest.writeString(patternString);
            dest.writeInt(displayModeOrdinal);
            dest.writeValue(inputEnabled);
            dest.writeValue(inStealthMode);
            dest.writeValue(tactileFeedbackEnabled);
        }

        /**
         * Required by the Parcelable contract so the framework can rebuild SavedState from a
         * Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }


}
