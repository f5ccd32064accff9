/*
 * Shows each WeChat entry of a personal card in the shared phone-row layout, with the nickname
 * text and a label numbered from 1 by layout position.
 */
package com.evnoto.cardbook.main.tab1.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.PersonalCardEntity;

import java.util.List;

public class CardWechatAdapter extends BaseQuickAdapter<PersonalCardEntity.WechatsBean, BaseViewHolder> {

    public CardWechatAdapter(List<PersonalCardEntity.WechatsBean> data) {
        super(R.layout.item_card_phone, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalCardEntity.WechatsBean item) {
        // The row at position 0 gets suffix 1, and position 1 gets 2.
        helper.setText(R.id.tv_text, item.getWechat())
                .setText(R.id.tv_num, "微信昵称"+(helper.getLayoutPosition() + 1));
    }
}
