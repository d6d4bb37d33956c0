/*
 * Connects the activity's view fields and its button click to views found by id under a source
 * view, and unbind clears them again. Each lookup requires the view to exist with the expected
 * type, or binding fails. The button's click goes through a debouncing listener to
 * doneWithWalkthrough. unbind may run once per binding.
 */
package com.obrevel.smartsuite.view.valueProp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class ValuePropActivity_ViewBinding<T extends ValuePropActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field is cleared.
   */
  private View deskSetupButtonView;

  @UiThread
  public ValuePropActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'vpPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.vpTabLayout, "field 'tabLayout'", TabLayout.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.vpVideo, "field 'textureView'", TextureView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.desk_setup_button, "field 'deskSetupButton' and method 'doneWithWalkthrough'");
    target.deskSetupButton = Utils.castView(view, R.id.desk_setup_button, "field 'deskSetupButton'", Button.class);
    deskSetupButtonView = view;
    // The debouncing listener drops a click that comes before the previous one is handled, so a
    // quick double tap runs doneWithWalkthrough once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneWithWalkthrough();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPager = null;
    target.tabLayout = null;
    target.textureView = null;
    target.deskSetupButton = null;

    // Removing the listener stops the button from keeping a reference to the unbound activity.
    deskSetupButtonView.setOnClickListener(null);
    deskSetupButtonView = null;
  }
}
