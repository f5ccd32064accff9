/*
 * Displays a contact's QR code screen: a toolbar with a back arrow and a fixed title, a round
 * avatar, a name, and a QR code image, all taken from the launching intent's "name", "qrcode" and
 * "avatar" string extras. Only the initImmersionBar and initViews overrides do work; the presenter
 * and view factories return null, and the data and listener hooks are empty.
 */
package com.evnoto.cardbook.main.tab1.qrCode;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.utils.GlideApp;
import com.evnoto.cardbook.widget.CircleImageView;

public class QrCodeActivity extends BaseActivity {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_qrcode)
    ImageView iv_qrcode;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab1_qr_code;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Fits the toolbar under the status bar and asks for dark status-bar text.
        mImmersionBar.titleBar(mToolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes this screen.
                finish();
            }
        });
        mTvTitle.setText("名片二维码");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        String name = getIntent().getStringExtra("name");
        String qrcode = getIntent().getStringExtra("qrcode");
        String avatar = getIntent().getStringExtra("avatar");
        GlideApp.with(mContext).load(avatar)
                .error(R.mipmap.icon_head)
                .into(iv_head);
        GlideApp.with(mContext).load(qrcode).into(iv_qrcode);
        tv_name.setText(name);
    }

    @Override
    public void initListeners() {

    }
}
