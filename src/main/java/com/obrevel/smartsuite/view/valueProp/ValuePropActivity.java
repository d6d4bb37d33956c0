/*
 * Shows a four-page walkthrough in a ViewPager over a video played on a TextureView. Once the
 * player is prepared, the video length divided by the page count gives a period. A Timer posts to
 * a main-thread Handler once per period to advance one page, and cancels itself on the last page.
 * Reaching the last page reveals a button that records completion and hands off to
 * determineStartupActivity. The pager's scroller is replaced by reflection so page changes take a
 * fixed time.
 */
package com.obrevel.smartsuite.view.valueProp;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.models.ValuePropWalkthroughPageType;
import com.obrevel.smartsuite.view.common.BaseActivity;
import com.obrevel.smartsuite.view.valueProp.fragments.ValuePropFragment;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Four-page walkthrough shown over a video; pages advance in step with the video.
 */
public class ValuePropActivity extends BaseActivity {

    /**
     * Key under which each page fragment's page type is stored in its arguments bundle.
     */
    public static String ARGUMENT_VALUE_PROP_WALKTHROUGH_PAGE_TYPE = "valuePropWalkthroughPageTypeKey";

    ValuePropPagerAdapter adapterViewPager;

    /**
     * Created in startSlideTimer and cancelled by its own task once the last page is reached.
     */
    Timer swipeTimer;
    /**
     * Milliseconds per page: a 100000 ms video with four pages gives 25000.
     */
    long segmentLength;

    @BindView(R.id.vpPager)
    ViewPager vpPager;

    @BindView(R.id.vpTabLayout)
    TabLayout tabLayout;

    @BindView(R.id.vpVideo)
    TextureView textureView;

    @BindView(R.id.desk_setup_button)
    Button deskSetupButton;

    PagerScroller customScroller;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ValuePropActivity.class);
    }

    public static class ValuePropPagerAdapter extends FragmentPagerAdapter {

        /**
         * Page count; it drives getCount, segmentLength and the last-page checks.
         */
        public static int NUM_ITEMS = 4;

        public ValuePropPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int i) {

            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
            // so each call builds a new fragment.
            Fragment fragment = ValuePropFragment.newInstance();

            Bundle args = new Bundle();

            switch (i) {
                case 0:
                    args.putSerializable(ARGUMENT_VALUE_PROP_WALKTHROUGH_PAGE_TYPE, ValuePropWalkthroughPageType.StartPage);
                    fragment.setArguments(args);
                    return fragment;
                case 1:
                    args.putSerializable(ARGUMENT_VALUE_PROP_WALKTHROUGH_PAGE_TYPE, ValuePropWalkthroughPageType.ConnectedPage);
                    fragment.setArguments(args);
                    return fragment;
                case 2:
                    args.putSerializable(ARGUMENT_VALUE_PROP_WALKTHROUGH_PAGE_TYPE, ValuePropWalkthroughPageType.ComfortablePage);
                    fragment.setArguments(args);
                    return fragment;
                case 3:
                    args.putSerializable(ARGUMENT_VALUE_PROP_WALKTHROUGH_PAGE_TYPE, ValuePropWalkthroughPageType.MovingPage);
                    fragment.setArguments(args);
                    return fragment;
                // getCount keeps positions within 0..3, so this branch is not reached through the
                // pager.
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return super.instantiateItem(container, position);
        }
    }

    MediaPlayer valuePropMediaPlayer;

    /**
     * Marks the walkthrough complete in storage before handing off to the inherited
     * determineStartupActivity.
     */
    @OnClick(R.id.desk_setup_button)
    protected void doneWithWalkthrough() {

        storageManager.setValuePropComplete(true);
        determineStartupActivity();
    }

    @Override
    protected void initializeDependencies() {
        getApplicationComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_value_prop);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Must follow setContentView so the bound views exist, and must precede every use of
        // vpPager below.
        ButterKnife.bind(this);

        adapterViewPager = new ValuePropPagerAdapter(getFragmentManager());

        vpPager.setAdapter(adapterViewPager);

        // From here on, both taps and timer-driven page changes scroll linearly over 500 ms.
        setCustomScrollerToViewPager();

        tabLayout.setupWithViewPager(vpPager, true);

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the last page (index 3) shows the button. GONE hides it on other pages and
                // takes away its space.
                if (position == vpPager.getAdapter().getCount() - 1) {

                    deskSetupButton.setVisibility(View.VISIBLE);
                } else {

                    deskSetupButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An android.resource URI built from the package name and the raw resource id.
        final String videoUri = "android.resource://" + getPackageName() + "/" + R.raw.video_2m;

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, final int width, final int height) {
                try {
                    // MediaPlayer.create returns null if the video can't be opened. The exception
                    // that follows on the next call is caught and logged below.
                    valuePropMediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(videoUri));
                    valuePropMediaPlayer.setSurface(new Surface(surface));
                    valuePropMediaPlayer.setOnPreparedListener(mediaPlayer -> {

                        int duration = mediaPlayer.getDuration();

                        // Integer division drops the remainder: 100003 ms / 4 gives 25000.
                        segmentLength = duration / ValuePropPagerAdapter.NUM_ITEMS;

                        startSlideTimer();

                        valuePropMediaPlayer.seekTo(1);
                        valuePropMediaPlayer.start();
                    });

                    valuePropMediaPlayer.setOnCompletionListener(mediaPlayer -> {

                    });
                    // Returning false makes MediaPlayer go on to call the completion listener
                    // after an error.
                    valuePropMediaPlayer.setOnErrorListener((mediaPlayer, i, i1) -> false);
                } catch (Exception e) {
                    Timber.e(e, "Value prop video could not be played");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is made anew when a surface is available again.
                if (valuePropMediaPlayer != null) {
                    // Frees the player's resources. Setting the field to null keeps a later
                    // destroy from releasing it twice.
                    valuePropMediaPlayer.release();
                    valuePropMediaPlayer = null;
                }
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    public void startSlideTimer() {

        // Made on the thread that runs startSlideTimer, which is the main thread from onPrepared.
        // The Timer's background thread posts vpUpdate here, so page changes touch views only on
        // the main thread.
        final Handler handler = new Handler();
        final Runnable vpUpdate = new Runnable() {
            public void run() {

                int currentPage = vpPager.getCurrentItem();

                // Advances while not on the last page. On page 3 the timer is cancelled, and purge
                // drops its cancelled task.
                if (currentPage < ValuePropPagerAdapter.NUM_ITEMS - 1) {

                    vpPager.setCurrentItem(currentPage + 1);
                } else {

                    Timber.i("Cancel swipe timer for value prop");
                    swipeTimer.cancel();
                    swipeTimer.purge();
                }
            }
        };

        // First fires after one segment, then once per segment: with 25000 ms it advances at 25,
        // 50 and 75 s, and cancels at 100 s.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(vpUpdate);
            }
        }, segmentLength, segmentLength);
    }

    private void setCustomScrollerToViewPager() {
        setCustomScrollerToViewPager(new LinearInterpolator(), 500);
    }

    private void setCustomScrollerToViewPager(Interpolator interpolator, int scrollDuration) {

        try {
            customScroller = new PagerScroller(this, interpolator, scrollDuration);
            // Replace the ViewPager's private scroller to control the page scroll duration
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(vpPager, customScroller);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
