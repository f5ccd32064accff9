/*
 * Settings screen that shows the stored user phone number, sets up a toolbar with a title and a
 * back arrow, and opens the account, push and privacy screens or web pages. Each web page's
 * address is built from ApiJson.HOST and a path constant. A static field points to the live
 * instance: it is set in getLayoutId and cleared in onDestroy, so other code can reach the screen
 * only while it exists.
 */
package com.evnoto.cardbook.main.tab1.setting;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.evnoto.cardbook.Constants;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.main.tab1.setting.account.AccountActivity;
import com.evnoto.cardbook.main.tab1.setting.privacy.PrivacyActivity;
import com.evnoto.cardbook.main.tab1.setting.push.PushActivity;
import com.evnoto.cardbook.utils.PreferencesManager;
import com.evnoto.cardbook.web.MyWebViewActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null whenever no SettingActivity is alive. Callers must check for null before using it.
     */
    public static SettingActivity settingActivity;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;

    @Override
    public int getLayoutId() {
        // The instance is published here, so it becomes visible as soon as the layout id is
        // requested, before the views are set up.
        settingActivity = this;
        return R.layout.activity_tab1_setting;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The toolbar is used as the immersion bar's title bar, with dark status-bar text. Its
        // navigation icon closes the screen.
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle.setText("设置");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onResume() {
        // The phone is read from preferences on every resume, so a number saved while another
        // screen was open shows up on return.
        tv_phone.setText(PreferencesManager.getInstance().getUserPhone());
        super.onResume();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account:
                startActivity(AccountActivity.class);
                break;
            case R.id.ll_push:
                startActivity(PushActivity.class);
                break;
            case R.id.ll_privacy:
                startActivity(PrivacyActivity.class);
                break;
            case R.id.ll_user_agreement:
                // Each web entry passes the full address, HOST followed by a path constant, as the
                // "url" extra that MyWebViewActivity receives.
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", ApiJson.HOST + Constants.UserAgreement_URL));
                break;
            case R.id.ll_privacy_agreement:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", ApiJson.HOST + Constants.PrivacyAgreement_URL));
                break;
            case R.id.ll_about:
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", ApiJson.HOST + Constants.About_URL));
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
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
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it from pointing at a destroyed activity.
        settingActivity = null;
    }

    // Plays the bundled sound once it has loaded, only when the ringer is in normal mode.
    private void playMusic(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
            // The pool allows up to 10 simultaneous streams and plays on the system audio stream.
            SoundPool sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            Resources res = context.getResources();
            String packageName = context.getPackageName();
            sp.load(context, res.getIdentifier(R.raw.xingcheng + "", "raw", packageName), 1);
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // The arguments are full volume on both channels, priority 0, loop 1 (one
                    // repeat, so the sound plays twice) and rate 1 (normal speed).
                    soundPool.play(1, 1, 1, 0, 1, 1);
                }
            });
        }
    }
}
