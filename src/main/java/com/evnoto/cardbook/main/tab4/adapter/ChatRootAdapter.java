/*
 * Draws one row per root category and styles the selected row apart from the rest by its isSelect
 * flag. A selected row gets the app_bg background, c_f2ddbe 17sp bold text and a visible mView
 * marker. Other rows get the c_364471 background, white 14sp regular text and a hidden marker.
 * Only taps on ll_layout are reported to the item child listener.
 */
package com.evnoto.cardbook.main.tab4.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.CodeCategoryOneEntity;

import java.util.List;

public class ChatRootAdapter extends BaseQuickAdapter<CodeCategoryOneEntity.ResultBean, BaseViewHolder> {

    public ChatRootAdapter(@Nullable List<CodeCategoryOneEntity.ResultBean> list) {
        super(R.layout.item_tab4_chat_root, list);
        this.addChildClickViewIds(R.id.ll_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CodeCategoryOneEntity.ResultBean item) {
        View mView = helper.getView(R.id.mView);
        TextView tv_name = helper.getView(R.id.tv_name);

        // Both branches set every style property because row views are recycled; setting them only
        // for selected rows would leave bold text on rows that are no longer selected.
        if (item.isSelect()) {
            helper.setBackgroundColor(R.id.ll_layout, ContextCompat.getColor(getContext(), R.color.app_bg));
            tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.c_f2ddbe));
            tv_name.setTextSize(17);
            tv_name.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            helper.setBackgroundColor(R.id.ll_layout, ContextCompat.getColor(getContext(), R.color.c_364471));
            tv_name.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_name.setTextSize(14);
            tv_name.setTypeface(Typeface.DEFAULT);
        }

        tv_name.setText(item.getCodeValue());
        // INVISIBLE keeps the marker's space, so the text does not move when the selection
        // changes.
        mView.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }
}
