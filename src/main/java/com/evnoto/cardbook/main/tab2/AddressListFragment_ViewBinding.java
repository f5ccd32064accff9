/*
 * Connects the fragment's annotated fields and click method to its layout and undoes that in
 * unbind. The constructor looks up each required view by id, fills mToolbar, mRecyclerView,
 * refreshLayout and rvIndexes, and gives iv_add and tv_search a DebouncingOnClickListener that
 * forwards to onViewClicked. The two clickable views are kept in fields so unbind can remove their
 * listeners.
 */
package com.evnoto.cardbook.main.tab2;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AddressListFragment_ViewBinding implements Unbinder {
  private AddressListFragment target;

  private View view7f080137;

  private View view7f08034c;

  public AddressListFragment_ViewBinding(final AddressListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout, so
    // a renamed id fails at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvIndexes = Utils.findRequiredViewAsType(source, R.id.rvIndexes, "field 'rvIndexes'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    view7f080137 = view;
    // The debouncing listener drops repeated taps that arrive before the previous click has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    view7f08034c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddressListFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.rvIndexes = null;

    view7f080137.setOnClickListener(null);
    view7f080137 = null;
    view7f08034c.setOnClickListener(null);
    view7f08034c = null;
  }
}
