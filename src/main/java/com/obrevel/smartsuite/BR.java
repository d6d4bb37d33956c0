/*
 * Gives each bindable property a fixed int id, from 0 to 23 with no gaps. DataBinderMapper's name
 * table uses these ids as indexes, so entry n there must be the name of the constant whose value
 * is n.
 */
package com.obrevel.smartsuite;

/**
 * Ids of the bindable properties and variables of the data-binding layouts. The numbers are the
 * ones ActivityMainBindingImpl switches on, so they must not change.
 */
public class BR {
        /**
         * Under the data binding runtime, id 0 means all properties at once rather than one named
         * property.
         */
        public static final int _all = 0;
        public static final int activityContainerVerticalPaddingResourceId = 1;
        public static final int fhdActivityVisibility = 2;
        public static final int item = 3;
        public static final int currentBalanceNoActivityVisibility = 4;
        public static final int connectToLiveDeskButtonVisibility = 5;
        public static final int todaysActivityVisibility = 6;
        public static final int sessionTime = 7;
        public static final int activityWheelVisibility = 8;
        public static final int transitions = 9;
        public static final int noDeskIconVisibility = 10;
        public static final int activityGoal = 11;
        public static final int deskLocation = 12;
        public static final int deskStatus = 13;
        public static final int transitionsTitle = 14;
        public static final int standingTimeDisplayValue = 15;
        public static final int currentBalanceVisibility = 16;
        public static final int totalActivityDisplayValue = 17;
        public static final int deskName = 18;
        public static final int actionButtonsEnabled = 19;
        public static final int timeAtDeskValue = 20;
        public static final int deskInfoVisibility = 21;
        public static final int checkedInButtonsVisibility = 22;
        /**
         * This is the highest id. A new property would take 24 and needs its name appended to
         * DataBinderMapper's table.
         */
        public static final int sittingTimeDisplayValue = 23;
}
