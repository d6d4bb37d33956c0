/*
 * Sit and stand heights mapped from the JSON keys Sit and Stand.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeskHeights {
    @Expose
    @SerializedName("Sit")
    private Integer sit;
    @Expose
    @SerializedName("Stand")
    private Integer stand;

    public Integer getSit() {
        // A missing height reads as 0; both getters follow this rule, so an unset height and a
        // real 0 look the same.
        if (sit == null) {
            return 0;
        }
        return sit;
    }

    public Integer getStand() {
        if (stand == null) {
            return 0;
        }
        return stand;
    }

    public void setSit(Integer sit) {
        this.sit = sit;
    }

    public void setStand(Integer stand) {
        this.stand = stand;
    }
}
