/*
 * A vertical settings row: a title TextView stacked above a subtitle TextView, on a section
 * background drawable. Every constructor delegates to the four-argument one, which builds the
 * child views and then fills their text from the titleText and subTitleText XML attributes. The
 * two public setters replace that text after construction.
 */
package com.obrevel.smartsuite.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevel.smartsuite.R;

public class SettingsItem extends LinearLayout {

    private TextView titleTextView;
    private TextView subTitleTextView;

    public SettingsItem(Context context) {
        this(context, null);
    }

    public SettingsItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SettingsItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The child views must exist before attributes are read, because attribute handling calls
        // setText on them; swapping these calls would throw a NullPointerException.
        initLayout(context);
        initFromAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray styleable = context.obtainStyledAttributes(attrs, R.styleable.SettingsItem, defStyleAttr, defStyleRes);
        // getIndexCount counts only attributes actually present, so an unset attribute leaves its
        // TextView empty.
        final int attributeCount = styleable.getIndexCount();

        for (int i = 0; i < attributeCount; i++) {
            final int index = styleable.getIndex(i);

            // Styleable index 0 is the sub title attribute, index 1 the title attribute
            if (index == R.styleable.SettingsItem_subTitleText) {
                subTitleTextView.setText(styleable.getString(index));
            } else if (index == R.styleable.SettingsItem_titleText) {
                titleTextView.setText(styleable.getString(index));
            }
        }
    }

    protected void initLayout(Context context) {
        setOrientation(VERTICAL);
        // Title
        titleTextView = new TextView(context, null, 0, R.style.SettingsItem_Title);
        // Added first so the title sits above the subtitle in the vertical layout.
        addView(titleTextView);

        // Sub title
        subTitleTextView = new TextView(context, null, 0, R.style.SettingsItem_SubTitle);
        addView(subTitleTextView);

        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pref_section_background));
    }

    public void setSubTitleText(CharSequence subTitleText) {
        this.subTitleTextView.setText(subTitleText);
    }

    public void setTitleText(CharSequence titleText) {
        this.titleTextView.setText(titleText);
    }
}
