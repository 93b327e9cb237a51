/*
 * Draws the same tiled grid as the single-bitmap tile view, but with two bitmap slots that
 * cross-fade. mTileAnimation, from 0 to 1, draws slot 0 at alpha 255 times (1 - value) and slot 1
 * at 255 times value. An animated setup flips the fade direction, puts the new bitmap in the
 * target slot and starts a runnable. That runnable steps the value on the view's message queue
 * until it is clamped at the end.
 */
package net.obtatia.sidekick.extension.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class TileView2 extends View {
	private final Paint mPaint = new Paint();
	private Bitmap[] mTileBitmap;
	private int mTileAnimationDirection;
	/**
	 * Fade position between slot 0 (at 0) and slot 1 (at 1). A fade reverses from wherever it is:
	 * at 0.4 and rising, an animated setup replaces slot 0 and fades back down from 0.4.
	 */
	private float mTileAnimation;
	private final Rect mTileBitmapRect = new Rect();
	private final RectF mTileRect = new RectF();
	private final RectF mStencilRect = new RectF();
	private int[] mTilePaddings;
	private final Runnable mTileAnimationRunnable = new Runnable() {
		@Override
		public void run() {
			// Steps of 0.01 every 10 ms take about 100 steps, so a full fade lasts at least about
			// one second.
			mTileAnimation += mTileAnimationDirection * .01;
			if (mTileAnimationDirection < 0 && mTileAnimation > 0) {
				postDelayed(this, 10);
			} else if (mTileAnimationDirection > 0 && mTileAnimation < 1) {
				postDelayed(this, 10);
			} else {
				// clamp
				mTileAnimation = mTileAnimationDirection > 0 ? 1 : 0;
			}
			invalidate();
		}
	};

	public TileView2(Context context) {
		super(context);
		init();
	}

	public TileView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TileView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		mTileBitmap = new Bitmap[2];
		// At rest on slot 0 the fade reads as heading toward slot 0.
		mTileAnimationDirection = -1;
		mPaint.setAlpha(255);
		Resources res = getResources();
		int tileSize = res.getDimensionPixelSize(R.dimen.icon_size_xlarge);
		mTileRect.set(0, 0, tileSize, tileSize);
		mTilePaddings = new int[] { (res.getDimensionPixelSize(R.dimen.padding_small)),
				(res.getDimensionPixelSize(R.dimen.padding_medium)),
				(res.getDimensionPixelSize(R.dimen.padding_large))
		};
	}

	public void setup(Bitmap tileBitmap) {
		setup(tileBitmap, false);
	}

	public void setup(Bitmap tileBitmap, boolean animate) {
		if (animate) {
			// The direction reverses, then the new bitmap goes into the slot the fade is heading
			// toward.
			mTileAnimationDirection = -mTileAnimationDirection;
			// From rest on slot 0, the direction becomes +1 and slot 1 gets the new bitmap, fading
			// 0 to 1. The next animated call sets -1 and fills slot 0.
			mTileBitmap[mTileAnimationDirection > 0 ? 1 : 0] = tileBitmap;
			// A fade still running is taken off first, so only one chain of the runnable steps.
			removeCallbacks(mTileAnimationRunnable);
			post(mTileAnimationRunnable);
		} else {
			mTileBitmap[0] = tileBitmap;
			// Non-animated setup resets to showing slot 0 fully, heading toward slot 0. Slot 1 keeps
			// its old bitmap, at zero alpha.
			mTileAnimation = 0;
			mTileAnimationDirection = -1;
		}
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (mTileBitmap == null) return;
		drawTileBitmap(canvas, mTileBitmap[0], (int)(255 * (1 - mTileAnimation)));
		drawTileBitmap(canvas, mTileBitmap[1], (int)(255 * mTileAnimation));
	}

	private void drawTileBitmap(Canvas canvas, @Nullable Bitmap bitmap, int alpha) {
		if (bitmap == null) return;
		// The shared paint takes each slot's alpha in turn, so slot 1 is drawn over slot 0 within
		// one frame.
		mPaint.setAlpha(alpha);
		mTileBitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		int tilePaddingIndex = 0;
		float tileY = ((getHeight() % (int)mTileRect.height()) - mTileRect.height()) / 2;
		while (tileY < getHeight()) {
			float tileX = ((getWidth() % (int)mTileRect.width()) - mTileRect.width()) / 2;
			while (tileX < getWidth()) {
				mStencilRect.set(tileX, tileY, tileX + mTileRect.width(), tileY + mTileRect.height());
				mStencilRect.inset(mTilePaddings[tilePaddingIndex], mTilePaddings[tilePaddingIndex]);
				canvas.drawBitmap(bitmap, mTileBitmapRect, mStencilRect, mPaint);
				tileX += mTileRect.width();
				tilePaddingIndex++;
				tilePaddingIndex %= mTilePaddings.length;
			}
			tileY += mTileRect.height();
		}
	}
}
