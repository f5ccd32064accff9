/*
 * Edits a company card. When a card id arrives in the Intent, the card is loaded with a progress
 * dialog. Without one, the form is prefilled from the user's personal card. Phone, WeChat, Alipay
 * and company entries live only as inflated rows in four LinearLayout containers: each add method
 * inflates a row, and the matching sort method renumbers the rows and rebinds their delete
 * buttons. The fields avatar, name, background, cardId and photoGalleryId are set by the loaders,
 * by the ImageActivity result and by image upload, and submit reads them back. submit checks the
 * form, collects every row and posts the card on a worker thread.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.CompanyEntity;
import com.evnoto.cardbook.entity.CompanyInfoEntity;
import com.evnoto.cardbook.entity.PersonalCardEntity;
import com.evnoto.cardbook.entity.UpLoadEntity;
import com.evnoto.cardbook.main.tab1.photoGallery.ImageActivity;
import com.evnoto.cardbook.main.tab2.adapter.SelectCompanyAdapter;
import com.evnoto.cardbook.utils.DoubleUtils;
import com.evnoto.cardbook.utils.GlideApp;
import com.evnoto.cardbook.utils.LogUtils;
import com.evnoto.cardbook.utils.RxHelper;
import com.evnoto.cardbook.utils.StringUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.widget.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies no presenter or view, so every request runs directly in this activity, either on a
 * plain Thread or through RxJava; views are touched only on the UI thread or in callbacks posted
 * to it.
 */
