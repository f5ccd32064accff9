/*
 * Shows the contacts updated most recently, with a count badge and pull-to-refresh. initData, and
 * every pull, start two independent worker-thread requests: one fills tv_num with the number of
 * updated contacts, and the other fills the list through initList. Deleting a contact from a row's
 * edit callback calls the server and, on success, runs initList again so the list is rebuilt from
 * the server. A reply counts as a success only when its status is "1".
 */
package com.evnoto.cardbook.main.tab2.newest;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.AddressListEntity;
import com.evnoto.cardbook.entity.NumEntity;
import com.evnoto.cardbook.main.tab2.adapter.AddressListAdapter;
import com.evnoto.cardbook.utils.ToastUtil;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新更新
 */

public class NewestActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Badge with the number of newly updated contacts; it is hidden when that number is zero or
     * less.
     */
    @BindView(R.id.tv_num)
    TextView tv_num;

    private AddressListAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab2_newest;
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
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvTitle.setText("最新更新");
    }

    @Override
    public void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AddressListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        // Only pull-down refresh is enabled. The whole list comes from one request with an empty
        // body.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Both requests start together and may finish in any order; only initList ends the
                // refresh animation.
                getMyFriendNumNewlyUpdated();

                initList();
            }
        });

        mAdapter.setOnEditClickListener(new AddressListAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(final int position, String cardId, View v) {
                // Only the card id is passed on; position and view are unused, because the list is
                // reloaded after a delete.
                deleteFriend(cardId);
            }
        });
    }

    @Override
    public void initData() {
        getMyFriendNumNewlyUpdated();
        initList();
    }

    /**
     * 获取最新更新联系人数量
     */
    private void getMyFriendNumNewlyUpdated() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                final String data = ApiJson.getJson(json, ApiJson.GetMyFriendNumNewlyUpdated, "0");

                // A failed count request leaves the badge unchanged and shows no message.
                if (TextUtils.equals(getStatus(data), "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // getResult takes the result part of the reply, which is parsed as a
                            // NumEntity. friendNum is text, parsed as an int only to choose
                            // visibility: "3" shows the badge with text 3, and "0" hides it.
                            // parseInt throws NumberFormatException for text that is not an
                            // integer.
                            NumEntity entity = new Gson().fromJson(getResult(data), NumEntity.class);
                            if (entity != null) {
                                tv_num.setVisibility(Integer.parseInt(entity.getFriendNum()) > 0 ? View.VISIBLE : View.GONE);
                                tv_num.setText(entity.getFriendNum());
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 初始化列表
     */
    private void initList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                // The reply's result array becomes the adapter's list.
                final String data = ApiJson.getJson(json, ApiJson.GetMyFriendListNewlyUpdated, "0");

                if (TextUtils.equals(getStatus(data), "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AddressListEntity entity = new Gson().fromJson(data, AddressListEntity.class);
                            // A null entity, a null result or an empty array all lead to
                            // setList(null), which clears the rows of an earlier load.
                            if (entity != null && entity.getResult() != null && entity.getResult().size() > 0) {
                                mAdapter.setList(entity.getResult());
                            } else {
                                mAdapter.setList(null);
                            }
                            // Ends the pull-to-refresh animation; a failed request ends it below.
                            refreshLayout.finishRefresh();
                        }
                    });
                } else {
                    // The server message is shown and the rows already on screen stay in place.
                    ToastUtil.showShortToast(getMessage(data));
                    runOnUiThread(() -> refreshLayout.finishRefresh());
                }
            }
        }).start();
    }

    /**
     * 删除联系人
     *
     * @param card_id 名片ID
     */
    private void deleteFriend(final String card_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    // The card id comes from the row's edit callback and is sent under the key
                    // "cardId".
                    json.put("cardId", card_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(json, ApiJson.DeleteFriend, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads the list from the server instead of removing the row
                            // locally; the count badge is not requested again here.
                            initList();
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }
}
