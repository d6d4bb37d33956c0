/*
 * Shows a static privacy screen. onCreate sets the layout, binds the toolbar and text view, makes
 * the toolbar the action bar with an up arrow, title and background, and fills in the text from
 * resources. onDestroy releases the bindings.
 */
package com.obrevel.smartsuite.view.preferences;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.view.common.BaseActivity;

/**
 * Shows the privacy notice, from the string resources, under a toolbar.
 */
public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.privacy_text_view)
    TextView privacyTextView;

    /**
     * Kept from the bind call in onCreate so that onDestroy can clear that same binding.
     */
    Unbinder butterknife;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        // Binding must follow setContentView, because the views are looked up in the layout just
        // set. Before this line, toolbar is null.
        butterknife = ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        // getSupportActionBar returns the toolbar installed on the previous line, so these calls
        // depend on that order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.privacy_toolbar_title);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pref_section_background));

        privacyTextView.setText(R.string.privacy_text);
    }

    /** Up goes back to the screen that opened this one: Settings or the onboarding privacy page. */
    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the support library that the up press was handled.
        finish();
        return true;
    }

    /**
     * Left empty: this screen sets nothing up here.
     */
    @Override
    protected void initializeDependencies() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields. It throws if the binding was already cleared, and
        // butterknife is null here if onCreate never reached the bind call.
        butterknife.unbind();
    }
}
