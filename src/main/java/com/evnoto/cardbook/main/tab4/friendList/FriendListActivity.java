/*
 * Shows the user's friend list, loaded once when the screen opens. initViews sets up an empty
 * adapter with the no-data view. initData requests FriendListFriends on a background thread, then
 * sets the parsed list on the UI thread or shows the server's message.
 */
package com.evnoto.cardbook.main.tab4.friendList;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.CodeCategoryOneEntity;
import com.evnoto.cardbook.main.tab4.adapter.FriendListAdapter;
import com.evnoto.cardbook.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 好友列表: the user's friends with the time each was added.
 */
public class FriendListActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private FriendListAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab4_friend_list;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mTvTitle.setText("好友列表");
    }

    @Override
    public void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; mNoDataView shows until a result arrives and also if the result is empty.
        mAdapter = new FriendListAdapter(null);
        mAdapter.setEmptyView(mNoDataView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        new Thread(() -> {
            // The request body is an empty JSON object; only the path chooses what comes back.
            String json = ApiJson.getJson(new JSONObject(), ApiJson.FriendListFriends, "0");
            if (TextUtils.equals(getStatus(json), "1")) {
                // The response is parsed as CodeCategoryOneEntity, whose result list is handed to
                // FriendListAdapter unchanged.
                runOnUiThread(() -> mAdapter.setList(new Gson().fromJson(json, CodeCategoryOneEntity.class).getResult()));
            } else {
                ToastUtil.showShortToast(getMessage(json));
            }
        }).start();
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen calls ApiJson itself, so no presenter or view object is built.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
