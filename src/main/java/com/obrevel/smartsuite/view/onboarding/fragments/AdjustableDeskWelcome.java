/*
 * Onboarding welcome page for an adjustable desk that plays a bundled video and watches the desk
 * connection while it is visible. setUserVisibleHint drives it. On show, it sets the host's theme
 * and nav, registers read-timeout and disconnect listeners and adds a fresh video surface. On
 * hide, it unregisters them, releases the player and removes the surface. Once a surface is
 * available, a MediaPlayer is prepared on it, the view is scaled to the video's shape, and
 * playback starts only on a visible page. onPause and onResume release and rebuild the player,
 * while a disconnect or a read timeout sends the user to the connect failure path or back to
 * Bluetooth setup.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.content.ContentResolver;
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
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.utils.StringHelper;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;
import com.obrevel.smartsuite.view.onboarding.UserOnboardingPagerAdapter;

import java.io.IOException;

import timber.log.Timber;

public class AdjustableDeskWelcome extends BaseFragment {


    /**
     * Set in onCreate; it must be set before any surface becomes available, because the player
     * parses it.
     */
    String                      videoUri;
    @BindView(R.id.step_video_frame)
    FrameLayout                 onboardStepVideoFrame;
    /**
     * Not bound from the layout. addVideoSurface creates it, and it is set to null when the page
     * is hidden.
     */
    TextureView                 onboardStepVideo;
    @BindView(R.id.warning_banner)
    FrameLayout                 warningBanner;
    @BindView(R.id.onboard_page_title)
    TextView                    onboardPageTitle;
    @BindView(R.id.page_description)
    TextView                    onboardPageDescription;
    /**
     * Null when there is no player. A new one is made each time a surface becomes available.
     */
    MediaPlayer                 mediaPlayer;
    /**
     * True only after onPause stopped a playing video, which tells onResume to rebuild the
     * surface.
     */
    private boolean             isStopped = false;

    /**
     * Swaps the connect listener for the timeout and disconnect listeners. removeDeskListeners
     * swaps them back, so only one set is registered at a time.
     */
    private void addDeskListeners() {
        deskInteractor.addReadTimeoutListener(readTimeoutListener);
        deskInteractor.addDisconnectListener(disconnectListener);

        deskInteractor.removeConnectListener(connectListener);
    }

    private void addVideoSurface() {
        // A new view every time. Its player is created only once textureListener reports that the
        // surface is available.
        onboardStepVideo = new TextureView(getActivity());
        onboardStepVideo.setSurfaceTextureListener(textureListener);

        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        onboardStepVideoFrame.addView(onboardStepVideo, layoutParams);
    }

    /**
     * Scales the view so the video keeps its shape, centred. The ratio is the height over the
     * width, for example 1080x1920 gives about 1.78 and 1920x1080 about 0.56.
     */
    private void adjustAspectRatio(final int videoWidth, final int videoHeight) {
        // Null when the page was hidden, because setUserVisibleHint(false) clears the view.
        if (onboardStepVideo != null) {
            final int viewWidth = onboardStepVideo.getWidth();
            final int viewHeight = onboardStepVideo.getHeight();
            final double aspectRatio = (double) videoHeight / videoWidth;

            int newWidth, newHeight;
            // Example: a view of 1080x1920 with a 1920x1080 video gives a ratio of 0.5625 and a
            // full-width height of 607. Since 1920 > 607, the size is 1080x607 with offsets 0,656.
            if (viewHeight > (int) (viewWidth * aspectRatio)) {
                // limited by narrow width; restrict height
                newWidth = viewWidth;
                newHeight = (int) (viewWidth * aspectRatio);
            } else {
                // limited by short height; restrict width
                newWidth = (int) (viewHeight / aspectRatio);
                newHeight = viewHeight;
            }

            final int xoff = (viewWidth - newWidth) / 2;
            final int yoff = (viewHeight - newHeight) / 2;
            Timber.v("video=" + videoWidth + "x" + videoHeight +
                    " view=" + viewWidth + "x" + viewHeight +
                    " newView=" + newWidth + "x" + newHeight +
                    " off=" + xoff + "," + yoff);

            // setScale replaces the matrix that getTransform read. postTranslate then shifts by
            // the offsets in view pixels, which centres the scaled picture.
            final Matrix txform = new Matrix();
            onboardStepVideo.getTransform(txform);
            txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
            txform.postTranslate(xoff, yoff);
            onboardStepVideo.setTransform(txform);
        }
    }

    /**
     * Only availability acts. Returning true from onSurfaceTextureDestroyed lets the TextureView
     * release the SurfaceTexture itself.
     */
    TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            createMediaPlayerOnSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private void createMediaPlayerOnSurface(SurfaceTexture surface) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getActivity(), Uri.parse(videoUri));
            mediaPlayer.setSurface(new Surface(surface));

            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnPreparedListener(onPreparedListener);
            // prepare blocks until the media is ready, so the video size read on the next line is
            // known. Any of the four exceptions is printed and not rethrown.
            mediaPlayer.prepare();
            adjustAspectRatio(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static AdjustableDeskWelcome newInstance() {
        return new AdjustableDeskWelcome();
    }

    /**
     * Re-adding the connect listener lets the page register again through connectListener if the
     * desk reconnects while the page is visible.
     */
    private void removeDeskListeners() {
        deskInteractor.addConnectListener(connectListener);

        deskInteractor.removeReadTimeoutListener(readTimeoutListener);
        deskInteractor.removeDisconnectListener(disconnectListener);
    }

    private void removeVideoSurface(View view) {
        onboardStepVideoFrame.removeView(view);
    }

    MediaPlayer.OnPreparedListener onPreparedListener = player -> {
        // A page that is already hidden does not start playback.
        if (getUserVisibleHint()) {
            player.start();
        }
    };
    MediaPlayer.OnCompletionListener onCompletionListener = mediaPlayer -> {
        // Clears the nav label only if the video ends while the page is visible. The label was set
        // to an empty string when the page was shown.
        if (getUserVisibleHint()) {
            parentContext.setNavLabel(null);
        }
    };
    DeskInteractor.ConnectListener connectListener = response -> {
        // A hidden page adds its listeners when it is shown.
        if (getUserVisibleHint()) {
            Timber.i("Desk connected! Adding listeners");

            // addDeskListeners also unregisters this listener, so it acts once per registration.
            addDeskListeners();
        }
    };

    DeskInteractor.DisconnectListener disconnectListener = response -> {
        // Only a resumed page reports. Its listeners are removed before the host activity, which
        // must be a DeskConnectActivity, handles the failure.
        if (isResumed()) {
            Timber.e("Desk unexpectedly disconnected during standing height adjust");

            removeDeskListeners();

            ((DeskConnectActivity)getActivity()).connectFail(getString(R.string.connect_error_unexpected_disconnect));
        }
    };
    DeskInteractor.ReadTimeoutListener readTimeoutListener = () -> {
        if (isResumed()) {
            // Shows the error, then returns the pager to the Bluetooth setup page at index 0.
            showMessage(R.string.error_unable_to_communicate_with_desk);
            parentContext.navigateToPage(UserOnboardingPagerAdapter.BLE_SETUP_PAGE);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Video comes from a raw resource addressed by its id in an android.resource URI.
        videoUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getActivity().getPackageName() + "/" + R.raw.adjustable_desk_welcome;
        storageManager.canConnectToOwnedDesk(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the chair-adjust layout and hides the warning banner it contains.
        View view = inflater.inflate(R.layout.fragment_onboard_chair_adjust, container, false);

        ButterKnife.bind(this, view);

        // The description string is rendered as HTML.
        onboardPageDescription.setText(StringHelper.fromHTML(getString(R.string.adjustable_desk_welcome_description)));
        onboardPageTitle.setText(getString(R.string.adjustable_desk_welcome_title));

        warningBanner.setVisibility(View.GONE);

        return view;
    }

    /**
     * removeDeskListeners adds the connect listener, so it is removed after; a player that onPause
     * kept is released.
     */
    @Override
    public void onDestroy() {
        removeDeskListeners();
        deskInteractor.removeConnectListener(connectListener);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initializeDependencies() {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Only a player that is playing is released here. A paused or unprepared player stays
            // until the page is hidden or destroyed.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                isStopped = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the surface only after onPause stopped playback. The new TextureView then leads
        // to a new player once its surface is available.
        if (mediaPlayer == null && isStopped) {
            removeVideoSurface(onboardStepVideo);
            addVideoSurface();
            isStopped = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The surface is added here, once the frame exists, for a page shown before its view was
        // made; a page made while hidden gets it when it is shown.
        if (getUserVisibleHint()) {
            addVideoSurface();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first, so the listeners that check getUserVisibleHint see the new value. With
        // no parentContext, neither branch runs.
        super.setUserVisibleHint(isVisibleToUser);
        if (parentContext != null && isVisibleToUser) {
            parentContext.enableBlueTheme(false);
            parentContext.enableRightNav(true);
            parentContext.enableLeftNav(false);
            parentContext.setNavLabel("");
            parentContext.setNavListener(null);
            addDeskListeners();
            addVideoSurface();
        } else if (parentContext != null) {
            removeDeskListeners();
            // The player is stopped only if it is playing, but it is released whenever it exists.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (onboardStepVideo != null) {
                removeVideoSurface(onboardStepVideo);
                onboardStepVideo = null;
            }
        }
    }
}
