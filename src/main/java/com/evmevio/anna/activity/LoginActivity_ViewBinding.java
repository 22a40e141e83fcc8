/*
 * Assigns LoginActivity's fields from a root view and undoes this in unbind. With one argument the
 * root is the window's decor view, so the content must already be set.
 */
package com.evmevio.anna.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;
import com.evmevio.anna.view.CustomWebView;

/**
 * Binds LoginActivity's web view and progress, and connects item_button to show().
 * DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap calls
 * show() once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so unbind can detach the click listener from item_button.
   */
  private View view2131230846;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the field name in the message if the id is missing or the
    // view has another type, so activity_login must contain these ids.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", CustomWebView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.progress, "field 'layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_button, "method 'show'");
    view2131230846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.layout = null;

    // Removing the listener also drops the view's reference to target, which the anonymous
    // listener captures.
    view2131230846.setOnClickListener(null);
    view2131230846 = null;
  }
}
