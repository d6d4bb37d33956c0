/*
 * Looks up the fragment's two TextView fields in the inflated view and clears them again on
 * unbind. The target is kept so that unbind can reach it. findRequiredViewAsType fails if an id is
 * absent or its view is not a TextView.
 */
package com.obrevel.smartsuite.view.valueProp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrevel.smartsuite.R;

public class ValuePropFragment_ViewBinding<T extends ValuePropFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ValuePropFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.valuePropSegmentTitle = Utils.findRequiredViewAsType(source, R.id.value_prop_segment_title, "field 'valuePropSegmentTitle'", TextView.class);
    target.valuePropSegmentDesc = Utils.findRequiredViewAsType(source, R.id.value_prop_segment_desc, "field 'valuePropSegmentDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled below, a second unbind throws here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.valuePropSegmentTitle = null;
    target.valuePropSegmentDesc = null;

    this.target = null;
  }
}
