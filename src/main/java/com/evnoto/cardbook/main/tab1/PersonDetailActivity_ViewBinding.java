/*
 * Binds `PersonDetailActivity`'s view fields by looking up each resource id in a root view and
 * casting the result to the field's type. It also routes clicks on the edit, share, QR code and
 * update views to `target.onViewClicked`. The constructor must run after the layout is set and
 * before the activity touches those fields. `unbind` nulls every bound field, removes the four
 * click listeners, and can run only once per binding.
 */
package com.evnoto.cardbook.main.tab1;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.widget.CircleImageView;

public class PersonDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind`; a null value marks this binding as already unbound.
   */
  private PersonDetailActivity target;

  /**
   * The four click views are kept only so `unbind` can remove their listeners.
   */
  private View viewEdit;

  private View viewShareWeixin;

  private View viewQrcode;

  private View viewUpdate;

  public PersonDetailActivity_ViewBinding(PersonDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is of another type; the quoted field name identifies
    // the failing field in the exception message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
    target.layout_item = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'layout_item'", LinearLayout.class);
    target.iv_head_data = Utils.findRequiredViewAsType(source, R.id.iv_head_data, "field 'iv_head_data'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_originAddress = Utils.findRequiredViewAsType(source, R.id.tv_originAddress, "field 'tv_originAddress'", TextView.class);
    target.tv_birthday_Date = Utils.findRequiredViewAsType(source, R.id.tv_birthday_Date, "field 'tv_birthday_Date'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_tiktok = Utils.findRequiredViewAsType(source, R.id.tv_tiktok, "field 'tv_tiktok'", TextView.class);
    target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
    target.tv_companyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tv_companyName'", TextView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.tv_skill = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'tv_skill'", TextView.class);
    target.tv_hobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tv_hobby'", TextView.class);
    target.rv_phone = Utils.findRequiredViewAsType(source, R.id.rv_phone, "field 'rv_phone'", RecyclerView.class);
    target.rv_wechat = Utils.findRequiredViewAsType(source, R.id.rv_wechat, "field 'rv_wechat'", RecyclerView.class);
    target.rv_ali = Utils.findRequiredViewAsType(source, R.id.rv_ali, "field 'rv_ali'", RecyclerView.class);
    // The method name in quotes is used only in the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
    viewEdit = view;
    // The debouncing listener drops a click that comes before the previous one has been processed,
    // so a double tap does not run `onViewClicked` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin, "method 'onViewClicked'");
    viewShareWeixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qrcode, "method 'onViewClicked'");
    viewQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_update, "method 'onViewClicked'");
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonDetailActivity target = this.target;
    // A second call fails fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer refers to the activity even if a later step fails.
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.ll_data = null;
    target.layout_item = null;
    target.iv_head_data = null;
    target.tv_name = null;
    target.tv_tel = null;
    target.tv_address = null;
    target.tv_originAddress = null;
    target.tv_birthday_Date = null;
    target.tv_email = null;
    target.tv_tiktok = null;
    target.tv_qq = null;
    target.tv_companyName = null;
    target.tv_position = null;
    target.tv_skill = null;
    target.tv_hobby = null;
    target.rv_phone = null;
    target.rv_wechat = null;
    target.rv_ali = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewShareWeixin.setOnClickListener(null);
    viewShareWeixin = null;
    viewQrcode.setOnClickListener(null);
    viewQrcode = null;
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
  }
}
