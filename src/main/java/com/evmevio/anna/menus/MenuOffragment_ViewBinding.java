/*
 * Binding for MenuOffragment: the constructor assigns textOfTimer and attaches debouncing click
 * listeners. These route the three offer views to item30, item7 and item2, and item_get_coins to
 * getCoinsFragment. Each clicked view is kept in a field so unbind can remove its listener. unbind
 * also nulls textOfTimer, and calling it twice throws IllegalStateException.
 */
package com.evmevio.anna.menus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class MenuOffragment_ViewBinding implements Unbinder {
  private MenuOffragment target;

  private View view2131230843;

  private View view2131230844;

  private View view2131230842;

  private View view2131230853;

  @UiThread
  public MenuOffragment_ViewBinding(final MenuOffragment target, View source) {
    this.target = target;

    View view;
    // Throws if item_of_timer is absent or not a TextView, with a message naming the field.
    target.textOfTimer = Utils.findRequiredViewAsType(source, R.id.item_of_timer, "field 'textOfTimer'", TextView.class);
    // The offer views are bound only for their click handlers; the fragment holds no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.item_30days_of, "method 'item30'");
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.item30();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_7days_of, "method 'item7'");
    view2131230844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.item7();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_2days_of, "method 'item2'");
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.item2();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_get_coins, "method 'getCoinsFragment'");
    view2131230853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCoinsFragment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets textOfTimer be cleared after this.target has been set to null to mark the
    // binding as released.
    MenuOffragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textOfTimer = null;

    // Listeners are removed so the views stop referring to the fragment through the anonymous
    // classes.
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
    view2131230844.setOnClickListener(null);
    view2131230844 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
    view2131230853.setOnClickListener(null);
    view2131230853 = null;
  }
}
