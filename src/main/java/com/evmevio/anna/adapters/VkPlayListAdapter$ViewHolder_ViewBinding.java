/*
 * Wires the view holder's textView field to the item_title view found in the given source, and
 * clears it on unbind.
 */
package com.evmevio.anna.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class VkPlayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VkPlayListAdapter.ViewHolder target;

  @UiThread
  public VkPlayListAdapter$ViewHolder_ViewBinding(VkPlayListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VkPlayListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
