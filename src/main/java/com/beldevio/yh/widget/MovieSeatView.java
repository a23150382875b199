/*
 * Draws a cinema seat map as a custom Android view and lets the user pan, pinch-zoom and tap seats
 * to choose or release them. setSeatMap turns a SeatSection into a column-by-row grid of seat
 * states and sizes a content area of 80-pixel cells, which onDraw renders through one Matrix
 * holding the current pan and zoom. Touch handling edits that matrix against a snapshot
 * (savedMatrix) taken when a gesture or animation starts, then animates it back within zoom limits
 * and content bounds, refusing touches while an animation runs. Taps are mapped back through the
 * matrix to a cell, and a listener decides whether the selection change is accepted; a minimap
 * shows during moves and hides two seconds after the last one.
 */
package com.beldevio.yh.widget;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.beldevio.yh.R;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.movie.model.SeatRow;
import com.beldevio.yh.movie.model.SeatSection;

public class MovieSeatView extends View {

    private static enum ActionType {
        drag, zoom, none;
    }

    private static enum SeatType {
        blank, seat, lock, choosed;
    }

    /**
     * Maps content coordinates to view pixels; only uniform scale and translation are ever
     * applied, so MSCALE_X alone is read as the zoom elsewhere.
     */
    Matrix matrix;
    private Paint backgroundPaint;
    private Paint viewportPaint;
    private int viewWidth;
    private int viewHeight;
    private int contentWidth;
    private int contentHeight;
    private SeatSection section;
    /**
     * Indexed [column][row], the reverse of the row-then-column order passed to the listener;
     * every row is padded to columnCount with blank cells.
     */
    private SeatType[][] seatStates;
    private int rowCount;
    private int columnCount;
    private String title;
    /**
     * Cleared while an animation runs so onTouchEvent rejects input, and set only once setSeatMap
     * has built a grid.
     */
    Boolean interactive = false;
    private float offsetX;
    private float offsetY;
    private Handler handler;
    private HideMapRunnable hideMiniMapTask;
    /**
     * Zoom that fits the whole content width into the view; clampZoom keeps the scale between this
     * and three times this.
     */
    private float minScale;
    private Paint screenPaint;
    private Paint textPaint;
    private Paint aislePaint;
    private Paint rowNumberPaint;
    private Paint labelPaint;
    private float legendWidth;
    private float legendHeight;
    private float legendScale;
    private OnSeatClickListener seatClickListener;
    private ActionType currentAction;
    private float pinchStartDistance;
    private PointF pinchCenter;
    private float touchX;
    private float touchY;
    private long touchDownTime;
    private Boolean hasDragged;
    private Bitmap seatBitmap;
    private Bitmap lockBitmap;
    private Bitmap chosenBitmap;
    Boolean showMiniMap = false;
    private Bitmap miniSeatBitmap;
    /**
     * Base matrix that drags, pinches and both animations rebuild from, so each frame applies the
     * total change since the base instead of adding to the last frame.
     */
    Matrix savedMatrix;

    public MovieSeatView(Context context) {
        super(context);
        initView();
    }

    public MovieSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MovieSeatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private float distanceFromTouchDown(MotionEvent e) {
        return FloatMath.sqrt((e.getX() - touchX) * (e.getX() - touchX) + (e.getY() - touchY) * (e.getY() - touchY));
    }

