/*
 * ButterKnife binding for the video screen: it assigns the start text and the progress bar to the
 * fragment and routes clicks on the start text to start().
 */
package com.evmevio.anna.menus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class MenuVideoFragment_ViewBinding implements Unbinder {
  private MenuVideoFragment target;

  /**
   * The view is kept here because unbind must remove the click listener from this same view after
   * the fragment's fields are cleared.
   */
  private View startView;

  @UiThread
  public MenuVideoFragment_ViewBinding(final MenuVideoFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the textView field and the click binding, since both use
    // item_start.
    view = Utils.findRequiredView(source, R.id.item_start, "field 'textView' and method 'start'");
    target.textView = Utils.castView(view, R.id.item_start, "field 'textView'", TextView.class);
    startView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap calls start() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuVideoFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.progressBar = null;

    startView.setOnClickListener(null);
    startView = null;
  }
}
