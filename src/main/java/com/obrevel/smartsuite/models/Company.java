/*
 * Company details mapped from the JSON keys Name, Id and LocationName, with plain getters and
 * setters.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Company {
    @Expose
    @SerializedName("Name")
    private String companyName;
    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("LocationName")
    private String locationName;

    public Company() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public Integer getId() {
        // A missing Id, whether absent from the JSON or never set, is reported as 0, so callers
        // can unbox without a null check; the name and location getters still return null.
        if (id == null) {
            return 0;
        }
        return id;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
