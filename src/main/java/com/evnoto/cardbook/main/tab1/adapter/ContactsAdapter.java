/*
 * Lists phone contacts grouped by phonebook label, with a selection mark on each row. A header is
 * shown only on the first row of each run of equal labels. This is decided by comparing each row
 * with the previous entry of the list passed to setDataList, so that list must hold the same items
 * in the same order as the adapter's data.
 */
package com.evnoto.cardbook.main.tab1.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.PhoneDto;

import java.util.List;

public class ContactsAdapter extends BaseQuickAdapter<PhoneDto, BaseViewHolder> {

    /**
     * Read only in convert, to look up the label of the row above.
     */
    private List<PhoneDto> list;

    public ContactsAdapter(List<PhoneDto> data) {
        super(R.layout.item_tab1_contacts, data);
        addChildClickViewIds(R.id.ll_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneDto item) {
        TextView tvIndex = helper.getView(R.id.tv_index);
        if (helper.getLayoutPosition() == 0) {
            tvIndex.setVisibility(View.VISIBLE);
            tvIndex.setText(item.getPhonebook_label());
        } else if(helper.getLayoutPosition() > 0
                && !item.getPhonebook_label().equals(list.get(helper.getLayoutPosition()-1).getPhonebook_label())){
            tvIndex.setVisibility(View.VISIBLE);
            tvIndex.setText(item.getPhonebook_label());
        }else {
            tvIndex.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_name, item.getName())
                .setImageResource(R.id.iv_select, item.isSelect() ? R.mipmap.icon_login_select : R.mipmap.icon_un_select);
    }

    public void setDataList(List<PhoneDto> list) {
        this.list = list;
    }
}
