/*
 * User profile as parsed from JSON. It nests company, ergonomic data, assigned durables and
 * preferences alongside name, email and two account flags. The constructor fills the nested parts
 * with defaults, but parsing or the setters can leave any of them null. After validate() runs, the
 * getters for company, ergo, durables and preferences return objects, and preferences has both its
 * heights and its nudges.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserProfile {
    @Expose
    @SerializedName("AssignedDurables")
    private ArrayList<AssignedDurable> assignedDurables;
    @Expose
    @SerializedName("Company")
    private Company company;
    @Expose
    @SerializedName("DeskOnboardingComplete")
    private Boolean deskOnboardingComplete;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("Ergo")
    private Ergo ergo;
    @Expose
    @SerializedName("Givenname")
    private String givenname;
    @Expose
    @SerializedName("MustChangePassword")
    private Boolean mustChangePassword;
    @Expose
    @SerializedName("Preferences")
    private Preferences preferences;
    @Expose
    @SerializedName("Surname")
    private String surname;

    /**
     * deskOnboardingComplete is left null here, unlike mustChangePassword, so its getter can
     * return null on a fresh profile.
     */
    public UserProfile() {
        this.ergo = new Ergo();
        this.company = new Company();
        this.assignedDurables = new ArrayList<>();
        this.preferences = new Preferences();
        this.mustChangePassword = false;
    }

    public ArrayList<AssignedDurable> getAssignedDurables() {
        return assignedDurables;
    }

    public Company getCompany() {
        return company;
    }

    public Boolean getDeskOnboardingComplete() {
        return deskOnboardingComplete;
    }

    public String getEmail() {
        return email;
    }

    public Ergo getErgo() {
        return ergo;
    }

    public String getGivenname() {
        return givenname;
    }

    public Boolean getMustChangePassword() {
        return mustChangePassword;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public String getSurname() {
        return surname;
    }

    public void setAssignedDurables(ArrayList<AssignedDurable> assignedDurables) {
        this.assignedDurables = assignedDurables;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setDeskOnboardingComplete(Boolean deskOnboardingComplete) {
        this.deskOnboardingComplete = deskOnboardingComplete;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setErgo(Ergo ergo) {
        this.ergo = ergo;
    }

    public void setGivenname(String givenname) {
        this.givenname = givenname;
    }

    public void setMustChangePassword(Boolean mustChangePassword) {
        this.mustChangePassword = mustChangePassword;
    }

    public void setPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    /**
     * Repairs the profile in place and returns nothing. It only fills null parts and leaves
     * existing values, including empty lists or zero ids, unchanged. Names, email and the two
     * Boolean flags are not touched.
     */
    public void validate() {
        if (this.company == null) {
            this.company = new Company();
            // The explicit 0 matches what getId already reports for a null id.
            this.company.setId(0);
        }
        if (this.ergo == null) {
            this.ergo = new Ergo();
            this.ergo.setAge(0);
            this.ergo.setGender(0);
            this.ergo.setHeight(0);
            this.ergo.setActivityLevel(0);
        }
        if (this.assignedDurables == null) {
            this.assignedDurables = new ArrayList<>();
        }
        // New preferences start with both parts; otherwise each missing part is repaired.
        if (this.preferences == null) {
            this.preferences = new Preferences();
        } else if (this.preferences.getDeskHeights() == null) {
            this.preferences.setDeskHeights(new DeskHeights());
        }
        // Runs after either branch above, so it also covers preferences that arrived with heights
        // but without nudges.
        if (this.preferences.getNudges() == null) {
            this.preferences.setNudges(new Nudges());
        }
    }
}
