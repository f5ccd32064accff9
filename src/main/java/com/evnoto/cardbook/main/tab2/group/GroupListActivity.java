/*
 * Displays the friend cards in one group as a pull-to-refresh list, with a header that shows the
 * card count and opens search. initData reads the group id, title and count from the launching
 * intent and then requests the list; a refresh repeats the request with pageNo reset to 1. Each
 * request calls ApiJson.getJson on a new worker thread and passes the reply to the UI thread,
 * where status "1" fills the adapter and any other status shows the returned message. initData
 * writes to tv_num, which initViews creates, so initViews must run first.
 */
package com.evnoto.cardbook.main.tab2.group;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import com.evnoto.cardbook.main.tab2.adapter.AddressListAdapter;
import com.evnoto.cardbook.main.tab2.search.SearchActivity;
import com.evnoto.cardbook.utils.ToastUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupListActivity extends BaseActivity {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in initViews with no data; the group header is attached to it as a header view.
     */
    private AddressListAdapter mAdapter;
    private TextView tv_num;

    /**
     * pageNo is reset to 1 on refresh and incremented on load-more. Nothing in this class changes
     * pageTotal from 1, so load-more with pageNo 1 finds 1 >= 1 and reports no more data.
     */
    private int pageNo = 1;
    private int pageTotal = 1;
    private int selectPosition = 0;
    private String groupId = "";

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
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    public void initViews() {
        // 名片列表
        View headView = LayoutInflater.from(mContext).inflate(R.layout.headview_tab2_group_list, null);
        // Kept as a field because initData fills it after reading the intent.
        tv_num = headView.findViewById(R.id.tv_num);
        headView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts empty; rows arrive through setList after the first request returns.
        mAdapter = new AddressListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(headView);
    }

    @Override
    public void initListeners() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                initList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (pageNo >= pageTotal) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    pageNo++;
                    initList();
                }
            }
        });
    }

    @Override
    public void initData() {
        String friendNum = getIntent().getStringExtra("friendNum");
        // A missing extra gives null, so the header would read 名片（null张）; with "12" it reads
        // 名片（12张）.
        tv_num.setText("名片（" + friendNum + "张）");
        String title = getIntent().getStringExtra("title");
        mTvTitle.setText(title);

        // If this extra is missing, groupId is null, and JSONObject.put with a null value removes
        // the mapping, so the request would carry no groupId key.
        groupId = getIntent().getStringExtra("groupId");
        initList();
    }


    private void initList() {
        // 获取分组内好友名片
        getMyCardGroupFriendList(groupId);
    }

    /**
     * 获取分组内好友名片
     */
    private void getMyCardGroupFriendList(String groupId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject o = new JSONObject();
                try {
                    o.put("groupId", groupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The returned string is parsed only on the UI thread below, via getStatus, Gson
                // and getMessage.
                String data = ApiJson.getJson(o, ApiJson.GetMyCardGroupFriendList, "0");
                // The adapter and refresh layout may be touched only on the UI thread, so status
                // checking and list updates are posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String code = BaseActivity.getStatus(data);
                        if (TextUtils.equals(code, "1")) {
                            AddressListEntity entity = new Gson().fromJson(data, AddressListEntity.class);
                            // A non-null entity with an empty result clears the list by passing
                            // null to setList instead of an empty page.
                            if (entity != null && entity.getResult().size() > 0) {
                                mAdapter.setList(entity.getResult());
                            } else {
                                mAdapter.setList(null);
                            }
                        } else {
                            ToastUtil.showShortToast(BaseActivity.getMessage(data));
                        }
                        // This runs on the success path and the failure path alike, so the refresh
                        // header stops in both cases.
                        refreshLayout.finishRefresh();
                    }
                });
            }
        }).start();
    }

}
