/*
 * Lists contact groups for management, each row labelled with its name and friend count, with row,
 * rename and delete taps passed out as child clicks.
 */
package com.evnoto.cardbook.main.tab2.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.GroupListEntity;

import java.util.List;

/**
 * 分组管理
 */
public class GroupManageAdapter extends BaseQuickAdapter<GroupListEntity.ResultBean, BaseViewHolder> {


    public GroupManageAdapter(@Nullable List<GroupListEntity.ResultBean> data) {
        super(R.layout.item_tab1_group_manage,data);
        addChildClickViewIds(R.id.ll_layout,R.id.tv_rename,R.id.tv_delete); //重命名  删除
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupListEntity.ResultBean item) {
        // Uses full-width parentheses, so a group named Work with 5 friends shows Work（5）.
        helper.setText(R.id.tv_name,item.getName()+"（"+item.getFriendNum()+"）");
    }
}
