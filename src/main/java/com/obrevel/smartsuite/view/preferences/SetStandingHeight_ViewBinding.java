/*
 * Connects SetStandingHeight's annotated fields to views in its inflated layout and routes clicks
 * on the connect/save button to onConnectSaveButtonClick; unbind reverses this. Each lookup is
 * required, so a missing id fails during construction instead of leaving a field null.
 */
package com.obrevel.smartsuite.view.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.components.SettingsItem;
import com.obrevel.smartsuite.view.common.LoadingView;

public class SetStandingHeight_ViewBinding<T extends SetStandingHeight> implements Unbinder {
	protected T target;

	private View connectSaveButtonView;

	@UiThread
	public SetStandingHeight_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		// The description names both the field and the method so an error for a missing view
		// identifies every binding that depends on it.
		view = Utils.findRequiredView(source, R.id.connect_save_button, "field 'connectSaveButton' and method 'onConnectSaveButtonClick'");
		target.connectSaveButton = Utils.castView(view, R.id.connect_save_button, "field 'connectSaveButton'", Button.class);
		// The raw view is kept so unbind can detach the listener even after the target's field is
		// cleared.
		connectSaveButtonView = view;
		// DebouncingOnClickListener collapses rapid repeated clicks into one call of doClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// castParam casts the clicked View to Button, the parameter type of the handler.
				target.onConnectSaveButtonClick(Utils.castParam(p0, "doClick", 0, "onConnectSaveButtonClick", 0));
			}
		});
		target.bluetoothOnOff = Utils.findRequiredViewAsType(source, R.id.bluetoothOnOff, "field 'bluetoothOnOff'", TextView.class);
		target.statusMessage = Utils.findRequiredViewAsType(source, R.id.statusMessage, "field 'statusMessage'", TextView.class);
		target.lastUpdated = Utils.findRequiredViewAsType(source, R.id.last_updated, "field 'lastUpdated'", SettingsItem.class);
		target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Calling unbind a second time throws, because target is cleared at the end of the first
		// call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.toolbar = null;
		target.connectSaveButton = null;
		target.bluetoothOnOff = null;
		target.statusMessage = null;
		target.lastUpdated = null;
		target.loadingView = null;

		// Removing the listener drops the button's reference to the activity through the anonymous
		// listener.
		connectSaveButtonView.setOnClickListener(null);
		connectSaveButtonView = null;

		this.target = null;
	}
}
