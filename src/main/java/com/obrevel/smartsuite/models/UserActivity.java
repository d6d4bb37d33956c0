/*
 * Read-only activity figures parsed from JSON: standing minutes per hour, sit time, stand time and
 * the number of transitions. Each figure is 0 when its key is absent.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserActivity {

    @Expose
    @SerializedName("standingMinutesPerHour")
    private int standingMinutesPerHour = 0;

    @Expose
    @SerializedName("sit_time")
    private int sitTimeSeconds = 0;

    @Expose
    @SerializedName("stand_time")
    private int standTimeSeconds = 0;

    @Expose
    @SerializedName("transitions")
    private int transitions = 0;


    /**
     * Package-private, so outside this package instances come only from parsing or from the
     * default in UserActivityResponse.
     */
    UserActivity() {

    }

    public int getSitTimeSeconds() {
        return sitTimeSeconds;
    }

    public int getStandTimeSeconds() {
        return standTimeSeconds;
    }

    public int getStandingMinutesPerHour() {
        return standingMinutesPerHour;
    }

    public int getTransitions() {
        return transitions;
    }
}
