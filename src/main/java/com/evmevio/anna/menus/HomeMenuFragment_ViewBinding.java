/*
 * ButterKnife binding for HomeMenuFragment. The constructor finds each required view in the
 * inflated layout, assigns the five TextView fields and attaches debouncing click listeners that
 * call showOfFragment, startReward and startRoulette. The three clickable views are kept in fields
 * so unbind can detach their listeners. unbind nulls the target's fields and the kept views, and a
 * second call throws IllegalStateException.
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

public class HomeMenuFragment_ViewBinding implements Unbinder {
  private HomeMenuFragment target;

  private View view2131230850;

  private View view2131230866;

  private View view2131230867;

  @UiThread
  public HomeMenuFragment_ViewBinding(final HomeMenuFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a TextView; the string names the field in that
    // message.
    target.textOfTimer = Utils.findRequiredViewAsType(source, R.id.item_of_timer, "field 'textOfTimer'", TextView.class);
    target.textCoinsCount = Utils.findRequiredViewAsType(source, R.id.item_coins_count, "field 'textCoinsCount'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // the failure message.
    view = Utils.findRequiredView(source, R.id.item_disable, "field 'textDisable' and method 'showOfFragment'");
    target.textDisable = Utils.castView(view, R.id.item_disable, "field 'textDisable'", TextView.class);
    view2131230850 = view;
    // The debouncing listener guards against repeated quick taps triggering the handler more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOfFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_start_reward, "field 'textStartReward' and method 'startReward'");
    target.textStartReward = Utils.castView(view, R.id.item_start_reward, "field 'textStartReward'", TextView.class);
    view2131230866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startReward();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_start_roulette, "field 'textStartRoulette' and method 'startRoulette'");
    target.textStartRoulette = Utils.castView(view, R.id.item_start_roulette, "field 'textStartRoulette'", TextView.class);
    view2131230867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRoulette();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the target's fields be cleared after this.target has been set to null to
    // mark the binding as released.
    HomeMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textOfTimer = null;
    target.textCoinsCount = null;
    target.textDisable = null;
    target.textStartReward = null;
    target.textStartRoulette = null;

    // Listeners are detached so the views no longer hold the anonymous classes that reference the
    // fragment.
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
  }
}
