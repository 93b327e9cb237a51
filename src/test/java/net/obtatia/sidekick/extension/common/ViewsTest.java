/*
 * Draws each view onto a stub Canvas that records what is drawn, and drives animations by idling
 * Robolectric's main looper. The tests cover GradientView's shader, ViewPagerIndicator's dots and
 * listener forwarding, and TileView2's cross-fade.
 */
package net.obtatia.sidekick.extension.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * GradientView, ViewPagerIndicator and TileView2.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Lays the view out at 100 by 50 and returns the shader of the last drawRect call, or null
     * when no rect is drawn.
     */
    private static Shader drawnGradient(View view) {
        Shader[] drawn = new Shader[1];
        view.layout(0, 0, 100, 50);
        view.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn[0] = paint.getShader();
            }
        });
        return drawn[0];
    }

    private static float[] gradientEnd(Shader gradient) {
        // Reads the gradient's end point through reflection on its mX1 and mY1 fields.
        return new float[]{ReflectionHelpers.getField(gradient, "mX1"), ReflectionHelpers.getField(gradient, "mY1")};
    }

    @Test
    public void gradientHidesWithoutColoursDoublesOneAndFollowsTheOrientation() {
        GradientView view = new GradientView(mContext);
        // With no colours, the view hides itself and draws nothing.
        view.setup();
        assertEquals(View.GONE, view.getVisibility());
        assertNull(drawnGradient(view));
        view.setup(Color.RED);
        assertEquals(View.VISIBLE, view.getVisibility());
        // A single colour is doubled, giving the two colours a gradient needs.
        assertEquals(2, ((long[]) ReflectionHelpers.getField(drawnGradient(view), "mColorLongs")).length);
        view.setup(Color.RED, Color.GREEN, Color.BLUE);
        // The default orientation runs across the 100-pixel width.
        assertEquals("[100.0, 0.0]", java.util.Arrays.toString(gradientEnd(drawnGradient(view))));
        view.setOrientation(GradientView.ORIENTATION_VERTICAL);
        view.setup(Color.RED, Color.BLUE);
        assertEquals("[0.0, 50.0]", java.util.Arrays.toString(gradientEnd(drawnGradient(view))));
        view.setOrientation(GradientView.ORIENTATION_DIAGONAL);
        view.setup(Color.RED, Color.BLUE);
        // Diagonal ends at the far corner: width 100, height 50.
        assertEquals("[100.0, 50.0]", java.util.Arrays.toString(gradientEnd(drawnGradient(view))));
    }

    @Test
    public void indicatorHasADotPerPageGrowsTheSelectedOneAndForwardsToTheLastListener() {
        ViewPager pager = new ViewPager(mContext);
        // A three-page adapter whose pages are plain views.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ViewPagerIndicator indicator = new ViewPagerIndicator(mContext);
        List<String> events = new ArrayList<>();
        indicator.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                events.add("replaced " + position);
            }
        });
        // This second listener replaces the first; only it records the page change below.
        indicator.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                events.add("selected " + position);
            }
        });
        indicator.setupWithViewPager(pager);
        assertEquals(3, indicator.getChildCount());
        // Idles for a second so the dot scale animation finishes. The first page starts out
        // selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Each dot is a container whose first child is scaled; the selected one grows to 1.6.
        assertEquals(1.6f, ((ViewGroup) indicator.getChildAt(0)).getChildAt(0).getScaleX(), 0.01f);

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Selecting page 2 shrinks dot 0 back to 1 and grows dot 2.
        assertEquals(1f, ((ViewGroup) indicator.getChildAt(0)).getChildAt(0).getScaleX(), 0.01f);
        assertEquals(1.6f, ((ViewGroup) indicator.getChildAt(2)).getChildAt(0).getScaleX(), 0.01f);
        // The replaced listener received nothing.
        assertEquals("[selected 2]", events.toString());
    }

    @Test
    public void animatedTileSetupFadesToTheNewBitmapAndAPlainOneStopsTheFade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TileView2 view = new TileView2(activity);
        // The view is attached to a live activity so its animations can run.
        activity.setContentView(view);
        view.setup(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 2; i++) {
            Bitmap next = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // Passing true asks for a fade from the current bitmap to next.
            view.setup(next, true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Half a second in, the fade has not reached full alpha, so no bitmap is drawn opaque.
            assertNull(Drawn.opaqueTile(view));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // After three more seconds the fade has finished and next is drawn opaque. The loop
            // repeats this to check that a second fade can start from the finished one.
            assertSame(next, Drawn.opaqueTile(view));
        }
        view.setup(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap plain = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A plain setup half-way through a fade; three seconds later the fading bitmap has not
        // replaced it.
        view.setup(plain);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(plain, Drawn.opaqueTile(view));
    }
}
