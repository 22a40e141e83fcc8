/*
 * Binds PlayerActivity's seek bar, title and control buttons from a root view into the activity's
 * fields, and makes the close view call target.close(). The constructor looks up each view by id
 * and expected class. It keeps the close view in view2131230847 so unbind can detach its listener
 * later. unbind clears the fields and the listener, and it may run only once per binding.
 */
package com.evmevio.anna.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  private View view2131230847;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // The one-argument form searches from the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'seekBar'", SeekBar.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'textTitle'", TextView.class);
    target.buttonPlayPause = Utils.findRequiredViewAsType(source, R.id.button_play_pause, "field 'buttonPlayPause'", ImageView.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'buttonNext'", ImageView.class);
    target.buttonPrev = Utils.findRequiredViewAsType(source, R.id.button_prev, "field 'buttonPrev'", ImageView.class);
    target.buttonRepeat = Utils.findRequiredViewAsType(source, R.id.button_repeat, "field 'buttonRepeat'", ImageView.class);
    target.buttonRandom = Utils.findRequiredViewAsType(source, R.id.button_random, "field 'buttonRandom'", ImageView.class);
    // Butter Knife's Utils throw if a required id is missing or the view has the wrong class, and
    // name the field or method in the message.
    view = Utils.findRequiredView(source, R.id.item_close, "method 'close'");
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind throws here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.textTitle = null;
    target.buttonPlayPause = null;
    target.buttonNext = null;
    target.buttonPrev = null;
    target.buttonRepeat = null;
    target.buttonRandom = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
  }
}
