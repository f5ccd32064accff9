/*
 * Looks up AddRemarkActivity's toolbar, title, confirm text, remark field, and reminder icon by
 * id, and sends taps on the icon and the confirm text to onViewClicked through debouncing
 * listeners. unbind() nulls the fields and removes both listeners, and throws if it is called
 * twice.
 */
package com.evnoto.cardbook.main.tab2.details;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

/**
 * Binds the layout views and click targets of AddRemarkActivity, in the form of the other
 * _ViewBinding classes; every id must exist in the layout.
 */
public class AddRemarkActivity_ViewBinding implements Unbinder {
  private AddRemarkActivity target;

  private View viewIvRemind;

  private View viewMTvConfirm;

  /**
   * Searches the window's decor view, so the activity's content must already be set.
   */
  public AddRemarkActivity_ViewBinding(AddRemarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType and findRequiredView throw when an id is missing or the view has
   * another class, so a layout mismatch fails here at bind time.
   */
  public AddRemarkActivity_ViewBinding(final AddRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.mTvConfirm, "field 'mTvConfirm'", TextView.class);
    target.et_mark = Utils.findRequiredViewAsType(source, R.id.et_mark, "field 'et_mark'", EditText.class);
    // iv_remind is bound as a field, so the activity can change its image, and again just below as
    // a click target.
    target.iv_remind = Utils.findRequiredViewAsType(source, R.id.iv_remind, "field 'iv_remind'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_remind, "method 'onViewClicked'");
    viewIvRemind = view;
    // The debouncing listener drops a click that follows the first at once, so a double tap flips
    // the reminder only once.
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
   * After the first call target is null, so a later call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    AddRemarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mTvConfirm = null;
    target.et_mark = null;
    target.iv_remind = null;

    // Removing the listeners ends their hold, through target, on the activity.
    viewIvRemind.setOnClickListener(null);
    viewIvRemind = null;
    viewMTvConfirm.setOnClickListener(null);
    viewMTvConfirm = null;
  }
}
