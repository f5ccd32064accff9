/*
 * Account-management screen: it shows the phone number held in PreferencesManager and routes taps
 * by view id, opening the change-account or password screens directly and asking for confirmation
 * before logging out or removing the account. A confirmed action shows a progress dialog and posts
 * a request on a new thread. When getStatus returns "1", goLogin wipes the stored token and
 * ID-card flag, closes the settings and main screens and opens code login. Any other status
 * dismisses the dialog and shows the server message.
 */
package com.evnoto.cardbook.main.tab1.setting.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.evnoto.cardbook.MainActivity;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.main.tab1.setting.SettingActivity;
import com.evnoto.cardbook.main.tab2.dialog.SubmitDialog;
import com.evnoto.cardbook.main.user.CodeLoginActivity;
import com.evnoto.cardbook.utils.PreferencesManager;
import com.evnoto.cardbook.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 账号管理
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_phone)
    TextView tv_phone;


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
        mTvTitle.setText("账号管理");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab1_setting_account;
    }

    @Override
    public void initData() {
        // Read each time the screen is created, so a number saved by ChangeAccountActivity after a
        // successful change appears the next time this screen opens.
        tv_phone.setText(PreferencesManager.getInstance().getUserPhone());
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
        // Only the four ids below are handled; a click from any other view falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_change_account: //更换账号
                startActivity(ChangeAccountActivity.class);
                break;
            case R.id.ll_set_pass:  //设置密码
                startActivity(ChangePassActivity.class);
                break;
            case R.id.ll_remove:  //注销账号
                // The second argument picks the action in showDialog: "1" means logout, and any
                // other value means account removal.
                showDialog("您确认注销账号吗？\n\n您账户的所有数据都将删除，请谨慎操作", "2");
                break;
            case R.id.tv_exit: //退出登录
                showDialog("确认退出登录吗？", "1");
                break;
        }
    }

    /**
     * The request starts only from the SubmitDialog's click callback. The progress dialog is set
     * up and shown there before the worker thread starts, so it exists when that thread later
     * dismisses it.
     */
    private void showDialog(String content, final String type) {
        SubmitDialog dialog = new SubmitDialog(mContext, content);
        dialog.setClickListener(new SubmitDialog.ClickListener() {
            @Override
            public void onClick(String data) {
                initProgressDialog(null, false, "loading");
                showProgressDialog();
                if (type.equals("1")) {
                    logout();
                } else {
                    remove();
                }
            }
        });
        dialog.show();
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The network call runs off the main thread with an empty JSON body. Success is recognised
        // only when getStatus returns exactly "1".
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                String data = ApiJson.getJson(obj, ApiJson.Logout, "0");
                if (TextUtils.equals(getStatus(data), "1")) { //成功
                    goLogin();
                } else {
                    dismissProgressDialog();
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }

    /**
     * 注销
     */
    private void remove() {
        // Same flow as logout but against RemoveUser; a successful removal also ends in goLogin.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                String data = ApiJson.getJson(obj, ApiJson.RemoveUser, "0");
                if (TextUtils.equals(getStatus(data), "1")) { //成功
                    goLogin();
                } else {
                    dismissProgressDialog();
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread of logout or remove. It clears the token and ID-card flag to empty
     * strings, finishes SettingActivity only if its static reference is set, and finishes the main
     * screen before starting CodeLoginActivity.
     */
    private void goLogin() {
        dismissProgressDialog();
        PreferencesManager.getInstance().setToken("");
        PreferencesManager.getInstance().setIdCardVerified("");
        if (SettingActivity.settingActivity != null) {
            SettingActivity.settingActivity.finish();
        }
        MainActivity.instance.finish();
        Intent intent = new Intent();
        intent.setClass(mContext, CodeLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // This screen finishes after the login screen is started, so none of the settings flow is
        // left beneath login.
        finish();
    }
}
