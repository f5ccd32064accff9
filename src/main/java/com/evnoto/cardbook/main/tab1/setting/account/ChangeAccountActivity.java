/*
 * Changes the account phone number or, when started with loginType 3, binds a phone to an
 * OAuth-based user and logs in. The send-code button validates the number and posts an SMS request
 * on a new thread. On success it starts a 60-second resend countdown on the UI thread. Submit
 * validates number and code, then either posts ModifyAccount and saves the new phone, or calls
 * doLogon with the oauth info from the "userEntity" extra. The phone field is shared by both paths
 * and is re-read from the input on each tap.
 */
package com.evnoto.cardbook.main.tab1.setting.account;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evnoto.cardbook.App;
import com.evnoto.cardbook.MainActivity;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.OauthInfoEntity;
import com.evnoto.cardbook.entity.UserEntity;
import com.evnoto.cardbook.utils.PreferencesManager;
import com.evnoto.cardbook.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换账号
 */
public class ChangeAccountActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_send_code)
    TextView tv_send_code;

    /**
     * Holds the last validated number from the input. submit reads this field rather than a
     * parameter, so the number present at submit time is the one sent.
     */
    private String phone = "";
    /**
     * Copied from the "loginType" extra, with 0 as the default; only the value 3 changes the title
     * and the submit path.
     */
    private int loginType = 0;
    /**
     * Used only when loginType is 3, to supply the oauth data for doLogon.
     */
    private UserEntity userEntity;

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

        mTvTitle.setText("修改账号");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab1_setting_change_account;
    }

    @Override
    public void initData() {
        loginType = getIntent().getIntExtra("loginType", 0);
        userEntity = (UserEntity) getIntent().getSerializableExtra("userEntity");
        // Overrides the default title for the binding flow.
        if (loginType == 3) {
            mTvTitle.setText("绑定手机号");
        }
    }

    @Override
    public void initViews() {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code: //获取验证码
                //验证手机号
                phone = et_phone.getText().toString().trim();
                // Accepts any non-empty trimmed text of at least 11 characters. A 10-character
                // entry is rejected with a toast and no request is made; longer entries pass.
                if (TextUtils.isEmpty(phone) || (phone.length() < 11)) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                    return;
                }

                initProgressDialog(null, false, "");
                showProgressDialog();
                sendCode(phone);

                break;
            case R.id.tv_submit:  //提交修改
                //验证手机号
                phone = et_phone.getText().toString().trim();
                // The same check runs again here because the number may have been edited after the
                // code was sent.
                if (TextUtils.isEmpty(phone) || (phone.length() < 11)) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                    return;
                }

                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShortToast("请输入验证码");
                    return;
                }

                initProgressDialog(null, false, "");
                showProgressDialog();
                // In binding mode the number and code are sent as a login of type "3"; otherwise
                // the account's phone is modified.
                if (loginType == 3) {
                    doLogon(phone, code, "3", userEntity.getOauthInfo());
                } else {
                    submit(code);
                }

                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode(final String phone) {

        // The body holds only "mobile". A JSONException on put is printed and the request still
        // goes out, and the progress dialog is dismissed after either outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("mobile", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(obj, ApiJson.Send_Code_Model, "1");
                if (TextUtils.equals(getStatus(data), "1")) { //成功
                    smsSuccess();
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
                dismissProgressDialog();
            }
        }).start();
    }

    /** The resend countdown, cancelled when the screen is destroyed. */
    private CountDownTimer timer;

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void smsSuccess() {
        // smsSuccess is called from the worker thread, so the CountDownTimer is created inside
        // runOnUiThread and its callbacks arrive on the main looper.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The timer runs 60 000 ms with a 1 000 ms tick. Each tick shows the whole seconds
                // left by integer division: for example, 45 300 ms shows "45 s". The button stays
                // unclickable until onFinish restores it.
                timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_send_code.setText((millisUntilFinished / 1000) + " s");
                        tv_send_code.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        tv_send_code.setText("再次发送");
                        tv_send_code.setClickable(true);
                    }
                }.start();
            }
        });
    }


    private void submit(final String verifyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("mobile", phone);
                    obj.put("verifyCode", verifyCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On status "1" the new number is written to PreferencesManager before finishing,
                // so AccountActivity shows it when next created. On failure the server message is
                // shown and the screen stays open.
                String data = ApiJson.getJson(obj, ApiJson.ModifyAccount, "0");
                if (TextUtils.equals(getStatus(data), "1")) { //成功
                    PreferencesManager.getInstance().setUserPhone(phone);
                    ToastUtil.showShortToast("修改成功");
                    dismissProgressDialog();
                    finish();
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                    dismissProgressDialog();
                }
            }
        }).start();
    }

    /**
     * 登录接口
     */
    private void doLogon(final String mobile, final String verifyCode, final String loginType, final OauthInfoEntity entity) {
        // Builds a nested body in which oauthInfo holds nine profile fields from the
        // OauthInfoEntity, alongside mobile, verifyCode and loginType.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("openid", entity.getOpenid());
                    obj.put("nickname", entity.getNickname());
                    obj.put("sex", entity.getSex());
                    obj.put("language", entity.getLanguage());
                    obj.put("city", entity.getCity());
                    obj.put("province", entity.getProvince());
                    obj.put("country", entity.getCountry());
                    obj.put("headimgurl", entity.getHeadimgurl());
                    obj.put("unionid", entity.getUnionid());

                    jsonObject.put("mobile", mobile);
                    jsonObject.put("verifyCode", verifyCode);
                    jsonObject.put("loginType", loginType);
                    jsonObject.put("oauthInfo", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(jsonObject, ApiJson.Login_Model, "1");
                if (TextUtils.equals(getStatus(data), "1")) { //成功
                    // The result payload is parsed into a UserEntity with Gson. Only a non-null
                    // result is saved through App.saveAsPerson, after which MainActivity opens and
                    // this screen closes.
                    UserEntity userEntity = new Gson().fromJson(getResult(data), UserEntity.class);
                    if (userEntity != null) {
                        ToastUtil.showLongToast("登录成功");
                        App.saveAsPerson(userEntity);
                        dismissProgressDialog();
                        startActivity(MainActivity.class);
                        finish();
                    }
                } else {
                    dismissProgressDialog();
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }

}
