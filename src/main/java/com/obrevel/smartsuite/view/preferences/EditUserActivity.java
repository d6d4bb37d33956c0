/*
 * Shows a list of activity levels with the user's current level selected, and saves a new choice.
 * updateUserActivity marks the chosen range in the adapter, writes its value and goal into the
 * profile, stores that profile locally through storageManager, and then sends it to the server
 * with LiveFlowables. The loading view stays up from the start of an update until the success or
 * failure handler fades it out and shows a message. The local save happens before the request, and
 * the failure path does not undo it.
 */
package com.obrevel.smartsuite.view.preferences;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.flowables.LiveFlowables;
import com.obrevel.smartsuite.models.ActivityRange;
import com.obrevel.smartsuite.models.UserProfileResponse;
import com.obrevel.smartsuite.view.adapter.ActivityLevelAdapter;
import com.obrevel.smartsuite.view.common.BaseActivity;
import com.obrevel.smartsuite.view.common.LoadingView;

public class EditUserActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_level_list)
    RecyclerView activityLevelRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;

    private ActivityLevelAdapter activityLevelAdapter;
    Unbinder butterknife;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pref_activity_edit_user_activity);

        butterknife = ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_user_activity_toolbar_title);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pref_section_background));

        // The adapter starts with the range that matches the stored activity level selected.
        activityLevelAdapter = new ActivityLevelAdapter(getResources(), ActivityRange.valueOf(userProfileHelper.getActivityLevel()));
        activityLevelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        activityLevelRecyclerView.setAdapter(activityLevelAdapter);
    }

    @Override
    protected void initializeDependencies() {
        // Unlike DeskPreferenceActivity, this screen injects itself through the application
        // component.
        getApplicationComponent().inject(this);
    }

    /**
     * Touches views directly, so it must be called on the main thread; activityRange must not be
     * null, since its value and goal are read.
     */
    public void updateUserActivity(ActivityRange activityRange) {
        loadingView.fadeInLoading();

        activityLevelAdapter.updateSelectedActivityRange(activityRange);
        // Redrawing every row clears the old selection as well as marking the new one.
        activityLevelAdapter.notifyDataSetChanged();

        // Level and stand-track goal both come from the same range, so the two stay in step.
        userProfileHelper.setActivityLevel(activityRange.value);
        userProfileHelper.setStandTrackGoal(activityRange.goal);

        // The profile is wrapped in a new UserProfileResponse because setUserProfile takes that
        // type; this local copy stays even if the request below fails.
        UserProfileResponse response = new UserProfileResponse();
        response.setUserProfile(userProfileHelper.getUserProfile());
        storageManager.setUserProfile(response);

        // Each handler fades out the loading view and shows a message, so whichever one runs ends
        // the update.
        LiveFlowables.updateUserProfileFlowable(storageManager, userProfileHelper.getUserProfile())
                .subscribe(res -> {
                    this.updateUserProfileSuccess();
                }, error -> {
                    this.updateUserProfileFail();
                });
    }

    private void updateUserProfileSuccess() {
        loadingView.fadeOutLoading();
        showMessage(R.string.user_activity_level_saved);
    }

    private void updateUserProfileFail() {
        // Besides telling the user, a failed save clears the onboarding-complete flag in storage.
        storageManager.setUserOnBoardingComplete(false);
        loadingView.fadeOutLoading();
        showMessage(R.string.user_activity_level_failed);
    }
}