public class FirmEditActivity extends BaseActivity {


    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_tiktok)
    EditText et_tiktok;
    @BindView(R.id.et_offcialAccount)
    EditText et_offcialAccount;
    /**
     * Holds one item_phone_layout row per phone number. submit and sortPhoneItem read the rows
     * back by child index, and the add button refuses a sixth row.
     */
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    /**
     * Holds WeChat nickname rows, built from the same item_phone_layout as phones, with the same
     * five-row cap on the add button.
     */
    @BindView(R.id.ll_wechat)
    LinearLayout ll_wechat;
    /**
     * Holds Alipay account rows, also built from item_phone_layout and capped at five by the add
     * button.
     */
    @BindView(R.id.ll_ali)
    LinearLayout ll_ali;
    /**
     * Holds one item_company_layout row per company; unlike the other lists, the add button sets
     * no row limit.
     */
    @BindView(R.id.ll_company)
    LinearLayout ll_company;
    /**
     * Placeholder made visible by addEmptyView for a new card or a load that yields no card.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;

    @BindView(R.id.mTvTitle)
    TextView mTvTitle;

    /**
     * Toolbar action relabelled as save in initData; onViewClicked sends it to submit, the same as
     * tv_submit.
     */
    @BindView(R.id.mTvConfirm)
    TextView mTvConfirm;

    /**
     * 头像地址
     */
    private String avatar = "";

    private String qrcode = "";
    /**
     * Owner name from the last load, passed on to ImageActivity. submit reads the name from
     * et_name into a local of the same name instead of using this field.
     */
    private String name = "";
    /**
     * Filled only when an existing card loads and sent back unchanged on save; stays empty for a
     * new card.
     */
    private String background = "";
    /**
     * Id of the card being edited, taken from the launching Intent. Empty or null means a new
     * card, which picks the loading path in initData and decides whether submit sends an id.
     */
    private String cardId = "";
    private PopupWindow selectPopupWindow;

    /**
     * Gallery id of the chosen avatar. It is 0 until a card load or the ImageActivity result sets
     * it, and submit sends it as cardGalleryId.
     */
    private long photoGalleryId;

    /**
     * Fits the toolbar under the status bar with dark status-bar icons, makes the back icon close
     * the screen, and sets the title text.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        //设置toolbar
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("编辑企业名片");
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
    public int getLayoutId() {
        return R.layout.activity_tab1_firm_edit;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats null
        // and "" alike, so both mean a new card.
        cardId = getIntent().getStringExtra("cardId");
        if (!TextUtils.isEmpty(cardId)) {
            // The dialog is opened here because getData runs on a worker thread and closes the
            // dialog when the reply is handled.
            initProgressDialog(null, false, "");
            showProgressDialog();
            getData();
        } else {
            // The request only starts here and its reply arrives later on the main thread, so
            // addEmptyView on the next line shows the placeholder before any prefilled rows
            // appear.
            getPersonalCardData();
            addEmptyView();
        }
        // Turns the toolbar confirm text into the save action; the click goes through
        // onViewClicked to submit.
        mTvConfirm.setText("保存");
        mTvConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {

    }

    /**
     * One ButterKnife handler serves the add buttons, both save controls and the avatar row. Each
     * add case wraps the dialog's text or bean in an entity and hands it to the matching add
     * method, which appends a row and renumbers the list.
     */
    @OnClick({R.id.iv_add_phone, R.id.mTvConfirm, R.id.iv_add_wechat, R.id.iv_add_ali, R.id.iv_add_company, R.id.rly_head, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_phone:
                // Counts the rows already in the container, so with 5 rows a toast is shown
                // instead of the dialog. Rows added by a card load count toward this cap, but the
                // load paths add rows without checking it.
                if (ll_phone.getChildCount() >= 5) {
                    ToastUtil.showShortToast("最多添加5个手机号");
                    break;
                }
                EditTextDialog phoneDialog = new EditTextDialog(this, "添加手机号", "最多添加5个手机号");
                phoneDialog.setClickListener(new EditTextDialog.ClickListener() {
                    @Override
                    public void onClick(String text) {
                        // The bean only carries the typed text into addPhoneView, which shows it
                        // in a new row; nothing else keeps it.
                        PersonalCardEntity.MobilesBean itemData = new PersonalCardEntity.MobilesBean();
                        itemData.setMobile(text);
                        addPhoneView(itemData);
                    }
                });
                phoneDialog.show();
                break;
            // The toolbar save text and the bottom submit button share one path into submit.
            case R.id.mTvConfirm:
            case R.id.tv_submit:
                submit();
                break;
            case R.id.rly_head:
                avatarSetting();
                break;
            case R.id.iv_add_wechat:
                if (ll_wechat.getChildCount() >= 5) {
                    ToastUtil.showShortToast("最多添加5个微信昵称");
                    break;
                }
                EditTextDialog wechatDialog = new EditTextDialog(this, "添加微信昵称", "最多添加5个微信昵称");
                wechatDialog.setClickListener(new EditTextDialog.ClickListener() {
                    @Override
                    public void onClick(String text) {
                        PersonalCardEntity.WechatsBean itemData = new PersonalCardEntity.WechatsBean();
                        itemData.setWechat(text);
                        addWechatView(itemData);
                    }
                });
                wechatDialog.show();
                break;
            case R.id.iv_add_ali:
                if (ll_ali.getChildCount() >= 5) {
                    ToastUtil.showShortToast("最多添加5个支付宝账户");
                    break;
                }
                EditTextDialog alipayDialog = new EditTextDialog(this, "添加支付宝", "最多添加5个支付宝");
                alipayDialog.setClickListener(new EditTextDialog.ClickListener() {
                    @Override
                    public void onClick(String text) {
                        PersonalCardEntity.AlipaysBean itemData = new PersonalCardEntity.AlipaysBean();
                        itemData.setAlipay(text);
                        addAliView(itemData);
                    }
                });
                alipayDialog.show();
                break;
            // Company rows have no count check; the dialog's callback passes back a filled
            // CompanysBean.
            case R.id.iv_add_company:
                EditCompanyDialog editCompanyDialog = new EditCompanyDialog(this);
                editCompanyDialog.setClickListener(new EditCompanyDialog.ClickListener() {
                    @Override
                    public void onClick(PersonalCardEntity.CompanysBean companysBean) {
                        addCompanyView(companysBean);
                    }
                });
                editCompanyDialog.show();
                break;
        }
    }


    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. It receives the avatar chosen in ImageActivity, while
     * onActivityResult below handles picture-selector picks.
     */
    private final ActivityResultLauncher<Intent> startForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // The gallery id is taken even when no avatar comes back, and it falls back to 0
                // when the extra is missing.
                photoGalleryId = data.getLongExtra("photoGalleryId", 0);
                // An empty or missing avatar extra leaves the current avatar and its image
                // unchanged.
                if (!TextUtils.isEmpty(data.getStringExtra("avatar"))) {
                    avatar = data.getStringExtra("avatar");
                    // If the URL fails to load, Glide shows the default head image in its place;
                    // the avatar field keeps the URL either way.
                    GlideApp.with(mContext).load(avatar).error(R.mipmap.icon_head).into(iv_head);
                }
            }
        }
    });


    /**
     * 头像设置
     */
    private void avatarSetting() {
        // Hands ImageActivity the current gallery id, card id, name and avatar; its result comes
        // back to startForResult.
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("photoGalleryId", photoGalleryId);
        intent.putExtra("cardId", cardId);
        intent.putExtra("name", name);
        intent.putExtra("avatar", avatar);
        startForResult.launch(intent);
    }

    /**
     * 添加phone View
     */
    private void addPhoneView(PersonalCardEntity.MobilesBean itemData) {
        // Inflates a phone row, attaches it, then fills it; a null bean leaves only the hint.
        // sortPhoneItem then relabels every row by position, so the new row is numbered by where
        // it lands.
        View view = View.inflate(mContext, R.layout.item_phone_layout, null);
        EditText et_phone = view.findViewById(R.id.et_phone);
        // Attached before sortPhoneItem runs so that its loop includes the new row.
        ll_phone.addView(view);
        et_phone.setHint("请输入手机号");
        if (itemData != null) {
            et_phone.setText(itemData.getMobile());
        }
        sortPhoneItem();
    }

    /**
     * 添加 wechat View
     */
    private void addWechatView(PersonalCardEntity.WechatsBean itemData) {
        // Reuses the phone row layout and its et_phone field for a WeChat nickname; sortWechatItem
        // does not set an input type, so the layout's own stays.
        View view = View.inflate(mContext, R.layout.item_phone_layout, null);
        EditText et_phone = view.findViewById(R.id.et_phone);
        ll_wechat.addView(view);
        et_phone.setHint("请输入微信昵称");
        if (itemData != null) {
            et_phone.setText(itemData.getWechat());
        }
        sortWechatItem();
    }

    /**
     * 添加 ali View
     */
    private void addAliView(PersonalCardEntity.AlipaysBean itemData) {
        // Same row layout and et_phone field again, here holding an Alipay account.
        View view = View.inflate(mContext, R.layout.item_phone_layout, null);
        EditText et_phone = view.findViewById(R.id.et_phone);
        ll_ali.addView(view);
        et_phone.setHint("请输入支付宝账号");
        if (itemData != null) {
            et_phone.setText(itemData.getAlipay());
        }
        sortAliItem();
    }


    /**
     * 对手机号item view 进行排序
     */
    public void sortPhoneItem() {
        // Rebuilds each row's label, delete icon, input type and delete listener from its current
        // index. It must run after every add or remove: with rows A, B, C, deleting B leaves C at
        // index 1, and only this loop relabels C as phone 2 and gives its listener index 1.
        for (int i = 0; i < ll_phone.getChildCount(); i++) {
            View view = ll_phone.getChildAt(i);
            TextView tv_num = view.findViewById(R.id.tv_num);
            EditText et_phone = view.findViewById(R.id.et_phone);
            ImageView iv_del = view.findViewById(R.id.iv_del);
            // The first row's delete slot holds an invisible add icon, so once a row exists the
            // list cannot be cut below one row.
            if (i == 0) {
                iv_del.setImageResource(R.mipmap.icon_add);
                iv_del.setVisibility(View.INVISIBLE);
            } else {
                iv_del.setVisibility(View.VISIBLE);
                iv_del.setImageResource(R.mipmap.icon_phone_delete);
            }
            tv_num.setText("手机" + (i + 1));
            et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            // Each pass captures a fresh index and replaces the listener, so the value a listener
            // holds always matches its row's position after the latest sort.
            final int index = i;
            iv_del.setTag("remove");
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Even if the first row's icon fires, index 0 is never removed; other rows are
                    // removed and the list is sorted again.
                    if (index != 0) {
                        ll_phone.removeView(view);
                        sortPhoneItem();
                    }
                }
            });
        }
    }

    /**
     * 对微信昵称item view 进行排序
     */
    public void sortWechatItem() {

        // Same renumbering and delete wiring as sortPhoneItem, with the WeChat label and no
        // input-type change.
        for (int i = 0; i < ll_wechat.getChildCount(); i++) {
            View view = ll_wechat.getChildAt(i);
            TextView tv_num = view.findViewById(R.id.tv_num);
            ImageView iv_del = view.findViewById(R.id.iv_del);

            if (i == 0) {
                iv_del.setImageResource(R.mipmap.icon_add);
                iv_del.setVisibility(View.INVISIBLE);
            } else {
                iv_del.setVisibility(View.VISIBLE);
                iv_del.setImageResource(R.mipmap.icon_phone_delete);
            }
            tv_num.setText("微信昵称" + (i + 1));
            final int index = i;
            iv_del.setTag("remove");
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != 0) {
                        ll_wechat.removeView(view);
                        sortWechatItem();
                    }
                }
            });

        }
    }

    /**
     * 对支付宝item view 进行排序
     */
    public void sortAliItem() {
        // Same renumbering and delete wiring as sortPhoneItem, with the Alipay label and no
        // input-type change.
        for (int i = 0; i < ll_ali.getChildCount(); i++) {
            View view = ll_ali.getChildAt(i);
            TextView tv_num = view.findViewById(R.id.tv_num);
            ImageView iv_del = view.findViewById(R.id.iv_del);
            if (i == 0) {
                iv_del.setImageResource(R.mipmap.icon_add);
                iv_del.setVisibility(View.INVISIBLE);
            } else {
                iv_del.setVisibility(View.VISIBLE);
                iv_del.setImageResource(R.mipmap.icon_phone_delete);
            }
            tv_num.setText("支付宝" + (i + 1));
            final int index = i;
            iv_del.setTag("remove");
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != 0) {
                        ll_ali.removeView(view);
                        sortAliItem();
                    }
                }
            });
        }
    }

    /**
     * 添加公司 View
     */
    private void addCompanyView(PersonalCardEntity.CompanysBean itemData) {
        // Inflates a company row. Only when a bean is given does it fill the row's eleven text
        // fields and add the name search action, so a null bean gives a blank row without lookup.
        // sortCompanyViewItem then numbers the row and binds its buttons.
        View view = View.inflate(mContext, R.layout.item_company_layout, null);
        ll_company.addView(view);
        if (itemData != null) {

            EditText et_company_name = view.findViewById(R.id.et_company_name);
            LinearLayout layout_company = view.findViewById(R.id.layout_company);
            EditText et_position = view.findViewById(R.id.et_position);
            EditText et_address = view.findViewById(R.id.et_address);
            EditText et_tel = view.findViewById(R.id.et_tel);
            EditText et_industry = view.findViewById(R.id.et_industry);
            EditText et_department = view.findViewById(R.id.et_department);
            EditText et_website = view.findViewById(R.id.et_website);
            EditText et_business = view.findViewById(R.id.et_business);
            EditText et_taxNo = view.findViewById(R.id.et_taxNo);
            EditText et_accountBank = view.findViewById(R.id.et_accountBank);
            EditText et_accountNo = view.findViewById(R.id.et_accountNo);

            et_company_name.setText(itemData.getName());
            et_position.setText(itemData.getPosition());
            et_address.setText(itemData.getAddress());
            et_tel.setText(itemData.getTel());
            et_industry.setText(itemData.getIndustry());
            et_department.setText(itemData.getDepartment());
            et_website.setText(itemData.getWebsite());
            et_business.setText(itemData.getBusiness());
            et_taxNo.setText(itemData.getTaxNo());
            et_accountBank.setText(itemData.getAccountBank());
            et_accountNo.setText(itemData.getAccountNo());

            // The keyboard's search action on the name field starts a company lookup by the typed
            // name. Returning true consumes that action; other actions return false and get the
            // default handling.
            et_company_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // layout_company is the anchor the result popup drops below, and the six
                        // fields passed are the ones a picked result overwrites. Position,
                        // industry, department, website and business stay as typed.
                        getCompanyData(layout_company, et_accountBank, et_accountNo, et_taxNo, et_company_name, et_address, et_tel, et_company_name.getText().toString());
                        return true;
                    }
                    return false;
                }
            });
        }
        sortCompanyViewItem();
    }

    /**
     * Lists the lookup results in a popup under the given anchor. Tapping a result copies its
     * bank, account number, tax number, name, address and phone into that company row's fields,
     * then closes the popup.
     */
    public void showCompany(List<CompanyInfoEntity> dataList, View view, EditText et_accountBank, EditText et_accountNo,
                            EditText et_taxNo,EditText et_company,EditText et_address,EditText et_tel) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_company_list, null);
        // The trailing true makes the popup focusable, so it takes focus from the row's fields
        // while it is open.
        PopupWindow editPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView rv_company = contentView.findViewById(R.id.rv_company);
        SelectCompanyAdapter mAdapter = new SelectCompanyAdapter(dataList);
        rv_company.setLayoutManager(new LinearLayoutManager(this));
        rv_company.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes dataList directly, which holds because the adapter was built on
                // this same list.
                CompanyInfoEntity model = dataList.get(position);
                et_accountBank.setText(model.getAccountBank());
                et_accountNo.setText(model.getAccountNo());
                et_taxNo.setText(model.getTaxNo());
                et_company.setText(model.getName());
                et_address.setText(model.getAddress());
                et_tel.setText(model.getTel());
                editPopupWindow.dismiss();
            }
        });
        //设置PopupWindow的背景
        editPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //设置软键盘的模式：SOFT_INPUT_STATE_UNCHANGED
        editPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        //设置软键盘的模式：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间。
        editPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置popupWindow的位置
        editPopupWindow.showAsDropDown(view, 0, 0, 5);
    }


    /**
     * Runs the Company_Search_List request keyed by the company name, with threads set by
     * RxHelper.handleSchedulers. It parses the result array from the reply and opens the picker
     * only for a non-empty list.
     */
    private void getCompanyData(View view, EditText et_accountBank, EditText et_accountNo, EditText et_taxNo,
                                EditText et_company,EditText et_address,EditText et_tel,String companyName) {
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                JSONObject object = new JSONObject();
                object.put("key", companyName);
                // The JSON body goes to ApiJson.getJson with the endpoint id, and the returned
                // string is what the consumer below parses.
                emitter.onSuccess(ApiJson.getJson(object, ApiJson.Company_Search_List, "0"));
            }
        }).compose(RxHelper.<String>handleSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // A failed request (an empty reply) or a refused one shows no list.
                        if (!TextUtils.equals(getStatus(s), "1")) {
                            ToastUtil.showShortToast("请求失败");
                            return;
                        }
                        // Takes the "result" member of the response as raw JSON text ("null" when it
                        // is missing) and parses it as a list of CompanyInfoEntity.
                        String result = String.valueOf(new JsonParser().parse(s).getAsJsonObject().get("result"));
                        // TypeToken keeps the generic element type that List.class would lose, so
                        // Gson builds CompanyInfoEntity objects instead of generic maps.
                        Type type = new TypeToken<List<CompanyInfoEntity>>() {
                        }.getType();
                        List<CompanyInfoEntity> listData = new Gson().fromJson(result, type);
                        // A null or empty list ends the lookup without a popup or toast; the raw
                        // reply is still logged.
                        if (listData != null && listData.size() > 0) {
                            showCompany(listData, view,  et_accountBank,  et_accountNo,
                                     et_taxNo, et_company, et_address,et_tel);
                        }
                        LogUtils.e("Company_Search_List", s);
                    }
                });
    }

    /**
     * 对公司item view 进行排序
     */
    private void sortCompanyViewItem() {
        // Renumbers company rows, then rebinds each row's expand arrow and delete button. Run
        // after every add or remove so labels and captured indexes follow the current order.
        for (int i = 0; i < ll_company.getChildCount(); i++) {
            View view = ll_company.getChildAt(i);
            LinearLayout ll_layout = view.findViewById(R.id.ll_layout);
            ImageView iv_more = view.findViewById(R.id.iv_more);
            ImageView iv_del = view.findViewById(R.id.iv_del);
            if (i == 0) {
                iv_del.setImageResource(R.mipmap.icon_add);
                iv_del.setVisibility(View.INVISIBLE);
            } else {
                iv_del.setVisibility(View.VISIBLE);
                iv_del.setImageResource(R.mipmap.icon_phone_delete);
            }
            TextView tv_num = view.findViewById(R.id.tv_num);
            tv_num.setText("公司名称" + (i + 1));
            // The arrow shows or hides the row's detail section ll_layout and swaps its icon. It
            // reads the visibility at click time, and ignores a tap that
            // DoubleUtils.isFastDoubleClick reports as a rapid repeat.
            iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        if (ll_layout.getVisibility() == View.VISIBLE) {
                            ll_layout.setVisibility(View.GONE);
                            iv_more.setImageResource(R.mipmap.icon_details_down);
                        } else {
                            ll_layout.setVisibility(View.VISIBLE);
                            iv_more.setImageResource(R.mipmap.icon_details_up);
                        }
                    }
                }
            });
            // Captured per pass like the other lists; removing a row and sorting again gives every
            // remaining listener its new index.
            final int index = i;
            iv_del.setTag("remove");
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != 0) {
                        ll_company.removeView(view);
                        sortCompanyViewItem();
                    }
                }
            });

        }
    }

    /**
     * Fetches the card by cardId on a plain thread, then posts to the UI thread to fill the
     * avatar, text fields and list rows. On a status other than "1" it shows the server message
     * instead.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    // A JSONException is only printed, so the request is still sent with whatever
                    // the object holds.
                    object.put("cardId", cardId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(object, ApiJson.GetCompanyCard, "0");
                // 接口返回的状态和 msg 信息
                if (TextUtils.equals(getStatus(data), "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 接口返回的 result 字符串
                            if (TextUtils.equals(getStatus(data), "1")) {
                                PersonalCardEntity personalCardEntity = new Gson().fromJson(getResult(data), PersonalCardEntity.class);
                                if (personalCardEntity != null) {

                                    avatar = personalCardEntity.getAvatar();
                                    qrcode = personalCardEntity.getQrcode();
                                    name = personalCardEntity.getName();
                                    // Keeps the stored gallery id, avatar and background, so a
                                    // later save sends them back even when the avatar is left
                                    // alone.
                                    photoGalleryId = personalCardEntity.getCardGalleryId();
                                    background = personalCardEntity.getBackground();
                                    // Glide falls back to the default head image when the stored
                                    // avatar URL is empty or fails.
                                    GlideApp.with(mContext).load(avatar).error(R.mipmap.icon_head).into(iv_head);
                                    et_name.setText(personalCardEntity.getName());
                                    et_email.setText(personalCardEntity.getEmail());
                                    et_tiktok.setText(personalCardEntity.getTiktok());
                                    et_offcialAccount.setText(personalCardEntity.getOffcialAccount());
                                    // A card with no WeChat or Alipay entries still gets one blank
                                    // row of each, giving the undeletable first row a place to
                                    // type.
                                    if (personalCardEntity.getWechats() == null || personalCardEntity.getWechats().size() <= 0) {
                                        addWechatView(null);
                                    }
                                    if (personalCardEntity.getAlipays() == null || personalCardEntity.getAlipays().size() <= 0) {
                                        addAliView(null);
                                    }
                                    // Returns before any mobiles, wechats, alipays or companies
                                    // are added when phone rows already stand, one per mobile. A
                                    // card without mobiles on a screen without phone rows goes on.
                                    if (ll_phone.getChildCount() > 0 && ll_phone.getChildCount() == personalCardEntity.getMobiles().size()) {
                                        return;
                                    }
                                    // Rows are appended in the order the reply lists them, and
                                    // each add re-sorts its list, so labels run 1, 2, 3 in that
                                    // order.
                                    for (PersonalCardEntity.MobilesBean mobilesBean : personalCardEntity.getMobiles()) {
                                        addPhoneView(mobilesBean);
                                    }
                                    // A list that the reply leaves out reads as empty, so these
                                    // loops then add nothing.
                                    for (PersonalCardEntity.WechatsBean wechatsBean : personalCardEntity.getWechats()) {
                                        addWechatView(wechatsBean);
                                    }
                                    for (PersonalCardEntity.AlipaysBean alipaysBean : personalCardEntity.getAlipays()) {
                                        addAliView(alipaysBean);
                                    }
                                    // Each company from the reply gets a filled row with the name
                                    // search action wired.
                                    for (PersonalCardEntity.CompanysBean companysBean : personalCardEntity.getCompanys()) {
                                        addCompanyView(companysBean);
                                    }

                                    dismissProgressDialog();
                                } else {
                                    // A null entity shows the placeholder, and addEmptyView also
                                    // closes the progress dialog.
                                    addEmptyView();
                                }
                            } else {
                                addEmptyView();
                            }
                        }
                    });
                } else {
                    // On a failed status a toast is shown and the progress dialog opened in
                    // initData is closed; addEmptyView is not called.
                    ToastUtil.showShortToast(getMessage(data));
                    dismissProgressDialog();
                }

            }
        }).start();
    }


    /**
     * Prefills a new company card from the user's personal card: the request runs on the io
     * scheduler and the result is applied on the main thread. Phones, WeChats and Alipays are
     * copied row by row. On a status other than "1" or a null entity, nothing is filled and no
     * message appears.
     */
    private void getPersonalCardData() {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    String result = ApiJson.getJson(new JSONObject(), ApiJson.GetMyPersonalCard, "0");
                    emitter.onNext(result);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    if (TextUtils.equals(getStatus(s), "1")) {
                        PersonalCardEntity personalCardEntity = new Gson().fromJson(getResult(s), PersonalCardEntity.class);
                        if (personalCardEntity != null) {
                            for (PersonalCardEntity.MobilesBean mobilesBean : personalCardEntity.getMobiles()) {
                                addPhoneView(mobilesBean);
                            }
                            for (PersonalCardEntity.WechatsBean wechatsBean : personalCardEntity.getWechats()) {
                                addWechatView(wechatsBean);
                            }

                            for (PersonalCardEntity.AlipaysBean alipaysBean : personalCardEntity.getAlipays()) {
                                addAliView(alipaysBean);
                            }
                            // Only a non-empty company name creates a company row. It carries just
                            // the name and position, so submit then requires the user to fill the
                            // row's other fields before saving.
                            if (!TextUtils.isEmpty(personalCardEntity.getCompanyName())) {
                                PersonalCardEntity.CompanysBean companysBean = new PersonalCardEntity.CompanysBean();
                                companysBean.setName(personalCardEntity.getCompanyName());
                                companysBean.setPosition(personalCardEntity.getPosition());
                                addCompanyView(companysBean);
                            }
                            // Keeping avatar and name lets submit's avatar check pass without
                            // choosing a new image when the personal card already has one.
                            avatar = personalCardEntity.getAvatar();
                            name = personalCardEntity.getName();
                            GlideApp.with(mContext).load(avatar).error(R.mipmap.icon_head).into(iv_head);
                            et_name.setText(personalCardEntity.getName());
                            et_email.setText(personalCardEntity.getEmail());
                            et_tiktok.setText(personalCardEntity.getTiktok());
                            et_offcialAccount.setText(personalCardEntity.getOffcialAccount());
                        }
                    }
                });
    }

    /**
     * 添加空视图
     */
    private void addEmptyView() {
        // Shared by the new-card path in initData and by loads that yield no card; it also closes
        // the progress dialog.
        ll_no_data.setVisibility(View.VISIBLE);
        dismissProgressDialog();
    }

    /**
     * 以当前时间戳生成标识
     */
    private String buildTransaction(final String identifier) {
        // Appends the current epoch milliseconds to the identifier, or uses the milliseconds alone
        // for null. For example, "img" at 1000 ms gives "img1000", and two calls in the same
        // millisecond give the same string.
        return identifier == null ? String.valueOf(System.currentTimeMillis()) :
                identifier + System.currentTimeMillis();
    }

    /**
     * Handles gallery and camera picks from PictureSelector, only for RESULT_OK with data. The
     * first item's cropped file is used if it was cropped, otherwise its compressed file, and the
     * image goes to upLoadPic as base64.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String upPath;
                    // get(0) needs at least one selected item; only that first item is uploaded.
                    if (selectList.get(0).isCut()) {
                        upPath = StringUtils.imageToBase64(selectList.get(0).getCutPath());
                    } else {
                        upPath = StringUtils.imageToBase64(selectList.get(0).getCompressPath());
                    }

                    initProgressDialog(null, false, "");
                    showProgressDialog();
                    // The data-URI prefix wraps the base64 text in the form that upLoadPic sends
                    // as base64Data.
                    upLoadPic("data:image/jpg;base64," + upPath);
                    break;
            }

        }
    }

    /**
     * Posts the image on a worker thread. On success the returned URL replaces avatar and is shown
     * with the card head image as fallback; photoGalleryId is left unchanged.
     */
    private void upLoadPic(String base64) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("base64Data", base64);
                } catch (JSONException e) {
                    // A JSONException is only printed, and the request still goes out.
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(object, ApiJson.Upload_Image, "0");
                // 接口返回的状态和 msg 信息
                if (TextUtils.equals(getStatus(data), "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 接口返回的 result 字符串
                            UpLoadEntity upLoadEntity = new Gson().fromJson(getResult(data), UpLoadEntity.class);
                            if (upLoadEntity != null) {
                                avatar = upLoadEntity.getUrl();
                                GlideApp.with(mContext).load(avatar).error(R.mipmap.icon_card_head).into(iv_head);
                            }
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
                // Runs on the worker thread after either branch, so the dialog opened in
                // onActivityResult is closed whether the upload succeeds or not. It can run before
                // the posted avatar update.
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Checks the form in screen order and stops at the first problem with a toast. It then gathers
     * every row into the request, posts it on a worker thread, and closes the screen on a "1"
     * status.
     */
    private void submit() {
        String name = et_name.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String tiktok = et_tiktok.getText().toString().trim();
        String offcialAccount = et_offcialAccount.getText().toString().trim();
        // The avatar is checked before the name, so an empty form reports the missing avatar
        // first.
        if (TextUtils.isEmpty(avatar)) {
            ToastUtil.showShortToast("请选择头像");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast("请输入姓名");
            return;
        }
        //名片的手机号 拼 str
        String mobileStr = "";
        // Every phone row must have text; the toast names the first empty one by its 1-based
        // number, so an empty third row reports phone 3.
        for (int i = 0; i < ll_phone.getChildCount(); i++) {
            View view = ll_phone.getChildAt(i);
            EditText et_phone = view.findViewById(R.id.et_phone);
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                ToastUtil.showShortToast("手机号" + (i + 1) + "不能为空");
                return;
            }
            // Each value is followed by a comma, so phones "a" and "b" give "a,b," with a trailing
            // comma; no rows give "".
            mobileStr = mobileStr + et_phone.getText().toString() + ",";

        }

        Log.e("mobileStr = ", mobileStr);
        //微信昵称拼 str
        String wechatStr = "";
        // WeChat rows get the same non-empty rule and comma joining as phones.
        for (int i = 0; i < ll_wechat.getChildCount(); i++) {
            View view = ll_wechat.getChildAt(i);
            EditText et_phone = view.findViewById(R.id.et_phone);
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                ToastUtil.showShortToast("微信昵称" + (i + 1) + "不能为空");
                return;
            }
            wechatStr = wechatStr + et_phone.getText().toString() + ",";
        }
        //支付宝账户拼 str
        String alipayStr = "";
        // Alipay rows are joined without an emptiness check, so a single blank row contributes
        // just ",".
        for (int i = 0; i < ll_ali.getChildCount(); i++) {
            View view = ll_ali.getChildAt(i);
            EditText et_phone = view.findViewById(R.id.et_phone);
            alipayStr = alipayStr + et_phone.getText().toString() + ",";
        }

        //公司信息拼 str
        List<CompanyEntity> dataList = new ArrayList<>();
        // Every company field except the website must be non-empty, and the toast names the
        // company by its 1-based row number. Values are trimmed when copied into the
        // CompanyEntity.
        for (int i = 0; i < ll_company.getChildCount(); i++) {
            CompanyEntity companyEntity = new CompanyEntity();
            View view = ll_company.getChildAt(i);
            EditText et_company_name = view.findViewById(R.id.et_company_name);
            if (TextUtils.isEmpty(et_company_name.getText().toString())) {
                ToastUtil.showShortToast("公司名称" + (i + 1) + "不能为空");
                return;
            }
            EditText et_position = view.findViewById(R.id.et_position);
            if (TextUtils.isEmpty(et_position.getText().toString())) {
                ToastUtil.showShortToast("公司" + (i + 1) + "职务不能为空");
                return;
            }
            EditText et_address = view.findViewById(R.id.et_address);
            if (TextUtils.isEmpty(et_address.getText().toString())) {
                ToastUtil.showShortToast("公司" + (i + 1) + "地址不能为空");
                return;
            }

            EditText et_tel = view.findViewById(R.id.et_tel);
            if (TextUtils.isEmpty(et_tel.getText().toString())) {
                ToastUtil.showShortToast("公司" + (i + 1) + "固定电话不能为空");
                return;
            }

            EditText et_industry = view.findViewById(R.id.et_industry);
            if (TextUtils.isEmpty(et_industry.getText().toString())) {
                ToastUtil.showShortToast("公司" + (i + 1) + "行业电话不能为空");
                return;
            }

            EditText et_department = view.findViewById(R.id.et_department);
            if (TextUtils.isEmpty(et_department.getText().toString())) {
                ToastUtil.showShortToast("公司" + (i + 1) + "部门不能为空");
                return;
            }

            EditText et_website = view.findViewById(R.id.et_website);

            EditText et_business = view.findViewById(R.id.et_business);
            if (TextUtils.isEmpty(et_business.getText().toString())) {
                ToastUtil.showShortToast("公司" + (i + 1) + "经营范围不能为空");
                return;
            }

            EditText et_taxNo = view.findViewById(R.id.et_taxNo);
            if (TextUtils.isEmpty(et_taxNo.getText().toString())) {
                ToastUtil.showShortToast("公司" + (i + 1) + "税号不能为空");
                return;
            }

            EditText et_accountBank = view.findViewById(R.id.et_accountBank);
            if (TextUtils.isEmpty(et_accountBank.getText().toString())) {
                ToastUtil.showShortToast("公司" + (i + 1) + "开户行不能为空");
                return;
            }

            EditText et_accountNo = view.findViewById(R.id.et_accountNo);
            if (TextUtils.isEmpty(et_accountNo.getText().toString())) {
                ToastUtil.showShortToast("公司" + (i + 1) + "银行账号不能为空");
                return;
            }

            companyEntity.setName(et_company_name.getText().toString().trim());
            companyEntity.setPosition(et_position.getText().toString().trim());
            companyEntity.setAddress(et_address.getText().toString().trim());
            companyEntity.setTel(et_tel.getText().toString().trim());
            companyEntity.setIndustry(et_industry.getText().toString().trim());
            companyEntity.setDepartment(et_department.getText().toString().trim());
            companyEntity.setWebsite(et_website.getText().toString().trim());
            companyEntity.setBusiness(et_business.getText().toString().trim());
            companyEntity.setTaxNo(et_taxNo.getText().toString().trim());
            companyEntity.setAccountBank(et_accountBank.getText().toString().trim());
            companyEntity.setAccountNo(et_accountNo.getText().toString().trim());
            dataList.add(companyEntity);
        }

        // Gson turns the company list into one JSON array string sent as companyStr; no company
        // rows give "[]".
        String companyStr = new Gson().toJson(dataList);
        initProgressDialog(null, false, "");
        showProgressDialog();
        // Effectively final copies, because the anonymous Runnable cannot capture the loop
        // variables that were reassigned.
        String finalMobileStr = mobileStr;
        String finalWechatStr = wechatStr;
        String finalAlipayStr = alipayStr;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    // The id is sent only when editing, so a new card is saved without one.
                    if (!TextUtils.isEmpty(cardId)) {
                        object.put("id", cardId);
                    }
                    object.put("avatar", avatar);
                    object.put("name", name);
                    object.put("mobileStr", finalMobileStr);
                    object.put("email", email);
                    object.put("wechatStr", finalWechatStr);
                    object.put("alipayStr", finalAlipayStr);
                    object.put("tiktok", tiktok);
                    object.put("offcialAccount", offcialAccount);
                    object.put("companyStr", companyStr);
                    // Goes into the JSON as a number; it is 0 when no gallery image was loaded or
                    // picked.
                    object.put("cardGalleryId", photoGalleryId);
                    object.put("background", background);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply's status decides between a success toast and closing the screen, or
                // showing the server message. The dialog opened above is closed in both cases.
                String data = ApiJson.getJson(object, ApiJson.UpdateCompanyCard, "0");
                // 接口返回的状态和 msg 信息
                if (TextUtils.equals(getStatus(data), "1")) {
                    ToastUtil.showShortToast("添加成功");
                    FirmEditActivity.this.finish();
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
                dismissProgressDialog();
            }
        }).start();


    }


    /**
     * 是否为奇数
     */
    public static boolean isOdd(int num) {
        // Tests the lowest bit, which also works for negatives in two's complement: -3 & 1 is 1,
        // giving true, whereas -3 % 2 is -1.
        return (num & 1) == 1;
    }

}
