/*
 * Binds the contact book as a list of letter groups, each row showing its first letter above a
 * nested AddressListSubAdapter list of that group's cards. Taps on a card's ll_layout or
 * tv_delete, which the sub adapter registers as child-click views, reach the listener attached
 * here. A layout tap opens AddressListDetailsActivity with the card id as the "id" extra, and a
 * delete tap is handed to the OnEditClickListener the owner registered.
 */
package com.evnoto.cardbook.main.tab2.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.entity.AddressListEntity;
import com.evnoto.cardbook.main.tab2.details.AddressListDetailsActivity;
import com.evnoto.cardbook.utils.DoubleUtils;

import java.util.List;

/**
 * 通讯录适配器
 */
public class AddressListAdapter extends BaseQuickAdapter<AddressListEntity.ResultBean, BaseViewHolder> {

    /**
     * Null until setOnEditClickListener is called; while null, delete taps do nothing.
     */
    private OnEditClickListener mOnEditClickListener;

    public AddressListAdapter(@Nullable List<AddressListEntity.ResultBean> data) {
        super(R.layout.item_tab2_address_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressListEntity.ResultBean item) {
        helper.setText(R.id.tv_firstLetter,item.getFirstLetter());
        // A fresh sub adapter is made on every bind, so a recycled row never keeps the previous
        // group's cards or click listener.
        AddressListSubAdapter adapter = new AddressListSubAdapter(null);
        RecyclerView rvSub = helper.getView(R.id.rvSub);
        rvSub.setLayoutManager(new LinearLayoutManager(getContext()));
        //禁止滑动
        rvSub.setNestedScrollingEnabled(false);
        rvSub.setAdapter(adapter);
        // The sub adapter starts with null data and is filled here with this group's cards.
        adapter.setList(item.getCardList());

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<AddressListEntity.ResultBean.CardListBean> list = adapter.getData();
                switch (view.getId()){
                    case R.id.ll_layout:
                        // Both branches ignore a tap while DoubleUtils.isFastDoubleClick() returns
                        // true.
                        if (!DoubleUtils.isFastDoubleClick()) {
                            getContext().startActivity(new Intent(getContext(), AddressListDetailsActivity.class).putExtra("id",list.get(position).getId()));
                        }
                        break;
                    case R.id.tv_delete:
                        if (!DoubleUtils.isFastDoubleClick()){
                            if (mOnEditClickListener != null) {
                                // position is the index inside this group's card list, not in the
                                // outer letter list; for example, the second card under "B" gives
                                // 1.
                                mOnEditClickListener.onEditClick(position,list.get(position).getId(),view);
                            }
                        }
                        break;
                }
            }
        });

    }

    /**
     * 设置item按钮监听器
     */
    public void setOnEditClickListener(OnEditClickListener listener) {
        this.mOnEditClickListener = listener;
    }

    /**
     * 声明接口
     */
    public interface OnEditClickListener {
        void onEditClick(int item,String id, View button);
    }
}
