/*
 * Binds company card summaries into list rows showing the avatar, background cover, name,
 * position, phone text, email, address and company name. Taps on the whole row and on the delete
 * button both go to the item-child click listener, which can tell them apart by view id.
 */
package com.evnoto.cardbook.main.tab1.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.FirmListEntity;
import com.evnoto.cardbook.utils.ImageLoadUtils;

import java.util.List;

public class FirmListAdapter extends BaseQuickAdapter<FirmListEntity.ResultBean, BaseViewHolder> {

    public FirmListAdapter(List<FirmListEntity.ResultBean> data) {
        super(R.layout.item_tab2_firm_list, data);
        addChildClickViewIds(R.id.ll_layout, R.id.tv_delete);
    }

    @Override
    protected void convert(BaseViewHolder helper, FirmListEntity.ResultBean item) {
        // The avatar value is passed to ImageLoadUtils for every row, with no empty check here.
        ImageLoadUtils.loadImage(getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.iv_head));

        // A null or empty background string takes the else branch. Otherwise the loader gets the
        // default cover drawable along with the background value.
        if (!TextUtils.isEmpty(item.getBackground())) {
            ImageLoadUtils.loadBackground(getContext(), item.getBackground(), R.drawable.default_cover_rect, helper.getView(R.id.iv_bg_image));
        } else {
            // A recycled row must not keep the previous card's background.
            helper.getView(R.id.iv_bg_image).setBackgroundResource(R.drawable.default_cover_rect);
        }

        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_position, item.getPosition())
                .setText(R.id.tv_phone, item.getMobileStr())
                .setText(R.id.tv_email, item.getEmail())
                .setText(R.id.tv_location, item.getAddress())
                .setText(R.id.tv_companyName, item.getCompanyName());
    }
}
