/*
 * Fills a PlayListAdapter row holder's title and overflow-icon fields from its item view and
 * clears them on unbind; once the holder reference is cleared, a second unbind throws.
 */
package com.evmevio.anna.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class PlayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayListAdapter.ViewHolder target;

  @UiThread
  public PlayListAdapter$ViewHolder_ViewBinding(PlayListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The view is looked up by id under source and cast; the quoted text names the field in the
    // error raised when the view is absent or of another type.
    target.textView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'textView'", TextView.class);
    target.imageMore = Utils.findRequiredViewAsType(source, R.id.item_more, "field 'imageMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageMore = null;
  }
}
