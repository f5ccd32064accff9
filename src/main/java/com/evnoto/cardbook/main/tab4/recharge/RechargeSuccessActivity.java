/*
 * Shows the outcome of a recharge: the time and amount arrive as the "time" and "amount" intent
 * extras put by RechargeActivity.paySuccess and are written into two text views, while the back
 * arrow and the tv_chat view both just close the screen.
 */
package com.evnoto.cardbook.main.tab4.recharge;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_pay_amount)
    TextView tv_pay_amount;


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
        mTvTitle.setText("充值成功");

    }

    @Override
    public void initData() {
        tv_time.setText(getIntent().getStringExtra("time"));
        // Appends 元 to the amount, so "99" shows as "99元"; a missing extra yields "null元" through
        // string concatenation.
        tv_pay_amount.setText(getIntent().getStringExtra("amount")+"元");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab4_recharge_success;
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
        switch (v.getId()){
            // tv_chat only closes this screen; it opens nothing else.
            case R.id.tv_chat:
                finish();
                break;
        }
    }
}
