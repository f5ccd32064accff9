/*
 * Shows the result of scanning a paper business card. initData sends the "url" extra to the
 * ScanPaperCard endpoint on a background thread, and the parsed ScanResultEntity fills five
 * editable fields. The add button checks the name and mobile number, then sends the edited values,
 * plus tel, email and website taken unchanged from the entity, to the AddPaperCardFriend endpoint,
 * and closes the screen on success. The entity field links the two requests: it stays null until a
 * scan succeeds, and adding is refused while it is null.
 */
package com.evnoto.cardbook.main.tab1.scan;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

public class ScanPaperResultActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_name)
    EditText tv_name;
    @BindView(R.id.tv_mobile)
    EditText tv_mobile;
    @BindView(R.id.tv_companyName)
    EditText tv_companyName;
    @BindView(R.id.tv_position)
    EditText tv_position;
    @BindView(R.id.tv_address)
    EditText tv_address;
    /**
     * Written by the scan thread and read on the UI thread; null means no scan has succeeded yet.
     */
    private ScanResultEntity entity;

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
        return R.layout.activity_tab1_scan_paper_result;
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // The dialog stays up until getData's thread finishes, whether the scan succeeds or fails.
        initProgressDialog(null, false, "loading");
        showProgressDialog();
        getData(url);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // Blocks adding when the scan failed or has not returned yet, because the tel,
                // email and website values come only from this entity.
                if(entity == null) {
                    ToastUtil.showShortToast("添加失败，请重新扫描名片");
                    return;
                }
                if (TextUtils.isEmpty(tv_name.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入姓名");
                    return;
                }
                String mobile = tv_mobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.showShortToast("请输入手机号");
                    return;
                }
                // Accepts exactly eleven digits that start with 1 and have a second digit from 3
                // to 9: "13812345678" passes, while "12812345678" and "1381234567" fail.
                if (!mobile.matches("^1[3-9]\\d{9}$")) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                    return;
                }
                addPaperCardFriend();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void getData(String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject urlObj = new JSONObject();
                try {
                    urlObj.put("url", url);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                String json = ApiJson.getJson(urlObj, ApiJson.ScanPaperCard, "0");
                // Status "1" marks success; any other value takes the error branch and shows the
                // server's message.
                String status = getStatus(json);
                if (TextUtils.equals(status, "1")) {
                    String result = getResult(json);
                    entity = new Gson().fromJson(result, ScanResultEntity.class);
                    if (entity != null) {
                        // Views may only be touched on the main thread, so the fields are filled
                        // there.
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
                    String message = getMessage(json);
                    ToastUtil.showShortToast(message);
                }
                // Reached after either branch, so the loading dialog closes whether or not the
                // scan succeeded.
                dismissProgressDialog();
            }
        }).start();
    }

    private void addPaperCardFriend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    // Text is read from the edit fields, so the user's corrections replace the
                    // scanned values.
                    json.put("name", tv_name.getText().toString().trim());
                    json.put("mobile", tv_mobile.getText().toString().trim());
                    json.put("tel", entity.getTel());
                    json.put("email", entity.getEmail());
                    json.put("companyName", tv_companyName.getText().toString().trim());
                    json.put("address", tv_address.getText().toString().trim());
                    json.put("position", tv_position.getText().toString().trim());
                    json.put("website", entity.getWebsite());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Uses the same request helper and status convention as getData, where "1" means
                // the contact was added.
                String jsonString = ApiJson.getJson(json, ApiJson.AddPaperCardFriend, "0");
                String status = getStatus(jsonString);
                if (TextUtils.equals(status, "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast("添加成功");
                        }
                    });
                    // Closes the screen only after a successful add; on failure the user stays and
                    // can correct the fields.
                    finish();
                } else {
                    String message = getMessage(jsonString);
                    ToastUtil.showShortToast(message);
                }
                dismissProgressDialog();
            }
        }).start();
    }

}
