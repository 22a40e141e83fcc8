/*
 * ButterKnife binding for the roulette screen: the constructor finds the required gift box view in
 * the inflated layout and assigns it to the fragment, and unbind clears it again.
 */
package com.evmevio.anna.menus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmevio.anna.R;
import com.evmevio.anna.menus.gift.widget.GiftBox;

public class MenuRouletteFragment_ViewBinding implements Unbinder {
  private MenuRouletteFragment target;

  @UiThread
  public MenuRouletteFragment_ViewBinding(MenuRouletteFragment target, View source) {
    this.target = target;

    target.giftBox = Utils.findRequiredViewAsType(source, R.id.gift_box, "field 'giftBox'", GiftBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuRouletteFragment target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.giftBox = null;
  }
}
