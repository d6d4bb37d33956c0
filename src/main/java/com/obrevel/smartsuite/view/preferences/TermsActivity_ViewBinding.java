/*
 * Looks up the toolbar and the terms text view in TermsActivity's layout and assigns them to its
 * fields, failing during construction if either id is missing. unbind nulls both fields and the
 * target, and throws if it is called a second time.
 */
package com.obrevel.smartsuite.view.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class TermsActivity_ViewBinding<T extends TermsActivity> implements Unbinder {
	protected T target;

	@UiThread
	public TermsActivity_ViewBinding(T target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.termsTextView = Utils.findRequiredViewAsType(source, R.id.terms_text_view, "field 'termsTextView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.toolbar = null;
		target.termsTextView = null;

		this.target = null;
	}
}
