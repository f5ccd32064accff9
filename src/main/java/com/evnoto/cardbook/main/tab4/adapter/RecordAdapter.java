/*
 * Shows each entry's create time and its amount followed by the yuan sign in an item_tab4_record
 * row, with no click views registered.
 */
package com.evnoto.cardbook.main.tab4.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.CodeCategoryOneEntity;

import java.util.List;

public class RecordAdapter extends BaseQuickAdapter<CodeCategoryOneEntity.ResultBean, BaseViewHolder> {
    public RecordAdapter(@Nullable List<CodeCategoryOneEntity.ResultBean> list) {
        super(R.layout.item_tab4_record, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CodeCategoryOneEntity.ResultBean item) {
        // The amount is joined to "元" as returned, with no number formatting or rounding.
        helper.setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_amount, item.getAmount() + "元");
    }

}
