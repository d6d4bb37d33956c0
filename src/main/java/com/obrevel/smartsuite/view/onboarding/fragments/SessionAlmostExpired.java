/*
 * Shows an overlay warning that the desk session is about to end, and lets the user extend it by
 * the duration set on the timer control, check out of the hot desk, or just close the overlay.
 * Each click handler casts the host activity to DeskConnectActivity and delegates to it, so this
 * fragment works only inside that activity. ButterKnife binds the views and click handlers in
 * onCreateView.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevel.liveos.components.TimerControl;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;

public class SessionAlmostExpired extends BaseFragment {

  @BindView(R.id.save_extended_session_button)
  Button saveSessionButton;

  @BindView(R.id.timer_control)
  TimerControl timerControl;

  /**
   * Attaches an empty argument Bundle; the fragment reads no arguments.
   */
  public static SessionAlmostExpired newInstance() {

    SessionAlmostExpired fragment = new SessionAlmostExpired();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Asks the app component to inject this fragment's dependencies.
   */
  @Override protected void initializeDependencies() {
    getAppComponent().inject(this);
  }

  @OnClick(R.id.check_out_text)
  protected void onCheckOutClick() {
    // Checkout is requested before the overlay is removed.
    DeskConnectActivity activity = (DeskConnectActivity) getActivity();
    activity.checkoutOfHotDesk();
    activity.removeSessionAlmostExpired();
  }

  @OnClick(R.id.close_overlay_button)
  protected void onCloseOverlayClick() {
    ((DeskConnectActivity) getActivity()).removeSessionAlmostExpired();
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.desk_session_almost_expired, container, false);
    // Binding must happen here, because onSaveSessionButtonClick reads timerControl.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
  }

  @OnClick(R.id.save_extended_session_button)
  protected void onSaveSessionButtonClick() {
    DeskConnectActivity activity = (DeskConnectActivity) getActivity();
    // The overlay is removed first, then the extension uses the duration currently set on
    // timerControl.
    activity.removeSessionAlmostExpired();
    activity.extendDeskSession(timerControl.getDuration());
    showMessage(R.string.extending_session);
  }
}
