/*
 * Lets the user choose one of three activity levels, either by dragging a seek bar over positions
 * 0, 1 and 2 or by tapping the matching labels, and shows the highlighted label and the
 * standing-minutes goal for that choice. Saving is driven by the host's right nav button. When the
 * page becomes visible, a nav listener is installed that writes the seek bar's level into the user
 * profile, local storage and the update flowable. The seek bar stays masked until the flowable
 * reports back. Either result relabels the button "done", and pressing "done" saves again and
 * finishes onboarding.
 */
package com.obrevel.smartsuite.view.onboarding.fragments;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.models.ActivityRange;
import com.obrevel.smartsuite.view.common.BaseFragment;

import io.fabric.sdk.android.Fabric;

public class DeskPaddleFragment extends BaseFragment {

    @BindView(R.id.user_activity_level_seekbar)
    SeekBar activityLevelSeekbar;
    @BindView(R.id.user_activity_level_seekbar_mask)
    FrameLayout activityLevelSeekbarMask;
    @BindView(R.id.levelLowLabel)
    TextView activityLowLabel;
    @BindView(R.id.levelMediumLabel)
    TextView activityMediumLabel;
    @BindView(R.id.levelHighLabel)
    TextView activityHighLabel;
    @BindView(R.id.activity_per_hour)
    TextView activityPerHour;
    @BindView(R.id.page_description)
    TextView pageDescription;

    private ActivityRange defaultActivityRange = ActivityRange.LOW;
    /**
     * Set the first time a save runs, so the "try a nudge" popup appears at most once for this
     * fragment instance.
     */
    private boolean nudgeHasBeenViewed = false;

    public DeskPaddleFragment() {
    }

    @Override
    protected void initializeDependencies() {
    }

    /**
     * Maps the profile's stored activity level to a range. If that lookup yields null, MEDIUM is
     * used so the seek bar and labels still get a position.
     */
    private ActivityRange getDefaultActivityRange() {
        ActivityRange activityRange = ActivityRange.valueOf(userProfileHelper.getActivityLevel());
        if(activityRange != null) return activityRange;
        else return ActivityRange.MEDIUM;
    }

