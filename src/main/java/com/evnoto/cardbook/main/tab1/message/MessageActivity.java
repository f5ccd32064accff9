/*
 * Fetches the user's message list from the GetMessageList endpoint on a background thread, with an
 * empty JSON object as the request. On a reply status of "1" it parses the reply and hands the
 * items to the adapter on the UI thread; otherwise it shows the server's message. The list stays
 * empty, showing the no-data view, until then.
 */
package com.evnoto.cardbook.main.tab1.message;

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
import com.evnoto.cardbook.entity.MessageEntity;
import com.evnoto.cardbook.main.tab1.adapter.MessageAdapter;
import com.evnoto.cardbook.utils.ToastUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 消息: the user's messages, newest first.
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab1_message;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mTvTitle.setText("消息");
    }

    @Override
    public void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageAdapter(null);
        // mNoDataView is inherited from the base activity; the adapter shows it whenever its list
        // is empty, which includes the moment before the reply arrives.
        mAdapter.setEmptyView(mNoDataView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // getJson blocks until the server answers, so the request runs off the main thread.
        new Thread(() -> {
            String json = ApiJson.getJson(new JSONObject(), ApiJson.GetMessageList, "0");
            if (TextUtils.equals(getStatus(json), "1")) {
                runOnUiThread(() -> {
                    // The whole reply is parsed as a MessageEntity, so that class has to mirror
                    // the full reply, with the items under result.
                    MessageEntity entity = new Gson().fromJson(json, MessageEntity.class);
                    mAdapter.setList(entity.getResult().getItems());
                });
            } else {
                ToastUtil.showShortToast(getMessage(json));
            }
        }).start();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
