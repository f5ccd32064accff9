/*
 * Shows the user's company business card in two panes inside one fragment: a read-only view
 * (ll_data) filled through four RecyclerView adapters, and an edit form (ll_no_data) built from
 * rows inflated into four LinearLayouts, with the edit button switching between them. getData
 * loads the card on a worker thread and then, on the UI thread, fills both panes and stores
 * avatar, qrcode, name and cardId. On the first load it also calls getShareData for the share
 * title, text and image. The avatar is picked from the camera or gallery, uploaded as base64, and
 * the returned URL replaces avatar. submit reads and checks every form row, posts the card, and on
 * success calls getData again so both panes show the saved card.
 */
package com.evnoto.cardbook.main.tab1;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.evnoto.cardbook.MainActivity;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseFragment;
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
import com.evnoto.cardbook.main.tab1.qrCode.QrCodeActivity;
import com.evnoto.cardbook.main.tab2.dialog.SelectPhotoDialog;
import com.evnoto.cardbook.utils.DoubleUtils;
import com.evnoto.cardbook.utils.GlideApp;
import com.evnoto.cardbook.utils.ScreenUtils;
import com.evnoto.cardbook.utils.StringUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.widget.CircleImageView;
import com.evnoto.cardbook.widget.pictureSelector.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inherits mContext, the progress dialog methods and the response helpers getStatus, getResult,
 * getMessage and getCode that the request methods below use to read each server reply.
 */