    public static DeskPaddleFragment newInstance(){
        DeskPaddleFragment fragment = new DeskPaddleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The bar only moves when the tapped level differs from the current position. The nav label
     * goes back to "save" so the next nav press stores the new choice instead of taking the "done"
     * exit path. The seek bar listener then refreshes the labels and the minutes text.
     */
    private void changeActivityLevel(ActivityRange activityRange) {
        if(activityLevelSeekbar.getProgress() != activityRange.value) {
            parentContext.setNavLabel(getString(R.string.save));
            // Greater than M means API 24 or higher, where the animated setProgress(int, boolean)
            // overload exists. Older devices jump to the new position without animation.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                activityLevelSeekbar.setProgress(activityRange.value, true);
            else
                activityLevelSeekbar.setProgress(activityRange.value);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboard_desk_paddle, container, false);
        ButterKnife.bind(this, view);

        // The mask starts hidden so the seek bar can be used before any save has begun.
        activityLevelSeekbarMask.setVisibility(View.GONE);
        activityLevelSeekbar.setOnSeekBarChangeListener(activityLevelChange);

        // SeekBar does not report a setProgress call that matches the current progress. So the
        // labels and minutes text are filled in directly first. Otherwise a stored level equal to
        // the bar's starting position would leave them unset.
        onActivityLevelChanged(getDefaultActivityRange());
        activityLevelSeekbar.setProgress(getDefaultActivityRange().value);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs each time this page becomes visible and rebuilds the nav button from scratch. The
        // old listener is cleared before the new one is attached.
        if(parentContext != null && isVisibleToUser) {

            // right nav setup
            parentContext.setNavListener(null);
            parentContext.setNavLabel(getString(R.string.save));
            parentContext.hideRightNav(true);

            // remove loading spinner / mask
            activityLevelSeekbarMask.setVisibility(View.GONE);
            activityLevelSeekbar.setEnabled(true);

            // The branch depends on the current nav label text. Both save callbacks set it to
            // "done", so a press after a finished save leaves onboarding. A press with any other
            // label performs a save.
            parentContext.setNavListener(() -> {

                if (parentContext.getNavLabel().equals(getString(R.string.done))) {
                    parentContext.setNavLabel(null);
                    parentContext.setNavListener(null);
                    saveBeforeExitOnboarding();
                    parentContext.finishOnboarding();
                } else {

                    // The label is cleared and the saving indicator is shown while the save is in
                    // flight.
                    parentContext.setNavLabel(null);

                    parentContext.enableSavingIndicator(true);

                    // save the selected level
                    ActivityRange activityValue = ActivityRange.valueOf(activityLevelSeekbar.getProgress());

                    // The analytics event reads the previous level before setActivityLevel
                    // overwrites it below, so this must stay ahead of the profile update.
                    if(Fabric.isInitialized()) {
                        Answers.getInstance().logCustom(
                                new CustomEvent("Activity Level Edit")
                                        .putCustomAttribute("Previous Activity Range", userProfileHelper.getActivityLevel())
                                        .putCustomAttribute("New Activity Range", activityValue.value)
                        );
                    }

                    // The profile is changed in the helper, then written to local storage, then
                    // sent through the update flowable. The flowable's callbacks restore the UI.
                    userProfileHelper.setActivityLevel(activityValue.value);
                    userProfileHelper.setStandTrackGoal(activityValue.goal);
                    storageManager.setUserProfile(userProfileHelper.getUserProfile());

                    LiveFlowables.updateUserProfileFlowable(storageManager, userProfileHelper.getUserProfile())
                            .subscribe(
                                    data -> updateUserProfileSuccess(),
                                    error -> updateUserProfileFailure());

                    // show mask
                    activityLevelSeekbar.setEnabled(false);
                    activityLevelSeekbarMask.setVisibility(View.VISIBLE);

                    // nudge
                    if (!nudgeHasBeenViewed) {
                        nudgeHasBeenViewed = true;
                        parentContext.showTryANudgePopup();
                    }
                }
            });
        }
    }

    @OnClick(R.id.levelLowLabel)
    public void onLowActivityLevelClick() { changeActivityLevel(ActivityRange.LOW); }

    @OnClick(R.id.levelMediumLabel)
    public void onMedActivityLevelClick() { changeActivityLevel(ActivityRange.MEDIUM); }

    @OnClick(R.id.levelHighLabel)
    public void onHighActivityLevelClick() {
        changeActivityLevel(ActivityRange.HIGH);
    }

    /**
     * Repeats the save steps from the nav listener, but without clearing the label or masking the
     * seek bar. Its caller finishes onboarding right after this returns, without waiting for the
     * subscription's result.
     */
    private void saveBeforeExitOnboarding() {
        ActivityRange activityValue = ActivityRange.valueOf(activityLevelSeekbar.getProgress());

        if(Fabric.isInitialized()) {
            Answers.getInstance().logCustom(
                    new CustomEvent("Activity Level Edit")
                            .putCustomAttribute("Previous Activity Range", userProfileHelper.getActivityLevel())
                            .putCustomAttribute("New Activity Range", activityValue.value)
            );
        }

        userProfileHelper.setActivityLevel(activityValue.value);
        userProfileHelper.setStandTrackGoal(activityValue.goal);
        storageManager.setUserProfile(userProfileHelper.getUserProfile());

        LiveFlowables.updateUserProfileFlowable(storageManager, userProfileHelper.getUserProfile())
                .subscribe(
                        data -> updateUserProfileSuccess(),
                        error -> updateUserProfileFailure());
    }

    /**
     * The label is set to "done" on failure as well, so the next nav press finishes onboarding
     * rather than retrying the save. The dialog's OK button only dismisses it.
     */
    private void updateUserProfileFailure() {
        parentContext.setNavLabel(getString(R.string.done));

        // get rid of loading spinner / mask
        parentContext.enableSavingIndicator(false);
        activityLevelSeekbar.setEnabled(true);
        activityLevelSeekbarMask.setVisibility(View.GONE);
        new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme)
                .setTitle(R.string.unable_to_save)
                .setMessage(R.string.failed_to_save_profile)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                })
                .show();
    }

    /**
     * Restores the same UI as the failure path, then shows a short saved message instead of a
     * dialog.
     */
    private void updateUserProfileSuccess() {
        parentContext.setNavLabel(getString(R.string.done));

        // get rid of loading spinner / mask
        parentContext.enableSavingIndicator(false);
        activityLevelSeekbar.setEnabled(true);
        activityLevelSeekbarMask.setVisibility(View.GONE);

        showMessage(R.string.profile_saved);
    }

    /**
     * The range's value picks which label is highlighted. Its goal is formatted into the minutes
     * text. For example, a goal of 15 puts 15 into the string resource's format argument.
     */
    public void onActivityLevelChanged(ActivityRange activityRange) {
        updateActivityLevelLabels(activityRange.value);

        int minutesStanding = activityRange.goal;
        activityPerHour.setText(String.format(getString(R.string.edit_activity_level_minutes_standing), minutesStanding));
    }

    /**
     * Fires for user drags and for programmatic setProgress calls alike, since fromUser is
     * ignored. Positions with no matching range are skipped.
     */
    SeekBar.OnSeekBarChangeListener activityLevelChange = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            ActivityRange activityRange = ActivityRange.valueOf(progress);
            if(activityRange != null) {
                onActivityLevelChanged(activityRange);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }
    };

    /**
     * Progress 0, 1 or 2 selects exactly one of the low, medium or high labels. Any other value
     * leaves the current selection unchanged.
     */
    public void updateActivityLevelLabels(int progress) {
        switch (progress) {
            case 0:
                activityLowLabel.setSelected(true);
                activityMediumLabel.setSelected(false);
                activityHighLabel.setSelected(false);
                break;
            case 1:
                activityLowLabel.setSelected(false);
                activityMediumLabel.setSelected(true);
                activityHighLabel.setSelected(false);
                break;
            case 2:
                activityLowLabel.setSelected(false);
                activityMediumLabel.setSelected(false);
                activityHighLabel.setSelected(true);
                break;
            default:
                break;
        }
    }
}
