/*
 * Runs the top-up screen: on each resume it asks the server for the user's bonus balance and the
 * amount still to pay, fills the text views on the UI thread, and keeps that amount in pay_amount.
 * Tapping the WeChat or Alipay row sets pay_type to "1" or "2", and the recharge button submits an
 * order carrying both values. A successful order reply either hands the WeChat fields to
 * WeChatShareUtils or passes the Alipay order string to the Alipay SDK on another thread. WeChat
 * results come back through the WXPayEntryActivity listener and Alipay results through mHandler,
 * and both lead to paySuccess or payError.
 */
package com.evnoto.cardbook.main.tab4.recharge;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.AskGptEntity;
import com.evnoto.cardbook.entity.PayEntity;
import com.evnoto.cardbook.main.tab4.friendList.FriendListActivity;
import com.evnoto.cardbook.tool.alipay.AuthResult;
import com.evnoto.cardbook.tool.alipay.PayResult;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.utils.wxUnit.WeChatShareUtils;
import com.evnoto.cardbook.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;

    @BindView(R.id.iv_wechat)
    ImageView iv_wechat;
    @BindView(R.id.iv_ali)
    ImageView iv_ali;
    @BindView(R.id.tv_user_bonus)
    TextView tv_user_bonus;
    @BindView(R.id.tv_memberFee)
    TextView tv_memberFee;
    @BindView(R.id.tv_pay_amount)
    TextView tv_pay_amount;
    @BindView(R.id.tv_bonusTip)
    TextView tv_bonusTip;
    @BindView(R.id.tv_eachdayFee)
    TextView tv_eachdayFee;

    /**
     * Selected payment method: "1" for WeChat, "2" for Alipay, starting as WeChat; onClick changes
     * it and submitPay sends it as paymentType.
     */
    private String pay_type = "1";
    /**
     * Amount to pay as returned by the bonus request; it stays empty until that request succeeds,
     * and submitPay sends whatever it holds at tap time.
     */
    private String pay_amount = "";
    private String pay_time = "";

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
        mTvTitle.setText("充值");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab4_recharge;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Registers callbacks through a static setter on WXPayEntryActivity so the WeChat pay
        // result, which is delivered to that activity, is routed back into paySuccess or payError
        // here.
        WXPayEntryActivity.setWXPayResultListener(new WXPayEntryActivity.WXPayResultListener() {
            @Override
            public void onPaySuccess() {
                paySuccess();
            }

            @Override
            public void onPayError() {
                payError();
            }
        });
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
            case R.id.ll_wechat:
                // Tapping the method that is already selected returns early, leaving pay_type and
                // both icons unchanged.
                if(pay_type.equals("1")){
                    return;
                }
                pay_type = "1";
                iv_wechat.setImageResource(R.mipmap.icon_recharge_select);
                iv_ali.setImageResource(R.mipmap.icon_recharge_un_select);
                break;
            case R.id.ll_ali:
                if(pay_type.equals("2")){
                    return;
                }
                pay_type = "2";
                iv_wechat.setImageResource(R.mipmap.icon_recharge_un_select);
                iv_ali.setImageResource(R.mipmap.icon_recharge_select);
                break;
            case R.id.tv_record:    //记录
                startActivity(RecordActivity.class);
                break;
            case R.id.tv_friend_list:   //好友备用金流向
                startActivity(FriendListActivity.class);
                break;
            case R.id.tv_recharge:   //充值
                submitPay();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, not only on creation, so the balance and amount are refreshed
        // whenever the user comes back to this screen.
        getUserBonus();
    }
