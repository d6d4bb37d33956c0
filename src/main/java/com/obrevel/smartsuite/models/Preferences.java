/*
 * Groups desk heights and nudge settings, both mapped from JSON.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Preferences {
    @Expose
    @SerializedName("DeskHeights")
    private DeskHeights deskHeights;
    @Expose
    @SerializedName("Nudges")
    private Nudges nudges;

    /**
     * Starts with both parts present and zeroed, so a fresh Preferences has no null parts. Enabled
     * stays unset, so getEnabled reports false. The setters can still put null back.
     */
    public Preferences() {
        this.nudges = new Nudges();
        this.nudges.setStandGoalTrack(0);
        this.nudges.setMuteTime(0L);
        this.nudges.setStandGoal(0);
        this.deskHeights = new DeskHeights();
        this.deskHeights.setSit(0);
        this.deskHeights.setStand(0);
    }

    public DeskHeights getDeskHeights() {
        return deskHeights;
    }

    public Nudges getNudges() {
        return nudges;
    }

    public void setDeskHeights(DeskHeights deskHeights) {
        this.deskHeights = deskHeights;
    }

    public void setNudges(Nudges nudges) {
        this.nudges = nudges;
    }
}
