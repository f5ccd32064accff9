/*
 * Lists the first letters of the contact groups as an index strip; each letter's text view reports
 * child clicks so the owner can react to the tapped entry.
 */
package com.evnoto.cardbook.main.tab2.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.AddressListEntity;

import java.util.List;

/**
 * 字母索引
 */
public class IndexesAdapter extends BaseQuickAdapter<AddressListEntity.ResultBean, BaseViewHolder> {


    public IndexesAdapter(@Nullable List<AddressListEntity.ResultBean> data) {
        super(R.layout.item_tab2_indexes,data);
        // Only the letter text is a child-click view, and taps are reported with the position in
        // this list.
        addChildClickViewIds(R.id.mTvText);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListEntity.ResultBean item) {
        helper.setText(R.id.mTvText,item.getFirstLetter());
    }
}
