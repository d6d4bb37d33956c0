/*
 * Explains why a desk can't be claimed. The screen shows the desk location, then picks the title
 * and detail texts from the boolean argument "userAlreadyOwnsThisDesk": one set for a desk the
 * user already owns and one for a desk held by another user. The close button pops this fragment
 * and then calls connectCancel on the hosting DeskConnectActivity, the same exit the claim screen
 * uses.
 */
package com.obrevel.smartsuite.view.connections;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;

public class UnavailableDeskFragment extends BaseFragment {

    @BindView(R.id.page_description)
    TextView deskLocation;
    @BindView(R.id.page_title)
    TextView title;
    @BindView(R.id.detail_1)
    TextView detail1;
    @BindView(R.id.detail_2)
    TextView detail2;

    @Override
    protected void initializeDependencies() {
        getAppComponent().inject(this);
    }


    @OnClick({R.id.close_overlay_button})
    protected void onCloseOverlayButtonClick() {
        // The cast assumes the host activity is a DeskConnectActivity; any other host throws
        // ClassCastException.
        getFragmentManager().popBackStack();
        final DeskConnectActivity deskConnectActivity = (DeskConnectActivity) getActivity();
        deskConnectActivity.connectCancel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unavailable_desk, container, false);
        ButterKnife.bind(this, view);

        // set up desk location label
        deskLocation.setText(userProfileHelper.deskLocation());

        Bundle bundle = getArguments();
        // With no arguments or no such key, the flag stays false and the owned-by-another-user
        // texts are shown.
        boolean userAlreadyOwnsThisDesk = false;
        if (bundle != null) {
            userAlreadyOwnsThisDesk = bundle.getBoolean("userAlreadyOwnsThisDesk");
        }

        if (userAlreadyOwnsThisDesk) {
            title.setText(R.string.unavailable_deskAlreadyOwnedTitle);
            detail1.setText(R.string.unavailable_deskAlreadyOwned1);
            detail2.setText(R.string.unavailable_deskAlreadyOwned2);
        } else {
            title.setText(R.string.unavailable_deskOwnedByOtherUserTitle);
            detail1.setText(R.string.unavailable_deskOwnedByOtherUser1);
            detail2.setText(R.string.unavailable_deskOwnedByOtherUser2);
        }

        return view;
    }


}
