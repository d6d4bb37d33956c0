/*
 * Shows the onboarding privacy page. Tapping the notice text opens PrivacyActivity. Once the view
 * exists, the host window is switched to fullscreen. When the page becomes visible, the blue theme
 * is turned off and the right nav button is enabled, so the user can move on.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.preferences.PrivacyActivity;

public class PrivacyFragment extends BaseFragment {
    @BindView(R.id.view_privacy_notice_text)
    TextView viewPrivacyNoticeText;

    public PrivacyFragment() { /* required empty constructor */ }

    public static PrivacyFragment newInstance() {
        PrivacyFragment fragment = new PrivacyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initializeDependencies() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy, container, false);
        ButterKnife.bind(this, view);
        // The lambda ignores the clicked view and always opens PrivacyActivity from the host
        // activity.
        viewPrivacyNoticeText.setOnClickListener(clickedView -> {
            startActivity(new Intent(getActivity(), PrivacyActivity.class));
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fullscreen flag is set on the host activity's window, not on this fragment's view.
        // Nothing in this file clears it.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only acts when the host is attached and the page is visible. Hiding the page leaves the
        // theme and nav as they are.
        if(parentContext != null && isVisibleToUser) {
            parentContext.enableBlueTheme(false);
            parentContext.enableRightNav(true);
        }
    }
}
