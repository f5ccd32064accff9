/*
 * Shows two local switches, for sound and vibration on new messages, and toggles their icons on
 * tap. Nothing here contacts a server or stores the choice. The state lives only in two boolean
 * fields, which start false for each new activity, and each tap flips a flag and redraws its icon
 * on the UI thread.
 */
package com.evnoto.cardbook.main.tab1.setting.push;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.utils.DoubleUtils;

public class PushActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;


    @BindView(R.id.iv_voice)
    ImageView iv_voice;
    @BindView(R.id.iv_vibrator)
    ImageView iv_vibrator;

    /**
     * Plain fields, not volatile, because only onClick reads and writes them, and it runs on the
     * UI thread.
     */
    private boolean is_voice = false;
    private boolean is_vibrator = false;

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

        mTvTitle.setText("新消息通知");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab1_setting_push;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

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
        switch (view.getId()){
            case R.id.iv_vibrator:
                // A fast repeat tap is ignored, so the flag and the icon change together or not at
                // all.
                if (!DoubleUtils.isFastDoubleClick()){
                    is_vibrator = !is_vibrator;

                    // The icon follows the flag just flipped, so a switch that was off before the
                    // tap gets the open icon.
                    iv_vibrator.setImageResource(is_vibrator ? R.mipmap.icon_setting_open : R.mipmap.icon_setting_close);
                }
                break;
            case R.id.iv_voice:
                if (!DoubleUtils.isFastDoubleClick()){
                    is_voice = !is_voice;

                    iv_voice.setImageResource(is_voice ? R.mipmap.icon_setting_open : R.mipmap.icon_setting_close);
                }
                break;
        }
    }
}
