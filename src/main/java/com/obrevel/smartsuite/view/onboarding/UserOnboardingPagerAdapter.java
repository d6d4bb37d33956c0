/*
 * Supplies the onboarding pager with one of three fixed lists of page fragments. The list is
 * chosen by device type, or by a switch to the flow used after a fixed-height setup. Each fragment
 * is made once per adapter and shared by the lists, so one object can sit at different positions
 * in different lists. getItemId gives each fragment one id across all lists, and getItemPosition
 * reports where a fragment now sits or POSITION_NONE. After notifyDataSetChanged, the pager can
 * then move or drop pages instead of keeping stale ones at old positions.
 */
package com.obrevel.smartsuite.view.onboarding;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.obrevel.smartsuite.ble.Device;
import com.obrevel.smartsuite.view.onboarding.fragments.AdjustableDeskWelcome;
import com.obrevel.smartsuite.view.onboarding.fragments.BleSetupCheckBluetooth;
import com.obrevel.smartsuite.view.onboarding.fragments.ChairAdjustFragment;
import com.obrevel.smartsuite.view.onboarding.fragments.DeskPaddleFragment;
import com.obrevel.smartsuite.view.onboarding.fragments.FHDConfirmation;
import com.obrevel.smartsuite.view.onboarding.fragments.FinishOnboardErrorFragment;
import com.obrevel.smartsuite.view.onboarding.fragments.PrivacyFragment;
import com.obrevel.smartsuite.view.onboarding.fragments.SitHeightAdjust;
import com.obrevel.smartsuite.view.onboarding.fragments.StandHeightAdjust;

import java.util.ArrayList;
import java.util.Arrays;

public class UserOnboardingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index of SETUP_CHECK, which is first in all three lists.
     */
    public static final int BLE_SETUP_PAGE = 0;
    /**
     * Index of ADJUSTABLE_WELCOME only in postFixedHeightAdjustableOnboardingPages; in the other
     * two lists position 1 holds PRIVACY.
     */
    public static final int ADJUST_WELCOME_PAGE = 1;

    // NOTE: Do not change the order of page classes here unless you know what you're doing
    private final Fragment SETUP_CHECK = BleSetupCheckBluetooth.newInstance();
    private final Fragment PRIVACY = PrivacyFragment.newInstance();
    private final Fragment CHAIR = ChairAdjustFragment.newInstance();
    private final Fragment SIT_HEIGHT = SitHeightAdjust.newInstance();
    private final Fragment STAND_HEIGHT = StandHeightAdjust.newInstance();
    private final Fragment DESK_PADDLE = DeskPaddleFragment.newInstance();
    private final Fragment FHD_CONFIRMATION = FHDConfirmation.newInstance();
    private final Fragment FINISH_ONBOARD_ERROR = FinishOnboardErrorFragment.newInstance();
    private final Fragment ADJUSTABLE_WELCOME = AdjustableDeskWelcome.newInstance();

    /**
     * Seven pages for an adjustable desk. FINISH_ONBOARD_ERROR is the last page in every list.
     */
    private ArrayList<Fragment> adjustableOnboardingPages = new ArrayList<>(
            Arrays.asList(
                    SETUP_CHECK,
                    PRIVACY,
                    CHAIR,
                    SIT_HEIGHT,
                    STAND_HEIGHT,
                    DESK_PADDLE,
                    FINISH_ONBOARD_ERROR
            )
    );
    /**
     * Five pages: FHD_CONFIRMATION takes the place of the sit, stand and paddle pages.
     */
    private final ArrayList<Fragment> fixedHeightOnboardingPages = new ArrayList<>(
            Arrays.asList(
                    SETUP_CHECK,
                    PRIVACY,
                    CHAIR,
                    FHD_CONFIRMATION,
                    FINISH_ONBOARD_ERROR
            )
    );

    /**
     * The adjustable flow with ADJUSTABLE_WELCOME in place of PRIVACY at index 1.
     */
    private ArrayList<Fragment> postFixedHeightAdjustableOnboardingPages = new ArrayList<>(
            Arrays.asList(
                    SETUP_CHECK,
                    ADJUSTABLE_WELCOME,
                    CHAIR,
                    SIT_HEIGHT,
                    STAND_HEIGHT,
                    DESK_PADDLE,
                    FINISH_ONBOARD_ERROR
            )
    );

    /**
     * Defaults to the adjustable flow until setDeviceType or switchToFirstAdjustableFlow switches it.
     */
    private ArrayList<Fragment> onboardingPages = adjustableOnboardingPages;

    /**
     * Create a new UserOnboardingPagerAdapter instance
     *
     * @param fm FragmentManager for managing adapter
     */
    public UserOnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return onboardingPages.size();
    }

    /**
     * Switches to the flow that opens with the adjustable welcome page instead of privacy;
     * notifyDataSetChanged makes the pager re-read the count and the pages' positions.
     */
    public void switchToFirstAdjustableFlow(){
        this.onboardingPages = this.postFixedHeightAdjustableOnboardingPages;
        notifyDataSetChanged();
    }

    /**
     * Pages are known by their fragment, not their position, so that after a switch of list a
     * position shows the new list's page.
     */
    @Override
    public long getItemId(int position) {
        // The id is the fragment's index in this nine-entry list. For example, position 3 gives id
        // 6 (FHD_CONFIRMATION) in the fixed-height flow but id 3 (SIT_HEIGHT) in the adjustable
        // flow.
        return Arrays.asList(SETUP_CHECK, PRIVACY, CHAIR, SIT_HEIGHT, STAND_HEIGHT, DESK_PADDLE,
                FHD_CONFIRMATION, FINISH_ONBOARD_ERROR, ADJUSTABLE_WELCOME).indexOf(getItem(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A page missing from the current list gets POSITION_NONE, so the pager removes it. For
        // example, PRIVACY is missing after switchToFirstAdjustableFlow.
        final int position = onboardingPages.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public Fragment getItem(int position) {
        // A position at or past getCount throws IndexOutOfBoundsException.
        return onboardingPages.get(position);
    }

    public void setDeviceType(Device.DeviceType type) {
        // Any other type leaves the current list as it is. This includes a null type, and it never
        // switches back from the fixed-height or post-fixed-height flow. The pager is notified in
        // both cases.
        final boolean isFixedHeight = (type == Device.DeviceType.FIXED_HEIGHT_DESK);
        if (isFixedHeight) {
            this.onboardingPages = fixedHeightOnboardingPages;
        }
        notifyDataSetChanged();
    }

}
