/*
 * Binds each Alipay account of a personal card into the shared phone-row layout, showing the
 * account text beside a numbered label.
 */
package com.evnoto.cardbook.main.tab1.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.PersonalCardEntity;

import java.util.List;

public class CardAliAdapter extends BaseQuickAdapter<PersonalCardEntity.AlipaysBean, BaseViewHolder> {

    public CardAliAdapter(List<PersonalCardEntity.AlipaysBean> data) {
        super(R.layout.item_card_phone, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalCardEntity.AlipaysBean item) {
        // The label is the fixed prefix plus the 1-based layout position, so the row at position 2
        // ends in 3.
        helper.setText(R.id.tv_text, item.getAlipay())
                .setText(R.id.tv_num, "支付宝"+(helper.getLayoutPosition() + 1));
    }
}
