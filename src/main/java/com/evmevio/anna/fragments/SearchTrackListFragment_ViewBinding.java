/*
 * Looks up the fragment's two RecyclerViews and its search EditText in the inflated layout, stores
 * them in the fragment's fields, and routes clicks on the search button to the fragment's
 * search(). The constructor needs the layout to exist already. unbind() clears every field the
 * constructor set and removes the click listener, and it can run only once.
 */
package com.evmevio.anna.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

/**
 * Binds the two lists and the search field, and wires button_search to search().
 */
public class SearchTrackListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(). A null target is how a second unbind() call is detected.
   */
  private SearchTrackListFragment target;

  /**
   * Kept only so that unbind() can remove the click listener that the constructor set on it.
   */
  private View searchView;

  @UiThread
  public SearchTrackListFragment_ViewBinding(final SearchTrackListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerType = Utils.findRequiredViewAsType(source, R.id.recycler_type, "field 'recyclerType'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.item_search, "field 'editSearch'", EditText.class);
    // findRequiredView throws when the id is absent, and names search() in its message. A layout
    // without the button therefore fails when binding, not later on a click.
    view = Utils.findRequiredView(source, R.id.button_search, "method 'search'");
    searchView = view;
    // The debouncing listener ignores a click that comes too soon after the previous one, so a
    // quick double tap cannot start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTrackListFragment target = this.target;
    // A second unbind() throws here, before it can reach views whose references were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerType = null;
    target.recyclerView = null;
    target.editSearch = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
