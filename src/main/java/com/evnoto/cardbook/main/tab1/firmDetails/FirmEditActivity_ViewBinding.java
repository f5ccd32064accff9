/*
 * Connects a FirmEditActivity to the views in its layout. The constructor finds each required view
 * by id and stores a typed reference in the activity's fields. It also routes clicks on seven
 * views to the activity's single onViewClicked handler, which tells them apart by the view it is
 * passed. The clickable views are also kept in this object's own fields, so unbind can detach
 * their listeners later. unbind clears every reference and may run only once; a second call
 * throws.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.widget.CircleImageView;

public class FirmEditActivity_ViewBinding implements Unbinder {
  private FirmEditActivity target;

  private View mTvConfirmView;

  private View tvSubmitView;

  private View rlyHeadView;

  private View ivAddCompanyView;

  private View ivAddPhoneView;

  private View ivAddWechatView;

  private View ivAddAliView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups throw.
   */
  public FirmEditActivity_ViewBinding(FirmEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FirmEditActivity_ViewBinding(final FirmEditActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is found, kept in its own field for unbind,
    // then given a listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.ll_wechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
    target.ll_ali = Utils.findRequiredViewAsType(source, R.id.ll_ali, "field 'll_ali'", LinearLayout.class);
    target.ll_company = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'll_company'", LinearLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.et_tiktok = Utils.findRequiredViewAsType(source, R.id.et_tiktok, "field 'et_tiktok'", EditText.class);
    target.et_offcialAccount = Utils.findRequiredViewAsType(source, R.id.et_offcialAccount, "field 'et_offcialAccount'", EditText.class);
    // mTvConfirm is both an activity field and a click target, so it is found untyped first and
    // then cast to TextView. If the id is missing or the view is not a TextView, ButterKnife
    // throws an exception that quotes this description.
    view = Utils.findRequiredView(source, R.id.mTvConfirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.mTvConfirm, "field 'mTvConfirm'", TextView.class);
    mTvConfirmView = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // has been handled. A quick double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, the views only take clicks and have no activity field. This binding holds the
    // sole reference used to detach them.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_head, "method 'onViewClicked'");
    rlyHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_company, "method 'onViewClicked'");
    ivAddCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_phone, "method 'onViewClicked'");
    ivAddPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_wechat, "method 'onViewClicked'");
    ivAddWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_ali, "method 'onViewClicked'");
    ivAddAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and the field nulled before anything else, so a repeated call
    // hits the exception instead of clearing twice.
    FirmEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it keeps no views once the binding is released.
    target.mToolbar = null;
    target.mTvTitle = null;
    target.ll_no_data = null;
    target.iv_head = null;
    target.ll_phone = null;
    target.ll_wechat = null;
    target.ll_ali = null;
    target.ll_company = null;
    target.et_name = null;
    target.et_email = null;
    target.et_tiktok = null;
    target.et_offcialAccount = null;
    target.mTvConfirm = null;

    // Each anonymous listener captures the activity. Removing the listeners stops these views from
    // keeping it reachable, and the fields are then nulled.
    mTvConfirmView.setOnClickListener(null);
    mTvConfirmView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    rlyHeadView.setOnClickListener(null);
    rlyHeadView = null;
    ivAddCompanyView.setOnClickListener(null);
    ivAddCompanyView = null;
    ivAddPhoneView.setOnClickListener(null);
    ivAddPhoneView = null;
    ivAddWechatView.setOnClickListener(null);
    ivAddWechatView = null;
    ivAddAliView.setOnClickListener(null);
    ivAddAliView = null;
  }
}
