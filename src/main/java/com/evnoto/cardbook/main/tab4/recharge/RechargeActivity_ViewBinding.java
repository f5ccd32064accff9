/*
 * Wires RechargeActivity's nine @BindView fields: each id is looked up under a root view, cast to
 * the field's type and stored on the activity, and unbind sets them all back to null. The binding
 * holds the activity in target between the two calls, so unbind works once per binding.
 */
package com.evnoto.cardbook.main.tab4.recharge;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what marks the bindings as cleared.
   */
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the lookup root, so every bound id must exist somewhere in
    // the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field, taken from the string
    // argument, if the id is missing or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.iv_wechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'iv_wechat'", ImageView.class);
    target.iv_ali = Utils.findRequiredViewAsType(source, R.id.iv_ali, "field 'iv_ali'", ImageView.class);
    target.tv_user_bonus = Utils.findRequiredViewAsType(source, R.id.tv_user_bonus, "field 'tv_user_bonus'", TextView.class);
    target.tv_memberFee = Utils.findRequiredViewAsType(source, R.id.tv_memberFee, "field 'tv_memberFee'", TextView.class);
    target.tv_pay_amount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tv_pay_amount'", TextView.class);
    target.tv_bonusTip = Utils.findRequiredViewAsType(source, R.id.tv_bonusTip, "field 'tv_bonusTip'", TextView.class);
    target.tv_eachdayFee = Utils.findRequiredViewAsType(source, R.id.tv_eachdayFee, "field 'tv_eachdayFee'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means a later unbind hits the check above.
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.iv_wechat = null;
    target.iv_ali = null;
    target.tv_user_bonus = null;
    target.tv_memberFee = null;
    target.tv_pay_amount = null;
    target.tv_bonusTip = null;
    target.tv_eachdayFee = null;
  }
}
