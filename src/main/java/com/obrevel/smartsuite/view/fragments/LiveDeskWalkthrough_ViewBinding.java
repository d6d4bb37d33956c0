/*
 * Connects the walkthrough's four views to the fragment and sends clicks on the skip link and done
 * button to its skipWalkthrough and doneWithWalkthrough methods. unbind undoes both and can run
 * only once per binding.
 */
package com.obrevel.smartsuite.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrevel.liveos.components.HmViewPager;
import com.obrevel.smartsuite.R;

public class LiveDeskWalkthrough_ViewBinding<T extends LiveDeskWalkthrough> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can remove the click listener from the skip link.
   */
  private View view2131231051;

  /**
   * Held so unbind can remove the click listener from the done button.
   */
  private View view2131230856;

  @UiThread
  public LiveDeskWalkthrough_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", HmViewPager.class);
    target.viewPagerTabs = Utils.findRequiredViewAsType(source, R.id.viewPagerTabs, "field 'viewPagerTabs'", TabLayout.class);
    // The view is first found without a cast because both the field and the click listener need
    // it; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.skipWalkthrough, "field 'skipWalkthrough' and method 'skipWalkthrough'");
    target.skipWalkthrough = Utils.castView(view, R.id.skipWalkthrough, "field 'skipWalkthrough'", TextView.class);
    view2131231051 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap reaches skipWalkthrough only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipWalkthrough();
      }
    });
    view = Utils.findRequiredView(source, R.id.done_walkthrough_button, "field 'doneButton' and method 'doneWithWalkthrough'");
    target.doneButton = Utils.castView(view, R.id.done_walkthrough_button, "field 'doneButton'", Button.class);
    view2131230856 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.viewPagerTabs = null;
    target.skipWalkthrough = null;
    target.doneButton = null;

    // Each listener holds target, so removing the listeners stops the views from keeping a
    // reference to the fragment after unbinding.
    view2131231051.setOnClickListener(null);
    view2131231051 = null;
    view2131230856.setOnClickListener(null);
    view2131230856 = null;

    this.target = null;
  }
}
