/*
 * Shows a contact's WeChat entries on the details screen, with taps and long presses on the text
 * view sent to the owner's child listeners.
 */
package com.evnoto.cardbook.main.tab1.adapter;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.AddressListDetailsEntity;

import java.util.List;

public class DetailsWechatAdapter extends BaseQuickAdapter<AddressListDetailsEntity.WechatsBean, BaseViewHolder> {

    public DetailsWechatAdapter(List<AddressListDetailsEntity.WechatsBean> data) {
        super(R.layout.item_details_wechat, data);
        addChildClickViewIds(R.id.tv_wechat);
        addChildLongClickViewIds(R.id.tv_wechat);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListDetailsEntity.WechatsBean item) {
        // Unlike the Alipay and phone detail rows, unmodified entries use black_60 rather than
        // white. A modified value of "1" uses the title colour, and a null value counts as
        // unmodified.
        helper.setText(R.id.tv_wechat, item.getWechat())
                .setTextColor(R.id.tv_wechat, ContextCompat.getColor(getContext(), TextUtils.equals(item.getModified(), "1") ? R.color.title_bg:R.color.black_60));
    }
}
