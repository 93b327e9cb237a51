/*
 * Draws one dot per ViewPager page in a horizontal row and enlarges the dot of the selected page
 * with a short scale animation. setupWithViewPager reads the page count from the adapter once,
 * rebuilds the dots and registers an inner listener. That listener moves the selection and
 * forwards every callback to the single optional listener stored by addOnPageChangeListener. Each
 * dot is an ImageView centred in its own FrameLayout, and mIndexImages keeps the ImageViews in
 * page order so a page index maps straight to its dot.
 */
package net.obtatia.sidekick.extension.common;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicator that works along with ViewPager to tell the user the number of pages.
 */
public class ViewPagerIndicator extends LinearLayoutCompat {
    /**
     * Scale of the selected dot; the boxes around the dots are sized by it too, so the enlarged
     * dot still fits.
     */
    private static final float SCALE = 1.6F;
    private static final int NO_SCALE = 1;
    private static final long ANIM_DURATION_MS = 300;
    @NonNull
    private final List<ImageView> mIndexImages = new ArrayList<>();
    @Nullable
    private ViewPager.OnPageChangeListener mListener;
    private int mSize;
    private int mSpacing;
    private int mPageCount;
    private int mSelectedIndex;

    public ViewPagerIndicator(@NonNull Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        Resources resources = getResources();
        mSize = resources.getDimensionPixelSize(R.dimen.pager_indicator_size);
        mSpacing = resources.getDimensionPixelSize(R.dimen.padding_small);
    }

    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        // The count is read only here, so later adapter changes are not shown unless
        // setupWithViewPager is called again.
        setPageCount(adapter.getCount());
        viewPager.addOnPageChangeListener(new OnPageChangeListener());
    }

    /**
     * Replaces any listener set earlier instead of adding a second one.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored, including every index when there are no pages, so
        // mSelectedIndex always points into mIndexImages.
        if (index < 0 || index > mPageCount - 1) {
            return;
        }
        // The previous dot shrinks before the new one grows; on the first call from setPageCount
        // both indexes are 0, so the same dot is animated down and then to SCALE.
        mIndexImages.get(mSelectedIndex).animate().scaleX(NO_SCALE).scaleY(NO_SCALE)
                .setDuration(ANIM_DURATION_MS).start();
        mIndexImages.get(index).animate().scaleX(SCALE).scaleY(SCALE).setDuration(ANIM_DURATION_MS).start();
        mSelectedIndex = index;
    }

    private void setPageCount(int pageCount) {
        mPageCount = pageCount;
        // Selection is reset before the rebuild so the final setSelectedIndex uses an index into
        // the new list; with zero pages the range check returns early.
        mSelectedIndex = 0;
        removeAllViews();
        mIndexImages.clear();
        for (int i = 0; i < pageCount; i++) {
            FrameLayout item = createBoxedItem(i);
            addView(item);
        }
        setSelectedIndex(mSelectedIndex);
    }

    /**
     * Add item into a frame, helps to make the popping up animation nicer.
     */
    @NonNull
    private FrameLayout createBoxedItem(int index) {
        FrameLayout frame = new FrameLayout(getContext());
        ImageView item = createItem();
        frame.addView(item);
        mIndexImages.add(item);
        // Each box is mSize * SCALE square, truncated to int, e.g. a 10 px dot gets a 16 px box,
        // so the enlarged dot is not clipped and the row width does not change as the selection
        // moves.
        LayoutParams params = new LayoutParams((int) (mSize * SCALE), (int) (mSize * SCALE));
        // Only the boxes after the first get a left margin, so n dots have n - 1 gaps.
        if (index > 0) {
            params.setMargins(mSpacing, 0, 0, 0);
        }
        frame.setLayoutParams(params);
        return frame;
    }

    @NonNull
    private ImageView createItem() {
        ImageView item = new ImageView(getContext());
        // The image keeps the unscaled size and is centred in its box, so scaling grows it around
        // its centre.
        FrameLayout.LayoutParams keepSize = new FrameLayout.LayoutParams(mSize, mSize);
        keepSize.gravity = Gravity.CENTER;
        item.setLayoutParams(keepSize);
        item.setImageResource(R.drawable.pager_indicator);
        item.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return item;
    }

    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mListener != null) {
                mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only this callback changes the dots; the other two are just forwarded.
            setSelectedIndex(position);
            if (mListener != null) {
                mListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    }
}
