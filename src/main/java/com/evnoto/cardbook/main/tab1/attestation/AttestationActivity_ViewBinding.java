/*
 * Looks up AttestationActivity's toolbar, title, and two input fields by id, and routes taps on
 * tv_submit to onViewClicked through a debouncing listener. unbind() nulls those fields and
 * removes the listener, and throws if it is called a second time.
 */
package com.evnoto.cardbook.main.tab1.attestation;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

/**
 * Binds the layout views and click targets of AttestationActivity, in the form of the other
 * _ViewBinding classes; every id must exist in the layout.
 */
public class AttestationActivity_ViewBinding implements Unbinder {
  private AttestationActivity target;

  private View viewTvSubmit;

  /**
   * Searches the window's decor view, so the activity's content must already be set.
   */
  public AttestationActivity_ViewBinding(AttestationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AttestationActivity_ViewBinding(final AttestationActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_idCard = Utils.findRequiredViewAsType(source, R.id.et_idCard, "field 'et_idCard'", EditText.class);
    // tv_submit has no field of its own; it is kept in viewTvSubmit only so unbind() can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * After the first call target is null, so any later call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    AttestationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.et_name = null;
    target.et_idCard = null;

    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