public class FirmFragment extends BaseFragment {
    /**
     * Avatar in the edit form; both getData and upLoadPic load images into it.
     */
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    /**
     * Avatar in the read-only pane; only getData loads it.
     */
    @BindView(R.id.iv_head_data)
    CircleImageView iv_head_data;
    /**
     * Edit-form text fields; getData fills them from the saved card and submit reads them back
     * trimmed.
     */
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_tiktok)
    EditText et_tiktok;
    @BindView(R.id.et_offcialAccount)
    EditText et_offcialAccount;
    /**
     * Containers for the edit rows. Each child is an inflated item_phone_layout row whose et_phone
     * holds one phone number, WeChat name or Alipay account, and the first child's button adds
     * rows.
     */
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.ll_wechat)
    LinearLayout ll_wechat;
    @BindView(R.id.ll_ali)
    LinearLayout ll_ali;
    /**
     * Holds one inflated item_company_layout block per company; child order sets the number shown
     * in each label and the order in which companies are submitted.
     */
    @BindView(R.id.ll_company)
    LinearLayout ll_company;
    /**
     * Read-only lists in the display pane, fed by the adapters below through setList.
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
     * Read-only pane, shown while not editing.
     */
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    /**
     * Edit-form pane. The edit button and each branch of getData set one of ll_data and ll_no_data
     * visible and the other gone.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_tiktok)
    TextView tv_tiktok;
    @BindView(R.id.tv_offcialAccount)
    TextView tv_offcialAccount;

    /**
     * Theme for the picture selector. It is built in initViews and passed to both the camera and
     * gallery requests, so those requests must run after initViews.
     */
    private PictureSelectorUIStyle mSelectorUIStyle;
    /**
     * The current avatar popup, replaced each time showChangeBgDialog runs and used by that
     * popup's own click and dismiss listeners.
     */
    private PopupWindow selectPopupWindow;

    /**
     * Adapters for the read-only lists; created empty in initViews and filled by getData.
     */
    private CardPhoneAdapter cardPhoneAdapter;
    private CardWechatAdapter cardWechatAdapter;
    private CardAliAdapter cardAliAdapter;
    private CardCompanyAdapter cardCompanyAdapter;
    /**
     * URL of the avatar, set from the loaded card or from an upload result. submit sends it and
     * refuses to send while it is empty.
     */
    private String avatar = "";
    /**
     * QR code and name from the last load, passed to QrCodeActivity; both stay empty until getData
     * succeeds.
     */
    private String qrcode = "";
    private String name = "";
    /**
     * True while the edit form is showing; the edit button flips it and a successful submit resets
     * it to false.
     */
    private boolean is_edit = false;
    /**
     * Card id from the first successful load. getShareData sends it and the share buttons need it
     * non-empty. Later loads keep the first id because getData assigns it only while it is empty.
     */
    private String cardId = "";
    /**
     * Share title and text from getShareData. An empty title makes the share buttons fetch share
     * data again instead of sharing.
     */
    private String title = "";
    private String content = "";
    /**
     * Share image bitmap. It is set only when the Glide load started in getShareData completes.
     */
    private Bitmap img;
    /**
     * Code returned with the share data; the share buttons stop with a toast when it equals
     * "2031".
     */
    private String share_code = "";

    @Override
    public int getLayoutId() {
        // Layout that holds both panes and every view bound above.
        return R.layout.fragment_tab1_firm;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter or view contract is used; this fragment makes its own API calls on worker
        // threads.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void initViews() {
        // Built before any picker can open, because openCamera and openPic both pass this style.
        mSelectorUIStyle = PictureSelectorUIStyle.ofSelectTotalStyle();

        rv_phone.setLayoutManager(new LinearLayoutManager(mContext));
        // Each adapter starts with no data; getData supplies the lists later through setList.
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
        // Tapping a company row in the read-only list flips that company's select flag and redraws
        // the list. getData marks the first company selected after each load.
        cardCompanyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                final List data = adapter.getData();
                // 防止快速点击
                if (view.getId() == R.id.ll_company && !DoubleUtils.isFastDoubleClick()) {
                    // Flip the tapped item's flag: a selected company becomes unselected, and an
                    // unselected one becomes selected.
                    if (((PersonalCardEntity.CompanysBean) data.get(position)).isSelect()) {
                        ((PersonalCardEntity.CompanysBean) data.get(position)).setSelect(false);
                    } else {
                        ((PersonalCardEntity.CompanysBean) data.get(position)).setSelect(true);
                    }
                    // notifyDataSetChanged rebinds every row, so the adapter redraws from the new
                    // flag.
                    cardCompanyAdapter.notifyDataSetChanged();
                }
            }
        });

        // The first load starts here, after the company listener is attached.
        getData();
    }

    @OnClick({R.id.rly_head, R.id.tv_name, R.id.tv_share, R.id.tv_submit,R.id.tv_edit,R.id.tv_send_wx})
    public void onViewClicked(View view) {
        // Each case is one of the views listed in @OnClick above.
        switch (view.getId()) {
            case R.id.tv_edit:
                // Toggle edit mode and swap panes. Entering edit mode shows ll_no_data and hides
                // ll_data; leaving it does the reverse and does not save the form.
                if (!DoubleUtils.isFastDoubleClick()) {
                    is_edit = !is_edit;
                    if (is_edit) {
                        ll_data.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    } else {
                        ll_data.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.rly_head:
                // Opens the bottom popup to choose a new avatar from the gallery or camera.
                showChangeBgDialog();
                break;
            case R.id.tv_name:
                // Passes the values from the last load; before getData succeeds these are empty
                // strings.
                startActivity(new Intent(mContext, QrCodeActivity.class).putExtra("name", name).putExtra("qrcode", qrcode).putExtra("avatar", avatar));
                break;
            // Both share buttons take the same path.
            case R.id.tv_share:
            case R.id.tv_send_wx:
                // The share code from getShareData is checked first. "2031" stops sharing with a
                // toast, even when title and cardId are present.
                if (TextUtils.equals(share_code, "2031")){
                    ToastUtil.showShortToast("用户不允许分享名片");
                    return;
                }

                // Shares only after getShareData has filled title and getData has set cardId,
                // passing img as it stands at that moment. Otherwise it shows an error and fetches
                // share data again so a later tap can succeed.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(cardId)) {
                    MainActivity.instance.showShareDialog(title, img, content, cardId);
                } else {
                    ToastUtil.showShortToast("获取数据失败，请稍后再试");
                    getShareData();
                }
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * Inflates one phone row and fills it when a saved entry is given; a null entry makes an empty
     * row for new input. The row is appended and then every row is renumbered.
     */
    private void addPhoneView(PersonalCardEntity.MobilesBean mobilesBean) {
        View view = View.inflate(mContext, R.layout.item_phone_layout, null);
        if (mobilesBean != null)
            ((EditText) view.findViewById(R.id.et_phone)).setText(mobilesBean.getMobile());
        ll_phone.addView(view);
        // Renumbering after each add rewires every row's button, so the new row gets the right
        // icon and handler.
        sortPhoneItem();
    }

    /**
     * Same as addPhoneView for WeChat names. The row reuses item_phone_layout, and sortWechatItem
     * gives it its own label.
     */
    private void addWechatView(PersonalCardEntity.WechatsBean wechatsBean) {
        View view = View.inflate(mContext, R.layout.item_phone_layout, null);
        ll_wechat.addView(view);
        if (wechatsBean != null)
            ((EditText) view.findViewById(R.id.et_phone)).setText(wechatsBean.getWechat());
        sortWechatItem();
    }

    /**
     * Same pattern for Alipay accounts.
     */
    private void addAliView(PersonalCardEntity.AlipaysBean alipaysBean) {
        View view = View.inflate(mContext, R.layout.item_phone_layout, null);
        ll_ali.addView(view);
        if (alipaysBean != null)
            ((EditText) view.findViewById(R.id.et_phone)).setText(alipaysBean.getAlipay());
        sortAliItem();
    }

    /**
     * Walks every phone row and resets its label, input type and button: row 0 shows the add icon
     * and every other row shows the delete icon. Each listener captures its row's index from this
     * pass, which is why every add or remove calls this method again.
     */
    public void sortPhoneItem() {
        for (int i = 0; i < ll_phone.getChildCount(); i++) {
            View view = ll_phone.getChildAt(i);
            TextView tv_num = view.findViewById(R.id.tv_num);
            EditText et_phone = view.findViewById(R.id.et_phone);
            ImageView iv_del = view.findViewById(R.id.iv_del);
            if (i == 0)
                iv_del.setImageResource(R.mipmap.icon_add);
            else
                iv_del.setImageResource(R.mipmap.icon_phone_delete);

            // Labels are 1-based, so index 0 reads 手机1. With rows 手机1 to 手机3, removing 手机2 and
            // running this loop again relabels the old third row as 手机2.
            tv_num.setText("手机" + (i + 1));
            // Only phone rows get the phone input type; WeChat and Alipay rows keep the layout's
            // own type.
            et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            iv_del.setTag("remove");
            // Copy of i for the listener, which can only capture an effectively final local.
            int finalI = i;
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row 0 acts as the add button. Any other row removes itself and triggers a
                    // renumber.
                    if (finalI == 0) {
                        // The cap is checked before adding: with 4 rows a tap adds a fifth, and
                        // with 5 rows it only shows the toast.
                        if (ll_phone.getChildCount() >= 5)
                            ToastUtil.showShortToast("最多添加5个手机号");
                        else
                            addPhoneView(null);
                    } else {
                        // view is the row captured in this pass. Removing it shifts later rows up
                        // one index, and the next call relabels them.
                        ll_phone.removeView(view);
                        sortPhoneItem();
                    }
                }
            });
        }
    }

    /**
     * Same renumbering as sortPhoneItem for WeChat rows, with the same five-row cap but no input
     * type change.
     */
    public void sortWechatItem() {
        for (int i = 0; i < ll_wechat.getChildCount(); i++) {
            View view = ll_wechat.getChildAt(i);
            TextView tv_num = view.findViewById(R.id.tv_num);
            ImageView iv_del = view.findViewById(R.id.iv_del);
            if (i == 0)
                iv_del.setImageResource(R.mipmap.icon_add);
            else
                iv_del.setImageResource(R.mipmap.icon_phone_delete);

            tv_num.setText("微信昵称" + (i + 1));
            iv_del.setTag("remove");
            int finalI = i;
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI == 0) {
                        if (ll_wechat.getChildCount() >= 5)
                            ToastUtil.showShortToast("最多添加5个微信昵称");
                        else
                            addWechatView(null);
                    } else {
                        ll_wechat.removeView(view);
                        sortWechatItem();
                    }
                }
            });
        }
    }

    /**
     * Same renumbering for Alipay rows, also capped at five.
     */
    public void sortAliItem() {
        for (int i = 0; i < ll_ali.getChildCount(); i++) {
            View view = ll_ali.getChildAt(i);
            TextView tv_num = view.findViewById(R.id.tv_num);
            ImageView iv_del = view.findViewById(R.id.iv_del);
            if (i == 0)
                iv_del.setImageResource(R.mipmap.icon_add);
            else
                iv_del.setImageResource(R.mipmap.icon_phone_delete);

            tv_num.setText("支付宝" + (i + 1));
            iv_del.setTag("remove");
            int finalI = i;
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI == 0) {
                        if (ll_ali.getChildCount() >= 5)
                            ToastUtil.showShortToast("最多添加5个支付宝账户");
                        else
                            addAliView(null);
                    } else {
                        ll_ali.removeView(view);
                        sortAliItem();
                    }
                }
            });
        }
    }


    /**
     * Inflates one company block and appends it. For a saved company it fills all eleven fields,
     * then renumbers every block.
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
        sortCompanyViewItem();
    }

    /**
     * Restyles every company block after a change. Each block gets a background colour by index
     * parity, the add icon on block 0 and the delete icon elsewhere, a 1-based 公司名称 label, and
     * fresh listeners. Unlike the other row types, the add button here has no count limit.
     */
    private void sortCompanyViewItem() {
        for (int i = 0; i < ll_company.getChildCount(); i++) {
            View view = ll_company.getChildAt(i);
            LinearLayout ll_layout = view.findViewById(R.id.ll_layout);
            ImageView iv_more = view.findViewById(R.id.iv_more);
            ImageView iv_del = view.findViewById(R.id.iv_del);
            LinearLayout ll_company_view = view.findViewById(R.id.ll_company_view);

            // isOdd alternates the colours: blocks 0, 2 and 4 get c_f2f5fc, and blocks 1 and 3 get
            // c_fffaf2.
            if (isOdd(i)) {
                ll_company_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_fffaf2));
            } else {
                ll_company_view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_f2f5fc));
            }

            if (i == 0)
                iv_del.setImageResource(R.mipmap.icon_add);
            else
                iv_del.setImageResource(R.mipmap.icon_phone_delete);

            TextView tv_num = view.findViewById(R.id.tv_num);
            tv_num.setText("公司名称" + (i + 1));

            // The arrow shows or hides the block's detail section ll_layout and swaps its own icon
            // to match. setOnClickListener replaces the old handler on each renumber, so each
            // arrow has one handler.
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
            int finalI = i;
            // Block 0 adds a new empty block; any other block removes itself and renumbers the
            // rest.
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI == 0) {
                        addCompanyView(null);
                    } else {
                        ll_company.removeView(view);
                        sortCompanyViewItem();
                    }
                }
            });
        }

    }

    /**
     * Fetches the company card with an empty request body on a worker thread, then does all view
     * work on the UI thread. A status other than "1" only shows the server message and leaves both
     * panes as they were.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();

                String data = ApiJson.getJson(object, ApiJson.GetMyCompnayCard, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals(getStatus(data), "1")) {
                                // getResult holds the card JSON, which Gson parses into
                                // PersonalCardEntity.
                                PersonalCardEntity personalCardEntity = new Gson().fromJson(getResult(data), PersonalCardEntity.class);
                                if (personalCardEntity != null) {
                                    // cardId is taken only while empty, so the share data is
                                    // requested on the first successful load and not on later
                                    // reloads.
                                    if (TextUtils.isEmpty(cardId)) {
                                        cardId = personalCardEntity.getId();
                                        getShareData();
                                    }

                                    avatar = personalCardEntity.getAvatar();
                                    qrcode = personalCardEntity.getQrcode();
                                    name = personalCardEntity.getName();
                                    // Fill the read-only pane first and show it.
                                    ll_data.setVisibility(View.VISIBLE);
                                    GlideApp.with(mContext).load(avatar).error(R.mipmap.icon_head).into(iv_head_data);
                                    tv_name.setText(name);
                                    tv_email.setText(personalCardEntity.getEmail());
                                    tv_tiktok.setText(personalCardEntity.getTiktok());
                                    tv_offcialAccount.setText(personalCardEntity.getOffcialAccount());

                                    // setList replaces each display list with the loaded one.
                                    cardPhoneAdapter.setList(personalCardEntity.getMobiles());
                                    cardWechatAdapter.setList(personalCardEntity.getWechats());
                                    cardAliAdapter.setList(personalCardEntity.getAlipays());
                                    cardCompanyAdapter.setList(personalCardEntity.getCompanys());
                                    // The first company starts selected; an empty or null company
                                    // list skips this.
                                    if (personalCardEntity.getCompanys() != null && personalCardEntity.getCompanys().size() > 0) {
                                        cardCompanyAdapter.getData().get(0).setSelect(true);
                                    }

                                    // The edit form is filled but kept hidden, so the display pane
                                    // stays in view after a load.
                                    ll_no_data.setVisibility(View.GONE);
                                    GlideApp.with(mContext).load(avatar).error(R.mipmap.icon_head).into(iv_head);
                                    et_name.setText(personalCardEntity.getName());
                                    et_email.setText(personalCardEntity.getEmail());
                                    et_tiktok.setText(personalCardEntity.getTiktok());
                                    et_offcialAccount.setText(personalCardEntity.getOffcialAccount());

                                    // A reload after submit builds the edit rows again from the
                                    // saved card, so no row is added twice.
                                    ll_phone.removeAllViews();
                                    ll_wechat.removeAllViews();
                                    ll_ali.removeAllViews();
                                    ll_company.removeAllViews();
                                    // A card with no phone, WeChat or Alipay entries still gets one
                                    // empty row, so the form always has an add button.
                                    if (personalCardEntity.getMobiles().size() <= 0)
                                        addPhoneView(null);
                                    if (personalCardEntity.getWechats() == null || personalCardEntity.getWechats().size() <= 0)
                                        addWechatView(null);
                                    if (personalCardEntity.getAlipays() == null || personalCardEntity.getAlipays().size() <= 0)
                                        addAliView(null);

                                    // Saved entries are appended after any empty row. When a list
                                    // is empty its loop adds nothing, which leaves the single
                                    // empty row from above. Company blocks come only from this
                                    // loop.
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
                                } else {
                                    // When nothing parses, the display lists are cleared and the
                                    // edit form is shown with one empty row of each kind,
                                    // including one company block.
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
                                }
                            } else {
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
                            }
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
            }
        }).start();
    }

    /**
     * Requests share details for cardId on a worker thread. On status "1" it stores share_code,
     * title and content and starts a bitmap load for the share image. Any other status changes
     * nothing, so the share buttons keep fetching again.
     */
    private void getShareData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("cardId", cardId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String data = ApiJson.getJson(object, ApiJson.ShareCard, "0");

                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(getStatus(data), "1")) {

                            // share_code is stored before parsing, so the "2031" check in
                            // onViewClicked applies even when no ShareEntity parses.
                            share_code = getCode(data);

                            ShareEntity shareEntity = new Gson().fromJson(getResult(data), ShareEntity.class);
                            if (shareEntity != null) {
                                title = shareEntity.getTitle();
                                content = shareEntity.getContent();
                                // Loads the image as a Bitmap sized for the screen and caches all
                                // variants on disk. The target stores it in img only when it is
                                // ready.
                                GlideApp.with(mContext)
                                        .asBitmap()
                                        .load(shareEntity.getImg())
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new SimpleTarget<Bitmap>(ScreenUtils.getScreenWidth(),
                                                ScreenUtils.getScreenHeight()) {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                img = resource;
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
     * Opens a SelectPhotoDialog. Type "1" opens the camera, "2" opens the gallery, and any other
     * type only closes the dialog.
     */
    private void showSelectDialog() {
        SelectPhotoDialog imgDialog = new SelectPhotoDialog(mContext);
        imgDialog.setClickListener(new SelectPhotoDialog.ClickListener() {
            @Override
            public void onClick(String type) {
                if (type.equals("1")) {
                    openCamera();
                } else if (type.equals("2")) {
                    openPic();
                }
                imgDialog.dismiss();
            }
        });
        imgDialog.show();
    }

    //显示修改背景图弹框
    private void showChangeBgDialog() {
        // Inflates the bottom sheet that offers the gallery and camera choices.
        View parent = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_select, null);
        //第一个参数popupwindow的view;第二个和第三个是view的宽度和高度。
        selectPopupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Tapping the outer layout closes the popup without a choice.
        RelativeLayout root = parent.findViewById(R.id.popupwindow);
        // MainActivity.showView is called only when the instance exists; the matching call in
        // onDismiss uses the same check.
        if (MainActivity.instance != null) MainActivity.instance.showView(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPopupWindow.dismiss();
            }
        });

        // Each choice closes the popup before opening its picker, and the picker's result comes
        // back in onActivityResult.
        parent.findViewById(R.id.tv_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPopupWindow.dismiss();
                openPic();
            }
        });
        parent.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPopupWindow.dismiss();
                openCamera();
            }
        });

        // 表示点击popupwindow之外的区域 能够取消popupwindow
        selectPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置键盘弹出方式
        selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        selectPopupWindow.setFocusable(true);
        selectPopupWindow.setOutsideTouchable(true);
        // 设置PopupWindow显示在底部
        selectPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // 设置动画效果
        selectPopupWindow.setAnimationStyle(R.style.picker_view_slide_anim);

        // Runs however the popup closes, so showView(false) follows the showView(true) made when
        // it opened.
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectPopupWindow.setFocusable(false);
                if (MainActivity.instance != null) MainActivity.instance.showView(false);
            }
        });
        // 更新状态
        selectPopupWindow.update();
    }

    /**
     * 极简开启拍照
     */
    private void openCamera() {
        // Request code REQUEST_CAMERA marks a camera result in onActivityResult. It uses a circular crop,
        // with frame and grid hidden.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(true)// 是否裁剪
                .circleDimmedLayer(true)//设置图片显示为圆形
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .setPictureUIStyle(mSelectorUIStyle)//动态自定义相册主题
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    /**
     * 极简开启图片
     */
    private void openPic() {
        // Request code CHOOSE_REQUEST marks a gallery result. Exactly one image is selected, cropped to 1:1
        // and compressed. Images under 100 KB skip compression.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .setPictureUIStyle(mSelectorUIStyle)//动态自定义相册主题
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .isGetOnlySandboxDirectory(false)
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(mContext, R.color.black))
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)// 视频最大选择数量
                .imageSpanCount(3)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                .isOriginalImageControl(false)// 是否开启原图功能
                .isDisplayOriginalSize(false)// 视频底部获取视频原图大小
                .isEditorImage(false)
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setCameraImageFormat(PictureMimeType.JPEG)// 拍照保存图片格式后缀
                .setCameraVideoFormat(PictureMimeType.MP4)// 拍照视频保存格式后缀
                .setCameraAudioFormat(PictureMimeType.AMR)// 录音音频保存格式后缀
                .isEnableCrop(true)// 是否裁剪
                .isCompress(true)// 是否压缩
                .synOrAsy(false)//同步true或异步false 压缩
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .isCropDragSmoothToCenter(true)// 裁剪框拖动时图片自动跟随居中
                .circleDimmedLayer(true)//设置图片显示为圆形
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Receives the results of both pickers and uploads the chosen image. Results that are not
     * RESULT_OK, or that carry a null intent, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    // Only item 0 is read, since the gallery is set to single selection and the
                    // camera returns one shot. A cropped image uses its crop path; otherwise the
                    // compressed path is used.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String pathStr = "";
                    if (selectList.get(0).isCut()) {
                        pathStr = StringUtils.imageToBase64(selectList.get(0).getCutPath());
                    } else {
                        pathStr = StringUtils.imageToBase64(selectList.get(0).getCompressPath());
                    }
                    // upLoadPic closes the progress dialog opened here on its worker thread,
                    // whatever the upload status.
                    initProgressDialog(null, false, "");
                    showProgressDialog();
                    // The server receives a data URI, so base64 text "abc" is sent as
                    // "data:image/jpg;base64,abc".
                    upLoadPic("data:image/jpg;base64," + pathStr);
                    break;
            }
        }
    }

    /**
     * Posts the data URI as base64Data on a worker thread. On status "1" the returned URL becomes
     * avatar and is shown in the edit-form avatar; otherwise the server message is shown.
     */
    private void upLoadPic(String finalPathStr) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("base64Data", finalPathStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String data = ApiJson.getJson(object, ApiJson.Upload_Image, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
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
                // Reached on both branches, closing the dialog opened in onActivityResult.
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Checks the edit form from top to bottom and stops at the first problem with a toast, so
     * nothing is sent until every check passes.
     */
    private void submit() {
        // This local name shadows the name field; the field is refreshed only by the reload after
        // a successful save.
        String name = et_name.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String tiktok = et_tiktok.getText().toString().trim();
        String offcialAccount = et_offcialAccount.getText().toString().trim();
        // An avatar must have been loaded or uploaded first.
        if (TextUtils.isEmpty(avatar)) {
            ToastUtil.showShortToast("请选择头像");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast("请输入姓名");
            return;
        }
        String mobileStr = "";
        // Every phone row must be non-empty. Values are joined with a trailing comma, so rows 138
        // and 139 give "138,139,".
        for (int i = 0; i < ll_phone.getChildCount(); i++) {
            View view = ll_phone.getChildAt(i);
            EditText et_phone = view.findViewById(R.id.et_phone);
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                ToastUtil.showShortToast("手机号" + (i + 1) + "不能为空");
                return;
            }
            mobileStr += et_phone.getText().toString() + ",";
        }
        Log.e("mobileStr = ", mobileStr);

        String wechatStr = "";
        // WeChat rows follow the same rule and the same joined format.
        for (int i = 0; i < ll_wechat.getChildCount(); i++) {
            View view = ll_wechat.getChildAt(i);
            EditText et_phone = view.findViewById(R.id.et_phone);
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                ToastUtil.showShortToast("微信昵称" + (i + 1) + "不能为空");
                return;
            }
            wechatStr += et_phone.getText().toString() + ",";
        }

        String alipayStr = "";
        // Alipay rows are not checked, so each empty row still adds a comma: two empty rows give
        // ",,".
        for (int i = 0; i < ll_ali.getChildCount(); i++) {
            View view = ll_ali.getChildAt(i);
            EditText et_phone = view.findViewById(R.id.et_phone);
            alipayStr += et_phone.getText().toString() + ",";
        }

        List<CompanyEntity> companyEntityList = new ArrayList<>();
        // Each company block needs every field except the website. The trimmed values go into a
        // CompanyEntity, and the whole list becomes a JSON array string for companyStr.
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

            companyEntityList.add(companyEntity);
        }

        // Copies for the Runnable, which can capture only effectively final locals; the loop-built
        // strings are reassigned and cannot be captured directly.
        String finalMobileStr = mobileStr;
        String finalWechatStr = wechatStr;
        String finalAlipayStr = alipayStr;
        String finalCompanyStr = new Gson().toJson(companyEntityList);
        initProgressDialog(null, false, "");
        showProgressDialog();
        // Posts the card on a worker thread. On success the UI thread leaves edit mode and
        // reloads, which rebuilds both panes from the saved card.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    object.put("avatar", avatar);
                    object.put("name", name);
                    object.put("mobileStr", finalMobileStr);
                    object.put("email", email);
                    object.put("wechatStr", finalWechatStr);
                    object.put("alipayStr", finalAlipayStr);
                    object.put("tiktok", tiktok);
                    object.put("offcialAccount", offcialAccount);
                    object.put("companyStr", finalCompanyStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String data = ApiJson.getJson(object, ApiJson.UpdateCompanyCard, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    ToastUtil.showShortToast("添加成功");
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            is_edit = false;
                            getData();
                        }
                    });
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
                // Closes the progress dialog on both branches.
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Tests the lowest bit. 2 & 1 is 0, so 2 gives false; 3 & 1 is 1, so 3 gives true. Negative
     * odd numbers also give 1 in two's complement.
     */
    public static boolean isOdd(int i) {
        return (i & 0x1) == 1;
    }
}
