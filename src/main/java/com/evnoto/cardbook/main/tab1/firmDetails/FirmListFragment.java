/*
 * Shows the user's company cards in a scrolling list. A header at the top holds an add button and
 * an empty-state hint. The list is reloaded from the server each time the fragment resumes and on
 * pull-to-refresh. Each request runs on a new background thread through ApiJson.getJson, and its
 * result is applied to the adapter on the UI thread via PictureThreadUtils. Tapping a row opens
 * FirmDetailsActivity for that card's id. The delete button removes the card on the server, then
 * from the list. initListeners uses mAdapter, so it depends on initViews having run first.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseFragment;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.FirmListEntity;
import com.evnoto.cardbook.main.tab1.adapter.FirmListAdapter;
import com.evnoto.cardbook.utils.DoubleUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmListFragment extends BaseFragment {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_create_resume)
    TextView tv_create_resume;
    /**
     * Holds the cards as FirmListEntity.ResultBean rows; created in initViews and filled only by
     * initList.
     */
    private FirmListAdapter mAdapter;
    /**
     * Empty-state hint in the header; shown when the server returns no cards or the last card is
     * deleted.
     */
    private TextView tv_hint;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_firm_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void initViews() {
        // The header is inflated on its own and added to the adapter, so it scrolls with the rows
        // and stays visible when the list is empty.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.headview_tab2_firm_list, null);
        tv_hint = headView.findViewById(R.id.tv_hint);

        LinearLayout ll_add_firm = headView.findViewById(R.id.iv_add_firm);
        ll_add_firm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFirm();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data; rows arrive only when initList succeeds.
        mAdapter = new FirmListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(headView);

        // Starts hidden, and initList's empty branch hides it again. Nothing in this class makes
        // it visible.
        tv_create_resume.setVisibility(View.GONE);
        tv_create_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddResumeActivity.class));
            }
        });
    }

    public void checkAttestation() {
    }

    public void addFirm() {     //添加名片
        startActivity(new Intent(mContext, FirmEditActivity.class).putExtra("cardid", ""));
    }

    @Override
    public void initListeners() {
        // initList fetches the whole list in one request with no paging, so only pull-to-refresh
        // is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initList();
            }
        });
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list, and that row's id drives both actions
                // below.
                List<FirmListEntity.ResultBean> data = adapter.getData();
                switch (view.getId()) {
                    case R.id.ll_layout:
                        // When isFastDoubleClick reports a repeated tap, the launch is skipped so
                        // a double tap does not open two detail screens.
                        if (!DoubleUtils.isFastDoubleClick()) {
                            startActivity(new Intent(mContext, FirmDetailsActivity.class).putExtra("cardId", data.get(position).getId()));
                        }
                        break;
                    case R.id.tv_delete:
                        deleteFriend(data.get(position).getId(), position);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means the list reflects changes made in the edit or detail screens opened
        // from this fragment once the user comes back.
        initList();
    }

    private void initList() {
        // getJson returns the response text directly, so the request runs on a new thread. Every
        // UI change is posted back to the main thread.
        new Thread(new Runnable() { //企业名片列表
            @Override
            public void run() {
                // The list request sends an empty JSON body with no filters.
                JSONObject json = new JSONObject();
                String data = ApiJson.getJson(json, ApiJson.GetCompanyCardList, "0");
                // A status of "1" takes the success branch. Anything else, including a failed
                // call, clears the list and shows the server message.
                if (TextUtils.equals(getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FirmListEntity listEntity = new Gson().fromJson(data, FirmListEntity.class);
                            // A null entity or an empty result clears the rows and shows the hint.
                            // For example, zero cards leaves the list empty and the hint visible;
                            // three cards fill three rows and hide it.
                            if (listEntity != null && listEntity.getResult().size() > 0) {
                                mAdapter.setList(listEntity.getResult());
                                tv_hint.setVisibility(View.GONE);
                            } else {
                                mAdapter.setList(null);
                                tv_hint.setVisibility(View.VISIBLE);
                                tv_create_resume.setVisibility(View.GONE);
                            }
                            // The refresh is finished in both branches, so the spinner stops
                            // whether the load came from a pull or from onResume.
                            refreshLayout.finishRefresh();
                        }
                    });
                } else {
                    // On failure the rows are cleared and the spinner stopped, but tv_hint keeps
                    // whatever visibility it had before.
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setList(null);
                            refreshLayout.finishRefresh();
                        }
                    });
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }

    private void deleteFriend(String card_id, int position) {
        // The row is removed, found by its id, only after the server confirms the delete, as the
        // list may have changed meanwhile; the hint returns when the last card is gone.
        new Thread(new Runnable() { //删除企业名片
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                // If putting cardId fails, the error is only printed and the request is still sent
                // without that key.
                try {
                    json.put("cardId", card_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(json, ApiJson.DeleteCompanyCard, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                if (TextUtils.equals(mAdapter.getData().get(i).getId(), card_id)) {
                                    mAdapter.removeAt(i);
                                    break;
                                }
                            }
                            // After the removal, an empty list brings the header hint back.
                            if (mAdapter.getData().size() <= 0) {
                                tv_hint.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }
}
