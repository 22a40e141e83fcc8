/*
 * Binds the twelve view fields of a TrackAdapter row holder to the views in its item layout and
 * nulls them again on unbind. Every lookup runs once, when ButterKnife binds a new holder, so
 * rebinding a recycled row reuses these references. Once target is cleared, a second unbind throws
 * rather than nulling fields of a holder it no longer owns.
 */
package com.evmevio.anna.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmevio.anna.R;

public class TrackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TrackAdapter.ViewHolder target;

  @UiThread
  public TrackAdapter$ViewHolder_ViewBinding(TrackAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the quoted field if the id is missing from
    // the inflated layout or the view has another type, so the item layout must contain all twelve
    // ids.
    target.textView = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'textView'", TextView.class);
    target.imageMore = Utils.findRequiredViewAsType(source, R.id.item_more, "field 'imageMore'", ImageView.class);
    target.imageMode = Utils.findRequiredViewAsType(source, R.id.item_mode, "field 'imageMode'", ImageView.class);
    target.textArtist = Utils.findRequiredViewAsType(source, R.id.item_artist, "field 'textArtist'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageView'", ImageView.class);
    // These two layouts and the five views after them form a separate group that TrackAdapter
    // hides on every bind, yet they are still required here, so removing them from the layout
    // would break holder creation.
    target.layoutNative = Utils.findRequiredViewAsType(source, R.id.item_native, "field 'layoutNative'", LinearLayout.class);
    target.layoutNativeBase = Utils.findRequiredViewAsType(source, R.id.item_native_base, "field 'layoutNativeBase'", LinearLayout.class);
    target.textTitleNative = Utils.findRequiredViewAsType(source, R.id.item_title_native, "field 'textTitleNative'", TextView.class);
    target.textDescNative = Utils.findRequiredViewAsType(source, R.id.item_desc_native, "field 'textDescNative'", TextView.class);
    target.imageNative = Utils.findRequiredViewAsType(source, R.id.item_image_native, "field 'imageNative'", ImageView.class);
    target.buttonInstall = Utils.findRequiredViewAsType(source, R.id.item_install_native, "field 'buttonInstall'", Button.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.item_rating_native, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageMore = null;
    target.imageMode = null;
    target.textArtist = null;
    target.imageView = null;
    target.layoutNative = null;
    target.layoutNativeBase = null;
    target.textTitleNative = null;
    target.textDescNative = null;
    target.imageNative = null;
    target.buttonInstall = null;
    target.ratingBar = null;
  }
}
