/*
 * Gender choices with the numeric codes 1, 2 and 3.
 */
package com.obrevel.smartsuite.models;

public enum Gender {
    Male (1),
    Female (2),
    Unknown (3);

    public int value;

    Gender(int value) {
        this.value = value;
    }
}
