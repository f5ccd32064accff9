/*
 * Looks up the views of AddressListDetailsActivity's layout by id and stores each one in a field
 * of the activity: the header views, text views for the card's details, four lists, and a company
 * container. There are no click bindings here, so the activity wires any taps itself, and unbind()
 * only nulls those fields, throwing if it is called twice.
 */
package com.evnoto.cardbook.main.tab2.details;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.widget.CircleImageView;

/**
 * Binds the layout views of AddressListDetailsActivity, in the form of the other
 * _ViewBinding classes; every id must exist in the layout.
 */
public class AddressListDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind(); null marks a released binding.
   */
  private AddressListDetailsActivity target;

  /**
   * Searches the window's decor view, so the activity's content must already be set before this
   * runs.
   */
  public AddressListDetailsActivity_ViewBinding(AddressListDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws when its id is missing from the layout or the view has another class, so a
   * layout change that drops one of these ids fails at bind time instead of leaving a null field.
   */
  public AddressListDetailsActivity_ViewBinding(final AddressListDetailsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    // mViewTranslucent is bound as a plain View, so any view class in the layout is accepted for
    // that id.
    target.mViewTranslucent = Utils.findRequiredViewAsType(source, R.id.mViewTranslucent, "field 'mViewTranslucent'", View.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.mTvConfirm, "field 'mTvConfirm'", TextView.class);
    // iv_head must be a CircleImageView in the layout; another image class fails the type check.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_email2 = Utils.findRequiredViewAsType(source, R.id.tv_email2, "field 'tv_email2'", TextView.class);
    target.tv_companyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tv_companyName'", TextView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
    target.tv_douyin = Utils.findRequiredViewAsType(source, R.id.tv_douyin, "field 'tv_douyin'", TextView.class);
    target.tv_ai = Utils.findRequiredViewAsType(source, R.id.tv_ai, "field 'tv_ai'", TextView.class);
    target.tv_cardGroupName = Utils.findRequiredViewAsType(source, R.id.tv_cardGroupName, "field 'tv_cardGroupName'", TextView.class);
    // The four RecyclerViews only receive their references here; no layout manager or adapter is
    // set, so the activity has to supply them before they can show rows.
    target.rv_phone = Utils.findRequiredViewAsType(source, R.id.rv_phone, "field 'rv_phone'", RecyclerView.class);
    target.rv_wechat = Utils.findRequiredViewAsType(source, R.id.rv_wechat, "field 'rv_wechat'", RecyclerView.class);
    target.rv_ali = Utils.findRequiredViewAsType(source, R.id.rv_ali, "field 'rv_ali'", RecyclerView.class);
    target.rv_company = Utils.findRequiredViewAsType(source, R.id.rv_company, "field 'rv_company'", RecyclerView.class);
    target.ll_company = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'll_company'", LinearLayout.class);
  }

  /**
   * A second call throws IllegalStateException, because target is already null after the first.
   */
  @Override
  public void unbind() {
    AddressListDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor set, in the same order, so each bound view is
    // released.
    target.mToolbar = null;
    target.mViewTranslucent = null;
    target.mTvTitle = null;
    target.mTvConfirm = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_location = null;
    target.tv_email = null;
    target.tv_email2 = null;
    target.tv_companyName = null;
    target.tv_position = null;
    target.tv_phone = null;
    target.tv_qq = null;
    target.tv_douyin = null;
    target.tv_ai = null;
    target.tv_cardGroupName = null;
    target.rv_phone = null;
    target.rv_wechat = null;
    target.rv_ali = null;
    target.rv_company = null;
    target.ll_company = null;
  }
}
