/*
 * ButterKnife binder for ChangePassActivity. It assigns the toolbar, title, old-password row and
 * divider, and the three password inputs from a source view, then nulls them all in unbind.
 */
package com.evnoto.cardbook.main.tab1.setting.account;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class ChangePassActivity_ViewBinding implements Unbinder {
  private ChangePassActivity target;

  public ChangePassActivity_ViewBinding(ChangePassActivity target) {
    // The decor view is the search root, so this constructor needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePassActivity_ViewBinding(ChangePassActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.ll_old_pass = Utils.findRequiredViewAsType(source, R.id.ll_old_pass, "field 'll_old_pass'", LinearLayout.class);
    // v_old_pass is declared as a plain View, so it is found without a type check, while the other
    // fields are checked against their declared classes.
    target.v_old_pass = Utils.findRequiredView(source, R.id.v_old_pass, "field 'v_old_pass'");
    // A missing id or a view of the wrong type throws here, at bind time, rather than later when
    // the field is used.
    target.et_old_pass = Utils.findRequiredViewAsType(source, R.id.et_old_pass, "field 'et_old_pass'", EditText.class);
    target.et_new_pass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'et_new_pass'", EditText.class);
    target.et_re_pass = Utils.findRequiredViewAsType(source, R.id.et_re_pass, "field 'et_re_pass'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangePassActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.ll_old_pass = null;
    target.v_old_pass = null;
    target.et_old_pass = null;
    target.et_new_pass = null;
    target.et_re_pass = null;
  }
}
