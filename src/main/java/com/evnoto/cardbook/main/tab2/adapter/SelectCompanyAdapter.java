/*
 * Shows company search results as a plain list of names, with no click views registered; any tap
 * handling is left to the adapter's owner.
 */
package com.evnoto.cardbook.main.tab2.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.CompanyInfoEntity;

import java.util.List;

/**
 * 公司
 */
public class SelectCompanyAdapter extends BaseQuickAdapter<CompanyInfoEntity, BaseViewHolder> {


    public SelectCompanyAdapter(@Nullable List<CompanyInfoEntity> data) {
        super(R.layout.item_search_company,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyInfoEntity item) {
        helper.setText(R.id.tv_name,item.getName());
    }
}
