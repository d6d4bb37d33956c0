package com.obrevel.smartsuite.user;

import com.obrevel.smartsuite.ble.Device;
import com.obrevel.smartsuite.models.AssignedDurable;
import com.obrevel.smartsuite.models.UserProfile;
import com.obrevel.smartsuite.models.UserProfileResponse;

import java.util.ArrayList;

/**
 * Holds the signed-in user's profile for the whole app (one instance, provided by AppModule) and
 * reads and writes its nested parts. Setters change the held profile only; callers store it and
 * send it to the server themselves.
 */
public class UserProfileHelper {

    /**
     * Null until setUserProfile receives one. Every method below except getUserProfile
     * dereferences it, so call them only after that.
     */
    private UserProfile userProfile;

    public UserProfileHelper() {
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * Takes the profile out of the response and repairs missing nested parts, so the getters
     * below can read them. A response without a profile leaves the helper with none.
     */
    public void setUserProfile(UserProfileResponse userProfileResponse) {
        // The response itself must not be null.
        userProfile = userProfileResponse.getUserProfile();
        if (userProfile != null) {
            userProfile.validate();
        }
    }

    /**
     * The profile's own list, not a copy, so removing from it changes the profile. It holds the
     * owned desks (no session end) and the checked-out ones.
     */
    public ArrayList<AssignedDurable> getAssignedDurables() {
        return userProfile.getAssignedDurables();
    }

    /**
     * Durables with a session end time, that is hot desks checked out by the user. Sessions that
     * have already ended are included; their remaining time is negative.
     */
    public ArrayList<AssignedDurable> getCheckedOutDurables() {
        ArrayList<AssignedDurable> checkedOutDurables = new ArrayList<>();
        for (AssignedDurable durable : getAssignedDurables()) {
            Long sessionExpirationTime = durable.getSessionExpirationTime();
            // The null check comes before unboxing. A stored 0 also counts as no session.
            if (sessionExpirationTime != null && sessionExpirationTime != 0) {
                checkedOutDurables.add(durable);
            }
        }
        return checkedOutDurables;
    }

    /**
     * True when the device's serial matches one of the assigned durables, in any case.
     */
    public boolean hasAssignedDurable(Device device) {
        for (AssignedDurable durable : getAssignedDurables()) {
            // Durables without a serial are skipped; a device with a null serial number matches
            // none, since equalsIgnoreCase(null) is false.
            if (durable.getSerial() != null && durable.getSerial().equalsIgnoreCase(device.getSerialNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the given durable the user's only assigned durable.
     */
    public void setAssignedDurable(AssignedDurable assignedDurable) {
        // Both calls act on the profile's own list, so the change shows through getUserProfile
        // too.
        getAssignedDurables().clear();
        getAssignedDurables().add(assignedDurable);
    }

    /**
     * A missing flag counts as not complete.
     */
    public boolean getDeskOnboardingComplete() {
        Boolean deskOnboardingComplete = userProfile.getDeskOnboardingComplete();
        return deskOnboardingComplete != null && deskOnboardingComplete;
    }

    public void setDeskOnboardingComplete(boolean deskOnboardingComplete) {
        userProfile.setDeskOnboardingComplete(deskOnboardingComplete);
    }

    public void setMustChangePassword(boolean mustChangePassword) {
        userProfile.setMustChangePassword(mustChangePassword);
    }

    /**
     * Sitting height in the desk's units; 0 means not set yet.
     */
    public int sitHeightPreference() {
        // Reads through preferences and deskHeights with no null checks, so both must be present.
        return userProfile.getPreferences().getDeskHeights().getSit();
    }

    /**
     * Standing height in the desk's units; 0 means not set yet.
     */
    public int standHeightPreference() {
        return userProfile.getPreferences().getDeskHeights().getStand();
    }

    public void setSitHeightPreference(int sitHeight) {
        userProfile.getPreferences().getDeskHeights().setSit(sitHeight);
    }

    public void setStandHeightPreference(int standHeight) {
        userProfile.getPreferences().getDeskHeights().setStand(standHeight);
    }

    /**
     * The nudges' stand goal, as written to the desk with the heights.
     */
    public int getStandGoal() {
        // Like the other nudges reads, this needs preferences and nudges to be present.
        return userProfile.getPreferences().getNudges().getStandGoal();
    }

    /**
     * Standing minutes per hour that the chosen activity level aims at.
     */
    public int getStandTrackGoal() {
        return userProfile.getPreferences().getNudges().getStandGoalTrack();
    }

    public void setStandTrackGoal(int standTrackGoal) {
        userProfile.getPreferences().getNudges().setStandGoalTrack(standTrackGoal);
    }

    /**
     * The ActivityRange value: 0 low, 1 medium, 2 high.
     */
    public int getActivityLevel() {
        return userProfile.getErgo().getActivityLevel();
    }

    public void setActivityLevel(int activityLevel) {
        userProfile.getErgo().setActivityLevel(activityLevel);
    }

    public int companyId() {
        // No fallback here, so the company must be set.
        return userProfile.getCompany().getId();
    }

    /**
     * Name of the first assigned durable, or "" when there is none.
     */
    public String deskName() {
        String deskName = null;
        if (!getAssignedDurables().isEmpty()) {
            deskName = getAssignedDurables().get(0).getDeskName();
        }
        return deskName == null ? "" : deskName;
    }

    /**
     * The company's location name, or "" when it has none.
     */
    public String deskLocation() {
        String locationName = userProfile.getCompany().getLocationName();
        return locationName == null ? "" : locationName;
    }

    /**
     * The value is passed through as is, without the "" fallback that deskName and deskLocation
     * apply.
     */
    public String givenName() {
        return userProfile.getGivenname();
    }

    public String surName() {
        return userProfile.getSurname();
    }

    public String getUserEmail() {
        return userProfile.getEmail();
    }
}
