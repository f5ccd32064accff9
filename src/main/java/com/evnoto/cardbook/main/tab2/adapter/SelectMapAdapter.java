/*
 * Shows one row for each string in the data, with the string as the row's name.
 */
package com.evnoto.cardbook.main.tab2.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;

import java.util.List;

/**
 * 选择地图: the names of the installed map apps.
 */
public class SelectMapAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SelectMapAdapter(@Nullable List<String> data) {
        super(R.layout.item_select_map, data);
        // Registers ll_layout as a child click view, so a row tap reaches the owner through the
        // item child click listener rather than an item click listener.
        addChildClickViewIds(R.id.ll_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
    }
}
