/*
 * Displays one walkthrough page, filling its title, description and image from the page type that
 * the pager adapter put in its arguments. The type is read once in onCreate and applied to the
 * bound views in onCreateView.
 */
package com.obrevel.smartsuite.view.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.models.LiveDeskWalkthroughPageType;
import com.obrevel.smartsuite.view.common.BaseFragment;

public class LiveDeskWalkthroughPage extends BaseFragment {

    @BindView(R.id.walkthrough_page_title)
    TextView walkthroughPageTitle;

    @BindView(R.id.walkthrough_page_desc)
    TextView walkthroughPageDesc;

    @BindView(R.id.walkthrough_page_img)
    ImageView walkthroughPageImg;

    /**
     * This field outlives the page's view, so when the pager destroys and rebuilds that view,
     * onCreateView can fill the new views again.
     */
    LiveDeskWalkthroughPageType pageType;

    @Override
    protected void initializeDependencies() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here; the adapter always sets a bundle. If the key is
        // missing, pageType stays null.
        if (getArguments().containsKey(LiveDeskWalkthrough.ARGUMENT_LIVE_DESK_WALKTHROUGH_PAGE_TYPE)) {
            pageType = (LiveDeskWalkthroughPageType) getArguments().get(LiveDeskWalkthrough.ARGUMENT_LIVE_DESK_WALKTHROUGH_PAGE_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_desk_walkthrough_page, container, false);
        ButterKnife.bind(this, v);

        // Setup our pages content
        if (pageType != null) {
            walkthroughPageTitle.setText(pageType.pageTitle);
            walkthroughPageDesc.setText(pageType.pageDesc);
            walkthroughPageImg.setImageResource(pageType.imageResourceId);
        }

        return v;
    }
}
