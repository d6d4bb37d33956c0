/*
 * Shows a final confirmation page at the end of onboarding. Each time the page becomes visible, it
 * turns off the blue theme on the host and relabels the right nav button "done". It sets the nav
 * listener so the next press finishes onboarding. The page has no bound views and no state of its
 * own.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.BaseFragment;

import timber.log.Timber;

public class FHDConfirmation extends BaseFragment {

    public FHDConfirmation() { /* required empty constructor */ }

    public static FHDConfirmation newInstance() {
        FHDConfirmation fragment = new FHDConfirmation();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initializeDependencies() {
        getAppComponent().inject(this);
    }

    @Override
    public View
    onCreateView(LayoutInflater inflater,
                 @Nullable ViewGroup container,
                 @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboard_fhd_confirmation, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Logs every visibility change, including hides. The nav is only changed when the host is
        // attached and the page is visible.
        super.setUserVisibleHint(isVisibleToUser);
        Timber.d("setUserVisibleHint called with value: %b", isVisibleToUser);

        if(parentContext != null && isVisibleToUser) {
            parentContext.enableBlueTheme(false);
            parentContext.hideRightNav(true);
            parentContext.setNavLabel(getString(R.string.done));
            parentContext.setNavListener(() -> parentContext.finishOnboarding());
        }
    }
}
