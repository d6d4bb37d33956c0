package com.obrevel.smartsuite.models;

/**
 * One entry of UserDeskPreferences' height list, with no JSON annotations. Nothing reads its
 * contents, so it carries no fields.
 */
public class HeightPreference {

}
