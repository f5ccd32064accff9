/*
 * A server-checked identity form. A tap on submit reads both fields trimmed and stops with a toast
 * if either is empty; otherwise it shows a progress dialog and posts them from a background thread
 * through ApiJson.getJson to the CheckUserIdCard endpoint. A reply status of "1" stores the
 * verified flag in PreferencesManager and closes the page, and any other status shows the server's
 * message. The dialog is dismissed at the end of the thread in both cases.
 */
package com.evnoto.cardbook.main.tab1.attestation;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.utils.PreferencesManager;
import com.evnoto.cardbook.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份认证: the name and ID-card number are checked by the server; on success the verified flag is
 * stored and the page closes.
 */
public class AttestationActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_idCard)
    EditText et_idCard;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attestation;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mTvTitle.setText("身份认证");
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    /**
     * No presenter or view contract: the page calls the server directly from onViewClicked.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @OnClick({R.id.tv_submit})
    public void onViewClicked(View view) {
        String name = et_name.getText().toString().trim();
        String idCard = et_idCard.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtil.showShortToast("请输入身份证号");
            return;
        }
        // The dialog is set to not cancelable, which blocks the form while the request runs.
        initProgressDialog(null, false, "");
        showProgressDialog();
        // getJson blocks until the server answers, so it runs off the main thread.
        new Thread(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("name", name);
                object.put("idCard", idCard);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = ApiJson.getJson(object, ApiJson.CheckUserIdCard, "0");
            if (TextUtils.equals(getStatus(json), "1")) {
                // The flag is written before finish() so that the screen shown next can already
                // read it.
                PreferencesManager.getInstance().setIdCardVerified("1");
                ToastUtil.showShortToast("认证成功");
                // finish() goes back to the UI thread; the dialog is dismissed from this thread
                // afterwards in either branch.
                runOnUiThread(this::finish);
            } else {
                ToastUtil.showShortToast(getMessage(json));
            }
            dismissProgressDialog();
        }).start();
    }
}
