/*
 * A square pattern-lock grid that draws one fish image per cell and tracks a finger across the
 * cells. The touched cells are kept as an ordered queue of indices, and strokes join the centres
 * of those cells, plus a trailing stroke to the finger. onMeasure fixes viewSize, then
 * onSizeChanged lays the cells out through initCells. onTouchEvent grows the path and calls
 * updatePath, which turns it into line vertices that onDraw renders under the cell bitmaps.
 * Indices run row by row, so on a 3×3 grid index 5 is row 1, column 2. When the finger lifts, the
 * attached PathValidator judges the path, and a rejection resets it.
 */
package com.belsaren.underwaterlivelock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.belsaren.underwaterlivelock.DeviceHelper;
import com.belsaren.underwaterlivelock.R;
import com.belsaren.util.BitmapDecoder;
import com.belsaren.util.ScreenUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public class LinkPathView extends View {

    /**
     * Cells per side; valid indices run from 0 to gridSize*gridSize-1.
     */
    private int gridSize;
    /**
     * Image currently shown for each cell, indexed row*gridSize+col.
     */
    private Bitmap[] cellBitmaps;
    /**
     * onDraw reads only the left and top of each rect, as the position of the cell bitmap.
     */
    private Rect[] cellRects;
    private int cellBitmapSize;
    /**
     * Decoded image height, which is also the diameter of the circular hit area used in
     * onTouchEvent.
     */
    private int cellImageSize;

    private boolean connectCrossing;
    private PathValidator pathListener;
    private Paint linePaint;

    // algorithm needed vars
    private LinkedList pathIndexes;
    /**
     * Consecutive pairs of points form segments; a lone leftover point means the path has a single
     * cell.
     */
    private LinkedList lineVertices;
    /**
     * Ordered cell indices, boxed as Integer, touched in the current gesture.
     */
    private Queue path;
    /**
     * Side length of the square view, set in onMeasure.
     */
    private int viewSize;
    /**
     * Inset from a cell's top-left corner that centres the image in the cell.
     */
    private int cellOffset;

    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    /**
     * Image that updatePath paints onto path cells: selected while dragging, normal during reset.
     */
    private Bitmap currentBitmap;
    /**
     * Finger position for the trailing stroke; -1 after the finger lifts turns the stroke off.
     */
    private int touchX;
    private int touchY;

    /**
     * When false, onTouchEvent ignores input but still blocks parent interception.
     */
    public boolean touchEnabled;

    public LinkPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        path = new LinkedList();
        lineVertices = new LinkedList();
        // Target decode size for the fish images, 60 dp converted to pixels.
        cellBitmapSize = ScreenUtils.dpToPx(context, 60);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_point_nor);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_point_sel);
        touchEnabled = true;
        connectCrossing = true;
        // setGridSize runs initCells here while viewSize is still 0, so the rects are provisional
        // until onSizeChanged lays them out again.
        setGridSize(3);
    }

    // update path
    private void updatePath(Queue path) {
        // Every cell in the path has its image replaced by currentBitmap, and the vertex list is
        // rebuilt from scratch on each call.
        pathIndexes = new LinkedList();
        lineVertices = new LinkedList();

        Iterator it = path.iterator();
        while (it.hasNext()) {
            int idx = (Integer) it.next();
            cellBitmaps[idx] = currentBitmap;
            pathIndexes.offer(new Integer(idx));
        }

        // calculate line vertices

        int lastIdx = 0;
        int tmpIdx = 0;
        it = path.iterator();
        // Segments are stored as start/stop pairs so onDraw can walk them two at a time. The first
        // pair joins the first two cells, then each later cell adds a pair from the previous cell
        // to itself. A centre is column*viewSize/gridSize plus half a cell; with viewSize 600 and
        // gridSize 3, index 5 gives (500, 300).
        if (path.size() > 0) {

            lastIdx = (Integer) it.next();
            int startX = lastIdx % gridSize * viewSize / gridSize
                    + (viewSize / (gridSize * 2));
            int startY = lastIdx / gridSize * viewSize / gridSize
                    + (viewSize / (gridSize * 2));
            lineVertices.offer(new Point(startX, startY));

            // With only one cell, the list holds that single point and onDraw draws just the
            // stroke to the finger.
            if (it.hasNext()) {
                lastIdx = (Integer) it.next();

                int stopX = lastIdx % gridSize * viewSize / gridSize
                        + (viewSize / (gridSize * 2));
                int stopY = lastIdx / gridSize * viewSize / gridSize
                        + (viewSize / (gridSize * 2));
                lineVertices.offer(new Point(stopX, stopY));
            }

            while (it.hasNext()) {
                tmpIdx = (Integer) it.next();
                int start2X = lastIdx % gridSize * viewSize / gridSize
                        + (viewSize / (gridSize * 2));
                int start2Y = lastIdx / gridSize * viewSize / gridSize
                        + (viewSize / (gridSize * 2));

                int stop2X = tmpIdx % gridSize * viewSize / gridSize
                        + (viewSize / (gridSize * 2));
                int stop2Y = tmpIdx / gridSize * viewSize / gridSize
                        + (viewSize / (gridSize * 2));

                lineVertices.offer(new Point(start2X, start2Y));
                lineVertices.offer(new Point(stop2X, stop2Y));

                lastIdx = tmpIdx;
            }
        }

        invalidate();
    }

    public void initCells() {
        // Each cell gets a randomly chosen fish resource decoded with cellBitmapSize as the
        // target. Path cells later overwrite these entries, so the fish images come back only when
        // this method runs again.
        cellBitmaps = new Bitmap[gridSize * gridSize];
        cellRects = new Rect[gridSize * gridSize];

        for (int i = 0; i < gridSize * gridSize; i++) {
            Random rand = new Random();
            int randLength = DeviceHelper.fishIds.length;
            int resId = DeviceHelper.fishIds[rand.nextInt(randLength)];
            cellBitmaps[i] = BitmapDecoder.decodeResourceScaled(getResources(), resId, cellBitmapSize, cellBitmapSize);
        }

        // The real decoded height is used, so the layout centres whatever size the decoder
        // returned.
        cellImageSize = cellBitmaps[0].getHeight();
        // Example: viewSize 600, gridSize 3 and a 120 px image give 100 - 60 = 40. The cell at row
        // 2, column 1 then spans 240 to 360 horizontally and 440 to 560 vertically.
        cellOffset = viewSize / (gridSize * 2) - cellImageSize / 2;
        // Strokes are 20 dp wide with round caps, so joined segments meet without gaps at their
        // ends.
        linePaint.setStrokeWidth(ScreenUtils.dpToPx(this.getContext(), 20));
        Log.i("MyTest", "paint:" + ScreenUtils.dpToPx(this.getContext(), 20));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        for (int row = 0; row < gridSize; row++) {
            for (int col = 0; col < gridSize; col++) {
                int startX = viewSize * col / gridSize;
                int startY = viewSize * row / gridSize;
                Rect rect = new Rect(startX + cellOffset, startY + cellOffset,
                        startX + cellOffset + cellImageSize, startY
                        + cellOffset + cellImageSize);
                cellRects[row * gridSize + col] = rect;
            }
        }
    }

    /**
     * Differs from setPointPathListener only in the extra updatePath call.
     */
    public void attachPathListener(PathValidator l) {
        pathListener = l;
        /*
         * if we set the path listener later than path, then need to redraw the
		 * lines to show it
		 */
        updatePath(path);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Order matters here. updatePath first repaints the cells of the current path with the normal
     * bitmap, then the empty queue clears the line vertices. The path field itself is not
     * replaced; the next ACTION_DOWN starts a fresh queue. Reset cells keep the normal image
     * rather than their fish until initCells runs.
     */
    public void reset() {
        currentBitmap = normalBitmap;
        updatePath(path);
        setPath(new LinkedList());
        this.invalidate();
    }

    public int getGridSize() {
        return gridSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertices are consumed in pairs. After the final pair, a stroke runs from its end point
        // to the finger while touchX and touchY are non-negative.
        Iterator it = lineVertices.iterator();
        while (it.hasNext()) {
            Point start = (Point) it.next();
            if (it.hasNext()) {
                Point stop = (Point) it.next();
                canvas.drawLine(start.x, start.y, stop.x, stop.y, linePaint);
                if (!it.hasNext()) {
                    if (touchX >= 0 && touchY >= 0) {
                        canvas.drawLine(stop.x, stop.y, touchX, touchY,
                                linePaint);
                    }
                }
            } else {
                // Reached only when the list holds a single point, that is a one-cell path.
                if (touchX >= 0 && touchY >= 0) {
                    canvas.drawLine(start.x, start.y, touchX, touchY, linePaint);
                }
            }
        }

        // Cell images are drawn after the strokes so they sit on top of them.
        for (int row = 0; row < gridSize; row++) {
            for (int col = 0; col < gridSize; col++) {
                canvas.drawBitmap(cellBitmaps[row * gridSize + col],
                        cellRects[row * gridSize + col].left,
                        cellRects[row * gridSize + col].top, new Paint());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view is forced square using the smaller dimension. When one spec size is 0 the other
        // is used, so 720 by 0 gives 720.
        int size = Math.min(width, height);
        if (width == 0 || height == 0) {
            size = Math.max(width, height);
        }
        viewSize = size;
        setMeasuredDimension(viewSize, viewSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // initCells recomputes both values and rebuilds the rects now that viewSize is known; it
        // also picks new random fish images.
        cellImageSize = cellBitmaps[0].getWidth();
        cellOffset = viewSize / (gridSize * 2) - cellImageSize / 2;

        initCells();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // This is requested before the touchEnabled check, so the parent cannot take the gesture
        // even while input is disabled.
        this.getParent().requestDisallowInterceptTouchEvent(true);

        if (!touchEnabled) {
            return false;
        }
        // getAction is compared unmasked, so only the three plain actions below are handled and
        // anything else returns false.
        int action = event.getAction();
        switch (action) {
            // There is no break: after starting an empty path, the down event falls through to the
            // move handling, so the first touched cell is hit-tested at once.
            case MotionEvent.ACTION_DOWN:

                // start a new path
                path = new LinkedList();
                currentBitmap = selectedBitmap;
                updatePath(path);

            case MotionEvent.ACTION_MOVE:
                float fx = event.getX();
                float fy = event.getY();
                touchX = (int) fx;
                touchY = (int) fy;

                // check which cell is enclosed by touch point
                int gridCellSize = viewSize / gridSize;
                // The cell under the finger is found by integer division and clamped to the last
                // row or column for touches on the far edge. A hit needs the finger within half
                // the image size of that cell's centre. Example: viewSize 600 and gridSize 3 give
                // 200 px cells. A touch at (450, 320) lands in column 2, row 1, with centre (500,
                // 300). The distance is 53, which hits a 120 px image and gives index 5.
                int enclosingCellCol = (int) fx / gridCellSize;
                int enclosingCellRow = (int) fy / gridCellSize;
                if (enclosingCellCol >= gridSize) {
                    enclosingCellCol = gridSize - 1;
                }
                if (enclosingCellRow >= gridSize) {
                    enclosingCellRow = gridSize - 1;
                }

                int cellCenterX = (int) (((float) enclosingCellCol + 0.5) * gridCellSize);
                int cellCenterY = (int) (((float) enclosingCellRow + 0.5) * gridCellSize);

                int distance = (int) (Math.sqrt(Math.pow(fx - cellCenterX, 2.0)
                        + Math.pow(fy - cellCenterY, 2.0)));
                if (distance <= (cellImageSize / 2)) {
                    int enclosingCellIdx = enclosingCellRow * gridSize + enclosingCellCol;
                    // A cell already on the path is never added again, and the filling below also
                    // checks contains, so each index appears at most once per gesture.
                    if (!path.contains(enclosingCellIdx)) {
                        /*
                         * if path already contains this new point, no need to
						 * add it again
						 */

                        /* and we care about whether we should connect crossing */
                        if (connectCrossing) {
                            /*
                             * get the last touched point which is also final
							 * element in path queue
							 */
                            Iterator it = path.iterator();
                            // The last element of the queue is the previously touched cell; -1
                            // means the path is still empty and no gap filling applies.
                            int lastPoint = -1;
                            while (it.hasNext()) {
                                int item = (Integer) it.next();
                                lastPoint = item;
                            }

                            if (lastPoint >= 0) {

                                int startPoint = lastPoint;
                                int endPoint = enclosingCellIdx;
                                // Same row with at least one cell skipped: the cells between are
                                // added in ascending index order whatever the drag direction. On a
                                // 3×3 grid, dragging from 2 to 0 makes the path 2, 1, 0.
                                if (lastPoint / gridSize == enclosingCellIdx / gridSize
                                        && Math.abs(enclosingCellIdx - lastPoint) >= 2
                                        && path.size() >= 1) {
                                    /*
                                     * normal horizontal crossing point test
									 * current logic is, if we have n(n>=1)
									 * skipped points, we do the connect -
									 * always
									 */

                                    if (enclosingCellIdx > lastPoint) {
                                        startPoint = lastPoint;
                                        endPoint = enclosingCellIdx;
                                    } else {
                                        startPoint = enclosingCellIdx;
                                        endPoint = lastPoint;
                                    }

                                    for (int i = startPoint + 1; i < endPoint; i++) {
                                        if (!path.contains(i)) {
                                            path.offer(i);
                                        }
                                    }
                                } else if (lastPoint % gridSize == enclosingCellIdx
                                        % gridSize
                                        && Math.abs(enclosingCellIdx - lastPoint)
                                        / gridSize >= 2
                                        && path.size() >= 1) {
                                    /*
                                     * normal vertical crossing point test
									 * current logic is, if we have n(n>=1)
									 * skipped points, we do the connect -
									 * always
									 */

                                    if (enclosingCellIdx > lastPoint) {
                                        startPoint = lastPoint;
                                        endPoint = enclosingCellIdx;
                                    } else {
                                        startPoint = enclosingCellIdx;
                                        endPoint = lastPoint;
                                    }

                                    // Steps by whole rows; on a 3×3 grid, going from 1 to 7 adds 4
                                    // before 7.
                                    for (int i = startPoint + gridSize; i < endPoint; i = i
                                            + gridSize) {
                                        if (!path.contains(i)) {
                                            path.offer(i);
                                        }
                                    }

                                } else if (gridSize > 2) {
									/*-
									 * slant crossing point, only handled
									 * when gridSize>2
									 *
									 * basically what I do here is:
									 * 	1. calculate the line function y = ax + b
									 * 	2. iterate the skipped cells, and get their center point position
									 * 	3. loop over the center point list and check if center point is on line
									 * 	4. for those that are on line, we add them into path
									 */
                                    if (enclosingCellIdx < lastPoint) {
                                        startPoint = enclosingCellIdx;
                                        endPoint = lastPoint;
                                    } else {
                                        startPoint = lastPoint;
                                        endPoint = enclosingCellIdx;
                                    }

                                    // Cell coordinates: x is the column and y is the row.
                                    int startXIdx = startPoint % gridSize;
                                    int startYIdx = startPoint / gridSize;
                                    int endXIdx = endPoint % gridSize;
                                    int endYIdx = endPoint / gridSize;

                                    // calculate the line function for cells
                                    // y=kx+b
                                    double fb = ((double) (endYIdx - startYIdx) * 1.0d)
                                            / ((double) (endXIdx - startXIdx) * 1.0d);
                                    // b places the line through the end cell. On a 3×3 grid from 2
                                    // to 6, start is (2, 0), end is (0, 2), the slope is -1 and b
                                    // = 2. Cell 4 at (1, 1) satisfies 1 == -1 + 2, so it is added.
                                    // From 0 to 8 the slope is 1, and cell 4 matches as well.
                                    double b = endYIdx - fb * endXIdx;

                                    // Every index strictly between the two ends is tested, and
                                    // only exact matches on the line are added, in ascending
                                    // order.
                                    for (int i = startPoint + 1; i < endPoint; i++) {
                                        int itemXIdx = i % gridSize;
                                        int itemYIdx = i / gridSize;

                                        // test if the cell is on the line from
										// start point to stop point
                                        if ((1.0d * itemYIdx) == ((double) itemXIdx * 1.0d * fb + b)) {
                                            if (!path.contains(i)) {
                                                path.offer(i);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The touched cell goes last, after any filled-in cells. Returning here
                        // skips the invalidate below, since updatePath already redraws.
                        path.offer(enclosingCellIdx);
                        updatePath(path);
                        return true;
                    }
                }
                // A move that adds no cell still redraws, so the trailing stroke follows the
                // finger.
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // Negative coordinates stop onDraw from drawing the trailing stroke.
                touchX = -1;
                touchY = -1;
                if (path.size() == 0) {
                    // no point been touched, we return here without redraw the
					// view
                    return true;
                }
                // A rejected path is reset at once; an accepted one stays drawn with the selected
                // images.
                updatePath(path);

                if (pathListener != null) {
                    if (!pathListener.validatePath(path)) {
                        // reset path
                        reset();
                    }
                }
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * When false, only the cells actually touched are added, and skipped cells are not filled in.
     */
    public void setConnectCrossingPoint(boolean connect) {
        connectCrossing = connect;
    }

    /**
     * Rebuilds the cell images and rects for the new size using the current viewSize.
     */
    public void setGridSize(int size) {
        gridSize = size;
        initCells();
    }

    /**
     * Only the drawing is updated; the queue is not stored as the touch path.
     */
    public void setPath(Queue q) {
        updatePath(q);
    }

    public void setPointPathListener(PathValidator l) {
        pathListener = l;
    }

}
