/*
 * Looks up the views of PersonEditActivity's layout by id, stores them in the activity's
 * package-visible fields, and sends seven click targets to the one method onViewClicked(View),
 * which has to tell them apart by view id. The one-argument constructor searches the window's
 * decor view, so the activity's content must already be set when it runs. unbind() undoes the
 * work: it nulls the activity's fields and detaches every listener through the views kept here,
 * and it may run only once per binding.
 */
package com.evnoto.cardbook.main.tab1;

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

/**
 * Binds the layout views and click targets of PersonEditActivity, in the form of the other
 * _ViewBinding classes; every id must exist in the layout.
 */
public class PersonEditActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind(); a null value marks a binding that has already
   * been released.
   */
  private PersonEditActivity target;

  /**
   * Each of these view fields keeps a clicked view only so unbind() can remove its listener later;
   * the activity itself never sees these references.
   */
  private View viewIvAddPhone;

  private View viewIvAddWechat;

  private View viewIvAddAli;

  private View viewTvBirthDate;

  private View viewTvSubmit;

  private View viewRlyHead;

  private View viewMTvConfirm;

  /**
   * Uses the whole window as the search root, so views are found by id anywhere in the activity's
   * layout.
   */
  public PersonEditActivity_ViewBinding(PersonEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType and findRequiredView throw when an id is missing from the source or the
   * view has another class, so a layout change that drops one of these ids fails here at bind time
   * instead of later with a null field.
   */
  public PersonEditActivity_ViewBinding(final PersonEditActivity target, View source) {
    this.target = target;

    View view;
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'et_tel'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.et_originAddress = Utils.findRequiredViewAsType(source, R.id.et_originAddress, "field 'et_originAddress'", EditText.class);
    // tv_birthDate is bound twice: once as a field for its text, and again further down as a click
    // target, so tapping it also reaches onViewClicked.
    target.tv_birthDate = Utils.findRequiredViewAsType(source, R.id.tv_birthDate, "field 'tv_birthDate'", TextView.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.et_tiktok = Utils.findRequiredViewAsType(source, R.id.et_tiktok, "field 'et_tiktok'", EditText.class);
    target.et_qq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'et_qq'", EditText.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
    target.ll_wechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
    target.ll_ali = Utils.findRequiredViewAsType(source, R.id.ll_ali, "field 'll_ali'", LinearLayout.class);
    target.layout_company = Utils.findRequiredViewAsType(source, R.id.layout_company, "field 'layout_company'", LinearLayout.class);
    target.et_companyName = Utils.findRequiredViewAsType(source, R.id.et_companyName, "field 'et_companyName'", EditText.class);
    target.et_position = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'et_position'", EditText.class);
    target.et_skill = Utils.findRequiredViewAsType(source, R.id.et_skill, "field 'et_skill'", EditText.class);
    target.et_hobby = Utils.findRequiredViewAsType(source, R.id.et_hobby, "field 'et_hobby'", EditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    // mTvConfirm is both a field, so the activity can change its text or visibility, and a click
    // target below.
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.mTvConfirm, "field 'mTvConfirm'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    // DebouncingOnClickListener drops a second click that arrives straight after the first, so a
    // quick double tap calls onViewClicked only once.
    view = Utils.findRequiredView(source, R.id.iv_add_phone, "method 'onViewClicked'");
    viewIvAddPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_wechat, "method 'onViewClicked'");
    viewIvAddWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_ali, "method 'onViewClicked'");
    viewIvAddAli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthDate, "method 'onViewClicked'");
    viewTvBirthDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_submit is only a click target; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_head, "method 'onViewClicked'");
    viewRlyHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvConfirm, "method 'onViewClicked'");
    viewMTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because target is already null after the first.
   */
  @Override
  public void unbind() {
    PersonEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops them from holding views after the binding is released.
    target.iv_head = null;
    target.et_tel = null;
    target.et_name = null;
    target.et_address = null;
    target.et_originAddress = null;
    target.tv_birthDate = null;
    target.et_email = null;
    target.et_tiktok = null;
    target.et_qq = null;
    target.ll_no_data = null;
    target.ll_phone = null;
    target.ll_wechat = null;
    target.ll_ali = null;
    target.layout_company = null;
    target.et_companyName = null;
    target.et_position = null;
    target.et_skill = null;
    target.et_hobby = null;
    target.mToolbar = null;
    target.mTvConfirm = null;
    target.mTvTitle = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listeners hold through target.
    viewIvAddPhone.setOnClickListener(null);
    viewIvAddPhone = null;
    viewIvAddWechat.setOnClickListener(null);
    viewIvAddWechat = null;
    viewIvAddAli.setOnClickListener(null);
    viewIvAddAli = null;
    viewTvBirthDate.setOnClickListener(null);
    viewTvBirthDate = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
    viewRlyHead.setOnClickListener(null);
    viewRlyHead = null;
    viewMTvConfirm.setOnClickListener(null);
    viewMTvConfirm = null;
  }
}
