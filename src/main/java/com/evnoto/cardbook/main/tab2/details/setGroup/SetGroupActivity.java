/*
 * Lists the user's card groups, ticks the one whose name equals the "group_name" extra, and saves
 * the card into whichever group the user ticks. initViews reads the card id and sets up an empty
 * adapter. initData fetches the groups on a background thread and hands them to the adapter on the
 * UI thread. The row click listener moves the tick, and save posts the card id and the ticked
 * group id. The selection lives in each group bean's select flag, so the adapter's data is what
 * save reads.
 */
package com.evnoto.cardbook.main.tab2.details.setGroup;

import android.text.TextUtils;
import android.view.View;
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
import com.evnoto.cardbook.entity.GroupListEntity;
import com.evnoto.cardbook.main.tab2.adapter.SetGroupAdapter;
import com.evnoto.cardbook.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置分组: the user's groups, the card's own one ticked; the chosen group takes the card.
 */
public class SetGroupActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvConfirm)
    TextView mTvConfirm;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private SetGroupAdapter mAdapter;
    /**
     * Replaced in initViews by the "id" extra and sent as "cardId" by save; a missing extra leaves
     * it null.
     */
    private String cardId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab2_set_group;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mTvTitle.setText("设置分组");
        mTvConfirm.setText("保存");
        mTvConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        cardId = getIntent().getStringExtra("id");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive through setList in initData, and mNoDataView shows
        // while the list is empty.
        mAdapter = new SetGroupAdapter(null);
        mAdapter.setEmptyView(mNoDataView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        // Single choice: tapping a child view in row 2 of 4 sets row 2 selected and rows 0, 1 and
        // 3 unselected. The whole list is redrawn because the old tick may be on any row.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                mAdapter.getData().get(i).setSelect(i == position);
            }
            mAdapter.notifyDataSetChanged();
        });
        mTvConfirm.setOnClickListener(v -> save());
    }

    @Override
    public void initData() {
        String groupName = getIntent().getStringExtra("group_name");
        // The request runs off the main thread; the adapter is only touched inside runOnUiThread.
        new Thread(() -> {
            String json = ApiJson.getJson(new JSONObject(), ApiJson.GetMyCardGroup, "0");
            if (TextUtils.equals(getStatus(json), "1")) {
                runOnUiThread(() -> {
                    GroupListEntity entity = new Gson().fromJson(json, GroupListEntity.class);
                    for (GroupListEntity.ResultBean group : entity.getResult()) {
                        // Preselects by name, so several groups sharing the extra's name all start
                        // ticked, and a null extra ticks only groups whose name is null.
                        group.setSelect(TextUtils.equals(group.getName(), groupName));
                    }
                    mAdapter.setList(entity.getResult());
                });
            } else {
                ToastUtil.showShortToast(getMessage(json));
            }
        }).start();
    }

    private void save() {
        // Stays null when nothing is ticked; then the user gets a toast and no request is sent.
        String groupId = null;
        for (GroupListEntity.ResultBean group : mAdapter.getData()) {
            if (group.isSelect()) {
                // There is no break, so if more than one group is ticked, the last one in list
                // order is sent.
                groupId = group.getId();
            }
        }
        if (groupId == null) {
            ToastUtil.showShortToast("请选择分组");
            return;
        }
        // The lambda needs an effectively final copy of the value the loop chose.
        String finalGroupId = groupId;
        new Thread(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("cardId", cardId);
                object.put("groupId", finalGroupId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // On status "1" the screen closes. Otherwise the server's message is shown and the
            // screen stays open, so the user can save again.
            String json = ApiJson.getJson(object, ApiJson.AddFriendToGroup, "0");
            if (TextUtils.equals(getStatus(json), "1")) {
                ToastUtil.showShortToast("设置成功");
                runOnUiThread(this::finish);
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
