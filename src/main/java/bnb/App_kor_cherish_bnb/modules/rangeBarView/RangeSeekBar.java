/*
 * Keeps leftValue and rightValue inside [minValue, maxValue] with left never above right, and maps
 * them to x positions along a track inset by the thumb radius. Setters and touch both end in
 * changed, which redraws and calls onRangeChanged with fromUser false or true. Touch also brackets
 * each drag with start and stop tracking calls naming the dragged thumb.
 */
package bnb.App_kor_cherish_bnb.modules.rangeBarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.core.ui.rangebar.RangeChangeListener;

/**
 * A seek bar over [min, max] with one thumb (mode 1, the left value) or two thumbs (mode 2, a
 * left and a right value). Dragging a thumb reports the values to the listener.
 */
public class RangeSeekBar extends View {

    public static final int SEEKBAR_MODE_SINGLE = 1;
    public static final int SEEKBAR_MODE_RANGE = 2;

    public int seekBarMode = SEEKBAR_MODE_RANGE;
    public int tickMarkMode, tickMarkGravity;
    public float minValue = 0, maxValue = 100, leftValue = 0, rightValue = 100;
    public RangeChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean draggingLeft;

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarMode(int mode) {
        seekBarMode = mode;
        invalidate();
    }

    public void setTickMarkMode(int mode) {
        tickMarkMode = mode;
    }

    public void setTickMarkGravity(int gravity) {
        tickMarkGravity = gravity;
    }

    /**
     * The current values are re-clamped into the new range and reported: with left 0 and right
     * 100, setRange(18, 60) leaves 18 and 60.
     */
    public void setRange(float min, float max) {
        minValue = min;
        maxValue = max;
        setProgress(leftValue, rightValue);
    }

    /** Sets both thumbs (kept inside the range, left not above right). */
    public void setProgress(float left, float right) {
        leftValue = clamp(left);
        // Right is lifted to left if it would fall below it: setProgress(70, 30) on 0..100 gives
        // 70 and 70.
        rightValue = Math.max(leftValue, clamp(right));
        changed(false);
    }

    /** Sets the single thumb. */
    public void setValue(float value) {
        // In single mode the right value is pinned to the maximum. In range mode it only moves up
        // when the new value passes it; with right 50, setValue(80) gives 80 and 80.
        setProgress(value, seekBarMode == SEEKBAR_MODE_SINGLE ? maxValue : Math.max(value, rightValue));
    }

    public float getLeftValue() {
        return leftValue;
    }

    public float getRightValue() {
        return rightValue;
    }

    public void setOnRangeChangedListener(RangeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        // The thumb radius is a quarter of the height, and the track is inset by it at both ends
        // so thumbs at the extremes stay inside the view.
        float radius = getHeight() / 4f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(radius / 2);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.DKGRAY);
        float left = toX(leftValue);
        float right = seekBarMode == SEEKBAR_MODE_SINGLE ? left : toX(rightValue);
        // Single mode fills from the track start to the thumb, while range mode fills between the
        // two thumbs.
        canvas.drawLine(seekBarMode == SEEKBAR_MODE_SINGLE ? radius : left, y, right, y, paint);
        canvas.drawCircle(left, y, radius, paint);
        if (seekBarMode != SEEKBAR_MODE_SINGLE) {
            canvas.drawCircle(right, y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is grabbed, with ties going to left: with left 20 and right 60,
                // a touch at 40 drags left.
                draggingLeft = seekBarMode == SEEKBAR_MODE_SINGLE
                        || Math.abs(value - leftValue) <= Math.abs(value - rightValue);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                // fall through: the thumb moves to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    // Each thumb stops at the other, so the left ≤ right order holds during a
                    // drag.
                    leftValue = seekBarMode == SEEKBAR_MODE_SINGLE ? value : Math.min(value, rightValue);
                } else {
                    rightValue = Math.max(value, leftValue);
                }
                changed(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void changed(boolean fromUser) {
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, fromUser);
        }
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float toX(float value) {
        float radius = getHeight() / 4f;
        float span = maxValue - minValue;
        // A value becomes radius plus its fraction of the usable width. Height 32 and width 400
        // give radius 8 and 384 usable, so 50 of 0..100 lands at 200. An empty range places every
        // value at the left end.
        return radius + (span == 0 ? 0 : (value - minValue) / span) * (getWidth() - 2 * radius);
    }

    private float toValue(float x) {
        float radius = getHeight() / 4f;
        float width = getWidth() - 2 * radius;
        // This is the inverse of toX, clamped so that touches beyond the ends give min or max. A
        // view too narrow for the track maps every x to min.
        return clamp(minValue + (width <= 0 ? 0 : (x - radius) / width) * (maxValue - minValue));
    }
}
