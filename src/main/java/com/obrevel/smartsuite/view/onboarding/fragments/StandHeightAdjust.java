/*
 * An onboarding page that plays an instructional video and then lets the user save the desk's
 * current height as their standing height. When the page becomes visible, setUserVisibleHint
 * attaches the desk listeners and adds a TextureView. That view's surface callback builds,
 * prepares and scales a MediaPlayer. When the video finishes, the nav button becomes Save, and
 * tapping it asks the desk for its height. The height listener stores the height and writes sit,
 * stand and goal preferences back to the desk, and the write listener then restores the nav state.
 * Hiding the page detaches the desk listeners, leaves the connect listener waiting, and tears down
 * the player and view; pause and resume rebuild a player that was stopped mid-play.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.obrevel.smartsuite.desk.DeskResponse;
import com.obrevel.smartsuite.exceptions.DeskConnectException;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.utils.StringHelper;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;
import com.obrevel.smartsuite.view.onboarding.UserOnboardingPagerAdapter;

import java.io.IOException;
import java.util.Date;

import timber.log.Timber;

public class StandHeightAdjust extends BaseFragment {
    @BindView(R.id.step_video_frame) FrameLayout onboardStepVideoFrame;
    @BindView(R.id.onboard_page_title) TextView onboardPageTitle;
    @BindView(R.id.page_description) TextView onboardPageDescription;

    MediaPlayer mediaPlayer;
    TextureView onboardStepVideo;
    String videoUri;

    private boolean isStopped = false;

    /**
     * Builds the player as soon as a surface exists, so a player is made each time a new
     * TextureView is added and laid out.
     */
    TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            createMediaPlayerOnSurface(surface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            // nothing to do
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // nothing to do
        }
    };

    /**
     * Playback starts only while the page is the one shown to the user.
     */
    MediaPlayer.OnPreparedListener onPreparedListener = mediaPlayer -> {
        if (getUserVisibleHint()) {
            mediaPlayer.start();
        }
    };

    /**
     * Save is offered only after the video has played to its end. The nav listener clears the
     * label and shows the saving indicator before the read, and the height arrives later through
     * heightReadListener. If the desk is not connected, the indicator is turned off and the user
     * is sent to the Bluetooth setup page.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = mediaPlayer -> {
        if (getUserVisibleHint()) {
            parentContext.setNavLabel(getString(R.string.save));
            parentContext.setNavListener(() -> {
                try {
                    parentContext.setNavLabel(null);
                    parentContext.enableSavingIndicator(true);
                    deskInteractor.readHeightFromDesk();
                } catch (DeskConnectException e) {
                    showMessage(R.string.error_desk_disconnected);
                    parentContext.enableSavingIndicator(false);
                    parentContext.navigateToPage(UserOnboardingPagerAdapter.BLE_SETUP_PAGE);
                }
            });
        }
    };

    DeskInteractor.ConnectListener connectListener = (DeskResponse response) -> {
        // A hidden page attaches its desk listeners when it is shown.
        if (getUserVisibleHint()) {
            Timber.i("Desk connected! Adding listeners");
            addDeskListeners();
        }
    };

    /**
     * Hands the failure to the host activity, which must be a DeskConnectActivity. Detaching first
     * stops the other desk callbacks from reaching this page after the disconnect.
     */
    DeskInteractor.DisconnectListener disconnectListener = (DeskResponse response) -> {
        if (isResumed()) {
            Timber.e("Desk unexpectedly disconnected during standing height adjust");
            removeDeskListeners();

            ((DeskConnectActivity) getActivity()).connectFail(this.getString(R.string.connect_error_unexpected_disconnect));
        }
    };

    /**
     * The desk's full response is read as a hexadecimal number, so "01F4" becomes 500. A zero
     * height is rejected with a non-cancelable dialog, and OK clears the saving state and
     * re-enables the right nav.
     */
    DeskInteractor.HeightReadListener heightReadListener = (DeskResponse response) -> {
        if (isResumed()) {
            int heightHex = Integer.parseInt(response.getFullResponse(), 16);

            if (heightHex != 0) {
                userProfileHelper.setStandHeightPreference(heightHex);

                try {
                    // Both the sit and stand update dates are stamped, because both preferences
                    // are written to the desk together.
                    storageManager.setDateLastSitHeightUpdate(new Date());
                    storageManager.setDateLastStandHeightUpdate(new Date());
                    deskInteractor.writeUserPreferencesToDesk(userProfileHelper.sitHeightPreference(), userProfileHelper.standHeightPreference(), userProfileHelper.getStandGoal());
                } catch (DeskConnectException e) {
                    showMessage(R.string.error_desk_disconnected);
                    parentContext.enableSavingIndicator(false);
                    parentContext.navigateToPage(UserOnboardingPagerAdapter.BLE_SETUP_PAGE);
                }
            } else {
                Timber.e("Received zero height from desk for standing height");

                new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme)
                        .setTitle(R.string.error_read_desk_height_title)
                        .setMessage(R.string.error_read_desk_height)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (DialogInterface dialog, int which) -> {
                            parentContext.setNavLabel("");
                            parentContext.enableSavingIndicator(false);
                            parentContext.setNavListener(null);
                            parentContext.enableRightNav(true);
                        })
                        .show();
            }
        }
    };

    /**
     * The end of the save sequence: the nav returns to its plain state with right nav enabled so
     * the user can move on.
     */
    DeskInteractor.PreferencesWriteListener preferencesWriteListener = (DeskResponse response) -> {
        if (isResumed()) {
            parentContext.setNavLabel("");
            parentContext.enableSavingIndicator(false);
            parentContext.setNavListener(null);
            parentContext.enableRightNav(true);

            showMessage(R.string.preferences_updated);
        }
    };

    /**
     * A desk that does not answer in time sends the user back to the Bluetooth setup page.
     */
    DeskInteractor.ReadTimeoutListener readTimeoutListener = () -> {
        if (isResumed()) {
            showMessage(R.string.error_unable_to_communicate_with_desk);
            parentContext.navigateToPage(UserOnboardingPagerAdapter.BLE_SETUP_PAGE);
        }
    };

    @Override
    protected void initializeDependencies() {

    }

    /**
     * Desk listeners and the connect listener are swapped as a pair. While attached, the page gets
     * height, write, timeout and disconnect events; while detached, only the connect listener
     * waits.
     */
    private void addDeskListeners() {
        deskInteractor.addHeightReadListener(heightReadListener);
        deskInteractor.addPreferencesWriteListener(preferencesWriteListener);
        deskInteractor.addReadTimeoutListener(readTimeoutListener);
        deskInteractor.addDisconnectListener(disconnectListener);
        deskInteractor.removeConnectListener(connectListener);
    }

    /**
     * The new view fills the frame. Its listener fires onSurfaceTextureAvailable once the view has
     * a surface, which creates the player.
     */
    private void addVideoSurface() {
        onboardStepVideo = new TextureView(getActivity());
        onboardStepVideo.setSurfaceTextureListener(textureListener);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        onboardStepVideoFrame.addView(onboardStepVideo, layoutParams);
    }

    /**
     * Scales the TextureView content to fit the view without distortion and centres it. For
     * example, a 1920x1080 video gives a ratio of 0.5625. In a 1080x1920 view, the fitted height
     * is 607, which is less than 1920, so the size becomes 1080x607 with offset (0,656). In a
     * 1000x500 view, 562 is not less than 500, so the width becomes 888 with offset (56,0).
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        if (onboardStepVideo != null) {
            int viewWidth = onboardStepVideo.getWidth();
            int viewHeight = onboardStepVideo.getHeight();

            // The ratio is the video's height over its width: 1080x1920 gives 1.78, 1920x1080
            // gives 0.56, so the scaled frame keeps the video's shape.
            double aspectRatio = (double) videoHeight / videoWidth;

            int newWidth, newHeight;
            int newHeightCalc = (int) (viewWidth * aspectRatio);
            if (viewHeight > newHeightCalc) {
                // limited by narrow width; restrict height
                newWidth = viewWidth;
                newHeight = newHeightCalc;
            } else {
                // limited by short height; restrict width
                newWidth = (int) (viewHeight / aspectRatio);
                newHeight = viewHeight;
            }

            int xoff = (viewWidth - newWidth) / 2;
            int yoff = (viewHeight - newHeight) / 2;
            Timber.v("video=" + videoWidth + "x" + videoHeight +
                    " view=" + viewWidth + "x" + viewHeight +
                    " newView=" + newWidth + "x" + newHeight +
                    " off=" + xoff + "," + yoff);

            Matrix txform = new Matrix();
            onboardStepVideo.getTransform(txform);
            // setScale replaces the matrix's existing transform, so earlier scales do not pile up,
            // and the translation is applied after scaling.
            txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
            txform.postTranslate(xoff, yoff);

            onboardStepVideo.setTransform(txform);
        }
    }

    /**
     * The video size is known only after prepare(), so the aspect adjustment must follow it. Any
     * setup error is printed and swallowed, and the page then shows no video.
     */
    private void createMediaPlayerOnSurface(SurfaceTexture surface) {
        try {
            // Create the media player
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getActivity(), Uri.parse(videoUri));

            mediaPlayer.setSurface(new Surface(surface));

            // Add listeners
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnPreparedListener(onPreparedListener);

            // Prepare the player
            mediaPlayer.prepare();

            // Adjust the aspect ratio on the surface
            adjustAspectRatio(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }

    public static StandHeightAdjust newInstance() {
        return new StandHeightAdjust();
    }

    /**
     * Re-adds the connect listener, so the desk listeners come back when the desk connects again
     * while the page is visible.
     */
    private void removeDeskListeners() {
        deskInteractor.addConnectListener(connectListener);
        deskInteractor.removeHeightReadListener(heightReadListener);
        deskInteractor.removePreferencesWriteListener(preferencesWriteListener);
        deskInteractor.removeReadTimeoutListener(readTimeoutListener);
        deskInteractor.removeDisconnectListener(disconnectListener);
    }

    private void removeVideoSurface(View view) {
        onboardStepVideoFrame.removeView(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the activity attached, because the package name forms the raw-resource URI of the
        // video.
        videoUri = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.stand_adjust;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboard_chair_adjust, container, false);
        ButterKnife.bind(this, view);

        // The description string is rendered as HTML, so markup in the resource is formatted
        // rather than shown.
        onboardPageDescription.setText(StringHelper.fromHTML(getString(R.string.stand_height_adjust_description)));
        onboardPageTitle.setText(getString(R.string.stand_height_adjust_title));

        return view;
    }

    /**
     * removeDeskListeners always adds the connect listener, so it is removed afterwards. A player
     * that onPause kept is released.
     */
    @Override
    public void onDestroy() {
        // removeDeskListeners always adds the connect listener, so it is removed after. A player
        // that onPause kept is released.
        removeDeskListeners();
        deskInteractor.removeConnectListener(connectListener);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing player is released here. One that has finished stays until the page is
        // hidden or destroyed, so isStopped marks whether onResume must rebuild it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isStopped = true;
        }
    }

    @Override
    public void onResume() {
        // A fresh TextureView triggers onSurfaceTextureAvailable, which builds a new player; it
        // replaces the old view.
        super.onResume();
        // A fresh TextureView triggers onSurfaceTextureAvailable, which builds a new player. It
        // replaces the old view.
        if (mediaPlayer == null && isStopped) {
            removeVideoSurface(onboardStepVideo);
            addVideoSurface();
            isStopped = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (parentContext != null && isVisibleToUser) {
            parentContext.enableBlueTheme(false);
            parentContext.enableRightNav(userProfileHelper.standHeightPreference() == 0 ? false : true);
            parentContext.setNavLabel("");
            parentContext.setNavListener(null);

            addDeskListeners();
            addVideoSurface();
        } else if (parentContext != null) {
            removeDeskListeners();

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
