/*
 * A Switch that changes its track drawable to match its checked state. setChecked calls through to
 * Switch and then picks one of two track resources, and the four constructors only pass their
 * arguments on to Switch.
 */
package com.obrevel.smartsuite.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.obrevel.smartsuite.R;

public class hm_switch extends Switch
{

    public hm_switch(Context context) {
        super(context);
    }

    public hm_switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public hm_switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public hm_switch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * When setting the checked property of the switch the track drawable is swapped to match the checked state
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked (checked);
        // CompoundButton.toggle also goes through setChecked, so user taps swap the track just as
        // code calls do: true selects hm_switch_background and false selects
        // hm_switch_background_2.
        setTrackResource (checked ? R.drawable.hm_switch_background : R.drawable.hm_switch_background_2);
    }
}
