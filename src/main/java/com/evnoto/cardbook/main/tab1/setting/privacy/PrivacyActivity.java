/*
 * Shows two privacy switches, one that allows a card to be shared and one for card-update
 * reminders, and keeps them in step with the server. initData starts getConfig, which fetches both
 * values on a worker thread and then sets each switch icon on the UI thread. A tap flips the
 * switch's flag at once and calls setRecommend or setUpdate to send the new value. On success that
 * call redraws the icon; on failure it flips the flag back and shows the server's message. The two
 * volatile flags are the state shared between the UI thread and these worker threads.
 */
package com.evnoto.cardbook.main.tab1.setting.privacy;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.NumEntity;
import com.evnoto.cardbook.utils.DoubleUtils;
import com.evnoto.cardbook.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;


    @BindView(R.id.iv_recommend)
    ImageView iv_recommend;
    @BindView(R.id.iv_update)
    ImageView iv_update;

    /**
     * Written on worker threads and read on the UI thread; volatile makes each write visible to
     * the other thread without locking. True stands for the open icon.
     */
    private volatile boolean is_recommend = false;
    private volatile boolean is_update = false;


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

        mTvTitle.setText("隐私设置");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab1_setting_privacy;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Only server data sets the flags, so until getConfig succeeds both stay false, and a tap
        // before then sends a value toggled from false.
        getConfig();
    }

    @Override
    public void initListeners() {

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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_recommend:
                // A tap that DoubleUtils reports as a fast double click is dropped whole: the flag
                // is not flipped and no request is sent.
                if (!DoubleUtils.isFastDoubleClick()) {
                    // The flag flips before the request goes out, so setRecommend sends the new
                    // value. If the server rejects it the flag flips back, as the icon keeps the
                    // old state.
                    is_recommend = !is_recommend;
                    setRecommend();
                }
                break;
            case R.id.iv_update:
                if (!DoubleUtils.isFastDoubleClick()) {
                    is_update = !is_update;
                    setUpdate();
                }
                break;
        }
    }

    private void getConfig() {
        // The request runs off the UI thread. The flags are written here, and only the icon
        // changes go back through runOnUiThread, because views must be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                String result = ApiJson.getJson(obj, ApiJson.GetConfig, "0");
                String status = getStatus(result);
                // Only a status of "1" counts as success; any other status, null included, leaves
                // both flags and icons as they were.
                if (TextUtils.equals(status, "1")) {
                    String content = getResult(result);
                    NumEntity num = new Gson().fromJson(content, NumEntity.class);
                    if (num != null) {
                        // Each field maps "1" to on and any other value to off, so allowShareCard
                        // "0" or "2" both give false.
                        if (num.getAllowShareCard().equals("1")) {
                            is_recommend = true;
                        } else {
                            is_recommend = false;
                        }

                        if (num.getCardUpdateRemind().equals("1")){
                            is_update = true;
                        }else {
                            is_update = false;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_recommend.setImageResource(is_recommend ? R.mipmap.icon_setting_open : R.mipmap.icon_setting_close);
                                iv_update.setImageResource(is_update ? R.mipmap.icon_setting_open : R.mipmap.icon_setting_close);
                            }
                        });
                    }
                }

            }
        }).start();
    }

    private void setRecommend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    // Reads is_recommend after the tap has flipped it, so a switch that was off
                    // sends "1". The value is read when this thread runs, not at the moment of the
                    // tap.
                    obj.put("allowShareCard", is_recommend?"1":"0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = ApiJson.getJson(obj, ApiJson.AllowShareCard, "0");
                String status = getStatus(result);
                // On success only the icon needs to change, because the flag already holds the new
                // state.
                if (TextUtils.equals(status, "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_recommend.setImageResource(is_recommend ? R.mipmap.icon_setting_open : R.mipmap.icon_setting_close);
                        }
                    });
                } else {
                    // Undoes the early flip so the flag matches the unchanged icon again: for
                    // example off, tapped to on, rejected, back to off. The server's message is
                    // then shown as a toast.
                    is_recommend = !is_recommend;
                    String msg = getMessage(result);
                    ToastUtil.showShortToast(msg);
                }


            }
        }).start();
    }

    private void setUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("cardUpdateRemind", is_update?"1":"0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = ApiJson.getJson(obj, ApiJson.CardUpdateRemind, "0");
                String status = getStatus(result);
                if (TextUtils.equals(status, "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iv_update.setImageResource(is_update ? R.mipmap.icon_setting_open : R.mipmap.icon_setting_close);
                        }
                    });
                } else {
                    // When the request is rejected, the previous flag comes back so it agrees with
                    // the icon, which never changed.
                    is_update = !is_update;
                    String msg = getMessage(result);
                    ToastUtil.showShortToast(msg);
                }


            }
        }).start();
    }
}
