/*
 * Shows, edits and shares one company business card, picked by the cardId intent extra. initData
 * fetches the card and its share data on worker threads, and getData fills both a read-only panel
 * (ll_data) and an editable form (ll_no_data). The form's phone, WeChat, Alipay and company rows
 * are inflated into LinearLayouts and renumbered by the sort methods after every add or remove,
 * while is_edit records which panel is showing. The avatar is picked or shot, cropped, uploaded as
 * base64, and its URL kept in avatar. submit checks the rows, posts them and reloads through
 * getData, and sharing sends a WeChat mini-program message built from title, content and img.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.CompanyEntity;
import com.evnoto.cardbook.entity.PersonalCardEntity;
import com.evnoto.cardbook.entity.ShareEntity;
import com.evnoto.cardbook.entity.UpLoadEntity;
import com.evnoto.cardbook.main.tab1.adapter.CardAliAdapter;
import com.evnoto.cardbook.main.tab1.adapter.CardCompanyAdapter;
import com.evnoto.cardbook.main.tab1.adapter.CardPhoneAdapter;
import com.evnoto.cardbook.main.tab1.adapter.CardWechatAdapter;
import com.evnoto.cardbook.main.tab1.attestation.AttestationActivity;
import com.evnoto.cardbook.main.tab1.qrCode.QrCodeActivity;
import com.evnoto.cardbook.main.tab2.dialog.PersonHintDialog;
import com.evnoto.cardbook.utils.DoubleUtils;
import com.evnoto.cardbook.utils.GlideApp;
import com.evnoto.cardbook.utils.PreferencesManager;
import com.evnoto.cardbook.utils.ScreenUtils;
import com.evnoto.cardbook.utils.StringUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.utils.Util;
import com.evnoto.cardbook.widget.CircleImageView;
import com.evnoto.cardbook.widget.pictureSelector.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network calls run on plain Threads and come back to the UI through runOnUiThread. Several
 * fields, cardId and avatar among them, are written from both the worker side and the UI side.
 */
public class FirmDetailsActivity extends BaseActivity {

