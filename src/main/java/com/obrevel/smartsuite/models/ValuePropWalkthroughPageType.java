/*
 * Four introductory pages in display order 0 to 3. Each page pairs its position with Android
 * string resource ids for a title and a description, and carries no image.
 */
package com.obrevel.smartsuite.models;

import com.obrevel.smartsuite.R;

public enum ValuePropWalkthroughPageType {
    StartPage(0, R.string.healthy_moves_title, R.string.healthy_moves_description),
    ConnectedPage(1, R.string.get_connected_title, R.string.get_connected_description),
    ComfortablePage(2, R.string.get_comfortable_title, R.string.get_comfortable_description),
    MovingPage(3, R.string.get_moving_title, R.string.get_moving_description);

    public int value;
    public int pageTitle;
    public int pageDesc;

    ValuePropWalkthroughPageType(int value, int pageTitle, int pageDesc) {
        this.value = value;
        this.pageTitle = pageTitle;
        this.pageDesc = pageDesc;
    }
}
