/*
 * Connects the five view fields of NewestActivity, including the refresh layout and the count
 * badge, to the views with matching ids under a root view, and sets them back to null on unbind.
 * ButterKnife's findRequiredViewAsType throws an exception naming the field when a view is missing
 * or has the wrong type, so the layout must contain all five ids.
 */
package com.evnoto.cardbook.main.tab2.newest;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewestActivity_ViewBinding implements Unbinder {
  private NewestActivity target;

  @UiThread
  public NewestActivity_ViewBinding(NewestActivity target) {
    // The activity's decor view serves as the root, so the lookup covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewestActivity_ViewBinding(NewestActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  public void unbind() {
    NewestActivity target = this.target;
    // Binding can be cleared once only; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.tv_num = null;
  }
}
