/*
 * An onboarding page plays a sitting-height instruction video, then lets the user save the desk's
 * current height as their sitting preference. When the page becomes visible it registers desk
 * listeners and adds a TextureView; once that surface exists a MediaPlayer is prepared on it,
 * scaled to the video's proportions and started if the page is still shown. When playback
 * completes, the parent's nav button becomes a save action that asks the desk for its height,
 * which heightReadListener stores if non-zero. Disconnects and read timeouts swap the desk
 * listeners for the connect listener and leave the page. Visibility, pause/resume and destroy
 * callbacks share mediaPlayer, onboardStepVideo and isStopped to release and rebuild the player
 * and surface.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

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
import com.obrevel.smartsuite.exceptions.DeskConnectException;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;
import com.obrevel.smartsuite.view.onboarding.UserOnboardingPagerAdapter;

import java.io.IOException;

import timber.log.Timber;

public class SitHeightAdjust extends BaseFragment {

  /**
   * Created in code rather than bound; null while the page is hidden.
   */
  TextureView onboardStepVideo;

  @BindView(R.id.step_video_frame)
  FrameLayout onboardStepVideoFrame;

  @BindView(R.id.onboard_page_title)
  TextView onboardPageTitle;

  @BindView(R.id.page_description)
  TextView onboardPageDescription;

  /**
   * Set in onCreate; must be ready before a surface becomes available, since the player reads it
   * then.
   */
  String videoUri;

  /**
   * Null when no player exists; created per surface and released on pause, hide or destroy.
   */
  MediaPlayer mediaPlayer;

  /**
   * True only between onPause releasing a playing player and the next onResume.
   */
  private boolean isStopped = false;

  TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
    @Override public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
                                                    int height) {
      // Each new surface gets a new player.
      createMediaPlayerOnSurface(surfaceTexture);
    }

    @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width,
                                                      int height) {

    }

    // Returning true lets the TextureView release the SurfaceTexture itself.
    @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
      return true;
    }

    @Override public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
  };

  MediaPlayer.OnPreparedListener onPreparedListener = mediaPlayer -> {
    // Playback starts only if the page is shown, so a player prepared off screen stays silent.
    if (getUserVisibleHint()) {
      mediaPlayer.start();
    }
  };

  MediaPlayer.OnCompletionListener onCompletionListener = mediaPlayer -> {
    // Completion only arms the save action; the height is read when the user taps it.
    if (getUserVisibleHint()) {
      parentContext.setNavLabel(getString(R.string.save));
      parentContext.setNavListener(() -> {
        try {
          // The label is cleared and the indicator shown before the read; the result arrives
          // through heightReadListener.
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

  /**
   * After a reconnect, the desk listeners are attached again if the page is the one shown; a
   * hidden page attaches them when it is shown. addDeskListeners also removes this connect
   * listener, so it fires only once per reconnect.
   */
  DeskInteractor.ConnectListener connectListener = response -> {
    if (getUserVisibleHint()) {
      Timber.i("Desk connected! Adding listeners");
      addDeskListeners();
    }
  };

  DeskInteractor.DisconnectListener disconnectListener = response -> {
    if (isResumed()) {
      Timber.e("Desk unexpectedly disconnected during sit height adjust");
      // This also re-adds connectListener, so a later reconnect restores the listeners.
      removeDeskListeners();
      ((DeskConnectActivity) getActivity()).connectFail(
          getString(R.string.connect_error_unexpected_disconnect));
    }
  };

  DeskInteractor.HeightReadListener heightReadListener = response -> {
    if (isResumed()) {
      // The response text is read as base 16, for example "2A" gives 42.
      int hexHeight = Integer.parseInt(response.getFullResponse(), 16);
      // Zero counts as a failed read: nothing is stored and a dialog is shown instead.
      if (hexHeight != 0) {
        userProfileHelper.setSitHeightPreference(hexHeight);
        showMessage(R.string.sitting_height_saved);
      } else {
        Timber.e("Received zero height from desk for sitting height");
        new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme).setTitle(
            R.string.error_read_desk_height_title)
            .setMessage(R.string.error_read_desk_height)
            .setCancelable(false)
            .setPositiveButton(R.string.ok, null)
            .show();
      }
      // Runs in both cases: the save state is cleared and the right nav is enabled.
      parentContext.setNavLabel(null);
      parentContext.enableSavingIndicator(false);
      parentContext.setNavListener(null);
      parentContext.enableRightNav(true);
    }
  };

  DeskInteractor.ReadTimeoutListener readTimeoutListener = () -> {
    if (isResumed()) {
      showMessage(R.string.error_unable_to_communicate_with_desk);
      removeDeskListeners();
      parentContext.navigateToPage(UserOnboardingPagerAdapter.BLE_SETUP_PAGE);
    }
  };

  @Override protected void initializeDependencies() {

  }

  /**
   * Together with removeDeskListeners this swaps between the connect listener and the other three.
   */
  private void addDeskListeners() {
    deskInteractor.addHeightReadListener(heightReadListener);
    deskInteractor.addReadTimeoutListener(readTimeoutListener);
    deskInteractor.addDisconnectListener(disconnectListener);
    deskInteractor.removeConnectListener(connectListener);
  }

  /**
   * Each call adds a fresh TextureView filling the frame; its listener builds the player once the
   * surface is available.
   */
  private void addVideoSurface() {
    onboardStepVideo = new TextureView(getActivity());
    onboardStepVideo.setSurfaceTextureListener(textureListener);
    ViewGroup.LayoutParams params =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    onboardStepVideoFrame.addView(onboardStepVideo, params);
  }

  /**
   * Scales the view so the video keeps its proportions and sits centred. For a 1920x1080 video in
   * a 1000x800 view, the ratio is 0.5625, so newHeight is 562. That is less than 800, so the frame
   * becomes 1000 wide by 562 tall, offset 0,119.
   */
  private void adjustAspectRatio(int videoWidth, int videoHeight) {
    if (onboardStepVideo != null) {
      int viewWidth = onboardStepVideo.getWidth();
      int viewHeight = onboardStepVideo.getHeight();
      // videoWidth of 0 (for example, no video track) would give an infinite ratio.
      double aspectRatio = (double) videoHeight / videoWidth;

      int newWidth, newHeight;
      // newHeight is the height the video needs at the view's full width.
      newHeight = (int) (viewWidth * aspectRatio);
      if (viewHeight > newHeight) {
        // Keep it at the same width and make it as tall as necessary
        newWidth = viewWidth;
      } else {
        // The video would be taller than the view at full width, so the height is fixed and the
        // width shrinks: a 1080x1920 video in a 1000x800 view gives ratio 1.78, width 450, offset
        // 275,0.
        newHeight = viewHeight;
        newWidth = (int) (viewHeight / aspectRatio);
      }

      int xoff = (viewWidth - newWidth) / 2;
      int yoff = (viewHeight - newHeight) / 2;
      Timber.v(
          "video=" + videoWidth + "x" + videoHeight + " view=" + viewWidth + "x" + viewHeight
              + " newView=" + newWidth + "x" + newHeight + " off=" + xoff + "," + yoff);

      Matrix txform = new Matrix();
      onboardStepVideo.getTransform(txform);
      // setScale replaces the matrix just read; the scale is relative to the view because a
      // TextureView stretches its content to fill it.
      txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
      txform.postTranslate(xoff, yoff);
      onboardStepVideo.setTransform(txform);
    }
  }

  private void createMediaPlayerOnSurface(SurfaceTexture surfaceTexture) {
    try {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(getActivity(), Uri.parse(videoUri));
      mediaPlayer.setSurface(new Surface(surfaceTexture));
      mediaPlayer.setOnCompletionListener(onCompletionListener);
      mediaPlayer.setOnPreparedListener(onPreparedListener);
      mediaPlayer.prepare();
      // The video size is known only after prepare, so the view is scaled here.
      adjustAspectRatio(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
    } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
      // A failure is only printed, leaving the page without video.
      e.printStackTrace();
    }
  }

  public static SitHeightAdjust newInstance() {
    return new SitHeightAdjust();
  }

  private void removeDeskListeners() {
    // The connect listener is re-added so a reconnect can restore the other three.
    deskInteractor.addConnectListener(connectListener);
    deskInteractor.removeHeightReadListener(heightReadListener);
    deskInteractor.removeReadTimeoutListener(readTimeoutListener);
    deskInteractor.removeDisconnectListener(disconnectListener);
  }

  private void removeVideoSurface(View surface) {
    onboardStepVideoFrame.removeView(surface);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Points the player at the bundled raw video through an android.resource URI built from the
    // package name.
    videoUri = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.sit_height_adjust;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_onboard_chair_adjust, container, false);
    ButterKnife.bind(this, rootView);

    onboardPageDescription.setText(getString(R.string.sit_height_adjust_description));
    onboardPageTitle.setText(getString(R.string.sit_height_adjust_title));
    if (parentContext != null) {
      // The blank label hides the nav text until the video completes.
      parentContext.setNavLabel("");
    }
    return rootView;
  }

  /**
   * Listeners are removed here because the interactor outlives the fragment; removeDeskListeners
   * adds the connect listener, so it is removed after. A player that onPause kept is released.
   */
  @Override public void onDestroy() {
    removeDeskListeners();
    deskInteractor.removeConnectListener(connectListener);
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    super.onDestroy();
  }

  @Override public void onPause() {
    super.onPause();
    if (mediaPlayer != null) {
      // Only a playing player is released here; a paused or finished one is kept until the page is
      // hidden or destroyed.
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        isStopped = true;
      }
    }
  }

  @Override public void onResume() {
    super.onResume();
    // isStopped marks a player released by onPause, so the surface is recreated, replacing the
    // old one, and the video restarts only in that case.
    if (mediaPlayer == null && isStopped) {
      removeVideoSurface(onboardStepVideo);
      addVideoSurface();
      isStopped = false;
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    Timber.d("setUserVisibleHint called with value: %b", isVisibleToUser);

    // Visible: blue theme off, right nav enabled only when a sitting height is already saved, nav
    // reset, then listeners and a new video surface are added.
    if (parentContext != null && isVisibleToUser) {
      parentContext.enableBlueTheme(false);
      parentContext.enableRightNav(userProfileHelper.sitHeightPreference() != 0);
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
