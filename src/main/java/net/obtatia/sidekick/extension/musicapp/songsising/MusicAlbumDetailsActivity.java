/*
 * Shows one album as a swipeable pager of song pages and plays each page's sound from the app
 * assets. onCreate resolves the album from the intent id, installs the adapter and page listener,
 * and wires the back, shuffle, auto-advance, restart and sound buttons, persisting the two toggles
 * in shared preferences. At most one MediaPlayer lives in mMediaPlayer: playCurrentItem releases
 * any previous player and starts one for the pager's current position, and stopCurrentItem
 * releases it. Resume, pause, page changes, back and the toggles all go through these two methods,
 * while three TileViews behind the pager cross-fade with the scroll offset.
 */
package net.obtatia.sidekick.extension.musicapp.songsising;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import net.obtatia.sidekick.extension.common.BaseActivity;
import net.obtatia.sidekick.extension.common.TileView;
import net.obtatia.sidekick.extension.musicapp.common.MusicAlbum;
import net.obtatia.sidekick.extension.musicapp.common.MusicItem;

public class MusicAlbumDetailsActivity extends BaseActivity {
    /**
     * Card colors cycle by page position plus mColorOffset, and indexing is always taken modulo
     * the array length.
     */
    private final static int[] PASTEL_COLOR_IDS = {
            R.color.colorRed, R.color.colorOrange, R.color.colorYellow, R.color.colorLightGreen,
            R.color.colorBlue};

    private SharedPreferences mPrefs;
    private ViewPager mViewPager;
    /**
     * Tile slot for a page is position % 3: the adapter loads each page's bitmap into that slot
     * and onPageScrolled fades the current and next slots. The current page and its two neighbours
     * therefore never share a tile.
     */
    private final TileView[] mTileViews = new TileView[3];
    private ImageView mToggleSoundIcon;
    /**
     * When false, playCurrentItem releases the player and returns, leaving mMediaPlayer null.
     */
    private boolean mSoundOn;
    private ImageView mAutoAdvanceIcon;
    /**
     * Read by the player's completion listener to decide whether to call gotoNext.
     */
    private boolean mAutoAdvance;

    /**
     * Null whenever nothing is preparing or playing; stopCurrentItem reports whether it was
     * non-null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Assigned once in onCreate; the intent id must match an album, because every later call uses
     * this value directly.
     */
    private MusicAlbum mMusicAlbum;

    // Offset into PASTEL_COLOR_IDS, randomized on shuffle
    private int mColorOffset;

