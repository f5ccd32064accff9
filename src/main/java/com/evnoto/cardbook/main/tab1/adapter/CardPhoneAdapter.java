/*
 * Binds a card's mobile numbers into phone rows. The label is plain when the owner reports a
 * single number, and numbered otherwise.
 */
package com.evnoto.cardbook.main.tab1.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.PersonalCardEntity;

import java.util.List;

public class CardPhoneAdapter extends BaseQuickAdapter<PersonalCardEntity.MobilesBean, BaseViewHolder> {

    /**
     * Starts at 0, so until setList_size is called every row gets a numbered label, even when
     * there is only one number.
     */
    private int list_size = 0;

    public CardPhoneAdapter(List<PersonalCardEntity.MobilesBean> data) {
        super(R.layout.item_card_phone, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalCardEntity.MobilesBean item) {
        helper.setText(R.id.tv_text, item.getMobile());
        TextView tvNum = helper.getView(R.id.tv_num);
        // With exactly one number the suffix is dropped; with two, the labels end in 1 and 2.
        if (list_size == 1)
            tvNum.setText("手机号");
        else
            tvNum.setText("手机号" + (helper.getLayoutPosition() + 1));
    }

    public void setList_size(int list_size) {
        this.list_size = list_size;
    }
}
