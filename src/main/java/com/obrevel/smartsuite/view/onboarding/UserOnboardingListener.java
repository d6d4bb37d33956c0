/*
 * Callbacks that a page fragment uses to drive the onboarding host: its theme, both nav buttons
 * with their label and listener, a saving indicator, paging, a popup and finishing the flow.
 */
package com.obrevel.smartsuite.view.onboarding;

public interface UserOnboardingListener {
    void enableBlueTheme(boolean isBlue);
    void enableLeftNav(boolean enable);
    void enableRightNav(boolean enable);
    void hideLeftNav(boolean hide);
    void hideRightNav(boolean hide);
    void finishOnboarding();
    void setNavLabel(String pageTitle);
    String getNavLabel();
    void setNavListener(UserOnboardingActivity.UserOnboardingNavListener navListener);
    void enableSavingIndicator(boolean enable);
    void navigateToPage(int page);
    void showTryANudgePopup();
}
