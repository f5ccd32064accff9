/*
 * Binds FirmListFragment's RecyclerView and SmartRefreshLayout fields from the inflated view by
 * id, and clears them again on unbind.
 */
package com.cynodex.sns.main.tab1.firmDetails;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.cynodex.sns.R;

public class FirmListFragment_ViewBinding implements Unbinder {
    private FirmListFragment target;

    public FirmListFragment_ViewBinding(FirmListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FirmListFragment target = this.target;
        // A second unbind throws, since the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.refreshLayout = null;
    }
}
