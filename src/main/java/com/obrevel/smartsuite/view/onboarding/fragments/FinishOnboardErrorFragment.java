package com.obrevel.smartsuite.view.onboarding.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.BaseFragment;

/**
 * Shows an error page when finishing onboarding has failed and offers a retry through the host's
 * nav button. On becoming visible it hides and disables the left and right navs, and labels the
 * button "try again". A press clears the label and listener, shows the saving indicator, and calls
 * finishOnboarding again. When hidden, the page clears the listener and un-hides the right nav.
 */
public class FinishOnboardErrorFragment extends BaseFragment {

    public FinishOnboardErrorFragment() { /* required empty constructor */ }

    public static FinishOnboardErrorFragment newInstance()  {
        FinishOnboardErrorFragment fragment = new FinishOnboardErrorFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initializeDependencies() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View
    onCreateView(LayoutInflater inflater,
                                     @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboard_finish_error, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(parentContext != null && isVisibleToUser) {
            parentContext.enableBlueTheme(false);
            parentContext.hideRightNav(true);
            parentContext.enableRightNav(false);
            parentContext.hideLeftNav(true);
            parentContext.enableLeftNav(false);
            parentContext.setNavLabel(getString(R.string.try_again));

            // The listener removes itself before retrying, so further presses cannot start another
            // finish while this one runs.
            parentContext.setNavListener(() -> {
                parentContext.setNavLabel(null);
                parentContext.enableSavingIndicator(true);
                parentContext.setNavListener(null);
                parentContext.finishOnboarding();
            });
        } else if(parentContext != null) {
            parentContext.setNavListener(null);
            parentContext.hideRightNav(false);
        }
    }
}
