/*
 * Logs the user in with a phone number and an SMS code. onViewClicked validates the fields for the
 * tapped button. sendCode asks for a code and, on success, turns the send button into a 60-second
 * countdown. login posts the phone, the code and loginType "1", stores the returned user through
 * App.saveAsPerson and opens MainActivity. The agreement and privacy buttons open
 * MyWebViewActivity on a path under ApiJson.HOST. The timer field is shared by sendCode and
 * onDestroy, which cancels it.
 */
package com.evnoto.cardbook.main.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnoto.cardbook.App;
import com.evnoto.cardbook.Constants;
import com.evnoto.cardbook.MainActivity;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.UserEntity;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.web.MyWebViewActivity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: a code sent by SMS to the phone logs the user in (a new phone makes a new account).
 */
public class CodeLoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_send_code)
    TextView tv_send_code;

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_login;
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

    @OnClick({R.id.tv_send_code, R.id.tv_login, R.id.tv_agreement, R.id.tv_privacy})
    public void onViewClicked(View view) {
        // Read once for all four buttons, though only send and login use it.
        String phone = et_phone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_send_code:
                // Only a length floor: 10 characters are refused, while 11 or more pass whatever
                // they contain.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                    return;
                }
                sendCode(phone);
                break;
            case R.id.tv_login:
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                    return;
                }
                String code = et_code.getText().toString().trim();
                // The code is only checked for being non-empty after trimming.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShortToast("请输入验证码");
                    return;
                }
                login(phone, code);
                break;
            case R.id.tv_agreement:
                // The page URL is ApiJson.HOST with the constant's path appended; the same pattern
                // is used for the privacy page.
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", ApiJson.HOST + Constants.UserAgreement_URL));
                break;
            case R.id.tv_privacy:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", ApiJson.HOST + Constants.PrivacyAgreement_URL));
                break;
        }
    }

    /** The resend countdown, cancelled when the screen is destroyed. */
    private CountDownTimer timer;

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to the views of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void sendCode(String phone) {
        new Thread(() -> {
            JSONObject obj = new JSONObject();
            try {
                obj.put("mobile", phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = ApiJson.getJson(obj, ApiJson.Send_Code_Model, "1");
            if (TextUtils.equals(getStatus(data), "1")) {
                // Counts 60000 ms down in 1000 ms steps on the UI thread. Each new successful send
                // replaces the timer field with a fresh countdown.
                runOnUiThread(() -> timer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Whole seconds by integer division: 30500 ms left shows "30 s".
                        tv_send_code.setText((millisUntilFinished / 1000) + " s");
                        // The button stays unclickable while ticking and becomes clickable again
                        // in onFinish; before the first success it is never disabled.
                        tv_send_code.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        tv_send_code.setText("再次发送");
                        tv_send_code.setClickable(true);
                    }
                }.start());
            } else {
                ToastUtil.showShortToast(getMessage(data));
            }
        }).start();
    }

    private void login(String phone, String code) {
        // The dialog opens before the request and is dismissed once the response is in, whatever
        // the outcome.
        initProgressDialog(null, false, "");
        showProgressDialog();
        new Thread(() -> {
            JSONObject obj = new JSONObject();
            try {
                obj.put("mobile", phone);
                obj.put("verifyCode", code);
                obj.put("loginType", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = ApiJson.getJson(obj, ApiJson.Login_Model, "1");
            dismissProgressDialog();
            // user is null both when the status is not "1" and when the result parses to null;
            // either way the server's message is shown.
            UserEntity user = TextUtils.equals(getStatus(data), "1") ? new Gson().fromJson(getResult(data), UserEntity.class) : null;
            if (user != null) {
                ToastUtil.showShortToast("登录成功");
                // The user is stored before MainActivity opens, and finish takes the login screen
                // off the back stack.
                App.saveAsPerson(user);
                runOnUiThread(() -> {
                    startActivity(MainActivity.class);
                    finish();
                });
            } else {
                ToastUtil.showShortToast(getMessage(data));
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
