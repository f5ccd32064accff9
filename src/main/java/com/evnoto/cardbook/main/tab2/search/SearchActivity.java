/*
 * Runs a keyword search and shows the matching addresses in a list. When the keyboard's search
 * action is pressed and the trimmed text is not empty, the keyboard is hidden and getList sends
 * the key on a background thread. A status of "1" parses the response into AddressListEntity and
 * fills the adapter. Any other status clears the list and shows the server's message. Every result
 * handler writes into mAdapter, so initViews must have run before the first search.
 */
package com.evnoto.cardbook.main.tab2.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.evnoto.cardbook.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private AddressListAdapter mAdapter;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The toolbar is padded down by the status bar height, and the status bar keeps light
        // text.
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(false, 0.2f).init();
    }

    @Override
    public void initData() {}

    @Override
    public void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list starts empty. Each search replaces its rows through setList.
        mAdapter = new AddressListAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        // Only the search action is acted on. Returning false leaves the event unconsumed, so the
        // editor's default handling still runs.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String key = et_search.getText().toString().trim();
                    // Whitespace-only input such as "   " trims to "" and only shows a prompt, so
                    // no request is sent.
                    if (!TextUtils.isEmpty(key)) {
                        hideSoftKeyBoard();
                        getList(key);
                    } else {
                        ToastUtil.showShortToast("请输入内容搜索");
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel closes the screen.
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    public int getLayoutId() {
        return R.layout.activity_tab2_search;
    }

    @Override
    public BasePresenter createPresenter() {
        // There is no presenter or view layer; the screen calls the network itself in getList.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    /**
     * getJson returns the response body as a string, so the request runs on a new thread. Every
     * adapter and refresh update is posted back to the UI thread with runOnUiThread.
     */
    private void getList(final String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = new JSONObject();
                try {
                    // A JSONException here is only logged, and the request is still sent.
                    jo.put("key", key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String data = ApiJson.getJson(jo, ApiJson.Search, "0");
                // Only the status "1" counts as success. Any other value, including a missing
                // status, takes the failure branch.
                if (TextUtils.equals(getStatus(data), "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AddressListEntity result = new Gson().fromJson(data, AddressListEntity.class);
                            // An empty result list passes null to setList, which clears the rows
                            // instead of leaving the old ones.
                            if (result != null && result.getResult().size() > 0) {
                                mAdapter.setList(result.getResult());
                            } else {
                                mAdapter.setList(null);
                            }
                            // Both branches end the refresh indicator, so it never stays spinning
                            // after a search.
                            refreshLayout.finishRefresh();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setList(null);
                            refreshLayout.finishRefresh();
                        }
                    });
                    // On failure the server's message is shown, and the list has already been
                    // cleared.
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }
}
