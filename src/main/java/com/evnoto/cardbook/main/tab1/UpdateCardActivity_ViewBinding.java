/*
 * Uses ButterKnife to find the 22 views that UpdateCardActivity declares with @BindView and assign
 * them to its fields; unbind clears them again. No click listeners are set here, because the
 * activity attaches its own in initListeners, so unbind only has fields to null. Each binding is
 * built once and unbound once.
 */
package com.evnoto.cardbook.main.tab1;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class UpdateCardActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which marks the binding as
   * released.
   */
  private UpdateCardActivity target;

  /**
   * Searches from the window's decor view, so every id below must already be in the layout set on
   * the window; otherwise the first lookup throws.
   */
  public UpdateCardActivity_ViewBinding(UpdateCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType throws if the id is absent from source or the view is not of the
   * given class, naming the field in its message. Fields are assigned in this order, so a failure
   * leaves the earlier ones set.
   */
  public UpdateCardActivity_ViewBinding(UpdateCardActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    // The two card containers are cast to ConstraintLayout and iv_refresh below to LinearLayout,
    // so the layout must use those classes for these ids.
    target.ll_layout_now = Utils.findRequiredViewAsType(source, R.id.ll_layout_now, "field 'll_layout_now'", ConstraintLayout.class);
    target.iv_bg_image_now = Utils.findRequiredViewAsType(source, R.id.iv_bg_image_now, "field 'iv_bg_image_now'", ImageView.class);
    target.iv_head_now = Utils.findRequiredViewAsType(source, R.id.iv_head_now, "field 'iv_head_now'", ImageView.class);
    target.tv_name_now = Utils.findRequiredViewAsType(source, R.id.tv_name_now, "field 'tv_name_now'", TextView.class);
    target.tv_position_now = Utils.findRequiredViewAsType(source, R.id.tv_position_now, "field 'tv_position_now'", TextView.class);
    target.tv_companyName_now = Utils.findRequiredViewAsType(source, R.id.tv_companyName_now, "field 'tv_companyName_now'", TextView.class);
    target.tv_phone_now = Utils.findRequiredViewAsType(source, R.id.tv_phone_now, "field 'tv_phone_now'", TextView.class);
    target.tv_email_now = Utils.findRequiredViewAsType(source, R.id.tv_email_now, "field 'tv_email_now'", TextView.class);
    target.tv_location_now = Utils.findRequiredViewAsType(source, R.id.tv_location_now, "field 'tv_location_now'", TextView.class);
    target.ll_layout_new = Utils.findRequiredViewAsType(source, R.id.ll_layout_new, "field 'll_layout_new'", ConstraintLayout.class);
    target.iv_bg_image_new = Utils.findRequiredViewAsType(source, R.id.iv_bg_image_new, "field 'iv_bg_image_new'", ImageView.class);
    target.iv_head_new = Utils.findRequiredViewAsType(source, R.id.iv_head_new, "field 'iv_head_new'", ImageView.class);
    target.tv_name_new = Utils.findRequiredViewAsType(source, R.id.tv_name_new, "field 'tv_name_new'", TextView.class);
    target.tv_position_new = Utils.findRequiredViewAsType(source, R.id.tv_position_new, "field 'tv_position_new'", TextView.class);
    target.tv_companyName_new = Utils.findRequiredViewAsType(source, R.id.tv_companyName_new, "field 'tv_companyName_new'", TextView.class);
    target.tv_phone_new = Utils.findRequiredViewAsType(source, R.id.tv_phone_new, "field 'tv_phone_new'", TextView.class);
    target.tv_email_new = Utils.findRequiredViewAsType(source, R.id.tv_email_new, "field 'tv_email_new'", TextView.class);
    target.tv_location_new = Utils.findRequiredViewAsType(source, R.id.tv_location_new, "field 'tv_location_new'", TextView.class);
    target.iv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'iv_refresh'", LinearLayout.class);
    target.tv_chang = Utils.findRequiredViewAsType(source, R.id.tv_chang, "field 'tv_chang'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateCardActivity target = this.target;
    // target is set to null right after this check, so a second unbind throws here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the activity no longer refers to the views after unbind.
    target.mToolbar = null;
    target.mTvTitle = null;
    target.ll_layout_now = null;
    target.iv_bg_image_now = null;
    target.iv_head_now = null;
    target.tv_name_now = null;
    target.tv_position_now = null;
    target.tv_companyName_now = null;
    target.tv_phone_now = null;
    target.tv_email_now = null;
    target.tv_location_now = null;
    target.ll_layout_new = null;
    target.iv_bg_image_new = null;
    target.iv_head_new = null;
    target.tv_name_new = null;
    target.tv_position_new = null;
    target.tv_companyName_new = null;
    target.tv_phone_new = null;
    target.tv_email_new = null;
    target.tv_location_new = null;
    target.iv_refresh = null;
    target.tv_chang = null;
  }
}
