/*
 * Dialog that collects eleven company fields and, once all are filled, hands them to the caller as
 * a PersonalCardEntity.CompanysBean. Pressing the keyboard's search action in the company name
 * field sends the typed name to the company search endpoint. If results come back, a popup list
 * under the company row lets the user pick one, and the pick fills the name, address, phone, bank,
 * account and tax fields. The caller sets a ClickListener before confirming. Views are bound in
 * onCreate, so the search and fill paths need the dialog to be created first.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.entity.CompanyInfoEntity;
import com.evnoto.cardbook.entity.PersonalCardEntity;
import com.evnoto.cardbook.main.tab2.adapter.SelectCompanyAdapter;
import com.evnoto.cardbook.utils.LogUtils;
import com.evnoto.cardbook.utils.RxHelper;
import com.evnoto.cardbook.utils.ToastUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class EditCompanyDialog extends Dialog implements View.OnClickListener {

    private ClickListener mClickListener;
    /**
     * Used to inflate the popup and to build its layout manager.
     */
    private Context context;

    @BindView(R.id.et_company_name)
    EditText et_company_name;
    @BindView(R.id.et_position)
    EditText et_position;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.et_tel)
    EditText et_tel;
    @BindView(R.id.et_industry)
    EditText et_industry;
    @BindView(R.id.et_department)
    EditText et_department;
    @BindView(R.id.et_website)
    EditText et_website;
    @BindView(R.id.et_business)
    EditText et_business;
    @BindView(R.id.et_accountBank)
    EditText et_accountBank;
    @BindView(R.id.et_accountNo)
    EditText et_accountNo;
    @BindView(R.id.et_taxNo)
    EditText et_taxNo;
    @BindView(R.id.layout_company)
    LinearLayout layout_company;

    /**
     * Uses the dialogStyles theme. The view fields stay unbound until onCreate runs.
     */
    public EditCompanyDialog(Context context) {
        super(context, R.style.dialogStyles);
        this.context = context;
    }

    public void setClickListener(ClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_company);
        // Binding must come after setContentView, because the views are looked up in the content
        // that was just set.
        ButterKnife.bind(this);
        initListener();
    }

    private void initListener() {
        findViewById(R.id.mTvCancel).setOnClickListener(this);
        findViewById(R.id.mTvConfirm).setOnClickListener(this);

        // Every callback of this watcher is empty, so typing a name has no effect until the search
        // action is pressed.
        et_company_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_company_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a lookup. Returning true consumes it, and other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getData();
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvCancel:
                dismiss();
                break;
            case R.id.mTvConfirm: {
                // All eleven fields must be non-empty. Nothing is trimmed here, so a field holding
                // only spaces passes.
                if (!et_company_name.getText().toString().isEmpty() && !et_position.getText().toString().isEmpty() && !et_address.getText().toString().isEmpty()
                        && !et_tel.getText().toString().isEmpty() && !et_industry.getText().toString().isEmpty() && !et_department.getText().toString().isEmpty()
                        && !et_website.getText().toString().isEmpty() && !et_business.getText().toString().isEmpty() && !et_accountBank.getText().toString().isEmpty()
                        && !et_taxNo.getText().toString().isEmpty() && !et_accountNo.getText().toString().isEmpty()) {
                    PersonalCardEntity.CompanysBean company = new PersonalCardEntity.CompanysBean();
                    company.setName(et_company_name.getText().toString());
                    company.setPosition(et_position.getText().toString());
                    company.setAddress(et_address.getText().toString());
                    company.setTel(et_tel.getText().toString());
                    company.setIndustry(et_industry.getText().toString());
                    company.setDepartment(et_department.getText().toString());
                    company.setWebsite(et_website.getText().toString());
                    company.setBusiness(et_business.getText().toString());
                    company.setAccountBank(et_accountBank.getText().toString());
                    company.setAccountNo(et_accountNo.getText().toString());
                    company.setTaxNo(et_taxNo.getText().toString());
                    // Without a listener the entered data is dropped, but the dialog still closes.
                    if (mClickListener != null) {
                        mClickListener.onClick(company);
                    }
                    dismiss();
                } else {
                    ToastUtil.showShortToast("请填写完整信息");
                }
            }
            break;
        }
    }

    /**
     * Receives the filled company when confirm is tapped. It is called from the click handler,
     * before the dialog is dismissed.
     */
    public interface ClickListener {
        void onClick(PersonalCardEntity.CompanysBean company);
    }

    /**
     * Builds a new popup on each call, so every search shows its own list.
     */
    public void showCompany(List<CompanyInfoEntity> data) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_company_list, null);
        // The true flag makes the popup focusable, so it takes touches and key input while shown.
        PopupWindow editPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        RecyclerView rv_company = view.findViewById(R.id.rv_company);
        SelectCompanyAdapter companyAdapter = new SelectCompanyAdapter(data);
        rv_company.setLayoutManager(new LinearLayoutManager(context));
        rv_company.setAdapter(companyAdapter);
        companyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads from the same list the adapter shows, so the position maps straight to the
                // tapped entry.
                CompanyInfoEntity companyInfoEntity = data.get(position);
                // Only six fields are filled. Position, industry, department, website and business
                // keep what the user typed.
                et_accountBank.setText(companyInfoEntity.getAccountBank());
                et_accountNo.setText(companyInfoEntity.getAccountNo());
                et_taxNo.setText(companyInfoEntity.getTaxNo());
                et_company_name.setText(companyInfoEntity.getName());
                et_address.setText(companyInfoEntity.getAddress());
                et_tel.setText(companyInfoEntity.getTel());

                editPopupWindow.dismiss();
            }
        });
        // A fully transparent background, so only the list layout's own look shows.
        editPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        editPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        editPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Drops below layout_company with no offset, aligned to its right edge.
        editPopupWindow.showAsDropDown(layout_company, 0, 0, Gravity.RIGHT);
    }

    private void getData() {
        // The request runs inside the Single, and RxHelper.handleSchedulers sets the threads for
        // it and for the consumer. The name is read from the field when the request runs, not when
        // the action is pressed.
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("key", et_company_name.getText().toString());
                // Passes the raw reply string on unparsed.
                emitter.onSuccess(ApiJson.getJson(jsonObject, ApiJson.Company_Search_List, "0"));
            }
        }).compose(RxHelper.handleSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // A failed request (an empty reply) or a refused one shows no list.
                        if (!TextUtils.equals(BaseActivity.getStatus(s), "1")) {
                            ToastUtil.showShortToast("请求失败");
                            return;
                        }
                        // The reply is parsed again, this time as a Gson tree, to pull out the
                        // result member.
                        JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                        // valueOf on the JSON element gives its JSON text ("null" when it is
                        // missing), which Gson then maps to a list.
                        String result = String.valueOf(jsonObject.get("result"));

                        // The anonymous subclass keeps the generic element type, so Gson builds
                        // CompanyInfoEntity objects instead of plain maps.
                        Type listType = new TypeToken<List<CompanyInfoEntity>>() {
                        }.getType();
                        List<CompanyInfoEntity> data = new Gson().fromJson(result, listType);
                        // An empty or missing result opens no popup and shows no message.
                        if (data != null && data.size() > 0) {
                            showCompany(data);
                        }
                        // The reply is logged only after a successful status.
                        LogUtils.e("Company_Search_List", s);
                    }
                });
    }
}
