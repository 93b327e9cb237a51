/*
 * Fills the whole view with a linear gradient of the colors given to setup. The gradient depends
 * on size and orientation, so it is cached in mGradient, cleared whenever the colors, orientation
 * or layout change, and rebuilt on the next draw.
 */
package net.obtatia.sidekick.extension.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientView extends View {

    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_DIAGONAL = 2;

    private final Paint mPaint = new Paint();

    private LinearGradient mGradient;
    private int[] mColors;
    private int mOrientation = ORIENTATION_HORIZONTAL;

    public GradientView (Context context) {
        super(context);
    }

    public GradientView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOrientation (int orientation) {
        mOrientation = orientation;
        mGradient = null;
        invalidate();
    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mGradient = null;
    }

    public void setup (int... colors) {
        setVisibility(colors.length > 0 ? VISIBLE : GONE);
        // LinearGradient needs at least two colors, so a single color is doubled into a flat fill.
        // No colors hides the view and leaves an empty array, which draw skips.
        mColors = colors.length == 1 ? new int[]{colors[0], colors[0]} : colors;
        mGradient = null;
        invalidate();
    }

    @Override
    public void draw (Canvas canvas) {
        // The base view draws its background first, so the gradient paints over it.
        super.draw(canvas);

        // Nothing is drawn before setup has supplied colors.
        if (mColors == null || mColors.length < 2) {
            return;
        }

        if (mGradient == null) {
            switch (mOrientation) {
                case ORIENTATION_VERTICAL:
                    mGradient = new LinearGradient(0, 0, 0, getHeight(), mColors, null, Shader.TileMode.MIRROR);
                    break;
                case ORIENTATION_DIAGONAL:
                    mGradient = new LinearGradient(0, 0, getWidth(), getHeight(), mColors, null, Shader.TileMode.MIRROR);
                    break;
                case ORIENTATION_HORIZONTAL:
                // Any unknown orientation value falls back to horizontal.
                default:
                    mGradient = new LinearGradient(0, 0, getWidth(), 0, mColors, null, Shader.TileMode.MIRROR);
                    break;
            }
            mPaint.setShader(mGradient);
        }

        // The shader's end points match the view bounds, so the gradient stretches across the
        // whole drawn rectangle.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
