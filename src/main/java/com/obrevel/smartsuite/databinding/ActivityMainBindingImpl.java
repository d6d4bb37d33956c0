/*
 * Binds one ActivityViewModel to the main activity's view tree: desk details, the check-out,
 * extend-session and find-desk buttons, and the activity wheel, bars and totals. The constructor
 * gets every view from mapBindings in a 47-slot array and passes most of them to the base class.
 * It keeps six views itself, creates three click listeners and marks everything dirty. setItem and
 * the item's property notifications set bits in mDirtyFlags under a lock. executeBindings later
 * takes and clears those bits, calls only the getters whose bits are set, and writes the values to
 * the matching views. Button clicks come back through _internalCallbackOnClick, which calls the
 * current item's handler.
 */
package com.obrevel.smartsuite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrevel.smartsuite.BR;
import com.obrevel.smartsuite.R;

/**
 * Besides binding views, this class is the listener target of the three click callbacks it
 * creates, so each click arrives here with the source id that the callback was built with.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements com.obrevel.smartsuite.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps six view ids to binding slots 41 to 46. These views are found by id rather than by
        // binding tag, and executeBindings never writes to any of them. They are only handed to
        // the base class.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 41);
        sViewsWithIds.put(R.id.nav_view, 42);
        sViewsWithIds.put(R.id.desk_info_container, 43);
        sViewsWithIds.put(R.id.user_status_icon, 44);
        sViewsWithIds.put(R.id.center_guideline, 45);
        sViewsWithIds.put(R.id.loading_view, 46);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView20;
    @NonNull
    private final android.widget.TextView mboundView21;
    @NonNull
    private final android.widget.TextView mboundView34;
    @NonNull
    private final android.widget.TextView mboundView37;
    @NonNull
    private final android.widget.TextView mboundView40;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Listener for findHotDeskButton with source id 1, which _internalCallbackOnClick routes to
     * onConnectToLiveDeskClicked.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Listener for checkOutButton with source id 3, which routes to onCheckOutButtonClicked.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the tree under root and fills a 47-entry array (slots 0 to 46). It places
     * bound views by their tags and the six id-only views through sViewsWithIds. The private
     * constructor then casts each slot to its view type, so a layout change that alters a slot's
     * view type fails here with a ClassCastException.
     */
    public ActivityMainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed slots. It matches the single slot 0 that setItem
        // registers and onFieldChange handles. Slot 0 is the root drawer layout that becomes
        // activityMain.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.CardView) bindings[18]
            , (android.support.v7.widget.CardView) bindings[19]
            , (com.obrevel.liveos.components.HMDrawerLayout) bindings[0]
            , (android.support.constraint.ConstraintLayout) bindings[1]
            , (com.obrevel.smartsuite.user.UserActivityChart) bindings[29]
            , (android.support.constraint.Guideline) bindings[45]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[23]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[22]
            , (com.obrevel.smartsuite.view.common.LoadingView) bindings[46]
            , (android.view.View) bindings[42]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ScrollView) bindings[11]
            , (android.support.constraint.ConstraintLayout) bindings[12]
            , (android.view.View) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.view.View) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[41]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[36]
            , (android.view.View) bindings[35]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[44]
            );
        // Each view that holds a bound value has the tag that marked it for lookup cleared once it
        // is stored. The six id-only views in slots 41 to 46 are skipped because they never
        // carried such a tag.
        this.activityGoalBar.setTag(null);
        this.activityGoalRange.setTag(null);
        this.activityMain.setTag(null);
        this.activityMainConstraint.setTag(null);
        this.activityWheel.setTag(null);
        this.checkOutButton.setTag(null);
        this.currentBalanceGoalLabel.setTag(null);
        this.currentBalanceLabel.setTag(null);
        this.deskLocation.setTag(null);
        this.deskSessionTime.setTag(null);
        this.divider.setTag(null);
        this.extendSessionButton.setTag(null);
        this.findHotDeskButton.setTag(null);
        this.goalRangeLabel.setTag(null);
        // Slots 20, 21, 34, 37, 40 and 5 have no field in the base class. They are kept in
        // mboundView fields here so that executeBindings can still set their visibility or text.
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView34 = (android.widget.TextView) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView37 = (android.widget.TextView) bindings[37];
        this.mboundView37.setTag(null);
        this.mboundView40 = (android.widget.TextView) bindings[40];
        this.mboundView40.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.noActivityLabel.setTag(null);
        this.noDeskIcon.setTag(null);
        this.profileIconIndicator.setTag(null);
        this.profileIconLabel.setTag(null);
        this.scrollView.setTag(null);
        this.scrollViewContent.setTag(null);
        this.sittingActivityBar.setTag(null);
        this.sittingTime.setTag(null);
        this.standingActivityBar.setTag(null);
        this.standingTime.setTag(null);
        this.timeAtDesk.setTag(null);
        this.timeAtDeskValue.setTag(null);
        this.timeAway.setTag(null);
        this.timeAwayValue.setTag(null);
        this.todaysActivityLabel.setTag(null);
        this.totalActivityTime.setTag(null);
        this.totalActivityTimeLabel.setTag(null);
        this.transitions.setTag(null);
        this.transitionsActivityBar.setTag(null);
        this.userGivenName.setTag(null);
        this.userStatus.setTag(null);
        // Stores this binding on the root view so it can be looked up from the root later.
        setRootTag(root);
        // listeners
        mCallback2 = new com.obrevel.smartsuite.generated.callback.OnClickListener(this, 2);
        // The three listeners are created once and reused. They are attached to the buttons only
        // when bit 0x800000 is set, and they read mItem at click time, so replacing the item needs
        // no new listeners.
        mCallback1 = new com.obrevel.smartsuite.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.obrevel.smartsuite.generated.callback.OnClickListener(this, 3);
        // Runs after the field initializer has set mDirtyFlags to all ones and overwrites it with
        // 0x800000. The first executeBindings pass therefore writes every view, including the
        // click listeners, even before an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is set. It reads the flags under the same lock
     * that setItem, onChangeItem and executeBindings use to change them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.item is known. Any other id leaves the binding unchanged and returns false so
        // the caller can tell the variable was not applied.
        if (BR.item == variableId) {
            // The cast throws ClassCastException if an object that is not an ActivityViewModel is
            // passed under BR.item. Null passes the cast and clears the item.
            setItem((com.obrevel.smartsuite.view.main.viewmodels.ActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.obrevel.smartsuite.view.main.viewmodels.ActivityViewModel Item) {
        // Moves observation in slot 0 to the new item, so that item's later property notifications
        // reach onFieldChange with localFieldId 0. This must come before mItem is replaced, so
        // that the previous item stops driving rebinds.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so a new item makes the next pass reread all
            // of its getters and rewrite every bound view. Only the listener block, which needs
            // 0x800000, is skipped.
            mDirtyFlags |= 0x1L;
        }
        // BR.item is the same variable id that setVariable accepts for the item.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, in setItem. Any other slot returns false, which leaves
        // the flags unchanged and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.obrevel.smartsuite.view.main.viewmodels.ActivityViewModel) object, fieldId);
        }
        return false;
    }
    // Maps a changed property id of the item to its dirty flag bit
    private boolean onChangeItem(com.obrevel.smartsuite.view.main.viewmodels.ActivityViewModel Item, int fieldId) {
        // BR._all sets 0x1, the same bit as a new item, so the whole item is reread. Each specific
        // id sets one bit from 0x2 up to 0x400000, and returning true signals that a rebind is
        // needed. For example, BR.deskName sets 0x4. Only the mask 0x800005 contains 0x4, so the
        // next pass calls only getDeskName and sets only the text of userGivenName.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.noDeskIconVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.deskName) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.deskInfoVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.deskLocation) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.deskStatus) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.sessionTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.checkedInButtonsVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.actionButtonsEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.connectToLiveDeskButtonVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.fhdActivityVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.activityContainerVerticalPaddingResourceId) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.currentBalanceVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.activityGoal) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.currentBalanceNoActivityVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.activityWheelVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.todaysActivityVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.timeAtDeskValue) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.totalActivityDisplayValue) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.sittingTimeDisplayValue) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.transitions) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.transitionsTitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.standingTimeDisplayValue) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        // Property ids not listed above leave mDirtyFlags untouched and return false. A property
        // the item reports under an unlisted id therefore never refreshes any view.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them in one locked step. A property change that
        // arrives while the views below are being written sets fresh bits and causes another pass,
        // instead of being wiped by a later clear.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local keeps its default (0, null or false) unless the item is non-null and its bit
        // is set. Each write block below uses the same mask as the matching read block, so a
        // default is written only when item is null. With a null item, visibilities become 0
        // (View.VISIBLE), the three buttons are disabled, texts are set to null and the padding is
        // set to 0.
        int itemCheckedInButtonsVisibility = 0;
        int itemTodaysActivityVisibility = 0;
        java.lang.String itemSittingTimeDisplayValue = null;
        java.lang.String itemTimeAtDeskValue = null;
        java.lang.String itemStandingTimeDisplayValue = null;
        java.lang.String itemTransitionsTitle = null;
        // The item is read once, so every getter in this pass is called on the same object even if
        // setItem runs meanwhile.
        com.obrevel.smartsuite.view.main.viewmodels.ActivityViewModel item = mItem;
        java.lang.String itemDeskLocation = null;
        java.lang.String itemDeskName = null;
        java.lang.String itemTotalActivityDisplayValue = null;
        java.lang.String itemDeskStatus = null;
        int itemActivityContainerVerticalPaddingResourceId = 0;
        int itemActivityContainerVerticalPadding = 0;
        int itemActivityWheelVisibility = 0;
        java.lang.String itemTransitions = null;
        int itemNoDeskIconVisibility = 0;
        int itemConnectToLiveDeskButtonVisibility = 0;
        int itemCurrentBalanceVisibility = 0;
        int itemCurrentBalanceNoActivityVisibility = 0;
        java.lang.String itemSessionTime = null;
        int itemDeskInfoVisibility = 0;
        int itemFhdActivityVisibility = 0;
        int itemActivityGoal = 0;
        java.lang.String itemActivityGoalText = null;
        boolean itemActionButtonsEnabled = false;

        // Each mask below is one property bit ORed with 0x1 (the item was replaced, or it reported
        // that all of its properties changed) and 0x800000 (everything was invalidated). For
        // example, 0x801001 = 0x800000 | 0x1000 | 0x1, where 0x1000 is set when the item reports
        // BR.currentBalanceVisibility. This outer test covers all 24 bits from 0x1 to 0x800000,
        // so no block runs when nothing is dirty.
        if ((dirtyFlags & 0xffffffL) != 0) {
            if ((dirtyFlags & 0x801001L) != 0) {
                if (item != null) {
                    // read item.currentBalanceVisibility
                    itemCurrentBalanceVisibility = item.getCurrentBalanceVisibility();
                }
            }
            if ((dirtyFlags & 0x800011L) != 0) {
                if (item != null) {
                    // read item.deskLocation
                    itemDeskLocation = item.getDeskLocation();
                }
            }
            // Bit 0x100000 is BR.transitions. The value becomes the text of the transitions view,
            // whose visibility is governed instead by the wheel visibility bit 0x8000.
            if ((dirtyFlags & 0x900001L) != 0) {
                if (item != null) {
                    // read item.transitions
                    itemTransitions = item.getTransitions();
                }
            }
            if ((dirtyFlags & 0x802001L) != 0) {
                // The goal text is computed from the goal read just before it, so both are read
                // under the same bit (0x2000, BR.activityGoal). A change reported only for the
                // text's own inputs elsewhere would not refresh it.
                if (item != null) {
                    // read item.activityGoal
                    itemActivityGoal = item.getActivityGoal();
                    // read item.activityGoalText for the current goal
                    itemActivityGoalText = item.getActivityGoalText(getRoot().getContext(), itemActivityGoal);
                }
            }
            if ((dirtyFlags & 0x800041L) != 0) {
                if (item != null) {
                    // read item.sessionTime
                    itemSessionTime = item.getSessionTime();
                }
            }
            if ((dirtyFlags & 0x808001L) != 0) {
                if (item != null) {
                    // read item.activityWheelVisibility
                    itemActivityWheelVisibility = item.getActivityWheelVisibility();
                }
            }
            if ((dirtyFlags & 0x800801L) != 0) {
                // The padding is resolved from the resource id in the same block. Both values are
                // refreshed only on bit 0x800 (BR.activityContainerVerticalPaddingResourceId), 0x1
                // or 0x800000.
                if (item != null) {
                    // read item.activityContainerVerticalPaddingResourceId
                    itemActivityContainerVerticalPaddingResourceId = item.getActivityContainerVerticalPaddingResourceId();
                    // read item.activityContainerVerticalPadding for that resource
                    itemActivityContainerVerticalPadding = item.getActivityContainerVerticalPadding(getRoot().getContext(), itemActivityContainerVerticalPaddingResourceId);
                }
            }
            if ((dirtyFlags & 0x800081L) != 0) {
                if (item != null) {
                    // read item.checkedInButtonsVisibility
                    itemCheckedInButtonsVisibility = item.getCheckedInButtonsVisibility();
                }
            }
            if ((dirtyFlags & 0x820001L) != 0) {
                if (item != null) {
                    // read item.timeAtDeskValue
                    itemTimeAtDeskValue = item.getTimeAtDeskValue();
                }
            }
            // Bit 0x200000 is BR.transitionsTitle. The value becomes the text of mboundView37, the
            // label beside the transitions value.
            if ((dirtyFlags & 0xa00001L) != 0) {
                if (item != null) {
                    // read item.transitionsTitle
                    itemTransitionsTitle = item.getTransitionsTitle();
                }
            }
            if ((dirtyFlags & 0x800101L) != 0) {
                if (item != null) {
                    // read item.actionButtonsEnabled
                    itemActionButtonsEnabled = item.getActionButtonsEnabled();
                }
            }
            if ((dirtyFlags & 0x800401L) != 0) {
                if (item != null) {
                    // read item.fhdActivityVisibility
                    itemFhdActivityVisibility = item.getFHDActivityVisibility();
                }
            }
            if ((dirtyFlags & 0x810001L) != 0) {
                if (item != null) {
                    // read item.todaysActivityVisibility
                    itemTodaysActivityVisibility = item.getTodaysActivityVisibility();
                }
            }
            if ((dirtyFlags & 0x840001L) != 0) {
                if (item != null) {
                    // read item.totalActivityDisplayValue
                    itemTotalActivityDisplayValue = item.getTotalActivityDisplayValue();
                }
            }
            // The desk name is written to the userGivenName view, and the desk status below is
            // written to userStatus. The view names do not follow the properties they show.
            if ((dirtyFlags & 0x800005L) != 0) {
                if (item != null) {
                    // read item.deskName
                    itemDeskName = item.getDeskName();
                }
            }
            if ((dirtyFlags & 0x800021L) != 0) {
                if (item != null) {
                    // read item.deskStatus
                    itemDeskStatus = item.getDeskStatus();
                }
            }
            if ((dirtyFlags & 0x800201L) != 0) {
                if (item != null) {
                    // read item.connectToLiveDeskButtonVisibility
                    itemConnectToLiveDeskButtonVisibility = item.getConnectToLiveDeskButtonVisibility();
                }
            }
            if ((dirtyFlags & 0x804001L) != 0) {
                if (item != null) {
                    // read item.currentBalanceNoActivityVisibility
                    itemCurrentBalanceNoActivityVisibility = item.getCurrentBalanceNoActivityVisibility();
                }
            }
            if ((dirtyFlags & 0xc00001L) != 0) {
                if (item != null) {
                    // read item.standingTimeDisplayValue
                    itemStandingTimeDisplayValue = item.getStandingTimeDisplayValue();
                }
            }
            // Bit 0x2 is BR.noDeskIconVisibility and affects only noDeskIcon.
            if ((dirtyFlags & 0x800003L) != 0) {
                if (item != null) {
                    // read item.noDeskIconVisibility
                    itemNoDeskIconVisibility = item.getNoDeskIconVisibility();
                }
            }
            if ((dirtyFlags & 0x880001L) != 0) {
                if (item != null) {
                    // read item.sittingTimeDisplayValue
                    itemSittingTimeDisplayValue = item.getSittingTimeDisplayValue();
                }
            }
            if ((dirtyFlags & 0x800009L) != 0) {
                if (item != null) {
                    // read item.deskInfoVisibility
                    itemDeskInfoVisibility = item.getDeskInfoVisibility();
                }
            }
        }
        // One visibility value controls nine views. These are the goal bar, the goal range and its
        // labels, both balance labels, the profile icon indicator and label, and the two unnamed
        // texts in slots 20 and 21.
        if ((dirtyFlags & 0x801001L) != 0) {
            this.activityGoalBar.setVisibility(itemCurrentBalanceVisibility);
            this.activityGoalRange.setVisibility(itemCurrentBalanceVisibility);
            this.currentBalanceGoalLabel.setVisibility(itemCurrentBalanceVisibility);
            this.currentBalanceLabel.setVisibility(itemCurrentBalanceVisibility);
            this.goalRangeLabel.setVisibility(itemCurrentBalanceVisibility);
            this.mboundView20.setVisibility(itemCurrentBalanceVisibility);
            this.mboundView21.setVisibility(itemCurrentBalanceVisibility);
            this.profileIconIndicator.setVisibility(itemCurrentBalanceVisibility);
            this.profileIconLabel.setVisibility(itemCurrentBalanceVisibility);
        }
        // The wheel visibility controls all thirteen views of the activity breakdown. This
        // includes the unnamed labels in slots 34, 37 and 40, so the breakdown is shown or hidden
        // as a group.
        if ((dirtyFlags & 0x808001L) != 0) {
            this.activityWheel.setVisibility(itemActivityWheelVisibility);
            this.divider.setVisibility(itemActivityWheelVisibility);
            this.mboundView34.setVisibility(itemActivityWheelVisibility);
            this.mboundView37.setVisibility(itemActivityWheelVisibility);
            this.mboundView40.setVisibility(itemActivityWheelVisibility);
            this.sittingActivityBar.setVisibility(itemActivityWheelVisibility);
            this.sittingTime.setVisibility(itemActivityWheelVisibility);
            this.standingActivityBar.setVisibility(itemActivityWheelVisibility);
            this.standingTime.setVisibility(itemActivityWheelVisibility);
            this.totalActivityTime.setVisibility(itemActivityWheelVisibility);
            this.totalActivityTimeLabel.setVisibility(itemActivityWheelVisibility);
            this.transitions.setVisibility(itemActivityWheelVisibility);
            this.transitionsActivityBar.setVisibility(itemActivityWheelVisibility);
        }
        if ((dirtyFlags & 0x800101L) != 0) {

            // One flag enables or disables all three buttons together, whether or not each is
            // visible.
            this.checkOutButton.setEnabled(itemActionButtonsEnabled);
            this.extendSessionButton.setEnabled(itemActionButtonsEnabled);
            this.findHotDeskButton.setEnabled(itemActionButtonsEnabled);
        }
        if ((dirtyFlags & 0x800000L) != 0) {

            // Each button gets its own source id: 3 for check-out, 2 for extend session and 1 for
            // find desk. Swapping these listeners would make the buttons trigger each other's
            // handlers.
            this.checkOutButton.setOnClickListener(mCallback3);
            this.extendSessionButton.setOnClickListener(mCallback2);
            this.findHotDeskButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x800081L) != 0) {
            // Check-out, extend-session and the session time are shown or hidden together.
            // findHotDeskButton has its own visibility from bit 0x200 at the block below.
            this.checkOutButton.setVisibility(itemCheckedInButtonsVisibility);
            this.deskSessionTime.setVisibility(itemCheckedInButtonsVisibility);
            this.extendSessionButton.setVisibility(itemCheckedInButtonsVisibility);
        }
        if ((dirtyFlags & 0x802001L) != 0) {

            // The text comes from getActivityGoalText, which is given the goal read in the same
            // pass. If only the item's goal bit 0x2000 is reported, the label still refreshes.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.currentBalanceGoalLabel, itemActivityGoalText);
        }
        if ((dirtyFlags & 0x800011L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deskLocation, itemDeskLocation);
        }
        if ((dirtyFlags & 0x800009L) != 0) {
            // Desk info visibility hides the location, the container in slot 5 and the
            // userGivenName view together.
            this.deskLocation.setVisibility(itemDeskInfoVisibility);
            this.mboundView5.setVisibility(itemDeskInfoVisibility);
            this.userGivenName.setVisibility(itemDeskInfoVisibility);
        }
        if ((dirtyFlags & 0x800041L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deskSessionTime, itemSessionTime);
        }
        if ((dirtyFlags & 0x800201L) != 0) {
            this.findHotDeskButton.setVisibility(itemConnectToLiveDeskButtonVisibility);
        }
        if ((dirtyFlags & 0xa00001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView37, itemTransitionsTitle);
        }
        if ((dirtyFlags & 0x804001L) != 0) {
            this.noActivityLabel.setVisibility(itemCurrentBalanceNoActivityVisibility);
        }
        if ((dirtyFlags & 0x800003L) != 0) {
            this.noDeskIcon.setVisibility(itemNoDeskIconVisibility);
        }
        if ((dirtyFlags & 0x800401L) != 0) {
            // These five views share one visibility value: the scroll view and the time-at-desk
            // and time-away labels and values.
            this.scrollView.setVisibility(itemFhdActivityVisibility);
            this.timeAtDesk.setVisibility(itemFhdActivityVisibility);
            this.timeAtDeskValue.setVisibility(itemFhdActivityVisibility);
            this.timeAway.setVisibility(itemFhdActivityVisibility);
            this.timeAwayValue.setVisibility(itemFhdActivityVisibility);
        }
        if ((dirtyFlags & 0x800801L) != 0) {

            // Padding goes through the static ActivityViewModel.setPadding on scrollViewContent.
            // The value was resolved from the resource id in the read phase, using the root view's
            // context.
            com.obrevel.smartsuite.view.main.viewmodels.ActivityViewModel.setPadding(this.scrollViewContent, itemActivityContainerVerticalPadding);
        }
        if ((dirtyFlags & 0x880001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.sittingTime, itemSittingTimeDisplayValue);
        }
        if ((dirtyFlags & 0xc00001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.standingTime, itemStandingTimeDisplayValue);
        }
        if ((dirtyFlags & 0x820001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeAtDeskValue, itemTimeAtDeskValue);
        }
        if ((dirtyFlags & 0x810001L) != 0) {
            this.todaysActivityLabel.setVisibility(itemTodaysActivityVisibility);
        }
        if ((dirtyFlags & 0x840001L) != 0) {

            // The total activity text is written even while the wheel visibility hides this view,
            // so the text is current when the view is shown.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalActivityTime, itemTotalActivityDisplayValue);
        }
        if ((dirtyFlags & 0x900001L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.transitions, itemTransitions);
        }
        if ((dirtyFlags & 0x800005L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.userGivenName, itemDeskName);
        }
        if ((dirtyFlags & 0x800021L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.userStatus, itemDeskStatus);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId) {
            // Source id 2 comes from mCallback2 on extendSessionButton. mItem is read once into a
            // local, so the null test and the call use the same object. A click made while no item
            // is set does nothing.
            case 2: {
                // item
                com.obrevel.smartsuite.view.main.viewmodels.ActivityViewModel item = mItem;
                // item != null
                boolean itemJavaLangObjectNull = false;



                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {



                    item.onExtendSessionButtonClicked();
                }
                break;
            }
            // Source id 1 comes from mCallback1 on findHotDeskButton and calls
            // onConnectToLiveDeskClicked on the current item, if there is one.
            case 1: {
                // item
                com.obrevel.smartsuite.view.main.viewmodels.ActivityViewModel item = mItem;
                // item != null
                boolean itemJavaLangObjectNull = false;



                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {



                    item.onConnectToLiveDeskClicked();
                }
                break;
            }
            // Source id 3 comes from mCallback3 on checkOutButton. An id outside 1 to 3 matches no
            // case and is ignored.
            case 3: {
                // item
                com.obrevel.smartsuite.view.main.viewmodels.ActivityViewModel item = mItem;
                // item != null
                boolean itemJavaLangObjectNull = false;



                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {



                    item.onCheckOutButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
