/*
 * Lays a view out at 100 by 100, draws it onto a stub Canvas, and returns the last bitmap passed
 * to drawBitmap(Bitmap, Rect, RectF, Paint) with a fully opaque paint, or null if there is none.
 */
package net.obtatia.sidekick.extension.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Test helper: the bitmap that a tile view draws at full alpha.
 */
public class Drawn {
    public static Bitmap opaqueTile(View view) {
        Bitmap[] drawn = new Bitmap[1];
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                if (paint.getAlpha() == 255) drawn[0] = bitmap;
            }
        });
        return drawn[0];
    }
}