    /**
     * Builds every paint and loads the seat bitmaps once per view, so all constructors must call
     * it before any drawing.
     */
    private void initView() {
        handler = new Handler();
        screenPaint = new Paint();
        screenPaint.setColor(this.getResources().getColor(R.color.ColorLightGray1));
        screenPaint.setAntiAlias(true);
        screenPaint.setStyle(android.graphics.Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setColor(this.getResources().getColor(R.color.ColorBlack));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(25f);
        textPaint.setTextAlign(Align.CENTER);
        aislePaint = new Paint();
        aislePaint.setColor(this.getResources().getColor(R.color.ColorBlack));
        aislePaint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        aislePaint.setStrokeWidth(3);

        // Dashes of 3 px on and 8 px off give the aisle line its dotted look.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 3, 8 }, 0);
        aislePaint.setPathEffect(dashPathEffect);
        rowNumberPaint = new Paint();
        rowNumberPaint.setColor(this.getResources().getColor(R.color.ColorDarkGray));
        rowNumberPaint.setTextSize(25);
        rowNumberPaint.setTextAlign(Align.LEFT);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(this.getResources().getColor(R.color.ColorGray7));
        screenPaint.setStyle(android.graphics.Paint.Style.FILL);
        viewportPaint = new Paint();
        viewportPaint.setColor(this.getResources().getColor(R.color.ColorShadeBlack));
        viewportPaint.setStyle(android.graphics.Paint.Style.STROKE);
        labelPaint = new Paint();
        labelPaint.setColor(this.getResources().getColor(R.color.ColorWhite));
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(15f);
        labelPaint.setTextAlign(Align.CENTER);
        savedMatrix = new Matrix();
        pinchCenter = new PointF();
        loadSeatBitmaps();
    }

    /**
     * Slides the matrix by (deltaX, deltaY) over 300 ms; callers must set savedMatrix first,
     * because each frame restarts from it. The step is linear, e.g. deltaX -200 at animated value
     * 25 gives a shift of -50.
     */
    private void animateTranslate(final float deltaX, final float deltaY) {
        interactive = false;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(300L);
        valueAnimator.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                matrix.set(savedMatrix);
                float xOffset = deltaX / 100 * value.intValue();
                float yOffset = deltaY / 100 * value.intValue();
                matrix.postTranslate(xOffset, yOffset);
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                interactive = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                interactive = true;
            }
        });
        valueAnimator.start();
    }

    /**
     * Zooms by the factor scale about point over 300 ms, starting from savedMatrix, then settles
     * the position. The factor grows linearly from 1, e.g. scale 0.75 at value 50 gives 1 + (-0.25
     * / 100) * 50 = 0.875.
     */
    private void animateScale(final float scale, final PointF point) {
        interactive = false;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(300L);
        valueAnimator.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                float zoom = 1 + (scale - 1) / 100 * value.intValue();
                matrix.set(savedMatrix);
                matrix.postScale(zoom, zoom, point.x, point.y);
                invalidate();
            }
        });
        valueAnimator.addListener(new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Scaling about the pinch centre can leave the content off the edges, so the bounds
            // are corrected once the zoom is done.
            @Override
            public void onAnimationEnd(Animator animation) {
                clampToBounds();
                interactive = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                clampZoom();
                interactive = true;
            }
        });
        valueAnimator.start();
    }

    /**
     * Needs at least two pointers; fills the caller's point so no new object is created per event.
     */
    private void computeMidpoint(MotionEvent event, PointF fillPoint) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        fillPoint.set(x, y);
    }

    /**
     * 处理点击事件
     */
    private void onSeatTapped(int x, int y) {
        // shorter rows have no column entry past their end
        String colName = x < section.rows[y].columns.length ? String.valueOf(section.rows[y].columns[x].colName) : "";
        DLog.logInfo("click x=" + x + " y=" + y + " seat " + section.rows[y].rowName + " " + colName);
        // Only free and chosen seats toggle, and only when a listener returns true; locked and
        // blank cells, or no listener, leave the state as it is.
        if (seatStates[x][y] == SeatType.seat) {
            if (seatClickListener != null && seatClickListener.onSeatSelect(y, x)) {
                seatStates[x][y] = SeatType.choosed;
                invalidate();
            }
        } else {
            if (seatStates[x][y] == SeatType.choosed) {
                if (seatClickListener != null && seatClickListener.onSeatDeselect(y, x)) {
                    seatStates[x][y] = SeatType.seat;
                    invalidate();
                }
            }
        }
    }

    /**
     * 绘制屏幕
     * @param canvas
     */
    private void drawScreen(Canvas canvas) {
        // The screen bar spans the middle two-thirds of the content width, e.g. 1160 wide gives a
        // bar from about 193 to 967, drawn at y 50 to 75 above the grid's top at 200.
        float width = contentWidth / 3f * 2;
        float startX = (contentWidth - width) / 2;
        float endX = contentWidth - startX;
        float start = 50;
        float end = 75;
        canvas.drawRect(startX, start, endX, end, screenPaint);
        // The text size is set before each line because both lines share textPaint and each call
        // changes it.
        textPaint.setTextSize(40f);
        canvas.drawText(title, contentWidth / 2, 130, textPaint);
        textPaint.setTextSize(35);
        canvas.drawText("屏幕中央", contentWidth / 2, 180, textPaint);
    }

    /**
     * 构建座位图
     * @param section
     */
    private void buildSeatGrid(SeatSection section) {
        // Cells past a row's last column stay blank, so rows of different length share one
        // rectangular grid.
        seatStates = new SeatType[columnCount][rowCount];
        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                if (section.rows[j].columns.length <= i) {
                    seatStates[i][j] = SeatType.blank;
                } else {
                    // Only type codes 1, 2, 5 and 6 make seats; a status of 0 makes them free and
                    // any other status locked, while every other code is blank.
                    switch (section.rows[j].columns[i].type) {
                    case 0:
                        seatStates[i][j] = SeatType.blank;
                        break;
                    case 1:
                    case 2:
                    case 6:
                    case 5:
                        if (section.rows[j].columns[i].status == 0) {
                            seatStates[i][j] = SeatType.seat;
                        } else
                            seatStates[i][j] = SeatType.lock;
                        break;
                    default:
                        seatStates[i][j] = SeatType.blank;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 判断是否是轻拍手势
     * @param event
     * @return
     */
    private Boolean isTapGesture(MotionEvent event) {
        long tapDuration = System.currentTimeMillis() - touchDownTime;
        // hasDragged is set only once a move goes 15 px past the touch-down point, so small jitter
        // still counts as a tap if the finger lifts within 500 ms.
        return !hasDragged && tapDuration < 500;
    }

    /**
     * Scales each of the four drawables to 64 px wide, keeping its aspect, so it fits an 80-pixel
     * cell with an 8 px gap on each side; each decoded source is recycled once its scaled copy
     * exists.
     */
    private void loadSeatBitmaps() {
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.seat);
        Matrix matrix = new Matrix();
        float size = 64f / bmp.getWidth();
        matrix.setScale(size, size);
        seatBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        bmp.recycle();
        bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.seat_small);
        matrix = new Matrix();
        size = 64f / bmp.getWidth();
        matrix.setScale(size, size);
        miniSeatBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        bmp.recycle();
        bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.watch_lockseat);
        matrix = new Matrix();
        size = 64f / bmp.getWidth();
        matrix.setScale(size, size);
        lockBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        bmp.recycle();
        bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.watch_selected);
        matrix = new Matrix();
        size = 64f / bmp.getWidth();
        matrix.setScale(size, size);
        chosenBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        bmp.recycle();
    }

    private void drawCenterAisle(Canvas canvas) {
        Path path = new Path();
        // Runs down the middle of the content from just below the screen header to the bottom
        // edge.
        path.moveTo(contentWidth / 2, 200);
        path.lineTo(contentWidth / 2, contentHeight);
        canvas.drawPath(path, aislePaint);
    }

    private void updateLegendSize() {
        // The minimap is a third of the view's width with the content's aspect ratio, e.g. view
        // 1080 and content 1160 by 440 give 360 by about 137 at a scale of about 0.31.
        legendWidth = viewWidth / 3f;
        legendHeight = legendWidth / contentWidth * contentHeight;
        legendScale = legendWidth / contentWidth;
    }

    private void drawRowNumbers(Canvas canvas) {
        float[] matrixVal = new float[9];
        matrix.getValues(matrixVal);
        float scale = matrixVal[Matrix.MSCALE_X];
        // Dividing the pan by the zoom turns it into content units, so shifting the canvas back by
        // this amount cancels the horizontal pan and row numbers sit at screen x of 20 times the
        // zoom.
        float margin = matrixVal[Matrix.MTRANS_X] / scale;
        // keep the row numbers pinned to the left edge while scrolling horizontally
        canvas.translate(-margin, 0);
        for (int i = 0; i < seatStates[0].length; i++) {
            // Each number's baseline is 40 px into its 80-pixel row band, which starts at y 200.
            canvas.drawText(Integer.toString(i + 1), 20, i * 80 + 200 + 40, rowNumberPaint);
        }
        canvas.translate(margin, 0);
    }

    private void handleTap(MotionEvent event) {
        dispatchSeatTap(event);
    }

    private void resetMatrix() {
        matrix = new Matrix();
        // Fits the content width to the view, e.g. view 1080 and content 1160 give about 0.931,
        // which also becomes the lower zoom limit.
        float initialFit = viewWidth * 1f / contentWidth;
        matrix.setScale(initialFit, initialFit);
        minScale = initialFit;
    }

    private void drawSeatGrid(Canvas canvas) {
        // Moves the origin to the grid's top-left corner inside the 100 px side margin and 200 px
        // header, and moves back at the end so later drawing is unaffected.
        canvas.translate(100, 200);
        for (int i = 0; i < seatStates.length; i++) {
            for (int j = 0; j < seatStates[0].length; j++) {
                switch (seatStates[i][j]) {
                case blank:
                    break;
                case choosed:
                    float offsetY = j * 80 + 8;
                    canvas.drawBitmap(chosenBitmap, i * 80 + 8, offsetY, null);
                    // Chosen seats get their row and seat names drawn in the cell's centre; this
                    // reads columns[i] safely because only cells built from a real column can
                    // become chosen.
                    canvas.drawText(section.rows[j].rowName + "排", (i + 0.5f) * 80, offsetY + 16, labelPaint);
                    canvas.drawText(section.rows[j].columns[i].colName + "座", (i + 0.5f) * 80, offsetY + 36, labelPaint);
                    break;
                case lock:
                    offsetY = j * 80 + 8;
                    canvas.drawBitmap(lockBitmap, i * 80 + 8, offsetY, null);
                    break;
                case seat:
                    offsetY = j * 80 + 8;
                    canvas.drawBitmap(seatBitmap, i * 80 + 8, offsetY, null);
                }
            }
        }
        canvas.translate(-100, -200);

    }

    /**
     * 分发手势事件
     * @param event
     */
    private void dispatchSeatTap(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();
        float[] matrixVal = new float[9];
        matrix.getValues(matrixVal);
        float offsetX = matrixVal[Matrix.MTRANS_X];
        float offsetY = matrixVal[Matrix.MTRANS_Y];
        float scale = matrixVal[Matrix.MSCALE_X];
        // map the touch point back into grid cells (80px cells, grid origin at 100,200)
        int clickX = (int) ((((x - offsetX) / scale) - 100) / 80);
        int clickY = (int) ((((y - offsetY) / scale) - 200) / 80);
        // Touches outside the grid, including the margins and header that map beyond it, are
        // dropped without calling the listener.
        if (clickX < 0 || clickX >= seatStates.length || clickY < 0 || clickY >= seatStates[0].length) {
            return;
        }
        onSeatTapped(clickX, clickY);
    }

    /**
     * 计算两指间距
     * @param event
     * @return
     */
    private float pointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 纠正边界
     */
    final void clampToBounds() {

        // The current matrix becomes the base for the correcting slide that may follow.
        savedMatrix.set(matrix);
        float xOffset = 0, yOffset = 0;
        float[] matrixVal = new float[9];
        matrix.getValues(matrixVal);
        float offsetX = matrixVal[Matrix.MTRANS_X];
        float offsetY = matrixVal[Matrix.MTRANS_Y];
        float scale = matrixVal[Matrix.MSCALE_X];

        if (offsetX > 0) {
            xOffset = (0 - offsetX);
        }
        // When the scaled content is wider than the view, this keeps its right edge from pulling
        // in past the view's right edge; for content narrower than the view this test wins over
        // the one above and aligns the right edges.
        if (offsetX < viewWidth - contentWidth * scale) {
            xOffset = viewWidth - contentWidth * scale - offsetX;
        }

        // Content shorter than the view is pinned to the top; otherwise the top and bottom edges
        // are kept from leaving a gap.
        if (contentHeight * scale < viewHeight) {
            yOffset = (0 - offsetY);
        } else {
            if (offsetY > 0) {
                yOffset = (0 - offsetY);
            }
            if (offsetY < viewHeight - contentHeight * scale) {
                yOffset = viewHeight - contentHeight * scale - offsetY;
            }
        }

        // The raw-bits test skips the animation only when both shifts are exactly zero.
        if (Float.floatToRawIntBits(xOffset) != 0 || Float.floatToRawIntBits(yOffset) != 0) {
            animateTranslate(xOffset, yOffset);
        }

    }

    /**
     * Same layout as drawSeatGrid, but free seats use the small seat image; cases with no match,
     * such as blank, draw nothing.
     */
    private void drawMiniMapSeats(Canvas canvas) {
        canvas.translate(100, 200);
        for (int i = 0; i < seatStates.length; i++) {
            for (int j = 0; j < seatStates[0].length; j++) {
                switch (seatStates[i][j]) {
                case choosed:
                    float offsetY = j * 80 + 8;
                    canvas.drawBitmap(chosenBitmap, i * 80 + 8, offsetY, null);
                    canvas.drawText(section.rows[j].rowName + "排", (i + 0.5f) * 80, offsetY + 16, labelPaint);
                    canvas.drawText(section.rows[j].columns[i].colName + "座", (i + 0.5f) * 80, offsetY + 36, labelPaint);
                    break;
                case lock:
                    offsetY = j * 80 + 8;
                    canvas.drawBitmap(lockBitmap, i * 80 + 8, offsetY, null);
                    break;
                case seat:
                    offsetY = j * 80 + 8;
                    canvas.drawBitmap(miniSeatBitmap, i * 80 + 8, offsetY, null);
                }
            }
        }
        canvas.translate(-100, -200);
    }

    /**
     * 调整缩放界值 
     */
    final void clampZoom() {
        // Saves the current matrix as the base for the corrective zoom, which is computed relative
        // to it.
        savedMatrix.set(matrix);
        float[] matrixVal = new float[9];
        matrix.getValues(matrixVal);
        PointF point = pinchCenter;
        float scale = matrixVal[Matrix.MSCALE_X];
        float deltaScale = 0;
        if (scale < minScale) {
            // Example: minScale 0.5 and zoom 2.0 exceed the three-times limit, so deltaScale is
            // 1.5 / 2.0 = 0.75; zoom 0.4 would give 0.5 / 0.4 = 1.25.
            deltaScale = minScale / scale;
        } else if (scale / minScale > 3f) {
            deltaScale = 3f * minScale / scale;
        }
        if (Float.floatToRawIntBits(deltaScale) != 0) {
            animateScale(deltaScale, point);
        } else {
            clampToBounds();
        }
    }

    private void drawMiniMapOverlay(Canvas canvas) {
        // The minimap sits 20 px in from the view's top-left corner and draws the whole seat grid
        // at legendScale.
        canvas.drawRect(20, 20, legendWidth + 20, legendHeight + 20, backgroundPaint);
        canvas.save();
        canvas.translate(20, 20);
        canvas.scale(legendScale, legendScale);
        drawMiniMapSeats(canvas);
        canvas.restore();

        float[] matrixVals = new float[9];
        matrix.getValues(matrixVals);
        float scale = matrixVals[Matrix.MSCALE_X];
        float offsetX = matrixVals[Matrix.MTRANS_X];
        float offsetY = matrixVals[Matrix.MTRANS_Y];
        // The visible area in scaled-content pixels starts at minus the pan and spans one view
        // size.
        float left = 0 - offsetX;
        float top = 0 - offsetY;
        float right = left + viewWidth;
        float bottom = top + viewHeight;
        // These locals hide the fields of the same name: here they hold the scaled content size,
        // and legendScale maps scaled-content pixels onto the minimap.
        float viewWidth = scale * contentWidth;
        float viewHeight = contentHeight * scale;
        float legendScale = legendWidth / viewWidth;

        canvas.save();
        canvas.translate(20, 20);
        canvas.scale(legendScale, legendScale);
        // The viewport rectangle is clipped to the content so it never reaches outside the
        // minimap's backdrop.
        canvas.drawRect(left > 0 ? left : 0, top > 0 ? top : 0, right > viewWidth ? viewWidth : right, bottom > viewHeight ? viewHeight : bottom, viewportPaint);
        canvas.restore();
    }

    private void showMiniMapTemporarily() {
        showMiniMap = true;
        // Each move cancels the pending hide and posts a new one, so the minimap stays until two
        // seconds after the last move.
        if (hideMiniMapTask != null) {
            handler.removeCallbacks(hideMiniMapTask);
        }
        hideMiniMapTask = new HideMapRunnable();
        handler.postDelayed(hideMiniMapTask, 2000L);
    }

    /**
     * Must run before the view can draw or take touches; it rebuilds the grid, resets zoom to fit
     * width and enables input.
     */
    public void setSeatMap(String title, SeatSection section) {
        this.section = section;
        rowCount = section.rows.length;
        columnCount = 0;
        for (SeatRow row : section.rows) {
            if (row.columns.length > columnCount) {
                columnCount = row.columns.length;
            }
        }

        this.title = title;
        buildSeatGrid(section);
        // Content is 80 px per cell plus a 100 px margin on each side and a 200 px header, e.g. 12
        // columns by 3 rows give 1160 by 440.
        contentWidth = columnCount * 80 + 200;
        contentHeight = rowCount * 80 + 200;
        offsetX = 0;
        offsetY = 0;

        resetMatrix();
        updateLegendSize();
        interactive = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing draws until setSeatMap has supplied a grid.
        if (seatStates == null) {
            return;
        }

        canvas.save();
        // Everything up to restore is drawn in content coordinates and moves with the pan and
        // zoom; the minimap after it stays fixed on screen.
        canvas.concat(matrix);
        drawScreen(canvas);
        drawSeatGrid(canvas);
        drawCenterAisle(canvas);
        drawRowNumbers(canvas);
        canvas.restore();

        if (showMiniMap) {
            drawMiniMapOverlay(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        int desiredHeight = getPaddingTop() + getPaddingBottom() + getSuggestedMinimumHeight();

        int width = resolveSizeAndState(desiredWidth, widthMeasureSpec, 1);
        int height = resolveSizeAndState(desiredHeight, heightMeasureSpec, 1);

        // The measured size is kept for fitting, bounds clamping and minimap sizing.
        viewHeight = height;
        viewWidth = width;
        // a seat map that arrived before the first measure was fitted to a width of 0
        if (seatStates != null && minScale == 0) {
            resetMatrix();
            updateLegendSize();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interactive) {
            return false;
        }

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A touch starts as a drag, with the down point and matrix saved as its base.
            currentAction = ActionType.drag;
            touchX = event.getX();
            touchY = event.getY();
            savedMatrix.set(matrix);
            touchDownTime = System.currentTimeMillis();
            hasDragged = false;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger turns the gesture into a pinch and re-bases the matrix, so zooming
            // starts from the current view.
            currentAction = ActionType.zoom;
            pinchStartDistance = pointerSpacing(event);
            computeMidpoint(event, pinchCenter);
            savedMatrix.set(matrix);
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Lifting any finger ends the gesture, including the first of two in a pinch, and the
            // final state is corrected for zoom or bounds.
            if (currentAction != ActionType.zoom) {
                clampToBounds();
            }
            if (currentAction == ActionType.drag) {
                if (isTapGesture(event)) {
                    handleTap(event);
                } else {
                    clampToBounds();
                }
            } else if (currentAction == ActionType.zoom) {
                clampZoom();
            }
            currentAction = ActionType.none;
            break;
        case MotionEvent.ACTION_MOVE:
            showMiniMapTemporarily();
            switch (currentAction) {
            case drag:
                // Moves under 15 px from the down point are ignored, so small jitter neither pans
                // nor cancels a tap.
                if (distanceFromTouchDown(event) < 15f) {
                    return true;
                }
                hasDragged = true;
                Matrix newMatrix = new Matrix();
                newMatrix.set(savedMatrix);
                // The shift is measured from the down point, not the last move, and applied to the
                // saved base.
                float xOffset = event.getX() - touchX;
                float yOffset = event.getY() - touchY;
                newMatrix.postTranslate(xOffset, yOffset);
                matrix.set(newMatrix);
                invalidate();
                return true;
            case zoom:
                newMatrix = new Matrix();
                newMatrix.set(savedMatrix);
                // Zoom is the ratio of current to starting finger spacing, e.g. 200 to 300 px
                // gives 1.5, applied about the midpoint recorded at the second touch.
                float scale = pointerSpacing(event) / pinchStartDistance;
                newMatrix.postScale(scale, scale, pinchCenter.x, pinchCenter.y);
                matrix.set(newMatrix);
                invalidate();
                return true;
            }
            // no gesture in progress: settle the view back into bounds
            clampToBounds();
            currentAction = ActionType.none;
            break;
        default:
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Without a listener, taps never change any seat's state.
     */
    public void setOnSeatClickListener(OnSeatClickListener seatClickListener) {
        this.seatClickListener = seatClickListener;
    }

    public interface OnSeatClickListener {

        /**
         * Returning true lets the view mark the seat chosen and redraw; false leaves it free.
         */
        public Boolean onSeatSelect(int rowIndex, int colIndex);

        public Boolean onSeatDeselect(int rowIndex, int colIndex);
    }

    /**
     * Posted through the view's handler by showMiniMapTemporarily; hides the minimap and redraws
     * without it.
     */
    class HideMapRunnable implements Runnable {

        @Override
        public void run() {
            showMiniMap = false;
            invalidate();
        }
    }
}
