/*
 * Runs the launch screen: one second after the views are set up, it either moves straight on or
 * asks the user to accept the privacy terms. A stored Is_Permission of "1" skips the dialogs.
 * Otherwise PermissionDialog is shown; refusing it leads to PermissionTwoDialog, and refusing that
 * closes the activity. Accepting either dialog stores "1" and continues through suggestLaunch,
 * which opens the login or main screen depending on whether a token is saved.
 */
package com.evnoto.cardbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.main.user.CodeLoginActivity;
import com.evnoto.cardbook.utils.PreferencesManager;

public class SplashActivity extends BaseActivity {

    public static final String TAG = "SplashActivity";
    /**
     * Delay in milliseconds before MSG_LOADING_TIMEOUT fires: 1000 ms, one second.
     */
    private static final int LOADING_DELAYED = 1000;
    private static final int MSG_LOADING_TIMEOUT = 0;

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread here, so handleMessage can show dialogs and start activities directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING_TIMEOUT:
                    // Only the exact string "1" counts as accepted; a missing or any other stored
                    // value leads to the permission dialog.
                    if (TextUtils.equals(PreferencesManager.getInstance().getIs_Permission(), "1")) {
                        suggestLaunch();
                    } else {
                        showPermissionDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(false, 0.2f).init();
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
    public void initViews() {
        // onDestroy removes the message, so a quick back press launches nothing.
        mHandler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, LOADING_DELAYED);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    private void login(String code, String phone) {

    }

    /**
     * Starts the push setup through App.initGetui only after consent. It then opens
     * CodeLoginActivity when the saved token is empty, and MainActivity otherwise.
     */
    private void suggestLaunch() {
        App.initGetui();
        if (TextUtils.isEmpty(PreferencesManager.getInstance().getToken())) {
            startActivity(new Intent(getApplicationContext(), CodeLoginActivity.class));
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }


    /**
     * Set once the first dialog is shown and never reset, so repeated calls cannot stack a second
     * PermissionDialog.
     */
    boolean showDialog = false;

    private void showPermissionDialog() {
        if (showDialog) {
            return;
        }
        PermissionDialog permissionDialog = new PermissionDialog(SplashActivity.this, ApiJson.HOST + Constants.PrivacyAgreement_URL);
        permissionDialog.setCancelable(false);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setClickListener(new PermissionDialog.ClickListener() {
            @Override
            public void onClick(String data) {
                // Any result other than "1", which is "2" from cancel, leads to the second dialog
                // instead of closing right away.
                if (data.equals("1")) {
                    PreferencesManager.getInstance().setIs_Permission("1");
                    suggestLaunch();
                } else {
                    showRefuseDialog();
                }
            }
        });
        permissionDialog.show();
        showDialog = true;
    }

    private void showRefuseDialog() {
        PermissionTwoDialog permissionTwoDialog = new PermissionTwoDialog(SplashActivity.this);
        permissionTwoDialog.setCancelable(false);
        permissionTwoDialog.setCanceledOnTouchOutside(false);
        permissionTwoDialog.setClickListener(new PermissionTwoDialog.ClickListener() {
            @Override
            public void onClick(String data) {
                if (data.equals("1")) {
                    PreferencesManager.getInstance().setIs_Permission("1");
                    suggestLaunch();
                } else {
                    // A second refusal closes the activity without saving anything, so the dialogs
                    // come back on the next launch.
                    finish();
                }
            }
        });
        permissionTwoDialog.show();
    }

}
