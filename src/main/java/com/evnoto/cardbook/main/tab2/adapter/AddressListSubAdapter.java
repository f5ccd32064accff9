/*
 * Renders one letter group's business cards as rows with a round avatar, name, position and
 * company name, used as the nested list inside AddressListAdapter rows.
 */
package com.evnoto.cardbook.main.tab2.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.AddressListEntity;
import com.evnoto.cardbook.utils.GlideApp;
import com.evnoto.cardbook.widget.CircleImageView;

import java.util.List;

/**
 * 通讯录适适配器   展开
 */
public class AddressListSubAdapter extends BaseQuickAdapter<AddressListEntity.ResultBean.CardListBean, BaseViewHolder> {


    public AddressListSubAdapter(@Nullable List<AddressListEntity.ResultBean.CardListBean> data) {
        super(R.layout.item_tab2_address_list_sub,data);
        // Registering ll_layout and tv_delete makes taps on them reach the child-click listener
        // that AddressListAdapter attaches; other views in the row report no child clicks.
        addChildClickViewIds(R.id.ll_layout,R.id.tv_delete);

    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListEntity.ResultBean.CardListBean item) {

        // If the avatar fails to load, the icon_head image is shown instead.
        GlideApp.with(getContext()).load(item.getAvatar()).error(R.mipmap.icon_head).into((CircleImageView) helper.getView(R.id.iv_head));

        helper.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_position,item.getPosition())
                .setText(R.id.tv_companyName,item.getCompanyName());

    }



}
