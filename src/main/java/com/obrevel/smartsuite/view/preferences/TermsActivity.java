/*
 * Shows a static terms screen. It has the same structure as the privacy screen: layout, binding,
 * toolbar set as the action bar with an up arrow, title and background, then text from resources.
 * onDestroy releases the bindings.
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
 * Shows the terms of use, from the string resources, under a toolbar.
 */
public class TermsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.terms_text_view)
    TextView termsTextView;

    /**
     * Assigned in onCreate and used only to unbind in onDestroy.
     */
    Unbinder butterknife;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        // Must come after setContentView so that the toolbar and text view exist to be found.
        butterknife = ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        // Depends on setSupportActionBar just above. Without it, getSupportActionBar has no
        // toolbar to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.terms_toolbar_title);
        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pref_section_background));

        termsTextView.setText(R.string.terms_text);
    }

    /**
     * Intentionally empty: nothing is set up here.
     */
    @Override
    protected void initializeDependencies() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. A second unbind on the same binding would throw.
        butterknife.unbind();
    }
}
