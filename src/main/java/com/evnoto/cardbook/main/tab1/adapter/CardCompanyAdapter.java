/*
 * Renders a personal card's companies as expandable rows. Each row shows a numbered company
 * heading and, when the item's select flag is set, a detail block with position, address, phone,
 * industry, department, website, business, tax and bank fields. Taps on the heading area go to the
 * adapter's item-child click listener, where the owner can flip the flag and rebind the row.
 */
package com.evnoto.cardbook.main.tab1.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.PersonalCardEntity;

import java.util.List;

public class CardCompanyAdapter extends BaseQuickAdapter<PersonalCardEntity.CompanysBean, BaseViewHolder> {

    public CardCompanyAdapter(List<PersonalCardEntity.CompanysBean> data) {
        super(R.layout.item_card_company, data);
        // Registering the heading view sends its taps to the item-child click listener rather than
        // the plain item click.
        addChildClickViewIds(R.id.ll_company);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalCardEntity.CompanysBean item) {
        LinearLayout llLayout = helper.getView(R.id.ll_layout);
        ImageView ivMore = helper.getView(R.id.iv_more);
        // Both branches set the visibility and the arrow icon, so a recycled row never keeps the
        // expanded state of the item it showed before.
        if (item.isSelect()){
            llLayout.setVisibility(View.VISIBLE);
            ivMore.setImageResource(R.mipmap.icon_details_up);
        } else {
            llLayout.setVisibility(View.GONE);
            ivMore.setImageResource(R.mipmap.icon_details_down);
        }
        helper.setText(R.id.tv_companyName, item.getName())
                .setText(R.id.tv_num, "公司名称"+(helper.getLayoutPosition() + 1))
                .setText(R.id.tv_position, item.getPosition())
                .setText(R.id.tv_address, item.getAddress())
                .setText(R.id.tv_tel, item.getTel())
                .setText(R.id.tv_industry, item.getIndustry())
                .setText(R.id.tv_department, item.getDepartment())
                .setText(R.id.tv_website, item.getWebsite())
                .setText(R.id.tv_business, item.getBusiness())
                .setText(R.id.tv_taxNo, item.getTaxNo())
                .setText(R.id.tv_accountBank, item.getAccountBank())
                .setText(R.id.tv_accountNo, item.getAccountNo());
    }

    public static boolean isOdd(int n) {
        return (n & 0x01) == 1;
    }
}
