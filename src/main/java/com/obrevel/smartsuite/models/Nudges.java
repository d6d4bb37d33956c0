/*
 * Nudge settings mapped from JSON: an enabled flag that may arrive as a number or a boolean, a
 * stand goal, a tracked stand goal, a mute time and a push count. The boxed numeric getters turn
 * null into 0, and getEnabled turns the flag into a Boolean.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Nudges {

    @Expose
    @SerializedName("Enabled")
    private Object enabled;

    @Expose
    @SerializedName("StandGoal")
    private Integer standGoal;

    @Expose
    @SerializedName("StandGoalTrack")
    private Integer standGoalTrack;

    @Expose
    @SerializedName("MuteTime")
    private Long muteTime;

    /**
     * Primitive, so it is 0 when the key is absent and can never be null.
     */
    @Expose
    @SerializedName("PushCount")
    private int pushCount;


    public Nudges() {

    }

    /**
     * The number 1 maps to true and any other number to false (the JSON parser reads numbers as
     * Double); a boolean passes through. A null or other value throws, which is caught and
     * reported as false.
     */
    public Boolean getEnabled() {
        try {
            if (enabled instanceof Number) {
                return ((Number) enabled).doubleValue() == 1;
            }
            return ((Boolean) enabled).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    public Long getMuteTime() {
        // Mute time defaults to 0L; the stand goal getters below use the same null-to-zero rule.
        if (muteTime == null) {
            return 0L;
        }
        return muteTime;
    }

    public int getPushCount() {
        return pushCount;
    }

    public Integer getStandGoal() {
        if (standGoal == null) {
            return 0;
        }
        return standGoal;
    }

    public Integer getStandGoalTrack() {
        if (standGoalTrack == null) {
            return 0;
        }
        return standGoalTrack;
    }


    /**
     * Always stores a Boolean, so a value set here never takes the numeric branch of getEnabled.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setMuteTime(Long muteTime) {
        this.muteTime = muteTime;
    }

    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    public void setStandGoal(Integer standGoal) {
        this.standGoal = standGoal;
    }

    public void setStandGoalTrack(Integer standGoalTrack) {
        this.standGoalTrack = standGoalTrack;
    }
}
