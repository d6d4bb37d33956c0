/*
 * Ergonomic profile values (activity level, age, gender and height) mapped from JSON, each stored
 * as a nullable Integer with a getter and a setter.
 */
package com.obrevel.smartsuite.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ergo {
    @Expose
    @SerializedName("ActivityLevel")
    private Integer activityLevel;
    @Expose
    @SerializedName("Age")
    private Integer age;
    @Expose
    @SerializedName("Gender")
    private Integer gender;
    @Expose
    @SerializedName("Height")
    private Integer height;

    public Ergo() {
    }

    public Integer getActivityLevel() {
        // Every getter here turns a null field into 0, so an unset value and a real 0 look the
        // same to callers. The setters store whatever they are given, including null.
        if (activityLevel == null) {
            return 0;
        }
        return activityLevel;
    }

    public Integer getAge() {
        if (age == null) {
            return 0;
        }
        return age;
    }

    public Integer getGender() {
        if (gender == null) {
            return 0;
        }
        return gender;
    }

    public Integer getHeight() {
        if (height == null) {
            return 0;
        }
        return height;
    }

    public void setActivityLevel(Integer activityLevel) {
        this.activityLevel = activityLevel;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

}