/*
获取用户的备用金
 */
    private void getUserBonus(){
        // The network call runs off the main thread; only the view updates are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                String json = ApiJson.getJson(obj, ApiJson.PaymentGetUserBonus,"0");
                // Views and pay_amount change only when the status is "1"; any other status keeps
                // the previous values and shows nothing to the user.
                if(TextUtils.equals(getStatus(json),"1")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AskGptEntity entity = new Gson().fromJson(json,AskGptEntity.class);
                            if(entity != null ){
                                // This value is both displayed in tv_pay_amount and later sent as
                                // the order amount by submitPay.
                                pay_amount = entity.getResult().getPayAmount();
                                tv_user_bonus.setText("您当前的备用金："+entity.getResult().getUserBonus()+"元");
                                tv_memberFee.setText(entity.getResult().getMemberFee());
                                tv_pay_amount.setText("您当前的备用金："+entity.getResult().getUserBonus()+"元，您仅需充值"+pay_amount+"元。");
                                tv_bonusTip.setText(entity.getResult().getBonusTip());
                                tv_eachdayFee.setText("折合每天"+entity.getResult().getEachdayFee()+"元");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void submitPay(){
        // The dialog is shown here on the UI thread and dismissed at the end of the worker's run.
        initProgressDialog(null,false,"");
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    // A JSONException from put is only logged, so the request still goes out with
                    // whatever keys were added.
                    obj.put("amount",pay_amount);
                    obj.put("paymentType",pay_type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                final String json = ApiJson.getJson(obj, ApiJson.PaymentSubmitOrder,"0");
                // Status "1" posts the payment launch to the UI thread; any other status shows the
                // server's message as a toast.
                if(TextUtils.equals(getStatus(json),"1")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PayEntity entity = new Gson().fromJson(json,PayEntity.class);
                            if(entity != null ){
                                // The returned timestamp is stored as pay_time; the success
                                // screen shows the time the payment completed.
                                pay_time = entity.getResult().getTimestamp();
                                switch (pay_type){
                                    case "1":   //微信支付
                                        // Hands the six WeChat order fields to the WeChat wrapper;
                                        // the outcome returns later through the listener set in
                                        // initViews.
                                        WeChatShareUtils.getInstance().onWxPay(entity.getResult().getAppId(),entity.getResult().getPartnerId(),
                                                entity.getResult().getPrepayId(),entity.getResult().getNonceStr(),
                                                entity.getResult().getTimestamp(),entity.getResult().getSign());
                                        break;
                                    case "2":   //支付宝
                                        // Alipay needs only the single signed order string from
                                        // the reply.
                                        onAlipay(entity.getResult().getAliPayOrderString());
                                        break;
                                }
                            }
                        }
                    });
                }else {
                    ToastUtil.showShortToast(getMessage(json));
                }
                // Runs on the worker thread after either branch, so the dialog closes whether the
                // order was accepted or rejected; the posted UI work may still run after this
                // point.
                dismissProgressDialog();
            }
        }).start();
    }

    public void payError(){

    }

    /**
     * Passes the current clock time formatted by stampToDate and the pay_amount from the last
     * bonus request, then finishes so Back does not return to this screen.
     */
    public void paySuccess(){
        // Passes the formatted payment time and pay_amount; the success screen appends "元" to the
        // amount.
        startActivity(new Intent(mContext, RechargeSuccessActivity.class).putExtra("time",stampToDate(String.valueOf(System.currentTimeMillis()))).putExtra("amount",pay_amount));
        finish();
    }
    /**
     * Treats s as milliseconds since the epoch and formats it in the device's default time zone;
     * for example "1500" is 1.5 seconds after the epoch, and the half second is dropped because
     * the pattern stops at seconds. A non-numeric s makes Long.parseLong throw
     * NumberFormatException.
     */
    public static String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = Long.parseLong(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    //支付宝支付


    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries a pay result map and SDK_AUTH_FLAG an auth
     * result map.
     */
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread and posts the result
     * map to mHandler instead of touching views.
     */
    private void onAlipay(String ali_sign) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(ali_sign, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Built with the no-argument constructor while the activity is constructed, so handleMessage
     * runs on the main looper, where the toasts and startActivity in paySuccess are made.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than "9000" takes the failure branch and goes to payError.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showShortToast("支付成功");
                        paySuccess();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.showShortToast("支付失败");
                        payError();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // The auth branch only shows a toast with the auth code and leaves pay_type,
                    // pay_amount and the screen untouched.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.showShortToast("授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()));

                    } else {
                        // 其他状态值则为授权失败
                        ToastUtil.showShortToast("授权失败" + String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
}
