/*
 * Connects FirmListFragment's three @BindView fields to views found under the fragment's root
 * view, and nulls them again in unbind. No click listeners are set here, so unbind only clears
 * fields. unbind may run only once: it nulls target first, so a second call throws
 * IllegalStateException.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FirmListFragment_ViewBinding implements Unbinder {
  private FirmListFragment target;

  /**
   * source must contain all three ids with matching types, or the lookup throws and names the
   * missing field.
   */
  public FirmListFragment_ViewBinding(FirmListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_create_resume = Utils.findRequiredViewAsType(source, R.id.tv_create_resume, "field 'tv_create_resume'", TextView.class);
  }

  @Override
  public void unbind() {
    FirmListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.tv_create_resume = null;
  }
}