    /**
     * Used as the title bar by the immersion setup and as the holder of the back arrow.
     */
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mViewTranslucent)
    View     mViewTranslucent;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    /**
     * Edit-form text fields. getData fills them from the loaded card, and submit reads and trims
     * them.
     */
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_tiktok)
    EditText et_tiktok;
    @BindView(R.id.et_offcialAccount)
    EditText et_offcialAccount;
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.iv_head_data)
    CircleImageView iv_head_data;
    /**
     * Read-only name. Tapping it opens QrCodeActivity with the loaded name, qrcode and avatar.
     */
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_tiktok)
    TextView tv_tiktok;
    @BindView(R.id.tv_offcialAccount)
    TextView tv_offcialAccount;
    /**
     * Read-only lists, one for each adapter below. getData fills them through setList, and
     * addEmptyView clears them.
     */
    @BindView(R.id.rv_phone)
    RecyclerView rv_phone;
    @BindView(R.id.rv_wechat)
    RecyclerView rv_wechat;
    @BindView(R.id.rv_ali)
    RecyclerView rv_ali;
    @BindView(R.id.rv_company)
    RecyclerView rv_company;
    /**
     * Read-only panel, shown while is_edit is false and after every successful load.
     */
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    /**
     * Editable form panel, shown while is_edit is true and whenever addEmptyView runs.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    /**
     * Containers for the editable rows. Each child is one inflated row, and submit reads them in
     * child order, so the on-screen order is the order sent.
     */
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.ll_wechat)
    LinearLayout ll_wechat;
    @BindView(R.id.ll_ali)
    LinearLayout ll_ali;
    @BindView(R.id.ll_company)
    LinearLayout ll_company;

    /**
     * Adapters are created with null data in initViews and receive lists only from getData or
     * addEmptyView.
     */
    private CardPhoneAdapter   cardPhoneAdapter;
    private CardWechatAdapter  cardWechatAdapter;
    private CardAliAdapter     cardAliAdapter;
    private CardCompanyAdapter cardCompanyAdapter;

    /**
     * Rebuilt on each call to showChangeBgDialog, so the field always points at the popup most
     * recently shown.
     */
    private PopupWindow        selectPopupWindow;
    private PictureSelectorUIStyle mSelectorUIStyle;
    /**
     * Rebuilt on each call to showShareDialog, and dismissed by its background tap, its WeChat
     * button or its cancel button.
     */
    private PopupWindow        sharePopupWindow;
    /**
     * WeChat API handle created and registered in initViews, then used only by sendReq in the
     * share dialog.
     */
    private IWXAPI             api;
    /**
     * Avatar URL, taken from the loaded card or replaced by a successful upload. submit refuses to
     * run while it is empty.
     */
    private String             avatar    = "";
    /**
     * qrcode and name stay empty strings until getData succeeds, so the QR screen receives empty
     * values before the first load.
     */
    private String             qrcode    = "";
    private String             name      = "";
    /**
     * True while the editable form is visible. The edit button flips it, addEmptyView sets it, and
     * a successful submit clears it.
     */
    private boolean            is_edit   = false;
    /**
     * An empty value means a new card: initData then shows the empty form, and submit posts
     * without an id. After the first save it is filled from the server reply.
     */
    private String             cardId    = "";
    /**
     * Share text loaded by getShareData. The share buttons refuse to open the dialog while title,
     * content or cardId is empty.
     */
    private String             title     = "";
    private String             content   = "";
    /**
     * Share cover, set asynchronously by Glide after getShareData succeeds. It can still be null
     * when the share dialog opens.
     */
    private Bitmap             img;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // mToolbar is registered as the immersion title bar, and dark status-bar font is turned
        // off so the status-bar icons stay light over the toolbar.
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(false, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
        // The back arrow closes this screen with no prompt, so unsaved form edits are dropped.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle.setText("企业名片详情");
    }

    @Override
    public void initViews() {

        // The API object is created without an app id and then registered with one. The share
        // dialog relies on this registration having happened before sendReq.
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // One selector style object is shared by the camera and gallery pickers, so both look
        // alike.
        mSelectorUIStyle = PictureSelectorUIStyle.ofSelectTotalStyle();

        rv_phone.setLayoutManager(new LinearLayoutManager(mContext));
        // Each list uses a vertical LinearLayoutManager. The null data only means each list starts
        // empty until setList is called.
        cardPhoneAdapter = new CardPhoneAdapter(null);
        rv_phone.setAdapter(cardPhoneAdapter);

        rv_wechat.setLayoutManager(new LinearLayoutManager(mContext));
        cardWechatAdapter = new CardWechatAdapter(null);
        rv_wechat.setAdapter(cardWechatAdapter);

        rv_ali.setLayoutManager(new LinearLayoutManager(mContext));
        cardAliAdapter = new CardAliAdapter(null);
        rv_ali.setAdapter(cardAliAdapter);

        rv_company.setLayoutManager(new LinearLayoutManager(mContext));
        cardCompanyAdapter = new CardCompanyAdapter(null);
        rv_company.setAdapter(cardCompanyAdapter);
    }

    @Override
    public void initListeners() {

        // Tapping a row's ll_company child toggles that company's selected flag. Other rows are
        // not cleared, so several companies can be selected at once.
        cardCompanyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<PersonalCardEntity.CompanysBean> data = adapter.getData();
                switch (view.getId()) {
                    case R.id.ll_company:
                        // Taps that isFastDoubleClick reports as repeats are ignored, which keeps
                        // a quick double tap from toggling the flag twice and ending where it
                        // started.
                        if (!DoubleUtils.isFastDoubleClick()) {
                            // The flag is flipped on the adapter's own data object, for example
                            // true becomes false, so the change lives in the list that getData
                            // passed to setList.
                            if (data.get(position).isSelect()) {
                                data.get(position).setSelect(false);
                            } else {
                                data.get(position).setSelect(true);
                            }
                            // A full refresh redraws every row so the toggled state shows. Only
                            // the tapped position actually changed.
                            cardCompanyAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void initData() {
        // A null or empty extra makes TextUtils.isEmpty true, which sends this screen down the
        // new-card path with an empty form.
        cardId = getIntent().getStringExtra("cardId");
        if (!TextUtils.isEmpty(cardId)) {
            // The progress dialog opened here is closed by getData's success branch, its failure
            // branch, or addEmptyView.
            initProgressDialog(null, false, "");
            showProgressDialog();
            getData();
            // Share data is fetched on its own thread in parallel with the card, and neither
            // request waits for the other.
            getShareData();
        } else {
            // With no card to load, the form opens at once with one blank row in each container.
            addEmptyView();
        }
    }

    @OnClick({R.id.rly_head, R.id.tv_edit, R.id.tv_submit, R.id.tv_name, R.id.tv_share, R.id.tv_send_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rly_head:
                showChangeBgDialog();
                break;
            case R.id.tv_edit:
                if (!DoubleUtils.isFastDoubleClick()) {
                    // The assignment inside the condition flips is_edit and then tests the new
                    // value. From false, the first tap sets it to true and shows the form, and a
                    // second tap returns to the read-only panel.
                    if (is_edit = !is_edit) {
                        ll_data.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    } else {
                        ll_data.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_submit:
                // Saving is allowed only when the stored verification flag equals "1". Otherwise a
                // hint dialog appears, and its click opens AttestationActivity, so the form is
                // never posted from this branch.
                if (TextUtils.equals(PreferencesManager.getInstance().getIdCardVerified(), "1")) {
                    submit();
                } else {
                    PersonHintDialog personHintDialog = new PersonHintDialog(mContext, "请先进行身份认证");
                    personHintDialog.setClickListener(new PersonHintDialog.ClickListener() {
                        @Override
                        public void onClick(String memo) {
                            startActivity(AttestationActivity.class);
                        }
                    });
                    personHintDialog.show();
                }
                break;
            case R.id.tv_name:
                // Passes the values from the last successful load, not the form's current text, so
                // unsaved name edits are not reflected on the QR screen.
                startActivity(new Intent(mContext, QrCodeActivity.class)
                        .putExtra("name", name)
                        .putExtra("qrcode", qrcode)
                        .putExtra("avatar", avatar));
                break;
            case R.id.tv_share:
            case R.id.tv_send_wx:
                // Both share buttons need title, content and cardId. When any is missing, a toast
                // is shown and the share data is fetched again, so the user must tap again once it
                // arrives.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(cardId)) {
                    ToastUtil.showShortToast("获取数据失败，请稍后再试");
                    getShareData();
                    return;
                }
                // img is passed as it currently stands. If the Glide load has not finished, it is
                // null and the message goes out with no cover.
                showShareDialog(title, img, content, cardId);
                break;
        }
    }

    /**
     * Inflates one phone row and, when a bean is given, fills its text. A null bean gives a blank
     * row. The row is appended, and sortPhoneItem runs so its label and button handler match its
     * position.
     */
    private void addPhoneView(PersonalCardEntity.MobilesBean mobilesBean) {

        View view = View.inflate(mContext, R.layout.item_phone_layout, null);
        if (mobilesBean != null) {
            EditText et_phone = view.findViewById(R.id.et_phone);
            et_phone.setText(mobilesBean.getMobile());
        }
        ll_phone.addView(view);
        sortPhoneItem();
    }

    /**
     * Reuses the phone row layout for WeChat nicknames. The text is set after the row is attached,
     * which has the same result as setting it first.
     */
    private void addWechatView(PersonalCardEntity.WechatsBean wechatsBean) {
        View view = View.inflate(mContext, R.layout.item_phone_layout, null);
        ll_wechat.addView(view);
        if (wechatsBean != null) {
            EditText et_phone = view.findViewById(R.id.et_phone);
            et_phone.setText(wechatsBean.getWechat());
        }
        sortWechatItem();
    }

    /**
     * Same row layout and flow as the WeChat version, but for Alipay accounts.
     */
    private void addAliView(PersonalCardEntity.AlipaysBean alipaysBean) {
        View view = View.inflate(mContext, R.layout.item_phone_layout, null);
        ll_ali.addView(view);
        if (alipaysBean != null) {
            EditText et_phone = view.findViewById(R.id.et_phone);
            et_phone.setText(alipaysBean.getAlipay());
        }
        sortAliItem();
    }


    /**
     * Walks every phone row and rewrites its label, icon, input type and button handler. It must
     * run after each add or remove, because each handler keeps the index its row had when it was
     * bound.
     */
    public void sortPhoneItem() {
        for (int i = 0; i < ll_phone.getChildCount(); i++) {
            final View childView = ll_phone.getChildAt(i);
            TextView tv_num = childView.findViewById(R.id.tv_num);
            EditText et_phone = childView.findViewById(R.id.et_phone);
            ImageView iv_del = childView.findViewById(R.id.iv_del);
            // Only the first row shows the add icon, and every later row shows the delete icon. So
            // row 0 can never be removed, and the list always keeps at least one row.
            if (i == 0) {
                iv_del.setImageResource(R.mipmap.icon_add);
            } else {
                iv_del.setImageResource(R.mipmap.icon_phone_delete);
            }
            // Labels are one-based. The third row reads "手机3", and after a removal the rows are
            // renumbered from 1 again.
            tv_num.setText("手机" + (i + 1));
            // Every row gets the phone keyboard again on each pass, including rows that were just
            // inflated.
            et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            iv_del.setTag("remove");
            // The index is frozen at bind time. It stays correct only because every add and every
            // remove calls this method again.
            final int index = i;
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index == 0) {
                        // The count includes the first row. With 4 rows a tap adds a fifth, and
                        // with 5 rows the tap only shows a toast.
                        if (ll_phone.getChildCount() >= 5) {
                            ToastUtil.showShortToast("最多添加5个手机号");
                        } else {
                            addPhoneView(null);
                        }
                    } else {
                        // childView is captured as final, so the row that gets removed is the one
                        // whose icon was tapped, even if its index has changed since the handlers
                        // were bound.
                        ll_phone.removeView(childView);
                        // Renumbers after the removal. Removing row 2 of 3 turns the old third row
                        // into "手机2" and rebinds its index to 1.
                        sortPhoneItem();
                    }
                }
            });
        }
    }

    /**
     * Same renumbering and add/remove binding as sortPhoneItem for WeChat rows, but the input type
     * is left as the layout sets it.
     */
    public void sortWechatItem() {
        for (int i = 0; i < ll_wechat.getChildCount(); i++) {
            final View childView = ll_wechat.getChildAt(i);
            TextView tv_num = childView.findViewById(R.id.tv_num);
            ImageView iv_del = childView.findViewById(R.id.iv_del);
            if (i == 0) {
                iv_del.setImageResource(R.mipmap.icon_add);
            } else {
                iv_del.setImageResource(R.mipmap.icon_phone_delete);
            }
            tv_num.setText("微信昵称" + (i + 1));
            iv_del.setTag("remove");
            final int index = i;
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index == 0) {
                        // The same cap of five rows applies here, counting the first row.
                        if (ll_wechat.getChildCount() >= 5) {
                            ToastUtil.showShortToast("最多添加5个微信昵称");
                        } else {
                            addWechatView(null);
                        }
                    } else {
                        ll_wechat.removeView(childView);
                        sortWechatItem();
                    }
                }
            });
        }
    }

    /**
     * Same renumbering and add/remove binding as sortPhoneItem for Alipay rows.
     */
    public void sortAliItem() {
        for (int i = 0; i < ll_ali.getChildCount(); i++) {
            final View childView = ll_ali.getChildAt(i);
            TextView tv_num = childView.findViewById(R.id.tv_num);
            ImageView iv_del = childView.findViewById(R.id.iv_del);
            if (i == 0) {
                iv_del.setImageResource(R.mipmap.icon_add);
            } else {
                iv_del.setImageResource(R.mipmap.icon_phone_delete);
            }
            tv_num.setText("支付宝" + (i + 1));
            iv_del.setTag("remove");
            final int index = i;
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index == 0) {
                        // The same cap of five rows applies to Alipay rows.
                        if (ll_ali.getChildCount() >= 5) {
                            ToastUtil.showShortToast("最多添加5个支付宝账户");
                        } else {
                            addAliView(null);
                        }
                    } else {
                        ll_ali.removeView(childView);
                        sortAliItem();
                    }
                }
            });
        }
    }

    /**
     * Inflates a company row and, for a non-null bean, copies its eleven text fields into the
     * matching EditTexts. A null bean gives a blank row for the user to fill.
     */
    private void addCompanyView(PersonalCardEntity.CompanysBean companysBean) {
        View view = View.inflate(mContext, R.layout.item_company_layout, null);
        ll_company.addView(view);
        if (companysBean != null) {
            EditText et_company_name = view.findViewById(R.id.et_company_name);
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

            et_company_name.setText(companysBean.getName());
            et_position.setText(companysBean.getPosition());
            et_address.setText(companysBean.getAddress());
            et_tel.setText(companysBean.getTel());
            et_industry.setText(companysBean.getIndustry());
            et_department.setText(companysBean.getDepartment());
            et_website.setText(companysBean.getWebsite());
            et_business.setText(companysBean.getBusiness());
            et_taxNo.setText(companysBean.getTaxNo());
            et_accountBank.setText(companysBean.getAccountBank());
            et_accountNo.setText(companysBean.getAccountNo());
        }
        // Renumbering after the append gives the new row its label, colour and handlers.
        sortCompanyViewItem();
    }


    /**
     * Rebinds every company row: alternating background, numbered label, expand/collapse arrow,
     * and add or delete button. Unlike the other containers, no row cap is checked here.
     */
    private void sortCompanyViewItem() {
        for (int i = 0; i < ll_company.getChildCount(); i++) {
            final View childView = ll_company.getChildAt(i);
            LinearLayout ll_layout = childView.findViewById(R.id.ll_layout);
            ImageView iv_more = childView.findViewById(R.id.iv_more);
            ImageView iv_del = childView.findViewById(R.id.iv_del);
            LinearLayout ll_company_view = childView.findViewById(R.id.ll_company_view);
            // Backgrounds alternate by position through isOdd. Row 0 gets c_f2f5fc, row 1 gets
            // c_fffaf2, row 2 gets c_f2f5fc again, and the pattern is recomputed after every add
            // or remove.
            ll_company_view.setBackgroundColor(isOdd(i) ? ContextCompat.getColor(mContext, R.color.c_fffaf2) : ContextCompat.getColor(mContext, R.color.c_f2f5fc));
            if (i == 0) {
                iv_del.setImageResource(R.mipmap.icon_add);
            } else {
                iv_del.setImageResource(R.mipmap.icon_phone_delete);
            }
            TextView tv_num = childView.findViewById(R.id.tv_num);
            tv_num.setText("公司名称" + (i + 1));
            // Each row's arrow shows or hides its own ll_layout and swaps between the down and up
            // icons. Rebinding on every pass replaces the earlier listener rather than adding a
            // second one.
            iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            iv_del.setTag("remove");
            final int index = i;
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first row's button always adds another company. Any other row removes
                    // itself and then renumbers the rest.
                    if (index == 0) {
                        addCompanyView(null);
                    } else {
                        ll_company.removeView(childView);
                        sortCompanyViewItem();
                    }
                }
            });
        }
    }


    /**
     * On a worker thread, posts {"cardId": cardId} to GetCompanyCard. The status is checked for
     * "1" before and again after the switch to the UI thread, and on success the result is parsed
     * into PersonalCardEntity, which fills both panels.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cardId", cardId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(jsonObject, ApiJson.GetCompanyCard, "0");
                // On failure, the server message is toasted and the dialog is closed. Neither
                // panel is changed.
                if (TextUtils.equals(getStatus(data), "1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals(getStatus(data), "1")) {
                                // The result is parsed with Gson. A null entity falls through to
                                // addEmptyView, so the form opens blank instead.
                                PersonalCardEntity personalCardEntity = new Gson().fromJson(getResult(data), PersonalCardEntity.class);
                                if (personalCardEntity != null) {
                                    avatar = personalCardEntity.getAvatar();
                                    qrcode = personalCardEntity.getQrcode();
                                    name = personalCardEntity.getName();
                                    // Switches to the read-only panel. A successful save reaches
                                    // this point too, which is how the screen leaves edit mode
                                    // after submit.
                                    ll_data.setVisibility(View.VISIBLE);
                                    GlideApp.with(mContext).load(avatar).error(R.mipmap.icon_head).into(iv_head_data);
                                    tv_name.setText(name);
                                    tv_email.setText(personalCardEntity.getEmail());
                                    tv_tiktok.setText(personalCardEntity.getTiktok());
                                    tv_offcialAccount.setText(personalCardEntity.getOffcialAccount());
                                    // The read-only lists receive the server lists as given.
                                    cardPhoneAdapter.setList(personalCardEntity.getMobiles());
                                    cardWechatAdapter.setList(personalCardEntity.getWechats());
                                    cardAliAdapter.setList(personalCardEntity.getAlipays());
                                    cardCompanyAdapter.setList(personalCardEntity.getCompanys());
                                    // The first company starts selected. With three companies,
                                    // only position 0 is selected until the user toggles others.
                                    if (personalCardEntity.getCompanys() != null && personalCardEntity.getCompanys().size() > 0) {
                                        cardCompanyAdapter.getData().get(0).setSelect(true);
                                    }
                                    // The form is hidden but still filled below, so the edit
                                    // button can switch to it with the loaded values already in
                                    // place.
                                    ll_no_data.setVisibility(View.GONE);
                                    GlideApp.with(mContext).load(avatar).error(R.mipmap.icon_head).into(iv_head);
                                    et_name.setText(personalCardEntity.getName());
                                    et_email.setText(personalCardEntity.getEmail());
                                    et_tiktok.setText(personalCardEntity.getTiktok());
                                    et_offcialAccount.setText(personalCardEntity.getOffcialAccount());
                                    // A reload after a save builds the rows again from the saved
                                    // card.
                                    ll_phone.removeAllViews();
                                    ll_wechat.removeAllViews();
                                    ll_ali.removeAllViews();
                                    ll_company.removeAllViews();
                                    // When the card has no phone or WeChat entries, one blank row
                                    // is added here so the editable form always offers at least one
                                    // field with the add button.
                                    if (personalCardEntity.getMobiles().size() <= 0) {
                                        addPhoneView(null);
                                    }
                                    if (personalCardEntity.getWechats() == null || personalCardEntity.getWechats().size() <= 0) {
                                        addWechatView(null);
                                    }
                                    if (personalCardEntity.getAlipays() == null || personalCardEntity.getAlipays().size() <= 0) {
                                        addAliView(null);
                                    }
                                    // Loaded entries are appended in server order, after any blank
                                    // row added above.
                                    for (PersonalCardEntity.MobilesBean mobilesBean : personalCardEntity.getMobiles()) {
                                        addPhoneView(mobilesBean);
                                    }
                                    for (PersonalCardEntity.WechatsBean wechatsBean : personalCardEntity.getWechats()) {
                                        addWechatView(wechatsBean);
                                    }
                                    for (PersonalCardEntity.AlipaysBean alipaysBean : personalCardEntity.getAlipays()) {
                                        addAliView(alipaysBean);
                                    }
                                    for (PersonalCardEntity.CompanysBean companysBean : personalCardEntity.getCompanys()) {
                                        addCompanyView(companysBean);
                                    }
                                    // On success, the progress dialog is closed only here, once
                                    // every row has been rebuilt.
                                    dismissProgressDialog();
                                } else {
                                    // Both fallbacks open the blank form and close the progress
                                    // dialog through addEmptyView.
                                    addEmptyView();
                                }
                            } else {
                                addEmptyView();
                            }
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                    dismissProgressDialog();
                }
            }
        }).start();
    }

    /**
     * Puts the screen into edit mode with empty read-only lists and one blank row in each
     * container. It also closes the progress dialog, so it can end a pending load.
     */
    private void addEmptyView() {
        is_edit = true;
        ll_data.setVisibility(View.GONE);
        cardPhoneAdapter.setList(null);
        cardWechatAdapter.setList(null);
        cardAliAdapter.setList(null);
        cardCompanyAdapter.setList(null);
        ll_no_data.setVisibility(View.VISIBLE);
        addPhoneView(null);
        addWechatView(null);
        addAliView(null);
        addCompanyView(null);
        dismissProgressDialog();
    }

    /**
     * Posts {"cardId": cardId} to ShareCard on a worker thread. Unlike getData, it always hops to
     * the UI thread and checks the status there, and a failure is silent.
     */
    private void getShareData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cardId", cardId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(jsonObject, ApiJson.ShareCard, "0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(getStatus(data), "1")) {
                            ShareEntity personalCardEntity = new Gson().fromJson(getResult(data), ShareEntity.class);
                            if (personalCardEntity != null) {
                                // title and content are set right away. img follows later, when
                                // Glide delivers the bitmap.
                                title = personalCardEntity.getTitle();
                                content = personalCardEntity.getContent();
                                GlideApp.with(mContext)
                                        .asBitmap()
                                        .load(personalCardEntity.getImg())
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                // The cover is scaled to the screen's width and
                                                // height before being kept. The share button later
                                                // scales it again to the thumbnail size.
                                                img = StringUtils.scaleBitmap(resource, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                                            }
                                        });
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Toggles the translucent overlay shown behind both popups. Opening a popup passes true, and
     * each popup's dismiss listener passes false.
     */
    public void showView(boolean isShow) {
        mViewTranslucent.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a fresh share popup on each call. The WeChat button captures title, img, desc and id
     * as they were passed, so later field changes do not reach an open dialog.
     */
    public void showShareDialog(String title, Bitmap img, String desc, String id) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);

        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
        sharePopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        // The popup's root layout fills the width. Tapping it, anywhere outside the inner buttons,
        // dismisses the popup.
        RelativeLayout popupwindow = view.findViewById(R.id.popupwindow);
        showView(true);
        popupwindow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message is a release-type mini-program card, and its page path carries the
                // card id.
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "http://www.qq.com";   // 兼容低版本的网页链接
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                // For example, an id of "42" gives the path "pages/index/index?id=42".
                miniProgramObj.path = "pages/index/index?id=" + id;            // 小程序页面路径

                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;                    // 小程序消息title
                msg.description = desc;               // 小程序消息desc
                // The cover, once loaded, is resized to exactly 300 by 240 and then converted to
                // bytes for thumbData. Its aspect ratio is not kept, and the screen's own bitmap
                // is not recycled.
                Bitmap bitmap = img;
                // 小程序消息封面图片
                if (bitmap != null) {
                    Bitmap bmp = Bitmap.createScaledBitmap(
                            bitmap,
                            300,
                            240, true);
                    // The flag passed is true when createScaledBitmap returned a new bitmap rather
                    // than the source. It returns the source itself when the source is already 300
                    // by 240.
                    msg.thumbData = Util.bmpToByteArray(bmp, bmp != bitmap);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is "miniProgram" followed by the current millisecond count, for
                // example "miniProgram12345".
                req.transaction = buildTransaction("miniProgram");
                req.message = msg;
                // WXSceneSession targets a WeChat chat, not Moments or favourites.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                // The popup closes right after the request is handed to WeChat, without waiting
                // for a result.
                sharePopupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });
        // A transparent background keeps only the inflated layout visible, and setOutsideTouchable
        // lets touches outside the popup dismiss it.
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The second setSoftInputMode call replaces the first, so the mode in effect is
        // SOFT_INPUT_ADJUST_RESIZE.
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setOutsideTouchable(true);
        // The popup is anchored to the bottom of the decor view at zero offset. The animation
        // style and dismiss listener are set after it is shown.
        sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopupWindow.setAnimationStyle(R.style.popupAnimationBottom);
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showView(false);
            }
        });
        // update applies the settings made after showAtLocation to the popup that is already on
        // screen.
        sharePopupWindow.update();
    }

    /**
     * Makes a unique transaction tag. A null type returns only the millisecond count, and any
     * other type gets the count appended.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Offers gallery or camera in a bottom popup. Each choice closes the popup first and then
     * launches the picker, whose result arrives in onActivityResult.
     */
    private void showChangeBgDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_select, null);
        // 创建PopupWindow对象，其中：
        // 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
        // 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
        selectPopupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout popupwindow = view.findViewById(R.id.popupwindow);

        showView(true);
        popupwindow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPopupWindow.dismiss();
            }
        });

        // The gallery and camera buttons both end in the same upload path, because
        // onActivityResult handles both request codes in one case.
        view.findViewById(R.id.tv_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPopupWindow.dismiss();
                openPic();
            }
        });


        view.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPopupWindow.dismiss();
                openCamera();
            }
        });


        selectPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        selectPopupWindow.setFocusable(true);
        selectPopupWindow.setOutsideTouchable(true);

        selectPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        selectPopupWindow.setAnimationStyle(R.style.picker_view_slide_anim);
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Focus is dropped and the overlay hidden on every dismissal, whether from a
                // button, the background or an outside touch.
                selectPopupWindow.setFocusable(false);
                showView(false);
            }
        });

        selectPopupWindow.update();
    }

    /**
     * Request code REQUEST_CAMERA marks a camera capture. onActivityResult handles it the same way as a
     * gallery pick.
     */
    private void openCamera() {
        // Captures one photo with cropping on, a circular dimmed overlay, and no crop frame or
        // grid.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)// 是否显示裁剪矩形边框
                .showCropGrid(false)
                .setPictureUIStyle(mSelectorUIStyle)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    private void openPic() {
        // Opens the gallery for exactly one image. Min and max are both 1, and camera, GIF and
        // video are off. The pick is cropped with a fixed frame, compressed, and cut at quality
        // 90.
        PictureSelectionModel selectionModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .setPictureUIStyle(mSelectorUIStyle)// 主题样式设置
                .isWithVideoImage(false)// 图片和视频是否可以同选
                .isMaxSelectEnabledMask(true) // 选择数到了最大阀值列表是否启用蒙层效果
                .isGetOnlySandboxDirectory(false)
                .setCustomCameraFeatures(259)// 设置相机拍摄时相机跳转界面按钮类型
                .setCaptureLoadingColor(ContextCompat.getColor(mContext, R.color.black))// 相机拍摄录制时loading条颜色
                .maxSelectNum(1)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(3)
                .isReturnEmpty(false)
                .isAndroidQTransform(true)
                .setRequestedOrientation(-1)
                .isOriginalImageControl(false)
                .isDisplayOriginalSize(false)
                .isEditorImage(false)
                .selectionMode(1)// 单选
                .isSingleDirectReturn(false)
                .isPreviewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .setCameraImageFormat(".jpeg")
                .setCameraVideoFormat(".mp4")
                .setCameraAudioFormat(".amr")
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)
                .synOrAsy(false)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .isCropDragSmoothToCenter(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .cutOutQuality(90)
                .minimumCompressSize(100);
        // Request code CHOOSE_REQUEST marks a gallery pick of exactly one image, cropped to a 1:1 ratio.
        selectionModel.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Only RESULT_OK is handled, and a null intent is skipped. A cancelled pick leaves the avatar
     * and the progress dialog unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        String imageBase64 = "";
                        // Only the first selected item is used. Its cropped file is preferred, and
                        // the compressed file is used when it was not cropped.
                        if (selectList.get(0).isCut()) {
                            imageBase64 = StringUtils.imageToBase64(selectList.get(0).getCutPath());
                        } else {
                            imageBase64 = StringUtils.imageToBase64(selectList.get(0).getCompressPath());
                        }
                        initProgressDialog(null,false,"");
                        showProgressDialog();
                        // Adds a data-URI prefix before upload. For example, base64 "AAAA" is sent
                        // as "data:image/jpg;base64,AAAA".
                        upLoadPic("data:image/jpg;base64,"+imageBase64);
                    }
                    break;

            }
        }

    }

    /**
     * Posts {"base64Data": base64} to Upload_Image on a worker thread. On success, the returned
     * URL replaces avatar and is shown in the form's iv_head. The card itself changes only when
     * submit sends the new avatar.
     */
    private void upLoadPic(final String base64) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("base64Data",base64);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(jsonObject, ApiJson.Upload_Image, "0");
                if (TextUtils.equals(getStatus(data),"1")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UpLoadEntity upLoadEntity = new Gson().fromJson(getResult(data),UpLoadEntity.class);
                            if (upLoadEntity != null){
                                // Only the edit-form avatar is refreshed here, and iv_head_data
                                // keeps the loaded image until the next getData.
                                avatar = upLoadEntity.getUrl();
                                GlideApp.with(mContext).load(avatar).error(R.mipmap.icon_card_head).into(iv_head);
                            }
                        }
                    });
                }else {
                    // On failure, avatar keeps its previous value, so an earlier URL is still the
                    // one submitted.
                    ToastUtil.showShortToast(getMessage(data));
                }
                // The progress dialog is closed on every outcome. The call runs on the worker
                // thread after the UI update has been posted.
                dismissProgressDialog();
            }
        }).start();
    }


    /**
     * Checks the form in screen order and stops at the first problem with a toast, so no request
     * is sent until every check passes. It then builds the request strings and posts them on a
     * worker thread.
     */
    private void submit() {
        // This local name, not the name field, is what gets posted. The field changes only through
        // getData.
        String name = et_name.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String tiktok = et_tiktok.getText().toString().trim();
        String offcialAccount = et_offcialAccount.getText().toString().trim();
        // The avatar check comes first, so a new card needs an upload before anything else is
        // looked at.
        if (TextUtils.isEmpty(avatar)) {
            ToastUtil.showShortToast("请选择头像");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast("请输入姓名");
            return;
        }
        String mobileStr = "";
        // Every phone row must have text. Values are joined with a trailing comma, so rows "111"
        // and "222" give "111,222,".
        for (int i = 0; i < ll_phone.getChildCount(); i++) {
            View view = ll_phone.getChildAt(i);
            EditText et_phone = view.findViewById(R.id.et_phone);
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                ToastUtil.showShortToast("手机号" + (i + 1) + "不能为空");
                return;
            }
            mobileStr += et_phone.getText().toString() + ",";
        }
        // Logs the joined phone string for debugging.
        Log.e("mobileStr = ", mobileStr);

        String wechatStr = "";
        for (int i = 0; i < ll_wechat.getChildCount(); i++) {
            View view = ll_wechat.getChildAt(i);
            EditText et_phone = view.findViewById(R.id.et_phone);
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                ToastUtil.showShortToast("微信昵称" + (i + 1) + "不能为空");
                return;
            }
            wechatStr += et_phone.getText().toString() + ",";
        }

        // Alipay rows are joined the same way but are not checked for text. A single blank row
        // gives ",".
        String alipayStr = "";
        for (int i = 0; i < ll_ali.getChildCount(); i++) {
            View view = ll_ali.getChildAt(i);
            EditText et_phone = view.findViewById(R.id.et_phone);
            alipayStr += et_phone.getText().toString() + ",";
        }

        // Each company row needs every field except website. Values are trimmed into a
        // CompanyEntity in row order.
        List<CompanyEntity> companyList = new ArrayList<>();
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
            // Trimming happens only here. The emptiness checks above test untrimmed text, so a
            // field of spaces passes them and is then sent as an empty string.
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
            companyList.add(companyEntity);
        }

        // Gson turns the company list into a JSON array string, which is sent as the companyStr
        // value.
        String companyStr = new Gson().toJson(companyList);

        initProgressDialog(null, false, "");
        showProgressDialog();

        // Copies the accumulated strings into effectively final locals so the worker Runnable can
        // capture them.
        String finalMobileStr = mobileStr;
        String finalWechatStr = wechatStr;
        String finalAlipayStr = alipayStr;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The id is sent only for an existing card. With an empty cardId, the request
                    // has no id.
                    if (!TextUtils.isEmpty(cardId)) {
                        jsonObject.put("id", cardId);
                    }
                    jsonObject.put("avatar", avatar);
                    jsonObject.put("name", name);
                    jsonObject.put("mobileStr", finalMobileStr);
                    jsonObject.put("email", email);
                    jsonObject.put("wechatStr", finalWechatStr);
                    jsonObject.put("alipayStr", finalAlipayStr);
                    jsonObject.put("tiktok", tiktok);
                    jsonObject.put("offcialAccount", offcialAccount);
                    jsonObject.put("companyStr", companyStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(jsonObject, ApiJson.UpdateCompanyCard, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    ToastUtil.showShortToast("添加成功");
                    // For a new card, the id from the reply is stored so the reload, later saves
                    // and sharing use it.
                    if (TextUtils.isEmpty(cardId)) {
                        PersonalCardEntity personalCardEntity = new Gson().fromJson(getResult(data), PersonalCardEntity.class);
                        if (personalCardEntity != null) {
                            cardId = personalCardEntity.getId();
                        }
                    }
                    // Back on the UI thread, edit mode ends and getData reloads the card, which
                    // shows the read-only panel again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            is_edit = false;
                            getData();
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
                // Closed on every outcome. On success, getData opens no new dialog, so this is the
                // only close for the save.
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * 是否为奇数
     */
    public static boolean isOdd(int value) {
        int intValue = value;
        // Tests the lowest bit. 3 gives 1 and returns true, 4 gives 0 and returns false, and -3
        // also returns true because of two's complement.
        if ((intValue & 1) == 1) {
            return true;
        }
        return false;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created. Requests in this class go straight to ApiJson from plain
        // threads.
        return null;
    }

    @Override
    public BaseView createView() {
        // No separate view object is supplied.
        return null;
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id bound above and every id named in onViewClicked.
        return R.layout.activity_tab1_firm_details;
    }

}
