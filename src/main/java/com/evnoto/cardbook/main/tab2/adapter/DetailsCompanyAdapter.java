/*
 * Shows each company of a contact as a collapsible card with a numbered title, all company fields
 * and an arrow that follows the bean's select flag. Fields named in the bean's modify list are
 * drawn in the title_bg color and the rest in black, with isModified doing the name lookup. Taps
 * on the company header, address and phone are registered as child clicks for the owning screen to
 * handle; this class only reads the select flag and never changes it.
 */
package com.evnoto.cardbook.main.tab2.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.AddressListDetailsEntity;

import java.util.List;

/**
 * 详情信息适配器
 */
public class DetailsCompanyAdapter extends BaseQuickAdapter<AddressListDetailsEntity.CompanysBean, BaseViewHolder> {


    public DetailsCompanyAdapter(@Nullable List<AddressListDetailsEntity.CompanysBean> data) {
        super(R.layout.item_tab2_details_company,data);
        // Only these three views report child clicks; taps elsewhere on the row reach no
        // child-click listener.
        addChildClickViewIds(R.id.ll_company,R.id.tv_company_address,R.id.tv_tel);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListDetailsEntity.CompanysBean s) {
        LinearLayout ll_layout = helper.getView(R.id.ll_layout);
        // The background is set on every bind, so a row looks the same whatever row it was
        // recycled from.
        ll_layout.setBackgroundResource(R.drawable.button_company_bg1);
        // The title number is the layout position plus one: the first row reads 公司名称1 and the
        // third reads 公司名称3.
        helper.setText(R.id.tv_companyName2,s.getName())
                .setText(R.id.tv_companyName,"公司名称"+(helper.getLayoutPosition()+1))
                .setText(R.id.tv_position2,s.getPosition())
                .setText(R.id.tv_company_address,s.getAddress())
                .setText(R.id.tv_tel,s.getTel())
                .setText(R.id.tv_industry,s.getIndustry())
                .setText(R.id.tv_department,s.getDepartment())
                .setText(R.id.tv_website,s.getWebsite())
                .setText(R.id.tv_business,s.getBusiness())
                .setText(R.id.tv_taxNo,s.getTaxNo())
                .setText(R.id.tv_accountBank,s.getAccountBank())
                .setText(R.id.tv_accountNo,s.getAccountNo());

        // A selected bean shows the detail block with the up arrow; an unselected one hides it as
        // gone, taking no space, and shows the down arrow.
        helper.setGone(R.id.ll_company_details,!s.isSelect())
                .setImageResource(R.id.iv_company,s.isSelect()?R.mipmap.icon_details_up:R.mipmap.icon_details_down);

        // Colors change with a modify list; with a null or empty list every field is black, so a
        // recycled row never keeps the highlight.
        if (s.getCompanyModifyList()!=null && s.getCompanyModifyList().size()>0){
            // Each field does its own lookup, so a modify list of n entries costs up to n
            // comparisons per field. A field is highlighted when any entry matches its name
            // exactly, with case counted.
            if (isModified(s.getCompanyModifyList(),"name")){
                helper.setTextColor(R.id.tv_companyName2, ContextCompat.getColor(getContext(),R.color.title_bg));
            } else {
                helper.setTextColor(R.id.tv_companyName2, ContextCompat.getColor(getContext(),R.color.black));
            }
            if (isModified(s.getCompanyModifyList(),"position")){
                helper.setTextColor(R.id.tv_position2,ContextCompat.getColor(getContext(),R.color.title_bg));
            } else {
                helper.setTextColor(R.id.tv_position2,ContextCompat.getColor(getContext(),R.color.black));
            }

            if (isModified(s.getCompanyModifyList(),"address")){
                helper.setTextColor(R.id.tv_company_address,ContextCompat.getColor(getContext(),R.color.title_bg));
            } else {
                helper.setTextColor(R.id.tv_company_address,ContextCompat.getColor(getContext(),R.color.black));
            }

            if (isModified(s.getCompanyModifyList(),"tel")){
                helper.setTextColor(R.id.tv_tel,ContextCompat.getColor(getContext(),R.color.title_bg));
            } else {
                helper.setTextColor(R.id.tv_tel,ContextCompat.getColor(getContext(),R.color.black));
            }

            if (isModified(s.getCompanyModifyList(),"industry")){
                helper.setTextColor(R.id.tv_industry,ContextCompat.getColor(getContext(),R.color.title_bg));
            } else {
                helper.setTextColor(R.id.tv_industry,ContextCompat.getColor(getContext(),R.color.black));
            }

            if (isModified(s.getCompanyModifyList(),"department")){
                helper.setTextColor(R.id.tv_department,ContextCompat.getColor(getContext(),R.color.title_bg));
            } else {
                helper.setTextColor(R.id.tv_department,ContextCompat.getColor(getContext(),R.color.black));
            }

            if (isModified(s.getCompanyModifyList(),"website")){
                helper.setTextColor(R.id.tv_website,ContextCompat.getColor(getContext(),R.color.title_bg));

            } else {
                helper.setTextColor(R.id.tv_website,ContextCompat.getColor(getContext(),R.color.black));
            }

            if (isModified(s.getCompanyModifyList(),"business")){
                helper.setTextColor(R.id.tv_business,ContextCompat.getColor(getContext(),R.color.title_bg));
            } else {
                helper.setTextColor(R.id.tv_business,ContextCompat.getColor(getContext(),R.color.black));
            }

            if (isModified(s.getCompanyModifyList(),"taxNo")){
                helper.setTextColor(R.id.tv_taxNo,ContextCompat.getColor(getContext(),R.color.title_bg));
            } else {
                helper.setTextColor(R.id.tv_taxNo,ContextCompat.getColor(getContext(),R.color.black));
            }

            if (isModified(s.getCompanyModifyList(),"accountBank")){
                helper.setTextColor(R.id.tv_accountBank,ContextCompat.getColor(getContext(),R.color.title_bg));

            } else {
                helper.setTextColor(R.id.tv_accountBank,ContextCompat.getColor(getContext(),R.color.black));
            }

            if (isModified(s.getCompanyModifyList(),"accountNo")){
                helper.setTextColor(R.id.tv_accountNo,ContextCompat.getColor(getContext(),R.color.title_bg));
            } else {
                helper.setTextColor(R.id.tv_accountNo,ContextCompat.getColor(getContext(),R.color.black));
            }
        } else {
            // These are the same eleven fields as the branch above, reset to black in one loop.
            for (int id : new int[]{R.id.tv_companyName2, R.id.tv_position2, R.id.tv_company_address, R.id.tv_tel, R.id.tv_industry,
                    R.id.tv_department, R.id.tv_website, R.id.tv_business, R.id.tv_taxNo, R.id.tv_accountBank, R.id.tv_accountNo}) {
                helper.setTextColor(id, ContextCompat.getColor(getContext(), R.color.black));
            }
        }

    }
    /**
     * Walks the list and returns true at the first entry whose field name equals name, and false
     * for an empty list. TextUtils.equals treats two nulls as equal, so a null name matches an
     * entry with a null field name. The list must be non-null, which convert checks before
     * calling.
     */
    public static boolean isModified(List<AddressListDetailsEntity.CompanysBean.CompanyModifyListBean> list, String name) {

        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getFieldName(),name)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Tests the lowest bit: 3 gives true and 4 gives false, while -3 gives true because two's
     * complement keeps its low bit set.
     */
    public static boolean isOdd(int x){
        return (x & 0x01) == 1;
    }



}
