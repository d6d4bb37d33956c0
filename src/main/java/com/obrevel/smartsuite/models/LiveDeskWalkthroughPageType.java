/*
 * Three walkthrough pages for using a live desk. Each page gives its position plus Android
 * resource ids for its title string, its description string and its hero image.
 */
package com.obrevel.smartsuite.models;

import com.obrevel.smartsuite.R;

public enum LiveDeskWalkthroughPageType {
    FindPage(0, R.string.live_desk_walkthrough_find_a_desk, R.string.live_desk_walkthrough_find_a_desk_description, R.drawable.find_desk_hero),
    ConnectPage(1, R.string.live_desk_walkthrough_connect_your_phone, R.string.live_desk_walkthrough_connect_your_phone_description, R.drawable.hero_connect_phone),
    DurationPage(2, R.string.live_desk_walkthrough_set_duration, R.string.live_desk_walkthrough_set_duration_description, R.drawable.hero_set_duration);

    /**
     * Page position, 0 to 2 in declaration order; no lookup from this number back to a constant is
     * provided.
     */
    public int value;
    public int pageTitle;
    public int pageDesc;
    public int imageResourceId;

    LiveDeskWalkthroughPageType(int value, int pageTitle, int pageDesc, int imageResourceId) {
        this.value = value;
        this.pageTitle = pageTitle;
        this.pageDesc = pageDesc;
        this.imageResourceId = imageResourceId;
    }
}
