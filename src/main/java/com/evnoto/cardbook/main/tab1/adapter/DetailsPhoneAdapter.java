/*
 * Shows a contact's mobile numbers on the details screen. Taps anywhere on the row layout go to
 * the child-click listener, and long presses are not registered.
 */
package com.evnoto.cardbook.main.tab1.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.AddressListDetailsEntity;

import java.util.List;

public class DetailsPhoneAdapter extends BaseQuickAdapter<AddressListDetailsEntity.MobilesBean, BaseViewHolder> {

    public DetailsPhoneAdapter(List<AddressListDetailsEntity.MobilesBean> data) {
        super(R.layout.item_details_phone, data);
        addChildClickViewIds(R.id.ll_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListDetailsEntity.MobilesBean item) {
        // Only a modified value of "1" selects the title colour. Null, empty or any other value
        // gives white, since TextUtils.equals accepts null.
        helper.setText(R.id.tv_phone, item.getMobile())
                .setTextColor(R.id.tv_phone, ContextCompat.getColor(getContext(), TextUtils.equals(item.getModified(), "1") ? R.color.title_bg:R.color.white));
    }
}
