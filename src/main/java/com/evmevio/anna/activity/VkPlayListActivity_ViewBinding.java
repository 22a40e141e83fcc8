/*
 * Binds VkPlayListActivity's recycler view, toolbar, seek bar, title, control buttons, player
 * container and empty-state text from a root view into its fields. No click handlers are bound
 * here, so unbind only sets the fields back to null. The activity attaches its own listeners after
 * binding. A second unbind throws because the first one clears target.
 */
package com.evmevio.anna.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class VkPlayListActivity_ViewBinding implements Unbinder {
  private VkPlayListActivity target;

  @UiThread
  public VkPlayListActivity_ViewBinding(VkPlayListActivity target) {
    // Searches from the window's decor view, so the content view must be set first, as
    // VkPlayListActivity.onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VkPlayListActivity_ViewBinding(VkPlayListActivity target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the layout or the view is not of the named
    // class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'seekBar'", SeekBar.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'textTitle'", TextView.class);
    target.buttonPlayPause = Utils.findRequiredViewAsType(source, R.id.button_play_pause, "field 'buttonPlayPause'", ImageView.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'buttonNext'", ImageView.class);
    target.buttonPrev = Utils.findRequiredViewAsType(source, R.id.button_prev, "field 'buttonPrev'", ImageView.class);
    target.buttonRepeat = Utils.findRequiredViewAsType(source, R.id.button_repeat, "field 'buttonRepeat'", ImageView.class);
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layout_player, "field 'layoutPlayer'", FrameLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_green, "field 'layout'", LinearLayout.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.item_empty, "field 'textEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VkPlayListActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.seekBar = null;
    target.textTitle = null;
    target.buttonPlayPause = null;
    target.buttonNext = null;
    target.buttonPrev = null;
    target.buttonRepeat = null;
    target.layoutPlayer = null;
    target.layout = null;
    target.textEmpty = null;
  }
}
