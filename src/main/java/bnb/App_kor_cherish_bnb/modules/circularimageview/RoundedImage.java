/*
 * Clips the inherited image drawing to a rounded rectangle covering the whole view, rebuilt on
 * every draw.
 */
package bnb.App_kor_cherish_bnb.modules.circularimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that shows its image with rounded corners (8dp). */
public class RoundedImage extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImage(Context context) {
        super(context);
    }

    public RoundedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is 8dp in pixels: at density 2.0 the corners get a 16px radius.
        float radius = 8 * getResources().getDisplayMetrics().density;
        // The bounds are recomputed per draw, so a size change applies without extra hooks.
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip is saved and restored around the parent's drawing so it does not affect
        // anything drawn on the canvas afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
