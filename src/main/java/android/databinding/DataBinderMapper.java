/*
 * Turns layout ids and root-view tags into generated binding objects and BR ids into property
 * names, for the one binding layout here, activity_main. getDataBinder goes from layout id to
 * binding, getLayoutId from tag to layout id, and convertBrIdToString from numeric id to name
 * through a lazily built table.
 */
package android.databinding;

/**
 * The app's layout map for the data binding runtime: each binding layout's tag and id lead to its
 * binding class.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    public DataBinderMapper() {
    }

    /**
     * Any layout id other than activity_main gives null. For activity_main the root view's tag
     * must equal "layout/activity_main_0". A missing tag throws RuntimeException, and any other
     * tag throws IllegalArgumentException that quotes the tag it received.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.obrevel.smartsuite.R.layout.activity_main: {
                        final Object tag = view.getTag();
                        if(tag == null) throw new java.lang.RuntimeException("view must have a tag");
                        if ("layout/activity_main_0".equals(tag)) {
                            return new com.obrevel.smartsuite.databinding.ActivityMainBindingImpl(bindingComponent, view);
                        }
                        throw new java.lang.IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
        }
        return null;
    }

    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // No binding layout has a merge root, so none binds to several views.
        return null;
    }

    /**
     * Goes the other way from getDataBinder's tag check: "layout/activity_main_0" gives
     * R.layout.activity_main, while null or any other tag gives 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        if ("layout/activity_main_0".equals(tag)) {
            return com.obrevel.smartsuite.R.layout.activity_main;
        }
        return 0;
    }

    /**
     * Bounds-checked read of the name table. For example, id 3 gives "item", and id -1 or 24 gives
     * null, since the table holds 24 names at indexes 0 to 23.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    /**
     * As a nested class, the name table is built only when convertBrIdToString first reads it.
     */
    private static class InnerBrLookup {
        // Indexed by the BR ids, so the order must follow com.obrevel.smartsuite.BR.
        static String[] sKeys = new String[]{
            "_all"
            ,"activityContainerVerticalPaddingResourceId"
            ,"fhdActivityVisibility"
            ,"item"
            ,"currentBalanceNoActivityVisibility"
            ,"connectToLiveDeskButtonVisibility"
            ,"todaysActivityVisibility"
            ,"sessionTime"
            ,"activityWheelVisibility"
            ,"transitions"
            ,"noDeskIconVisibility"
            ,"activityGoal"
            ,"deskLocation"
            ,"deskStatus"
            ,"transitionsTitle"
            ,"standingTimeDisplayValue"
            ,"currentBalanceVisibility"
            ,"totalActivityDisplayValue"
            ,"deskName"
            ,"actionButtonsEnabled"
            ,"timeAtDeskValue"
            ,"deskInfoVisibility"
            ,"checkedInButtonsVisibility"
            ,"sittingTimeDisplayValue"};
    }
}
