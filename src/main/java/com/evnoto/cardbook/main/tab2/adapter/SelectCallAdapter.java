/*
 * Lists a contact's mobile numbers; tapping a row opens the phone dialer with that number filled
 * in.
 */
package com.evnoto.cardbook.main.tab2.adapter;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.AddressListDetailsEntity;

import java.util.List;

/**
 * 选择电话
 */
public class SelectCallAdapter extends BaseQuickAdapter<AddressListDetailsEntity.MobilesBean, BaseViewHolder> {


    public SelectCallAdapter(@Nullable List<AddressListDetailsEntity.MobilesBean> data) {
        super(R.layout.item_call,data);
    }

    @Override
    protected void convert(BaseViewHolder helper,AddressListDetailsEntity.MobilesBean item) {
        helper.setText(R.id.tv_phone,item.getMobile());
        // The listener is set directly on ll_layout at each bind rather than through child-click
        // ids. It captures this bind's item, so a recycled row dials its current number.
        helper.getView(R.id.ll_layout).setOnClickListener(v -> {
            //跳转到拨号
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getMobile()));
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        });
    }
}
