/*
 * Plain holder for a city code, a city-and-state text and a state code, each with a getter and
 * setter. It also has an open map for any extra named values, written through
 * setAdditionalProperty and read through getAdditionalProperties.
 */
package com.obrevel.smartsuite.models;

import java.util.HashMap;
import java.util.Map;

public class GeographicLocation {

    private Integer cityCode;
    private String cityState;
    private Integer stateCode;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The cityCode
     */
    public Integer getCityCode() {
        return cityCode;
    }

    /**
     * 
     * @param cityCode
     *     The CityCode
     */
    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * 
     * @return
     *     The cityState
     */
    public String getCityState() {
        return cityState;
    }

    /**
     * 
     * @param cityState
     *     The CityState
     */
    public void setCityState(String cityState) {
        this.cityState = cityState;
    }

    /**
     * 
     * @return
     *     The stateCode
     */
    public Integer getStateCode() {
        return stateCode;
    }

    /**
     * 
     * @param stateCode
     *     The StateCode
     */
    public void setStateCode(Integer stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller show up in this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Putting a name that is already present replaces its earlier value; each instance starts with
     * its own empty map.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
