/*
 * Drives the desk connection screens as a stack of full-screen fragments over the activity
 * content, and passes desk session start, extend and stop calls to the session manager. Each
 * screen is one fragment instance made in onCreate and then reused, so the show methods check
 * isAdded before adding. Screens are added with a back stack entry, and each removal pairs remove
 * with popBackStack. Every transaction uses the same slide animations and commits allowing state
 * loss, so calls made after state is saved still go through.
 */
package com.obrevel.smartsuite.view.common;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.ble.DeskScanFilter;
import com.obrevel.smartsuite.desk.DeskSessionManager;
import com.obrevel.smartsuite.events.ShowMessageEvent;
import com.obrevel.smartsuite.interactor.DeskInteractor;
import com.obrevel.smartsuite.models.AssignedDurable;
import com.obrevel.smartsuite.view.connections.ClaimDeskFragment;
import com.obrevel.smartsuite.view.connections.UnavailableDeskFragment;
import com.obrevel.smartsuite.view.fragments.LiveDeskWalkthrough;
import com.obrevel.smartsuite.view.onboarding.fragments.BleDeskSessionTime;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupConnectBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupFailedBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupSuccessBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupWrongDesk;
import com.obrevel.smartsuite.view.onboarding.fragments.ExtendSessionTime;
import com.obrevel.smartsuite.view.onboarding.fragments.SessionAlmostExpired;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class DeskConnectActivity extends BaseActivity {

  @Inject
  public DeskInteractor deskInteractor;
  @Inject
  protected DeskSessionManager deskSessionManager;
  protected BleSetupConnectBluetooth bleSetupConnectBluetooth;
  protected BleSetupFailedBluetooth  bleSetupFailBluetooth;
  protected BleSetupSuccessBluetooth bleSetupSuccessBluetooth;
  protected BleDeskSessionTime       bleDeskSessionTime;
  protected ExtendSessionTime        extendSessionTime;
  protected SessionAlmostExpired     sessionAlmostExpired;
  protected BleSetupWrongDesk        setupWrongDesk;
  protected UnavailableDeskFragment  unavailableDeskFragment;
  protected ClaimDeskFragment        claimDeskFragment;
  protected LiveDeskWalkthrough      liveDeskWalkthrough;
  /**
   * Id of the window's content view, set in onCreate; every screen is placed in it.
   */
  protected int     rootViewId;
  /**
   * Set when a connect is requested while the connect screen is still added or leaving, in which
   * case that request is dropped.
   */
  protected boolean connectCanceled;
  /**
   * Runs the delayed removal of the success screen; its queue is cleared in onDestroy.
   */
  Handler handler;

  /**
   * Builds a scan filter from the flags, the assigned desks (null when there are none) and the
   * current session serial, then opens the connect screen with it.
   */
  private void connect(boolean allowAllDevices,
                       boolean hasAssignment,
                       @Nullable ArrayList<AssignedDurable> connectedDurables,
                       String connectedDeskSession) {
    DeskScanFilter deskScanFilter = new DeskScanFilter.Builder(true, allowAllDevices, hasAssignment, connectedDurables, connectedDeskSession).build();
    startConnectFlow(deskScanFilter);
  }

  private void startConnectFlow(DeskScanFilter scanFilter) {
    // The filter reaches the connect screen as its argument under the key deskScanFilter.
    // Arguments can't be set on a fragment that is already added, so a repeat request while the
    // screen is showing or leaving is dropped instead.
    if (!bleSetupConnectBluetooth.isAdded() && !bleSetupConnectBluetooth.isRemoving()) {
      Bundle args = new Bundle();
      args.putParcelable("deskScanFilter", scanFilter);
      bleSetupConnectBluetooth.setArguments(args);
      getFragmentTransaction().add(rootViewId, bleSetupConnectBluetooth).addToBackStack(null).commitAllowingStateLoss();
    } else {
      connectCanceled = true;
    }
  }

  public void checkoutOfHotDesk() {
    // The checkout message goes out on the event bus before the session manager is asked to stop
    // the remote session.
    EventBus.getDefault().post(new ShowMessageEvent(R.string.checkout_started));
    deskSessionManager.stopRemoteSession();
  }

  public void claimDesk(String serial) {
    Bundle args = new Bundle();
    args.putString("newSerial", serial);
    claimDeskFragment.setArguments(args);
    // A claim page still shown from an earlier scan stays and claims the newer serial.
    if (!claimDeskFragment.isAdded()) {
      getFragmentTransaction().add(rootViewId, claimDeskFragment).addToBackStack(null).commitAllowingStateLoss();
    }
  }

  public void claimDeskSuccess() {
    // Hands a successful claim to the connect screen, which holds the scan in progress.
    bleSetupConnectBluetooth.claimDeskSuccess();
  }

  public void connectCancel() {
    Timber.w("User cancelled desk connect sequence");
    // Acts only while the connect screen is showing and not already leaving; popping also drops
    // the entry its add pushed.
    if (bleSetupConnectBluetooth.isAdded() && !bleSetupConnectBluetooth.isRemoving()) {
      getFragmentTransaction().remove(bleSetupConnectBluetooth).commitAllowingStateLoss();
      getFragmentManager().popBackStack();
    }
  }

  /**
   * Shows the failure screen with an optional error text. A null description keeps any text set by
   * an earlier failure on this reused fragment. When the connect screen is up, its entry is popped
   * and the failure screen replaces it; otherwise the failure screen is added on top. If the
   * failure screen is already up, the transaction commits with nothing in it.
   */
  public void connectFail(CharSequence errorDescription) {
    Timber.d("Connect fail method called");
    FragmentTransaction fragmentTransaction = getFragmentTransaction();
    if (!bleSetupFailBluetooth.isAdded() && !bleSetupFailBluetooth.isRemoving()) {
      if (bleSetupFailBluetooth == null) {
        bleSetupFailBluetooth = new BleSetupFailedBluetooth();
      }
      if (errorDescription != null) {
        bleSetupFailBluetooth.setErrorDescription(errorDescription);
      }
      if (bleSetupConnectBluetooth.isAdded()) {
        getFragmentManager().popBackStack();
        fragmentTransaction.replace(rootViewId, bleSetupFailBluetooth).addToBackStack(null);
      } else {
        fragmentTransaction.add(rootViewId, bleSetupFailBluetooth).addToBackStack(null);
      }
    }
    fragmentTransaction.commitAllowingStateLoss();
  }

  public void connectSuccess() {
    Timber.d("Connect success method called");
    // Only acts while the connect screen is showing: pops it, swaps in the success screen, and
    // schedules its removal after the success_screen_timeout resource, read as milliseconds.
    if (bleSetupConnectBluetooth.isAdded() && !bleSetupConnectBluetooth.isRemoving()) {
      getFragmentManager().popBackStack();
      getFragmentTransaction().replace(rootViewId, bleSetupSuccessBluetooth).addToBackStack(null).commitAllowingStateLoss();
      handler.postDelayed(this::removeConnectSuccessFragment, getResources().getInteger(R.integer.success_screen_timeout));
    }
  }

  /**
   * Picks the first step: the walkthrough when onboarding is done but the walkthrough is not;
   * otherwise a connect with hasAssignment true, passing the assigned desks only when the list has
   * entries. For example, a user past onboarding and the walkthrough with no assigned desks
   * connects with a null list.
   */
  public void connectToDesk() {
    if (!storageManager.liveDeskWalkThroughComplete() && storageManager.getUserOnBoardingComplete()) {
      showLiveDeskWalkthrough();
    } else if (!storageManager.getUserOnBoardingComplete() && userProfileHelper.getAssignedDurables().isEmpty()) {
      connect(true, true, null, deskSessionManager.getDeskSessionSerial());
    } else if (storageManager.getUserOnBoardingComplete() && userProfileHelper.getAssignedDurables().isEmpty()) {
      connect(true, true, null, deskSessionManager.getDeskSessionSerial());
    } else {
      connect(true, true, userProfileHelper.getAssignedDurables(), deskSessionManager.getDeskSessionSerial());
    }
  }

  public void connectToDeskWithoutSession() {
    // Same connect flow, but with hasAssignment false and no assigned desks.
    connect(true, false, null, deskSessionManager.getDeskSessionSerial());
  }

  public void connectWrongDesk() {
    Timber.e("User tried to onboard against a Live Desk when they have an assigned desk");
    // One transaction takes down the connect screen if it is showing and adds the wrong-desk
    // screen unless that screen is already up.
    FragmentTransaction fragmentTransaction = getFragmentTransaction();
    if (bleSetupConnectBluetooth.isAdded() && !bleSetupConnectBluetooth.isRemoving()) {
      fragmentTransaction.remove(bleSetupConnectBluetooth);
      getFragmentManager().popBackStack();
    }
    if (!setupWrongDesk.isAdded()) {
      fragmentTransaction.add(rootViewId, setupWrongDesk).addToBackStack(null);
    }
    try {
      fragmentTransaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      //TODO: What is the specific edge case being handled here?

    }
  }

  public void extendDeskSession(long extendMillis) {
    deskSessionManager.extendRemoteSession(extendMillis);
  }

  public void failCancel() {
    if (bleSetupFailBluetooth.isAdded() && !bleSetupFailBluetooth.isRemoving()) {
      getFragmentTransaction().remove(bleSetupFailBluetooth).commitAllowingStateLoss();
      getFragmentManager().popBackStack();
    }
  }

  /**
   * Starts a transaction with the slide-up entry and slide-down exit animations used by every
   * screen change here.
   */
  protected FragmentTransaction getFragmentTransaction() {
    return getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_up, R.animator.slide_out_down);
  }

  @Override
  protected void initializeDependencies() {
    getApplicationComponent().inject(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Each screen object is made once per activity instance; the show and remove methods reuse
    // these objects.
    bleSetupConnectBluetooth = new BleSetupConnectBluetooth();
    bleSetupFailBluetooth = new BleSetupFailedBluetooth();
    bleSetupSuccessBluetooth = new BleSetupSuccessBluetooth();
    bleDeskSessionTime = new BleDeskSessionTime();
    extendSessionTime = ExtendSessionTime.newInstance();
    sessionAlmostExpired = SessionAlmostExpired.newInstance();
    liveDeskWalkthrough = new LiveDeskWalkthrough();
    setupWrongDesk = BleSetupWrongDesk.newInstance();
    handler = new Handler();
    // Screens go into the window content view, so they cover the whole activity.
    rootViewId = findViewById(android.R.id.content).getId();
    unavailableDeskFragment = new UnavailableDeskFragment();
    claimDeskFragment = new ClaimDeskFragment();
  }

  /**
   * Drops a success screen's pending removal, which would otherwise refresh the unbound views of
   * this destroyed screen.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  /**
   * Skips the superclass call and leaves the bundle untouched, so no instance state is written
   * here.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // no-op
  }

  /**
   * Run by the handler after the success timeout; the isAdded check makes it do nothing if the
   * success screen was already taken down.
   */
  protected void removeConnectSuccessFragment() {
    if (bleSetupSuccessBluetooth.isAdded()) {
      getFragmentTransaction().remove(bleSetupSuccessBluetooth).commitAllowingStateLoss();
      getFragmentManager().popBackStack();
    }
  }

  public void removeExtendSessionTimer() {
    // Like the other remove methods, acts only while the screen is showing and not leaving, then
    // pops the entry its show call pushed.
    if (extendSessionTime.isAdded() && !extendSessionTime.isRemoving()) {
      getFragmentTransaction().remove(extendSessionTime).commitAllowingStateLoss();
      getFragmentManager().popBackStack();
    }
  }

  public void removeLiveDeskWalkthrough() {
    if (liveDeskWalkthrough.isAdded() && !liveDeskWalkthrough.isRemoving()) {
      getFragmentTransaction().remove(liveDeskWalkthrough).commitAllowingStateLoss();
      getFragmentManager().popBackStack();
    }
  }

  public void removeSessionAlmostExpired() {
    if (sessionAlmostExpired.isAdded() && !sessionAlmostExpired.isRemoving()) {
      getFragmentTransaction().remove(sessionAlmostExpired).commitAllowingStateLoss();
      getFragmentManager().popBackStack();
    }
  }

  public void removeSessionTimeFragment() {
    if (bleDeskSessionTime.isAdded() && !bleDeskSessionTime.isRemoving()) {
      getFragmentTransaction().remove(bleDeskSessionTime).commitAllowingStateLoss();
      getFragmentManager().popBackStack();
    }
  }

  public void removeWrongDeskFragment() {
    if (setupWrongDesk.isAdded() && !setupWrongDesk.isRemoving()) {
      getFragmentTransaction().remove(setupWrongDesk).commitAllowingStateLoss();
      getFragmentManager().popBackStack();
    }
  }

  public void showExtendSessionTimer() {
    // Adds the screen once; a second call while it is up does nothing.
    if (!extendSessionTime.isAdded()) {
      getFragmentTransaction().add(rootViewId, extendSessionTime).addToBackStack(null).commitAllowingStateLoss();
    }
  }

  public void showLiveDeskWalkthrough() {
    if (!liveDeskWalkthrough.isAdded()) {
      getFragmentTransaction().add(rootViewId, liveDeskWalkthrough).addToBackStack(null).commitAllowingStateLoss();
    }
  }

  public void showSessionAlmostExpired() {
    if (!sessionAlmostExpired.isAdded()) {
      getFragmentTransaction().add(rootViewId, sessionAlmostExpired).addToBackStack(null).commitAllowingStateLoss();
    }
  }

  /**
   * Closes the session-time screen, then starts a remote session ending at endMillis only if the
   * connected desk is not among the user's assigned desks. For example, with assigned serials A
   * and B and connected desk C, a session starts for C; when connected to A, nothing is started.
   */
  public void startDeskSession(long endMillis) {
    removeSessionTimeFragment();
    boolean deskAssigned = false;
    if (userProfileHelper.getAssignedDurables() != null && !userProfileHelper.getAssignedDurables().isEmpty()) {
      for (AssignedDurable durable : userProfileHelper.getAssignedDurables()) {
        if (durable.getSerial().equals(deskInteractor.getConnectedDeskSerial())) {
          deskAssigned = true;
          break;
        }
      }
    }
    if (!deskAssigned) {
      deskSessionManager.startRemoteSession(deskInteractor.getConnectedDeskSerial(), endMillis);
    }
  }

  /**
   * Same assigned-desk check as startDeskSession, but the session manager starts a session with
   * zero end time.
   */
  public void startDeskSessionWithZeroEndTime() {
    removeSessionTimeFragment();
    boolean deskAssigned = false;
    if (userProfileHelper.getAssignedDurables() != null && !userProfileHelper.getAssignedDurables().isEmpty()) {
      for (AssignedDurable durable : userProfileHelper.getAssignedDurables()) {
        if (durable.getSerial().equals(deskInteractor.getConnectedDeskSerial())) {
          deskAssigned = true;
          break;
        }
      }
    }
    if (!deskAssigned) {
      deskSessionManager.startRemoteSessionWithZeroEndTime(deskInteractor.getConnectedDeskSerial());
    }
  }

  public void tryAgain() {
    // Clears the failure screen if it is shown, then reruns the full first-step choice in
    // connectToDesk.
    Timber.i("Trying desk connection process again");
    if (bleSetupFailBluetooth.isAdded()) {
      getFragmentTransaction().remove(bleSetupFailBluetooth).commitAllowingStateLoss();
      getFragmentManager().popBackStack();
    }
    connectToDesk();
  }

  public void unavailableDesk(boolean userAlreadyOwnsThisDesk) {
    Timber.e("User tried to onboard against a desk that is owned by someone else");
    // The connect screen is cancelled first, then the content is replaced with the
    // unavailable-desk screen, which is told whether the user already owns this desk.
    connectCancel();
    Bundle args = new Bundle();
    args.putBoolean("userAlreadyOwnsThisDesk", userAlreadyOwnsThisDesk);
    unavailableDeskFragment.setArguments(args);
    getFragmentTransaction().replace(rootViewId, unavailableDeskFragment).addToBackStack(null).commitAllowingStateLoss();
  }

  public void updateUI() {
    // no-op
  }

}
