/*
 * Lists the groups a contact can be assigned to, each with a mark showing whether it is selected;
 * row taps are reported as child clicks.
 */
package com.evnoto.cardbook.main.tab2.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.GroupListEntity;

import java.util.List;

/**
 * 设置分组
 */
public class SetGroupAdapter extends BaseQuickAdapter<GroupListEntity.ResultBean, BaseViewHolder> {

    public SetGroupAdapter(@Nullable List<GroupListEntity.ResultBean> data) {
        super(R.layout.item_tab2_set_group,data);
        addChildClickViewIds(R.id.ll_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupListEntity.ResultBean item) {
        helper.setText(R.id.tv_name,item.getName());
        // The mark follows isSelect at every bind, so changing the flag and refreshing the row
        // updates it; the adapter never changes the flag itself.
        helper.setImageResource(R.id.iv_select,item.isSelect()? R.mipmap.icon_login_select:R.mipmap.icon_un_select);
    }
}
