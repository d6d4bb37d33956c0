/*
 * Plays a bundled chair-adjust video in a frame and sets the page's title, description and
 * navigation when the page becomes visible. Becoming visible adds a new TextureView. When its
 * surface is ready, a MediaPlayer is built on it, prepared synchronously and the view scaled to
 * the video's proportions, and the prepared listener starts playback only while the page is
 * visible. Becoming hidden stops and releases the player and removes the TextureView. onPause
 * releases a playing player and sets isStopped so onResume can swap in a new surface, and
 * onDestroy releases any player left.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.utils.StringHelper;
import com.obrevel.smartsuite.view.common.BaseFragment;

import java.io.IOException;

import timber.log.Timber;

public class ChairAdjustFragment extends BaseFragment {

    @BindView(R.id.warning_banner)
    FrameLayout warningBanner;

    @BindView(R.id.step_video_frame)
    FrameLayout onboardStepVideoFrame;

    @BindView(R.id.onboard_page_title)
    TextView onboardPageTitle;

    @BindView(R.id.page_description)
    TextView onboardPageDescription;

    /**
     * Null when no player exists; the other methods test it to decide whether to stop, release or
     * rebuild.
     */
    MediaPlayer mediaPlayer;
    String videoUri;
    /**
     * Created in code by addVideoSurface, not from the layout, so each visible period gets its own
     * view and surface.
     */
    TextureView onboardStepVideo;

    /**
     * Set only when onPause cuts off a playing video, and cleared by onResume after rebuilding.
     */
    private boolean isStopped =false;

    public static ChairAdjustFragment newInstance() {
        return new ChairAdjustFragment();
    }

    /**
     * Left empty, so nothing is injected into this fragment.
     */
    @Override
    protected void initializeDependencies() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // points at the bundled onboarding video resource
        videoUri = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.chair_adjust;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboard_chair_adjust, container, false);
        ButterKnife.bind(this,rootView);

        // The description string is rendered as HTML through StringHelper, while the title is set
        // as plain text.
        onboardPageDescription.setText(StringHelper.fromHTML(getString(R.string.chair_adjust_description)));
        onboardPageTitle.setText(getString(R.string.chair_adjust_title));
        warningBanner.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // check whether this is the fragment the user is actually looking at
        if ((null != parentContext) && isVisibleToUser) {
            parentContext.enableBlueTheme(false);
            parentContext.enableRightNav(true);
            parentContext.setNavLabel("");
            // Adding the surface is enough to start playback: the texture listener builds the
            // player once this view has a surface.
            addVideoSurface();
        } else if(parentContext != null) {
            // Hidden with a parent set: a playing player is stopped, any player is released, and
            // the TextureView is removed so the next visit starts on a new surface. Calls made
            // before parentContext is set change nothing.
            if(mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if(onboardStepVideo != null){
                removeVideoSurface(onboardStepVideo);
                onboardStepVideo = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a playing player is released here; a finished or not yet started one is left for
        // onDestroy or the hidden branch of setUserVisibleHint.
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isStopped = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The player is rebuilt only if onPause stopped it, so a page that never played does not
        // start on resume. The new surface replaces the one the stopped player drew on.
        if(mediaPlayer == null && isStopped) {
            // The old TextureView is removed and a new one added; its listener builds a new
            // player, so the video restarts from the beginning.
            removeVideoSurface(onboardStepVideo);
            addVideoSurface();
            isStopped = false;
        }
    }

    /**
     * A player that onPause kept, finished or not yet started, is released with the page.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Detaching the listener first means this view builds a player only for the first
            // surface it reports.
            onboardStepVideo.setSurfaceTextureListener(null);
            createMediaPlayerOnSurface(surfaceTexture);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the view release the SurfaceTexture when it drops it.
            return true;
        }
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
    };
    /**
     * The parameter shadows the field and is the player that finished preparing; a page hidden
     * during preparation stays silent.
     */
    MediaPlayer.OnPreparedListener onPreparedListener = mediaPlayer -> {
        if(getUserVisibleHint()) {
            mediaPlayer.start();
        }
    };
    /**
     * The right navigation is re-enabled at the end of the video only if the page is still
     * visible.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = mediaPlayer -> {
        if(getUserVisibleHint()) {
            parentContext.enableRightNav(true);
        }
    };

    private void addVideoSurface()
    {
        onboardStepVideo = new TextureView(getActivity());
        onboardStepVideo.setSurfaceTextureListener(textureListener);

        // MATCH_PARENT makes the TextureView fill the frame, which adjustAspectRatio then scales
        // down inside.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        onboardStepVideoFrame.addView(onboardStepVideo, layoutParams);
    }

    private void removeVideoSurface(View videoSurface) {
        onboardStepVideoFrame.removeView(videoSurface);
    }

    private void createMediaPlayerOnSurface(SurfaceTexture surfaceTexture )
    {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getActivity(), Uri.parse(videoUri));
            // The Surface wraps the view's texture so decoded frames are drawn into the
            // TextureView.
            mediaPlayer.setSurface(new Surface(surfaceTexture));
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnPreparedListener(onPreparedListener);
            // prepare blocks until the media is ready, so the video size read next is known.
            mediaPlayer.prepare();

            // Scaling is applied once per player, based on the view size when the surface became
            // available.
            adjustAspectRatio(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            // Failures are printed and otherwise ignored, leaving the page without playback.
            e.printStackTrace();
        }
    }

    /**
     * Fits the video inside the view with its proportions kept, centred. Example: video 1280x720
     * in a 1080x1920 view gives aspectRatio 0.5625 and newHeight 607. Since 1920 > 607, newWidth
     * stays 1080, with offsets 0 and 656. In a 1080x500 view, 607 is not below 500, so newWidth =
     * 500 / 0.5625 = 888 and newHeight = 500, with offsets 96 and 0.
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        if(onboardStepVideo != null) {
            int viewWidth = onboardStepVideo.getWidth();
            int viewHeight = onboardStepVideo.getHeight();

            // ratio of the video's height to its width; a zero video width gives an infinite ratio
            double aspectRatio = (double) videoHeight / videoWidth;

            int newWidth, newHeight;
            newHeight = (int) (viewWidth * aspectRatio);
            if (viewHeight > newHeight) {
                newWidth = viewWidth;
            } else {
                newWidth = (int) (viewHeight / aspectRatio);
                newHeight = viewHeight;
            }
            int xoff = (viewWidth - newWidth) / 2;
            int yoff = (viewHeight - newHeight) / 2;

            Timber.v("video=" + videoWidth + "x" + videoHeight + " view=" + viewWidth + "x" + viewHeight + " newView=" + newWidth + "x" + newHeight + " off=" + xoff + "," + yoff);

            Matrix txform = new Matrix();
            onboardStepVideo.getTransform(txform);
            // setScale replaces the matrix read above, so the scale is always relative to the full
            // view, not the previous transform.
            txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
            // postTranslate applies the offset after scaling, moving the shrunken picture to the
            // centre of the view.
            txform.postTranslate(xoff, yoff);
            onboardStepVideo.setTransform(txform);
        }
    }
}
