/*
 * After the READ_CONTACTS permission is granted, reads the phone's contacts through PhoneUtil,
 * sorts them by index label, and shows them with a toggle for each. The confirm text button
 * collects every selected contact's name and number into a JSON array and, from a background
 * thread, posts it to the ImportContact endpoint. On a reply status of "1" it reports the friend
 * count from the result and closes; otherwise it shows the server's message. If the permission is
 * refused, the page closes at once.
 */
package com.evnoto.cardbook.main.tab1.contacts;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.NumEntity;
import com.evnoto.cardbook.entity.PhoneDto;
import com.evnoto.cardbook.main.tab1.adapter.ContactsAdapter;
import com.evnoto.cardbook.utils.PhoneUtil;
import com.evnoto.cardbook.utils.ToastUtil;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手机联系人: lists the phone's contacts by their index letter; the chosen ones are imported into
 * the address book.
 */
public class ContactsActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvConfirm)
    TextView mTvConfirm;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private ContactsAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab1_contacts;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
        mTvTitle.setText("手机联系人");
        mTvConfirm.setText("导入");
        mTvConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; the list is set in initData once permission is granted.
        mAdapter = new ContactsAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        // A tap on an item's child view flips that contact's selection and redraws only that row;
        // the flag lives on the PhoneDto itself, so importContacts reads it from the adapter's
        // data.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PhoneDto item = mAdapter.getData().get(position);
            item.setSelect(!item.isSelect());
            mAdapter.notifyItemChanged(position);
        });
        mTvConfirm.setOnClickListener(v -> importContacts());
    }

    @Override
    public void initData() {
        // The callback runs after the user answers; on refusal the page finishes, because it has
        // nothing to show.
        new RxPermissions(this).request(Manifest.permission.READ_CONTACTS).subscribe(granted -> {
            if (granted) {
                List<PhoneDto> list = new PhoneUtil(this).getPhone();
                // Orders by the text form of each label, so contacts sharing a label end up
                // together; Collections.sort is stable, so within one label PhoneUtil's order is
                // kept.
                Collections.sort(list, (a, b) -> String.valueOf(a.getPhonebook_label()).compareTo(String.valueOf(b.getPhonebook_label())));
                mAdapter.setDataList(list);
                mAdapter.setList(list);
            } else {
                ToastUtil.showShortToast("需要通讯录权限才能导入联系人");
                finish();
            }
        });
    }

    /**
     * Only selected rows go into the request; each becomes an object with "name" and "mobile".
     */
    private void importContacts() {
        JSONArray contacts = new JSONArray();
        try {
            for (PhoneDto item : mAdapter.getData()) {
                if (item.isSelect()) {
                    contacts.put(new JSONObject().put("name", item.getName()).put("mobile", item.getNumber()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With nothing selected, no request is sent and no dialog is shown.
        if (contacts.length() == 0) {
            ToastUtil.showShortToast("请选择联系人");
            return;
        }
        initProgressDialog(null, false, "");
        showProgressDialog();
        new Thread(() -> {
            JSONObject object = new JSONObject();
            try {
                object.put("contacts", contacts);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs on a background thread because getJson blocks until the server answers.
            String json = ApiJson.getJson(object, ApiJson.ImportContact, "0");
            if (TextUtils.equals(getStatus(json), "1")) {
                // The count shown comes from the server's friendNum in the result, not from how
                // many rows were sent.
                ToastUtil.showShortToast("成功导入" + new Gson().fromJson(getResult(json), NumEntity.class).getFriendNum() + "位联系人");
                runOnUiThread(this::finish);
            } else {
                ToastUtil.showShortToast(getMessage(json));
            }
            dismissProgressDialog();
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