    /**
     * The id is compared exactly against album identifiers in onCreate; the list screen passes
     * values such as "basic-nursery_rhymes".
     */
    public static Intent createIntent(Context context, String albumId) {
        Intent intent = new Intent(context, MusicAlbumDetailsActivity.class);
        intent.putExtra("id", albumId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPrefs = getSharedPreferences("app.prefs", MODE_PRIVATE);

        setContentView(R.layout.music_album_details_activity);

        overridePendingTransition(R.anim.slide_in_right, R.anim.fast_fade_out);

        mTileViews[0] = findViewById(R.id.tile_view1);
        mTileViews[1] = findViewById(R.id.tile_view2);
        mTileViews[2] = findViewById(R.id.tile_view3);
        mViewPager = findViewById(R.id.pager);

        String id = getIntent().getStringExtra("id");
        mMusicAlbum = MusicAlbums.getInstance().findAlbumById(id);
        // The trailing onPageSelectionChanged in setupViewPager finds no player and plays nothing,
        // so reading mSoundOn later is harmless; first playback happens in onResume.
        setupViewPager(mMusicAlbum);

        // Routed through onBackPressed so playback is stopped before leaving.
        findViewById(R.id.back).setOnClickListener((View v) -> onBackPressed());

        View shuffleView = findViewById(R.id.shuffle);
        shuffleView.setOnClickListener((View v) -> onShuffle());
        // Returning true consumes the long press, so the click handler does not also run.
        shuffleView.setOnLongClickListener((View v) -> {
            Toast.makeText(MusicAlbumDetailsActivity.this, "Shuffle", Toast.LENGTH_LONG).show();
            return true;
        });

        View autoAdvanceView = findViewById(R.id.auto_advance);
        autoAdvanceView.setOnClickListener((View v) -> onToggleAutoAdvance());
        autoAdvanceView.setOnLongClickListener((View v) -> {
            Toast.makeText(MusicAlbumDetailsActivity.this, "Auto Advance", Toast.LENGTH_LONG).show();
            return true;
        });
        mAutoAdvanceIcon = findViewById(R.id.auto_advance_icon);
        mAutoAdvance = mPrefs.getBoolean("auto_advance", false);
        updateAutoAdvanceIcon();

        View restartView = findViewById(R.id.restart);
        restartView.setOnClickListener((View v) -> onRestartPlayback());
        restartView.setOnLongClickListener((View v) -> {
            Toast.makeText(MusicAlbumDetailsActivity.this, "Restart", Toast.LENGTH_LONG).show();
            return true;
        });

        findViewById(R.id.toggle_sound).setOnClickListener((View v) -> onToggleSound());
        mToggleSoundIcon = findViewById(R.id.toggle_sound_icon);
        mSoundOn = mPrefs.getBoolean("sound_on", true);
        updateSoundIcon();
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so the exit animation mirrors the entry one set in onCreate.
        overridePendingTransition(R.anim.fast_fade_in, R.anim.slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();

        playCurrentItem();
    }

    @Override
    protected void onPause() {
        super.onPause();

        stopCurrentItem();
    }

    @Override
    public void onBackPressed() {
        // Release the player first so the sound does not continue after the screen closes.
        stopCurrentItem();

        super.onBackPressed();
    }

    private void onShuffle() {
        // Reorders the album's items, then installs a fresh adapter so every page is rebuilt from
        // the new order.
        mMusicAlbum.shuffle();
        // Math.random() is in [0, 1), so truncating the product yields 0 to 4; for example, 0.73 ×
        // 5 = 3.65 gives 3. Set before the adapter, which builds the visible pages at once.
        mColorOffset = (int) (Math.random() * PASTEL_COLOR_IDS.length);
        mViewPager.setAdapter(new MusicAlbumPagerAdapter(mMusicAlbum));
        // Sound restarts for the current page only if something was playing.
        onPageSelectionChanged();
    }

    private void onToggleAutoAdvance() {
        mAutoAdvance = !mAutoAdvance;
        // apply() writes asynchronously; onCreate reads the value back with a default of false.
        mPrefs.edit().putBoolean("auto_advance", mAutoAdvance).apply();
        Toast.makeText(this, "Auto Advance " + (mAutoAdvance ? "ON" : "OFF"), Toast.LENGTH_SHORT).show();
        updateAutoAdvanceIcon();
    }

    private void updateAutoAdvanceIcon() {
        mAutoAdvanceIcon.setImageResource(mAutoAdvance ? R.drawable.ic_auto_advance_on : R.drawable.ic_auto_advance_off);
    }

    /**
     * Gives a fresh player that plays the current item from its start.
     */
    private void onRestartPlayback() {
        stopCurrentItem();
        playCurrentItem();
    }

    /**
     * Turning sound on starts playback at once; turning it off releases the player.
     */
    private void onToggleSound() {
        mSoundOn = !mSoundOn;
        if (mSoundOn) {
            playCurrentItem();
        } else {
            stopCurrentItem();
        }
        mPrefs.edit().putBoolean("sound_on", mSoundOn).apply();
        Toast.makeText(this, "Sound " + (mSoundOn ? "ON" : "OFF"), Toast.LENGTH_SHORT).show();
        updateSoundIcon();
    }

    private void updateSoundIcon() {
        mToggleSoundIcon.setImageResource(mSoundOn ? R.drawable.ic_sound_on : R.drawable.ic_sound_off);
    }

    private void setupViewPager(MusicAlbum musicAlbum) {
        mViewPager.setAdapter(new MusicAlbumPagerAdapter(musicAlbum));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page and positionOffset runs from 0 to 1. Swiping from page
                // 4 to 5 at 0.3 sets tile 1 to alpha 0.7 and tile 2 to 0.3.
                mTileViews[position % 3].setAlpha(1f - positionOffset);
                // On the last page there is no next tile to fade in.
                if (position < mViewPager.getAdapter().getCount() - 1) {
                    mTileViews[(position + 1) % 3].setAlpha(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // While sound is active, the newly selected page's sound starts as soon as the
                // selection changes.
                onPageSelectionChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the scroll settles with nothing playing, the current item is played.
                if (state == ViewPager.SCROLL_STATE_IDLE && mMediaPlayer == null) {
                    playCurrentItem();
                }
            }
        });
        onPageSelectionChanged();
    }

    /**
     * Restarts only when a player was actually released, so with sound off or nothing loaded a
     * page change stays silent.
     */
    private void onPageSelectionChanged() {
        if (stopCurrentItem()) {
            playCurrentItem();
        }
    }

    private void playCurrentItem() {
        // Releasing first keeps at most one player alive.
        stopCurrentItem();

        if (!mSoundOn) return;
        int index = mViewPager.getCurrentItem();
        // The pager position indexes the same list the adapter reads, so page and sound always
        // match.
        MusicItem item = mMusicAlbum.getMusicItems().get(index);
        try {
            mMediaPlayer = new MediaPlayer();
            // createAsset wraps its own failure in a RuntimeException, which this catch does not
            // handle; the caught IOException comes from setDataSource or close.
            AssetFileDescriptor asset = Utils.createAsset(getAssets(), mMusicAlbum, item);
            mMediaPlayer.setDataSource(
                    asset.getFileDescriptor(),
                    asset.getStartOffset(),
                    asset.getLength());
            asset.close();
            // prepareAsync returns immediately, and playback starts only in this callback.
            mMediaPlayer.setOnPreparedListener((MediaPlayer player) -> player.start());
            mMediaPlayer.setOnCompletionListener((MediaPlayer player) -> {
                // The completed player is still held, so gotoNext's page selection releases it and
                // plays the next item; on the last page nothing happens.
                if(mAutoAdvance) gotoNext();
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // On failure no player is kept, and the page stays silent until the next play request.
            mMediaPlayer = null;
        }

    }

    private boolean stopCurrentItem() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            return true;
        }
        return false;
    }

    /**
     * Advances with a smooth scroll; on the last page it does nothing. Page taps also call this
     * method.
     */
    private void gotoNext() {
        int index = mViewPager.getCurrentItem();
        if(index < mViewPager.getAdapter().getCount() - 1) {
            mViewPager.setCurrentItem(index + 1, true);
        }
    }

    private static class MusicItemViewHolder {
        public final View rootView;
        public final CardView cardView;
        public final TextView titleView;
        public final TextView textView;
        /**
         * True while rootView is attached to the pager, so the view is never added twice.
         */
        boolean isViewAdded;

        public MusicItemViewHolder(View rootView, CardView cardView, TextView titleView, TextView textView) {
            this.rootView = rootView;
            this.cardView = cardView;
            this.titleView = titleView;
            this.textView = textView;
        }
    }

    /**
     * Pages reuse four holders keyed by position % 4. Live pages, at most current ± 1, are never
     * four apart, so they never share a holder; for example, position 5 reuses position 1's
     * holder.
     */
    private class MusicAlbumPagerAdapter extends PagerAdapter {
        // To save memory, recycle the view holders.
        private final MusicItemViewHolder[] mViewHolders = new MusicItemViewHolder[4];
        private final MusicAlbum mMusicAlbum;

        public MusicAlbumPagerAdapter(MusicAlbum musicAlbum) {
            mMusicAlbum = musicAlbum;
        }

        @Override
        public int getCount() {
            return mMusicAlbum.getMusicItems().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int recycleIndex = position % mViewHolders.length;
            MusicItemViewHolder vh = mViewHolders[recycleIndex];
            if (vh == null) {
                // Inflated without a parent; it is attached below with explicit MATCH_PARENT
                // sizes.
                View contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.music_item_page_view, null);

                contentView.setOnClickListener((View v) -> gotoNext());

                CardView cardView = contentView.findViewById(R.id.card);

                TextView titleView = contentView.findViewById(R.id.title);
                titleView.setTypeface(Utils.getDefaultTypeface());

                TextView textView = contentView.findViewById(R.id.text);
                vh = new MusicItemViewHolder(contentView, cardView, titleView, textView);
                mViewHolders[recycleIndex] = vh;
            }
            MusicItem item = mMusicAlbum.getMusicItems().get(position);

            // A new bitmap is decoded every time a page is instantiated, into the slot
            // onPageScrolled fades.
            mTileViews[position % 3].setup(Utils.createBitmap(getAssets(), mMusicAlbum, item));

            // Example: position 6 with offset 2 gives (6 + 2) % 5 = 3, which is colorLightGreen.
            vh.cardView.setCardBackgroundColor(getColor(PASTEL_COLOR_IDS[(position + mColorOffset) % PASTEL_COLOR_IDS.length]));

            vh.titleView.setText(item.title);

            // Each newline becomes two breaks, so lines render as separated paragraphs before HTML
            // parsing.
            vh.textView.setText(Html.fromHtml(item.text.replace("\n", "<br><br>")));
            if (!vh.isViewAdded) {
                container.addView(vh.rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                vh.isViewAdded = true;
            }
            // The holder is the page key; isViewFromObject matches it through its rootView.
            return vh;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The holder is found by slot rather than from object, which is the same holder
            // because slots follow positions.
            int recycleIndex = position % mViewHolders.length;
            MusicItemViewHolder vh = mViewHolders[recycleIndex];
            container.removeView(vh.rootView);
            vh.isViewAdded = false;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((MusicItemViewHolder) object).rootView;
        }
    }

}
