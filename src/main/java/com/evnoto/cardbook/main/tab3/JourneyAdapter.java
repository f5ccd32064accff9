/*
 * Shows each schedule entry as a row with its start time and content. Taps on a row's delete and
 * edit buttons are passed to whichever child-click listener is set on the adapter.
 */
package com.evnoto.cardbook.main.tab3;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.JourneyEntity;

import java.util.List;

public class JourneyAdapter extends BaseQuickAdapter<JourneyEntity.ResultBean, BaseViewHolder> {

    public JourneyAdapter(List<JourneyEntity.ResultBean> data) {
        super(R.layout.item_tab3_journey, data);
        // Only these two child ids reach the child-click listener; taps elsewhere in the row do
        // not.
        addChildClickViewIds(R.id.tv_delete, R.id.tv_edit);
    }

    @Override
    protected void convert(BaseViewHolder helper, JourneyEntity.ResultBean item) {
        View mView1 = helper.getView(R.id.mView1);
        // mView1 is hidden on the first row only. INVISIBLE keeps its space, so all rows stay
        // aligned.
        if (helper.getLayoutPosition() == 0) {
            mView1.setVisibility(View.INVISIBLE);
        } else {
            mView1.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_start_time, item.getStartTime())
                .setText(R.id.tv_content, item.getContent());
    }
}
