/*
 * Binds and releases the six view fields of TrackListFragment: the constructor looks up each id in
 * the inflated root and casts it to the field's type, and unbind nulls them again so the fragment
 * no longer holds those views.
 */
package com.evmevio.anna.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmevio.anna.R;
import com.evmevio.anna.view.CustomWebView;

public class TrackListFragment_ViewBinding implements Unbinder {
  private TrackListFragment target;

  @UiThread
  public TrackListFragment_ViewBinding(TrackListFragment target, View source) {
    // The target is kept so unbind can find it; findRequiredViewAsType throws if an id is missing
    // or the view has another type, so a layout mismatch fails at bind time.
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.item_empty, "field 'textEmpty'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", CustomWebView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layout'", LinearLayout.class);
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layoutLogin'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackListFragment target = this.target;
    // Unbinding works once; a second call throws because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.textEmpty = null;
    target.webView = null;
    target.layout = null;
    target.layoutLogin = null;
  }
}
