/*
 * Binds TrackActivity's seek bar, buttons, tab layout, toolbar, splash layout, progress bar and
 * two clickable views from a root view into the activity's fields. Two views serve as both a field
 * and a click target: layout_player calls startPlayerActivity and item_of_reklama calls
 * startMenuActivity. Each of these is found once, cast for its field, and kept in a view2131…
 * field so unbind can detach its listener. unbind clears every field and both listeners, and
 * throws if it is called again.
 */
package com.evmevio.anna.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

import ir.alirezabdn.wp7progress.WP7ProgressBar;

public class TrackActivity_ViewBinding implements Unbinder {
  private TrackActivity target;

  private View view2131230861;

  private View view2131230874;

  @UiThread
  public TrackActivity_ViewBinding(TrackActivity target) {
    // Searches from the window's decor view, so call this only after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackActivity_ViewBinding(final TrackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws through Butter Knife's Utils when the id is missing or the view is not of
    // the named class, so the layout must contain every one of these ids.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'seekBar'", SeekBar.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'textTitle'", TextView.class);
    target.buttonPlayPause = Utils.findRequiredViewAsType(source, R.id.button_play_pause, "field 'buttonPlayPause'", ImageView.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'buttonNext'", ImageView.class);
    target.buttonPrev = Utils.findRequiredViewAsType(source, R.id.button_prev, "field 'buttonPrev'", ImageView.class);
    target.buttonRepeat = Utils.findRequiredViewAsType(source, R.id.button_repeat, "field 'buttonRepeat'", ImageView.class);
    // layout_player is both a field and a click target. It is looked up once, cast to FrameLayout
    // for layoutPlayer, and kept here so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.layout_player, "field 'layoutPlayer' and method 'startPlayerActivity'");
    target.layoutPlayer = Utils.castView(view, R.id.layout_player, "field 'layoutPlayer'", FrameLayout.class);
    view2131230874 = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so a burst of taps
    // calls startPlayerActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayerActivity();
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_green, "field 'layout'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutSplash = Utils.findRequiredViewAsType(source, R.id.layout_splash, "field 'layoutSplash'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_progress, "field 'progressBar'", WP7ProgressBar.class);
    // Works like layout_player: one lookup fills the textOff field, cast to TextView, and also
    // receives the startMenuActivity click.
    view = Utils.findRequiredView(source, R.id.item_of_reklama, "field 'textOff' and method 'startMenuActivity'");
    target.textOff = Utils.castView(view, R.id.item_of_reklama, "field 'textOff'", TextView.class);
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMenuActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackActivity target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.textTitle = null;
    target.buttonPlayPause = null;
    target.buttonNext = null;
    target.buttonPrev = null;
    target.buttonRepeat = null;
    target.layoutPlayer = null;
    target.layout = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.layoutSplash = null;
    target.progressBar = null;
    target.textOff = null;

    // Both stored views lose their listeners, so the anonymous listeners stop holding the
    // activity.
    view2131230874.setOnClickListener(null);
    view2131230874 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
  }
}
