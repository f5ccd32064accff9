/*
 * Lists messages, one row per item, showing its type, content and creation time as given, with no
 * formatting or click handling.
 */
package com.evnoto.cardbook.main.tab1.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.MessageEntity;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageEntity.ResultBean.ItemsBean, BaseViewHolder> {

    public MessageAdapter(List<MessageEntity.ResultBean.ItemsBean> data) {
        super(R.layout.item_tab1_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageEntity.ResultBean.ItemsBean item) {
        // Values are set as plain text, so createTime appears exactly as the entity stores it.
        helper.setText(R.id.tv_type, item.getType())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_createTime, item.getCreateTime());
    }
}
