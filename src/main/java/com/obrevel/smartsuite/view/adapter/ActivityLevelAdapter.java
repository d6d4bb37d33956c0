/*
 * Lists three activity levels, low, medium and high, as rows with a title, a subtitle built from
 * the level's goal, and a radio button. The constructor fills a static item list and marks the row
 * whose range equals the selected one. onCreateViewHolder inflates a row and onBindViewHolder
 * copies an item into it. A tap on a row or its radio button sends that row's range to the hosting
 * EditUserActivity, which can call updateSelectedActivityRange to move the check mark.
 */
package com.obrevel.smartsuite.view.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.models.ActivityRange;
import com.obrevel.smartsuite.view.preferences.EditUserActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityLevelAdapter extends RecyclerView.Adapter<ActivityLevelAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.activity_level_radio_button)
        public RadioButton activityLevelRadioButton;
        @BindView(R.id.activity_level_title)
        public TextView activityLevelTitle;
        @BindView(R.id.activity_level_desc)
        public TextView activityLevelDesc;

        /**
         * Set on each bind and read when a click happens, so a recycled holder reports the range
         * of the row it currently shows.
         */
        public ActivityRange activityRange;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The cast requires the row's context to be an EditUserActivity; any other host throws
            // ClassCastException on click.
            itemView.setOnClickListener(v -> ((EditUserActivity) v.getContext()).updateUserActivity(activityRange));

            activityLevelRadioButton.setOnClickListener(v -> ((EditUserActivity) v.getContext()).updateUserActivity(activityRange));
        }

        public void bind(ActivityLevelItem activityLevelItem){
            activityLevelTitle.setText(activityLevelItem.title);
            activityLevelDesc.setText(activityLevelItem.desc);
            activityRange = activityLevelItem.activityRange;
            activityLevelRadioButton.setChecked(activityLevelItem.isSelected);
        }
    }

    /**
     * Static, so all adapter instances share one list, and a new adapter's constructor replaces
     * the items of any earlier one.
     */
    private static final List<ActivityLevelItem> activityLevels = new ArrayList<>();

    public ActivityLevelAdapter(Resources res, ActivityRange selectedActivityRange) {

        activityLevels.clear();

        // Example: with MEDIUM selected, only the second item gets isSelected true; with null
        // selected, none do.
        activityLevels.add(new ActivityLevelItem(
                res.getString(R.string.activity_level_low),
                res.getString(R.string.activity_level_subtitle, ActivityRange.LOW.goal),
                ActivityRange.LOW,
                ActivityRange.LOW == selectedActivityRange)
        );

        activityLevels.add(new ActivityLevelItem(
                res.getString(R.string.activity_level_medium),
                res.getString(R.string.activity_level_subtitle, ActivityRange.MEDIUM.goal),
                ActivityRange.MEDIUM,
                ActivityRange.MEDIUM == selectedActivityRange)
        );

        activityLevels.add(new ActivityLevelItem(
                res.getString(R.string.activity_level_high),
                res.getString(R.string.activity_level_subtitle, ActivityRange.HIGH.goal),
                ActivityRange.HIGH,
                ActivityRange.HIGH == selectedActivityRange)
        );

    }

    @Override
    public int getItemCount() {
        return activityLevels.size();
    }

    /**
     * Only rewrites the isSelected flags; rows already on screen keep their old check state until
     * they are bound again.
     */
    public void updateSelectedActivityRange(ActivityRange selectedActivityRange) {
        for(ActivityLevelItem activityLevel : activityLevels) {
            activityLevel.setIsSelected(selectedActivityRange);
        }
    }

    @Override
    public void onBindViewHolder(ActivityLevelAdapter.ViewHolder holder, int pos) {
        holder.bind(activityLevels.get(pos));
    }

    @Override
    public ActivityLevelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.pref_activity_edit_user_activity_list_item, parent, false);

        return new ActivityLevelAdapter.ViewHolder(view);
    }

    private class ActivityLevelItem {
        protected String title;
        protected String desc;
        protected ActivityRange activityRange;
        protected boolean isSelected;

        private void setIsSelected(ActivityRange selectedActivityRange) {
            // Compares by identity, so passing null leaves every item unselected.
            this.isSelected = activityRange == selectedActivityRange;
        }

        private ActivityLevelItem(String title, String desc, ActivityRange activityRange, boolean isSelected) {
            this.title = title;
            this.desc = desc;
            this.activityRange = activityRange;
            this.isSelected = isSelected;
        }
    }

}
