/*
 * Binds the page's title, description and image views by id when constructed, and clears them on
 * unbind.
 */
package com.obrevel.smartsuite.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class LiveDeskWalkthroughPage_ViewBinding<T extends LiveDeskWalkthroughPage> implements Unbinder {
  protected T target;

  @UiThread
  public LiveDeskWalkthroughPage_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing from the view tree
    // or its view is not of the given type. The quoted string names the field in that message.
    target.walkthroughPageTitle = Utils.findRequiredViewAsType(source, R.id.walkthrough_page_title, "field 'walkthroughPageTitle'", TextView.class);
    target.walkthroughPageDesc = Utils.findRequiredViewAsType(source, R.id.walkthrough_page_desc, "field 'walkthroughPageDesc'", TextView.class);
    target.walkthroughPageImg = Utils.findRequiredViewAsType(source, R.id.walkthrough_page_img, "field 'walkthroughPageImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.walkthroughPageTitle = null;
    target.walkthroughPageDesc = null;
    target.walkthroughPageImg = null;

    this.target = null;
  }
}
