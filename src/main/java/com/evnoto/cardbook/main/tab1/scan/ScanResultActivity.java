/*
 * Shows the contact details from a scanned card and lets the user add that contact. initData reads
 * the "code" and "url" intent extras and picks one lookup: a non-empty code goes to the QR-code
 * query, otherwise the url goes to the paper-card scan query. Each lookup runs on its own thread,
 * parses a status "1" reply into the shared entity field with Gson, and copies five of its fields
 * into the text views on the UI thread. The add button makes the same code-versus-url choice, so
 * it needs a finished, successful lookup first.
 */
package com.evnoto.cardbook.main.tab1.scan;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.ScanResultEntity;
import com.evnoto.cardbook.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_companyName)
    TextView tv_companyName;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.tv_address)
    TextView tv_address;

    /**
     * Written by whichever lookup succeeds on its worker thread and read later by onClick. It
     * stays null if the reply status is not "1" or Gson yields null, and then the add button only
     * shows an error toast.
     */
    private ScanResultEntity entity;
    /**
     * A non-empty value marks the QR-code path for both lookup and add. getStringExtra returns
     * null when the extra is absent, and TextUtils.isEmpty treats null like "", so either case
     * falls back to the url path.
     */
    private String code = "";

    @Override
    public void initData() {

        String url=getIntent().getStringExtra("url");
        code =getIntent().getStringExtra("code");

        // The dialog opens before either request starts. Each lookup thread dismisses it after its
        // reply is handled, on success or failure.
        initProgressDialog(null, false, "loading");
        showProgressDialog();

        // Example: extras code="abc" and any url lead to getCodeData("abc"). With no code extra,
        // getData(url) runs with whatever url was passed, even null.
        if (!TextUtils.isEmpty(code)){
            getCodeData(code);
        }else {
            getData(url);
        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab1_scan_result;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        // tv_cancel closes the screen without a request. tv_add sends one of two add requests.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_add:
                if (entity == null) {
                    ToastUtil.showShortToast("添加失败，请重新扫描名片");
                    return;
                }
                // This is the same test as in initData, so the add request matches the way the
                // card was looked up.
                if (!TextUtils.isEmpty(code)){
                    addFriendByCode();
                }else {
                    addPaperCardFriend();
                }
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


    /**
     * Posts {"url": url} to the ScanPaperCard endpoint. getJson returns the reply string directly,
     * so the whole exchange stays on this worker thread and off the UI thread.
     */
    private void getData(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // A JSONException is only logged, and the request is still sent with whatever
                    // the object holds.
                    jsonObject.put("url", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String str = ApiJson.getJson(jsonObject, ApiJson.ScanPaperCard,"0");
                // Only a status equal to "1" counts as success. TextUtils.equals accepts null, so
                // a missing status falls through to the message toast.
                if (TextUtils.equals(getStatus(str),"1")) {
                    entity=new Gson().fromJson(getResult(str),ScanResultEntity.class);
                    if (entity != null){
                        // The text views may only be touched on the main thread, so the setters
                        // are posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_name.setText(entity.getName());
                                tv_mobile.setText(entity.getMobile());
                                tv_companyName.setText(entity.getCompanyName());
                                tv_position.setText(entity.getPosition());
                                tv_address.setText(entity.getAddress());
                            }
                        });
                    }
                } else {
                    ToastUtil.showShortToast(getMessage(str));
                }
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Sends eight entity fields, including tel, email and website, which this screen never
     * displays. onClick has already checked that entity is not null.
     */
    private void addPaperCardFriend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name",entity.getName());
                    jsonObject.put("mobile",entity.getMobile());
                    jsonObject.put("tel",entity.getTel());
                    jsonObject.put("email",entity.getEmail());
                    jsonObject.put("companyName",entity.getCompanyName());
                    jsonObject.put("address",entity.getAddress());
                    jsonObject.put("position",entity.getPosition());
                    jsonObject.put("website",entity.getWebsite());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String str = ApiJson.getJson(jsonObject, ApiJson.AddPaperCardFriend,"0");
                if (TextUtils.equals(getStatus(str),"1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast("添加成功");
                        }
                    });
                    // On success the screen closes after the toast is posted.
                    finish();
                } else {
                    ToastUtil.showShortToast(getMessage(str));
                }
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Works like getData, but posts {"code": code} to ScanCardQrcode and fills the same entity and
     * views.
     */
    private void getCodeData(String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String str = ApiJson.getJson(jsonObject, ApiJson.ScanCardQrcode,"0");
                if (TextUtils.equals(getStatus(str),"1")) {
                    entity=new Gson().fromJson(getResult(str),ScanResultEntity.class);
                    if (entity != null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_name.setText(entity.getName());
                                tv_mobile.setText(entity.getMobile());
                                tv_companyName.setText(entity.getCompanyName());
                                tv_position.setText(entity.getPosition());
                                tv_address.setText(entity.getAddress());
                            }
                        });
                    }
                } else {
                    ToastUtil.showShortToast(getMessage(str));
                }
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Sends only the code. The entity fields are not used here, but onClick still requires entity
     * to be non-null before calling this.
     */
    private void addFriendByCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code",code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String str = ApiJson.getJson(jsonObject, ApiJson.AddFriendByCode,"0");
                if (TextUtils.equals(getStatus(str),"1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast("添加成功");
                        }
                    });
                    finish();
                } else {
                    ToastUtil.showShortToast(getMessage(str));
                }
                dismissProgressDialog();
            }
        }).start();
    }
}
