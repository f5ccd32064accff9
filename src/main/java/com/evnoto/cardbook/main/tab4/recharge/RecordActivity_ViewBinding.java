/*
 * Wires RecordActivity's four @BindView fields, including the RecyclerView, by looking up each id
 * under a root view and casting it, and nulls them in unbind; target keeps the activity between
 * the two calls.
 */
package com.evnoto.cardbook.main.tab4.recharge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class RecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses its null state to reject a second call.
   */
  private RecordActivity target;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // Looks ids up under the window's decor view, so each must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.tv_select_year = Utils.findRequiredViewAsType(source, R.id.tv_select_year, "field 'tv_select_year'", TextView.class);
    // Throws, naming the field, if rv_list is missing or not a RecyclerView.
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecordActivity target = this.target;
    // A repeated unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.tv_select_year = null;
    target.rv_list = null;
  }
}
