/*
 * Shows the Alipay accounts on a contact's detail screen. An account whose modified value is "1"
 * is drawn in the title colour, and any other account in white. The account text sends both taps
 * and long presses to the owner's child listeners.
 */
package com.evnoto.cardbook.main.tab1.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.AddressListDetailsEntity;

import java.util.List;

public class DetailsAliAdapter extends BaseQuickAdapter<AddressListDetailsEntity.AlipaysBean, BaseViewHolder> {

    public DetailsAliAdapter(List<AddressListDetailsEntity.AlipaysBean> data) {
        super(R.layout.item_details_ali, data);
        addChildClickViewIds(R.id.tv_ali);
        addChildLongClickViewIds(R.id.tv_ali);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListDetailsEntity.AlipaysBean item) {
        // TextUtils.equals accepts a null modified value, which counts as unmodified.
        helper.setText(R.id.tv_ali, item.getAlipay())
                .setTextColor(R.id.tv_ali, ContextCompat.getColor(getContext(), TextUtils.equals(item.getModified(), "1") ? R.color.title_bg:R.color.white));
    }
}
