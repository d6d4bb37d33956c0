/*
 * Holds a desk name, a list of HeightPreference entries and an open map of extra named values,
 * with getters and setters.
 */
package com.obrevel.smartsuite.models;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDeskPreferences {

    private String deskName;
    /**
     * Starts as null, not as an empty list, so getHeightPreferences returns null until a list is
     * set.
     */
    private List<HeightPreference> heightPreferences = null;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The deskName
     */
    public String getDeskName() {
        return deskName;
    }

    /**
     * 
     * @param deskName
     *     The DeskName
     */
    public void setDeskName(String deskName) {
        this.deskName = deskName;
    }

    /**
     * 
     * @return
     *     The heightPreferences
     */
    public List<HeightPreference> getHeightPreferences() {
        return heightPreferences;
    }

    /**
     * 
     * @param heightPreferences
     *     The HeightPreferences
     */
    public void setHeightPreferences(List<HeightPreference> heightPreferences) {
        this.heightPreferences = heightPreferences;
    }

    /**
     * Returns the map itself, not a copy, so callers that change it change this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
