/*
 * Looks up VkPlayListFragment's three views by id in the inflated root and assigns them, and
 * unbind clears them again.
 */
package com.evmevio.anna.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class VkPlayListFragment_ViewBinding implements Unbinder {
  private VkPlayListFragment target;

  @UiThread
  public VkPlayListFragment_ViewBinding(VkPlayListFragment target, View source) {
    // findRequiredViewAsType throws when an id is absent or the view has another type, so a layout
    // mismatch surfaces here at bind time.
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.item_empty, "field 'textEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VkPlayListFragment target = this.target;
    // A second unbind throws because the target was already cleared; the fields are then nulled so
    // the fragment stops holding views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.textEmpty = null;
  }
}
