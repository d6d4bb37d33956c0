/*
 * Shows a three-page swipeable walkthrough in a pager with tab dots, and swaps the skip link for a
 * done button when the user reaches the final page. The pager's adapter builds each page as a
 * LiveDeskWalkthroughPage, whose page type travels in its argument bundle under a shared key. The
 * skip link and the done button end the walkthrough the same way: they store the completed flag,
 * then ask the host DeskConnectActivity to remove this fragment and connect to the desk.
 */
package com.obrevel.smartsuite.view.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevel.liveos.components.HmViewPager;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.models.LiveDeskWalkthroughPageType;
import com.obrevel.smartsuite.view.common.BaseFragment;
import com.obrevel.smartsuite.view.common.DeskConnectActivity;

public class LiveDeskWalkthrough extends BaseFragment {
    /**
     * LiveDeskWalkthroughPage reads its page type from its arguments under this same key.
     */
    public static String ARGUMENT_LIVE_DESK_WALKTHROUGH_PAGE_TYPE = "liveDeskWalkthroughPageTypeKey";

    @BindView(R.id.viewPager)
    HmViewPager viewPager;

    @BindView(R.id.viewPagerTabs)
    TabLayout viewPagerTabs;

    @BindView(R.id.skipWalkthrough)
    TextView skipWalkthrough;

    @BindView(R.id.done_walkthrough_button)
    Button doneButton;

    @Override
    protected void initializeDependencies() {
        getAppComponent().inject(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_desk_walkthrough, container, false);
        // This binding must come before the pager setup below, because viewPager and viewPagerTabs
        // stay null until ButterKnife fills them from the inflated view.
        ButterKnife.bind(this, v);

        // Setup pager
        viewPager.setAdapter(new LiveDeskWalkthroughPagerAdapter(getChildFragmentManager()));
        viewPagerTabs.setupWithViewPager(viewPager, true);
        // The listener fires only when the selection changes, so on page 0 the skip link and done
        // button start out as the layout sets them, not as these handlers set them.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 3 pages the last index is 2. Selecting page 2 fades the skip link out and
                // the done button in, and moving back to page 0 or 1 does the reverse.
                if (position == viewPager.getAdapter().getCount()-1) {
                    hideSkip();
                    revealDoneButton();
                }
                else {
                    revealSkip();
                    hideDoneButton();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return v;
    }

    private void hideSkip() {
        // Fade out the skip button
        skipWalkthrough.animate()
                .alpha(0f)
                .setDuration(200)
                .setStartDelay(0)
                .start();
    }

    private void hideDoneButton() {
        doneButton.animate()
                .alpha(0f)
                .setDuration(200)
                .setStartDelay(0)
                .start();
    }

    private void revealSkip() {
        skipWalkthrough.animate()
                .alpha(1f)
                .setDuration(200)
                .setStartDelay(200)
                .start();
    }

    /**
     * The done button appears more slowly than the skip link: it waits 500 ms and then fades over
     * 500 ms, where the skip link waits 200 ms and fades over 200 ms.
     */
    private void revealDoneButton() {
        doneButton.animate()
                .alpha(1f)
                .setDuration(500)
                .setStartDelay(500)
                .start();
    }

    @OnClick(R.id.skipWalkthrough)
    protected void skipWalkthrough() {
        finishWalkthrough();
    }

    @OnClick(R.id.done_walkthrough_button)
    protected void doneWithWalkthrough() {
        finishWalkthrough();
    }

    /**
     * The completed flag is stored before control passes to the host, and removal is requested
     * before connecting. Both host calls cast getActivity() to DeskConnectActivity, so if another
     * activity hosts this fragment, the click throws ClassCastException.
     */
    private void finishWalkthrough() {
        // We are done with the walkthrough
        storageManager.setLiveDeskWalkThroughComplete(true);

        ((DeskConnectActivity) getActivity()).removeLiveDeskWalkthrough();
        ((DeskConnectActivity) getActivity()).connectToDesk();
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment the child fragment
     * manager does not already hold, so each page is normally built just once.
     */
    public static class LiveDeskWalkthroughPagerAdapter extends FragmentPagerAdapter {
        public static int NUM_ITEMS = 3;

        public LiveDeskWalkthroughPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment liveDeskWalkthroughPage = new LiveDeskWalkthroughPage();
            Bundle bundle = new Bundle();
            // Position 0 maps to FindPage, 1 to ConnectPage and 2 to DurationPage. Any other
            // position returns null, but the pager never asks for one while getCount returns 3.
            switch (position) {
                case 0:
                    bundle.putSerializable(ARGUMENT_LIVE_DESK_WALKTHROUGH_PAGE_TYPE, LiveDeskWalkthroughPageType.FindPage);
                    liveDeskWalkthroughPage.setArguments(bundle);
                    return liveDeskWalkthroughPage;
                case 1:
                    bundle.putSerializable(ARGUMENT_LIVE_DESK_WALKTHROUGH_PAGE_TYPE, LiveDeskWalkthroughPageType.ConnectPage);
                    liveDeskWalkthroughPage.setArguments(bundle);
                    return liveDeskWalkthroughPage;
                case 2:
                    bundle.putSerializable(ARGUMENT_LIVE_DESK_WALKTHROUGH_PAGE_TYPE, LiveDeskWalkthroughPageType.DurationPage);
                    liveDeskWalkthroughPage.setArguments(bundle);
                    return liveDeskWalkthroughPage;
                default:
                    return null;
            }
        }
    }
}
