/*
 * Shows each entry's name and create time in an item_tab4_friend_list row, with no click views
 * registered.
 */
package com.evnoto.cardbook.main.tab4.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.CodeCategoryOneEntity;

import java.util.List;

public class FriendListAdapter extends BaseQuickAdapter<CodeCategoryOneEntity.ResultBean, BaseViewHolder> {
    public FriendListAdapter(@Nullable List<CodeCategoryOneEntity.ResultBean> list) {
        super(R.layout.item_tab4_friend_list, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CodeCategoryOneEntity.ResultBean item) {
        // Both values are shown exactly as the entity returns them, with no formatting.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_time, item.getCreateTime());
    }

}
