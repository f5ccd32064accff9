/*
 * Shows the user's company cards in a pull-to-refresh list, with an add button and an empty-state
 * hint in a header row. Each load, delete and verification check runs ApiJson.getJson on a new
 * worker thread, treats a status of "1" as success, and posts view changes back through
 * PictureThreadUtils.runOnUiThread. The list reloads on every onResume and on each pull, so
 * changes made in FirmDetailsActivity show on return. The identity-verification flag kept in
 * PreferencesManager decides whether adding a card opens the details screen or shows a prompt
 * leading to AttestationActivity.
 */
package com.cynodex.sns.main.tab1.firmDetails;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.cynodex.sns.R;
import com.cynodex.sns.api.ApiJson;
import com.cynodex.sns.base.BaseFragment;
import com.cynodex.sns.base.BasePresenter;
import com.cynodex.sns.base.BaseView;
import com.cynodex.sns.entity.FirmListEntity;
import com.cynodex.sns.entity.NumEntity;
import com.cynodex.sns.main.tab1.adapter.FirmListAdapter;
import com.cynodex.sns.main.tab1.attestation.AttestationActivity;
import com.cynodex.sns.main.tab2.dialog.PersonHintDialog;
import com.cynodex.sns.utils.DoubleUtils;
import com.cynodex.sns.utils.PreferencesManager;
import com.cynodex.sns.utils.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集团名片夹片段
 */
public class FirmListFragment extends BaseFragment {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private FirmListAdapter mAdapter;
    /**
     * Empty-state label inside the header; made visible when a load yields no rows or a delete
     * empties the list, and hidden when rows arrive.
     */
    private TextView tv_hint;


    /**
     * Returns null: this fragment keeps no presenter or view contract and calls the API itself
     * from worker threads.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_firm_list;
    }

    @Override
    public void initViews() {
        // Inflated without a parent and then added as an adapter header, so the hint and the add
        // button scroll above the card rows.
        View mHeadView = LayoutInflater.from(mContext).inflate(R.layout.headview_tab2_firm_list, null);
        tv_hint = mHeadView.findViewById(R.id.tv_hint);
        mHeadView.findViewById(R.id.iv_add_firm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFirm();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; rows come only from initList through setList.
        mAdapter = new FirmListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(mHeadView);
    }

    public void addFirm() {
        // Reads the cached flag that checkAttestation stores; only the exact string "1" counts as
        // verified, so a missing or any other value leads to the prompt.
        if(TextUtils.equals(PreferencesManager.getInstance().getIdCardVerified(),"1")){//已实名认证
            Intent intent=new Intent(mContext, FirmDetailsActivity.class)
                    .putExtra("cardid","");
            startActivity(intent);
        }else {//未实名认证
            // The dialog's click handler ignores the name it receives and opens
            // AttestationActivity.
            PersonHintDialog hintDialog = new PersonHintDialog(mContext,"请先进行身份认证");
            hintDialog.setClickListener(new PersonHintDialog.ClickListener() {
                @Override
                public void onClick(String name) {
                    startActivity(AttestationActivity.class);
                }
            });
            hintDialog.show();
        }
    }

    /**
     * Asks the server for the verification status, caches it for addFirm, and when the answer
     * isn't "1" shows a prompt that back presses and outside taps can't dismiss. If the request
     * fails or the result parses to null, neither the cache nor the screen changes.
     */
    public void checkAttestation(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                String json = ApiJson.getJson(obj, ApiJson.UserIdCardVerified, "0");
                if (TextUtils.equals(getStatus(json), "1")) {
                    // Only the part returned by getResult is parsed here, unlike initList, which
                    // parses the whole reply.
                    NumEntity jsonBean = new Gson().fromJson(getResult(json), NumEntity.class);
                    if (jsonBean != null) {
                        PreferencesManager.getInstance().setIdCardVerified(jsonBean.getIdCardVerified());
                        if(!TextUtils.equals(jsonBean.getIdCardVerified(),"1")){//未实名认证
                            // The dialog is built on the main thread because this code runs on the
                            // worker thread.
                            PictureThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PersonHintDialog hintDialog = new PersonHintDialog(mContext,"请先进行身份认证");
                                    hintDialog.setCancelable(false);
                                    hintDialog.setCanceledOnTouchOutside(false);
                                    hintDialog.setClickListener(new PersonHintDialog.ClickListener() {
                                        @Override
                                        public void onClick(String name) {
                                            startActivity(AttestationActivity.class);
                                        }
                                    });
                                    hintDialog.show();
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void initListeners() {
        // Load-more is off, so every refresh replaces the whole list from one GetCompanyCardList
        // request.
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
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
                // Rows are read from the adapter's current data at tap time, so the id matches
                // what is shown now.
                List<FirmListEntity.ResultBean> list = adapter.getData();
                switch (view.getId()) {
                    case R.id.ll_layout:
                        // A tap that DoubleUtils reports as a fast repeat is dropped, so one tap
                        // opens one details screen.
                        if (!DoubleUtils.isFastDoubleClick()) {
                            Intent intent=new Intent(mContext,FirmDetailsActivity.class)
                                    .putExtra("cardId", list.get(position).getId());
                            startActivity(intent);
                        }
                        break;
                    // Delete runs at once with no confirmation; the position is passed on, but the
                    // removal matches rows by card id.
                    case R.id.tv_delete:
                        deleteFriend(list.get(position).getId(), position);
                        break;
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list whenever the fragment returns to the front, such as
        // after adding or editing a card.
        initList();
    }

    /**
     * Fetches the card list off the main thread and applies it on the main thread; both the
     * success and the failure path end with finishRefresh, so a pull's spinner stops either way.
     */
    private void initList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                String json = ApiJson.getJson(obj, ApiJson.GetCompanyCardList, "0");
                if (TextUtils.equals(getStatus(json), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FirmListEntity firmBean=new Gson().fromJson(json, FirmListEntity.class);
                            // A non-empty result fills the list and hides the hint; a null entity
                            // or an empty result clears the rows and shows the hint. Example: 3
                            // cards give 3 rows and no hint, 0 cards give the hint alone.
                            if (firmBean!=null&&firmBean.getResult().size()>0){
                                mAdapter.setList(firmBean.getResult());
                                tv_hint.setVisibility(View.GONE);
                            }else {
                                mAdapter.setList(null);
                                tv_hint.setVisibility(View.VISIBLE);
                            }
                            refreshLayout.finishRefresh();
                        }
                    });
                } else {
                    // On failure the rows are cleared but the hint's visibility is left as it was,
                    // and the server message is shown as a toast.
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setList(null);
                            refreshLayout.finishRefresh();
                        }
                    });
                    ToastUtil.showShortToast(getMessage(json));
                }
            }
        }).start();
    }

    /**
     * After the server replies, the row is found by its id, as the list may have reloaded since
     * delete was tapped.
     */
    private void deleteFriend(String card_id, int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("cardId", card_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = ApiJson.getJson(obj, ApiJson.DeleteCompanyCard, "0");
                if (TextUtils.equals(getStatus(json), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Removes only the first row whose id equals card_id; if a reload has
                            // already dropped that row, nothing is removed.
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                if (TextUtils.equals(mAdapter.getData().get(i).getId(), card_id)) {
                                    mAdapter.removeAt(i);
                                    break;
                                }
                            }
                            // Shows the hint once the last row has gone.
                            if(mAdapter.getData().size()<=0){
                                tv_hint.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(json));
                }
            }
        }).start();
    }

}
