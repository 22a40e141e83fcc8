/*
 * Looks up the list and its empty-state label in the inflated view, stores them in the fragment's
 * fields, and clears those fields again on unbind. A view that is missing or of the wrong type
 * makes the constructor throw, with the field name in the message.
 */
package com.evmevio.anna.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

/**
 * Binds the list and its empty label into the fragment's fields.
 */
public class AppPlayListFragment_ViewBinding implements Unbinder {
  private AppPlayListFragment target;

  @UiThread
  public AppPlayListFragment_ViewBinding(AppPlayListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.item_empty, "field 'textEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppPlayListFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textEmpty = null;
  }
}
