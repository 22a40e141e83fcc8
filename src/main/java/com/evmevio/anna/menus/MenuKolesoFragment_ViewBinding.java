/*
 * Binding for MenuKolesoFragment: it attaches a debouncing click listener on item_start that calls
 * start, and keeps that view so unbind can detach it. No fields of the fragment are assigned, and
 * calling unbind twice throws IllegalStateException.
 */
package com.evmevio.anna.menus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class MenuKolesoFragment_ViewBinding implements Unbinder {
  private MenuKolesoFragment target;

  private View view2131230865;

  @UiThread
  public MenuKolesoFragment_ViewBinding(final MenuKolesoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if item_start is absent from the layout, with a message naming method 'start'.
    view = Utils.findRequiredView(source, R.id.item_start, "method 'start'");
    view2131230865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only this binding's own references are cleared, since no fields of the fragment were
    // assigned.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230865.setOnClickListener(null);
    view2131230865 = null;
  }
}
