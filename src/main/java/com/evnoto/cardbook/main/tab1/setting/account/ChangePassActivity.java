/*
 * Sets or changes the user's password. On creation it asks the server whether a password already
 * exists, then on the UI thread shows or hides the old-password row and sets a matching title. The
 * answer is kept in hasSetPassword, which later decides whether the old password is required and
 * sent. Submit validates the inputs and shows the new password in a HintDialog. Only on
 * confirmation does it post the old and new values, each passed through StringUtils.getMD5Str, on
 * a new thread.
 */
package com.evnoto.cardbook.main.tab1.setting.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.evnoto.cardbook.main.tab2.dialog.HintDialog;
import com.evnoto.cardbook.utils.StringUtils;
import com.evnoto.cardbook.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码
 */
public class ChangePassActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.et_new_pass)
    EditText et_new_pass;
    @BindView(R.id.et_old_pass)
    EditText et_old_pass;
    @BindView(R.id.et_re_pass)
    EditText et_re_pass;
    @BindView(R.id.ll_old_pass)
    LinearLayout ll_old_pass;
    @BindView(R.id.v_old_pass)
    View v_old_pass;
    /**
     * Empty until the check returns. Any value other than "1", including this initial empty
     * string, counts as no password set, so the old password is neither required nor sent.
     */
    private String hasSetPassword = "";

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
    public int getLayoutId() {
        return R.layout.activity_tab1_setting_change_pass;
    }

    @Override
    public void initData() {
        // Starts the asynchronous check; hasSetPassword keeps its empty value until the response
        // is applied.
        checkUserHasSetPassword();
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
            case R.id.tv_submit:  //提交修改
                final String old_pass = et_old_pass.getText().toString().trim();
                final String new_pass = et_new_pass.getText().toString().trim();
                final String re_pass = et_re_pass.getText().toString().trim();
                // The checks run in order. The old password is required only when one exists. The
                // new password must have at least 6 characters after trimming, so "abc12" is
                // rejected. The confirmation must be present and must equal the new password.
                if (TextUtils.equals(hasSetPassword, "1") && TextUtils.isEmpty(old_pass)) {
                    ToastUtil.showShortToast("请输入旧密码");
                    return;
                }
                if (TextUtils.isEmpty(new_pass) || (new_pass.length() < 6)) {
                    ToastUtil.showShortToast("新密码不能少于6位");
                    return;
                }
                if (TextUtils.isEmpty(re_pass)) {
                    ToastUtil.showShortToast("请输入再次新密码");
                    return;
                }
                if (!TextUtils.equals(re_pass, new_pass)) {
                    ToastUtil.showShortToast("新密码两次输入不一致");
                    return;
                }

                // The dialog displays the new password, and the request is sent only from its
                // click callback.
                HintDialog dialog = new HintDialog(mContext, "新密码：" + re_pass);
                dialog.setClickListener(new HintDialog.ClickListener() {
                    @Override
                    public void onClick(String data) {
                        // With no existing password, an empty string is sent as oldPassword
                        // instead of a converted value.
                        if (TextUtils.equals(hasSetPassword, "1")) {
                            submit(StringUtils.getMD5Str(old_pass), StringUtils.getMD5Str(re_pass));
                        } else {
                            submit("", StringUtils.getMD5Str(re_pass));
                        }
                    }
                });
                dialog.show();

                break;
        }
    }


    /**
     * 校验是否设置过密码
     */
    private void checkUserHasSetPassword() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                // Runs from initData on a new thread, and views are touched only inside
                // runOnUiThread. If the status is not "1" or the parse gives null, the layout's
                // initial visibility and title stay unchanged.
                final String data = ApiJson.getJson(obj, ApiJson.CheckUserHasSetPassword, "0");
                if (TextUtils.equals(getStatus(data), "1")) { //成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NumEntity numEntity = new Gson().fromJson(getResult(data), NumEntity.class);
                            if (numEntity != null) {
                                hasSetPassword = numEntity.getHasSetPassword();
                                if (TextUtils.equals(hasSetPassword, "1")) { //已设置过密码
                                    ll_old_pass.setVisibility(View.VISIBLE);
                                    v_old_pass.setVisibility(View.VISIBLE);
                                    mTvTitle.setText("修改密码");
                                } else {
                                    ll_old_pass.setVisibility(View.GONE);
                                    v_old_pass.setVisibility(View.GONE);
                                    mTvTitle.setText("设置密码");
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 提交更换密码
     */
    private void submit(final String oldPassword, final String newPassword) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("oldPassword", oldPassword);
                    obj.put("newPassword", newPassword);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On status "1" the screen closes after a toast. Otherwise the server message is
                // shown and the inputs remain for another try.
                String data = ApiJson.getJson(obj, ApiJson.UserSetPassword, "0");
                if (TextUtils.equals(getStatus(data), "1")) { //成功
                    ToastUtil.showShortToast("修改成功");
                    finish();
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }
}
