/*
 * Fills the view with one bitmap repeated in a grid of square cells sized by the icon_size_xlarge
 * dimension. Each drawn cell shrinks the bitmap by an inset that cycles through small, medium and
 * large paddings. setup swaps the bitmap and requests a redraw; with no bitmap, only the normal
 * view drawing happens.
 */
package net.obtatia.sidekick.extension.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TileView extends View {
	private final Paint mPaint = new Paint();
	private Bitmap mTileBitmap;
	private final Rect mTileBitmapRect = new Rect();
	private final RectF mTileRect = new RectF();
	private final RectF mStencilRect = new RectF();
	private int[] mTilePaddings;

	public TileView(Context context) {
		super(context);
		init();
	}

	public TileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TileView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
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
		mTileBitmap = tileBitmap;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (mTileBitmap == null) return;
		mTileBitmapRect.set(0, 0, mTileBitmap.getWidth(), mTileBitmap.getHeight());
		int tilePaddingIndex = 0;
		// The grid starts half a cell minus the leftover, so partial cells clip equally on both
		// edges. Height 250 and cell 96 give 250 % 96 = 58, a start of (58 - 96) / 2 = -19, and
		// rows at -19, 77 and 173.
		float tileY = ((getHeight() % (int)mTileRect.height()) - mTileRect.height()) / 2;
		while (tileY < getHeight()) {
			float tileX = ((getWidth() % (int)mTileRect.width()) - mTileRect.width()) / 2;
			while (tileX < getWidth()) {
				mStencilRect.set(tileX, tileY, tileX + mTileRect.width(), tileY + mTileRect.height());
				mStencilRect.inset(mTilePaddings[tilePaddingIndex], mTilePaddings[tilePaddingIndex]);
				canvas.drawBitmap(mTileBitmap, mTileBitmapRect, mStencilRect, mPaint);
				tileX += mTileRect.width();
				// The padding index runs on across rows and resets only per draw, so when the
				// column count is not a multiple of three, each row starts on a different padding.
				tilePaddingIndex++;
				tilePaddingIndex %= mTilePaddings.length;
			}
			tileY += mTileRect.height();
		}
	}
}
