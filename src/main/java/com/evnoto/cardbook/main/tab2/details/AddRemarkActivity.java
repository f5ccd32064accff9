/*
 * Edits one card's remark and its update reminder, taking the card id, the current remark, and the
 * reminder value from the Intent extras. Tapping the reminder icon switches the value between "1"
 * and "0" and redraws the icon. Save posts all three to MarkFriendCard from a background thread;
 * on a reply status of "1" the page returns the new remark and reminder as result extras and
 * closes, and otherwise it shows the server's message and stays open.
 */
package com.evnoto.cardbook.main.tab2.details;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnoto.cardbook.Constants;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备注: the remark and the update reminder of a friend's card; the caller gets both back with
 * BACK_AND_REFRESH.
 */
public class AddRemarkActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvConfirm)
    TextView mTvConfirm;
    @BindView(R.id.et_mark)
    EditText et_mark;
    @BindView(R.id.iv_remind)
    ImageView iv_remind;
    /**
     * Filled from the "id" extra in initViews and sent unchanged with every save.
     */
    private String cardId = "";
    /**
     * "1" means the reminder is on; this default is kept when the extra is missing or empty.
     */
    private String cardUpdateRemindTo = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab2_add_remark;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mTvTitle.setText("备注");
        mTvConfirm.setText("保存");
        mTvConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        cardId = getIntent().getStringExtra("id");
        et_mark.setText(getIntent().getStringExtra("mark"));
        // An empty or absent extra leaves the default "1", so a card with no stored value starts
        // with the reminder on.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cardUpdateRemindTo"))) {
            cardUpdateRemindTo = getIntent().getStringExtra("cardUpdateRemindTo");
        }
        showRemind();
    }

    private void showRemind() {
        // Any value other than "1" shows the closed icon.
        iv_remind.setImageResource(TextUtils.equals(cardUpdateRemindTo, "1") ? R.mipmap.icon_setting_open : R.mipmap.icon_setting_close);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.iv_remind, R.id.mTvConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_remind:
                // Any value other than "1" flips to "1", so an unexpected value from the extra
                // becomes "1" after one tap.
                cardUpdateRemindTo = TextUtils.equals(cardUpdateRemindTo, "1") ? "0" : "1";
                showRemind();
                break;
            case R.id.mTvConfirm:
                save();
                break;
        }
    }

    private void save() {
        String mark = et_mark.getText().toString().trim();
        // The remark and reminder are copied into locals, so the thread sends the values as they
        // were at the moment of the tap, even if they change while it runs.
        String remind = cardUpdateRemindTo;
        // No progress dialog is shown, so repeated taps can start more than one request.
        new Thread(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("cardId", cardId);
                object.put("mark", mark);
                object.put("cardUpdateRemindTo", remind);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = ApiJson.getJson(object, ApiJson.MarkFriendCard, "0");
            if (TextUtils.equals(getStatus(json), "1")) {
                runOnUiThread(() -> {
                    // The result code is BACK_AND_REFRESH, and the extras carry the same values
                    // that were sent, so the caller can update its view without reloading.
                    setResult(Constants.BACK_AND_REFRESH, new Intent().putExtra("mark", mark).putExtra("cardUpdateRemindTo", remind));
                    finish();
                });
            } else {
                ToastUtil.showShortToast(getMessage(json));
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
