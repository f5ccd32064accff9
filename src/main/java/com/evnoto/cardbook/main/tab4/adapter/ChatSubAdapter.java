/*
 * Draws subcategory cells whose divider views follow the position: v_right is hidden at odd
 * positions, and v_bottom is hidden on the last cell and on an even-position cell just before it.
 * For example, with list_size 4, positions 2 and 3 lose v_bottom, but with list_size 5 only
 * position 4 does, since position 3 is odd. Only taps on tv_name are reported.
 */
package com.evnoto.cardbook.main.tab4.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.CodeCategoryOneEntity;

import java.util.List;

public class ChatSubAdapter extends BaseQuickAdapter<CodeCategoryOneEntity.ResultBean, BaseViewHolder> {

    public ChatSubAdapter(@Nullable List<CodeCategoryOneEntity.ResultBean> list) {
        super(R.layout.item_tab4_chat_sub, list);
        this.addChildClickViewIds(R.id.tv_name);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CodeCategoryOneEntity.ResultBean item) {
        View v_right = helper.getView(R.id.v_right);
        View v_bottom = helper.getView(R.id.v_bottom);

        if (isOdd(helper.getLayoutPosition())) {
            v_right.setVisibility(View.GONE);
        } else {
            v_right.setVisibility(View.VISIBLE);
        }

        // Compares against list_size, not the adapter's own count, so the caller must call
        // setList_size before setList.
        if (helper.getLayoutPosition() + 1 == list_size) {
            v_bottom.setVisibility(View.GONE);
        } else if (helper.getLayoutPosition() + 2 == list_size && !isOdd(helper.getLayoutPosition())) {
            v_bottom.setVisibility(View.GONE);
        } else {
            v_bottom.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_name, item.getCodeValue());
    }

    /**
     * Defaults to 0, which matches no position, so every v_bottom stays visible until setList_size
     * is called.
     */
    private int list_size = 0;

    public void setList_size(int list_size) {
        this.list_size = list_size;
    }

    /**
     * Tests the lowest bit: 3 gives true and 2 gives false.
     */
    public static boolean isOdd(int value) {
        return (value & 0x01) == 1;
    }
}
