/*
 * Lets the user edit their personal business card: it loads the saved card from the server, fills
 * the form, and sends the whole form back on save. Loading runs on a background thread and hands
 * the reply to the UI thread, where the text fields and three lists of contact rows (phone,
 * WeChat, Alipay) are rebuilt. If the reply parses to no card, the form falls back to the
 * account's basic info. A scanned card passed in the intent is written over the loaded values at
 * most once, after the first load finishes. The avatar can change through ImageActivity or through
 * the picture selector and a base64 upload, and both update the avatar field that submit sends.
 * Saving checks the form, joins each row list into a comma string, posts it, and reloads the card
 * on success.
 */
package com.evnoto.cardbook.main.tab1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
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
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.CompanyInfoEntity;
import com.evnoto.cardbook.entity.PersonalCardEntity;
import com.evnoto.cardbook.entity.ShareEntity;
import com.evnoto.cardbook.entity.UpLoadEntity;
import com.evnoto.cardbook.entity.UserInfoEntity;
import com.evnoto.cardbook.entity.UserScanEntity;
import com.evnoto.cardbook.main.tab1.firmDetails.EditTextDialog;
import com.evnoto.cardbook.main.tab1.photoGallery.ImageActivity;
import com.evnoto.cardbook.main.tab2.adapter.SelectCompanyAdapter;
import com.evnoto.cardbook.main.tab2.dialog.PersonHintDialog;
import com.evnoto.cardbook.utils.GlideApp;
import com.evnoto.cardbook.utils.LogUtils;
import com.evnoto.cardbook.utils.RxHelper;
import com.evnoto.cardbook.utils.ScreenUtils;
import com.evnoto.cardbook.utils.StringUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.widget.CircleImageView;
import com.evnoto.cardbook.widget.pictureSelector.GlideEngine;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works without a presenter, since createPresenter and createView return null. Every request goes
 * straight through ApiJson.getJson, and each reply is read with the inherited getStatus,
 * getResult, getMessage and getCode helpers, where a status of "1" means success.
 */
public class PersonEditActivity  extends BaseActivity {

    /**
     * Round avatar view. It is reloaded from the avatar field each time that field changes, and
     * shows a placeholder head image when loading fails.
     */
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.et_tel)
    EditText et_tel;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.et_originAddress)
    EditText et_originAddress;
    @BindView(R.id.tv_birthDate)
    TextView tv_birthDate;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_tiktok)
    EditText et_tiktok;
    @BindView(R.id.et_qq)
    EditText et_qq;
    /**
     * Shown when no saved card was loaded, and also after ImageActivity returns an OK result with
     * data.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    /**
     * Holds one inflated row per phone number. The first row can never be deleted, and the add
     * button refuses a sixth row. Submit reads the rows back in their on-screen order.
     */
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    /**
     * Same row rules as ll_phone, applied to WeChat nicknames.
     */
    @BindView(R.id.ll_wechat)
    LinearLayout ll_wechat;
    /**
     * Same row rules as ll_phone, applied to Alipay accounts.
     */
    @BindView(R.id.ll_ali)
    LinearLayout ll_ali;
    /**
     * Anchor view below which the company search popup drops down.
     */
    @BindView(R.id.layout_company)
    LinearLayout layout_company;
    @BindView(R.id.et_companyName)
    EditText et_companyName;
    @BindView(R.id.et_position)
    EditText et_position;
    @BindView(R.id.et_skill)
    EditText et_skill;
    @BindView(R.id.et_hobby)
    EditText et_hobby;

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvConfirm)
    TextView mTvConfirm;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;

    /**
     * URL of the avatar: the one loaded with the card, the one returned by ImageActivity, or the
     * one just uploaded. Submit refuses to save while it is empty.
     */
    private String avatar ="";
    private String qrcode ="";
    /**
     * Name from the last load, which is passed to ImageActivity. Submit reads the name field
     * instead of this value.
     */
    private String name ="";
    /**
     * Gallery id taken from the loaded card or from ImageActivity, and sent back on save as
     * cardGalleryId. It becomes 0 when ImageActivity returns no id.
     */
    private long photoGalleryId ;
    /**
     * Card background copied from the loaded card and sent back unchanged on save, because this
     * screen has no control that edits it.
     */
    private String background="";

    /**
     * Passed to ImageActivity and used as the key of the share request.
     */
    private  String cardId = "";//名片id
    private  String  title ="";//分享标题
    private  String content ="";//描述
    private String share_code ="";//邀请码
    private Bitmap img; //分享图片


    /**
     * Bounds of the birth date picker, set in initViews. startDate is the earliest day that can be
     * chosen and endDate is today.
     */
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Day the picker opens on. It overrides the today value given to the builder.
     */
    private Calendar defaultDate;
    /**
     * One UI style shared by both the camera picker and the gallery picker.
     */
    private PictureSelectorUIStyle mSelectorUIStyle;
    private RxPermissions rxPermissions;

    private PopupWindow selectPopupWindow;
    /**
     * Scanned card from the intent. It is set to null once applied, so later reloads keep the
     * saved values.
     */
    private UserScanEntity userScanEntity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_edit;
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
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads the toolbar below the status bar and uses dark status bar icons. The back arrow
        // only closes the screen and does not save.
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true,0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("编辑个人名片");
    }

    @Override
    public void initViews() {
        mSelectorUIStyle = PictureSelectorUIStyle.ofSelectTotalStyle();
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        defaultDate = Calendar.getInstance();
        // Calendar months are zero-based on both sides here, so endDate lands exactly on today and
        // the picker cannot move into the future.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        startDate.set(1900, 1, 1);
        endDate.set(year, month, dayOfMonth);
        defaultDate.set(1997, 5, 15);
        // The toolbar save button runs the same submit as the form's own submit button.
        mTvConfirm.setText("保存");
        mTvConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        getData();
        // getData() does its request on a background thread and fills the fields later on the UI
        // thread, so the scanned values are set by showScanData() once the first load is shown.
        userScanEntity = (UserScanEntity) getIntent().getSerializableExtra("userScanEntity");
        // Pressing the keyboard's search action runs a company search with the current text.
        // Returning false for any other action leaves it to the default handling.
        et_companyName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH ){
                    getCompanyData();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({R.id.iv_add_phone, R.id.iv_add_wechat, R.id.iv_add_ali,
            R.id.tv_birthDate, R.id.tv_submit, R.id.rly_head, R.id.mTvConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add_phone:
                // The count includes the blank first row, so five rows block further adds whether
                // or not they are filled in.
                if (ll_phone.getChildCount() >=5){
                    ToastUtil.showShortToast("最多添加5个手机号");
                    return;
                }
                // The dialog's callback gets the entered text and appends it as a new row. The
                // five-row cap is checked only when the dialog opens.
                EditTextDialog dialog = new EditTextDialog(this,"添加手机号","最多添加5个手机号");
                dialog.setClickListener(val -> {
                    PersonalCardEntity.MobilesBean item = new PersonalCardEntity.MobilesBean();
                    item.setMobile(val);
                    addPhoneView(item);
                });
                dialog.show();
                break;
            case R.id.iv_add_wechat:
                if (ll_wechat.getChildCount() >=5){
                    ToastUtil.showShortToast("最多添加5个微信昵称");
                    return;
                }
                EditTextDialog wechatDialog = new EditTextDialog(this,"添加微信昵称","最多添加5个微信昵称");
                wechatDialog.setClickListener(val -> {
                    PersonalCardEntity.WechatsBean item = new PersonalCardEntity.WechatsBean();
                    item.setWechat(val);
                    addWechatView(item);
                });
                wechatDialog.show();
                break;
            case R.id.iv_add_ali:
                if (ll_ali.getChildCount() >=5){
                    ToastUtil.showShortToast("最多添加5个支付宝账户");
                    return;
                }
                EditTextDialog alipayDialog = new EditTextDialog(this,"添加支付宝","最多添加5个支付宝");
                alipayDialog.setClickListener(val -> {
                    PersonalCardEntity.AlipaysBean item = new PersonalCardEntity.AlipaysBean();
                    item.setAlipay(val);
                    addAliView(item);
                });
                alipayDialog.show();
                break;
            // The chosen date is written straight into tv_birthDate, which submit requires to be
            // non-empty.
            case R.id.tv_birthDate:
                selectTime(tv_birthDate,"选择出生年月");
                break;
            // tv_submit and mTvConfirm both lead to the same submit.
            case R.id.tv_submit:
                submit();
                break;
            case R.id.rly_head:
                // ImageActivity gets the current gallery id, card id, name and avatar. Its result
                // comes back through startForResult.
                Intent intent = new Intent(this, ImageActivity.class);
                intent.putExtra("photoGalleryId",photoGalleryId);
                intent.putExtra("cardId",cardId);
                intent.putExtra("name",name);
                intent.putExtra("avatar",avatar);
                startForResult.launch(intent);
                break;
            case R.id.mTvConfirm:
                submit();
                break;

        }
    }
    /**
     * 时间选择器
     * @param textView 显示选中日期的控件
     * @param type 选择器标题
     */
    private void selectTime(TextView textView, String type) {
        // Formatting today and parsing it back drops the time of day, which leaves midnight today.
        // If the parse fails, the calendar keeps the current time.
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar=Calendar.getInstance();
        try {
            calendar.setTime(format.parse(format.format(new Date())));
        }catch (Exception e){

        }
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String sDate = format.format(date);
                textView.setText(sDate);
            }
        })
                .setDate(calendar)
                .setTitleText(type)
                .setRangDate(startDate,endDate)
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label
                .setDividerColor(getResources().getColor(R.color.c_999))
                .setSubmitColor(getResources().getColor(R.color.black))
                .setCancelColor(getResources().getColor(R.color.black))
                .isCyclic(false)//是否循环滚动

                .build();
        // This runs after build, so defaultDate replaces the calendar that was given to the
        // builder.
        pvTime.setDate(defaultDate);//设置默认选中日期
        pvTime.show();
    }

    /**
     * 识别结果写在加载的名片之上，只写一次
     */
    private void showScanData(){
        // The scanned address fills both the address field and the origin field. The scanned
        // mobile goes into the tel field, not into the phone rows.
        if (userScanEntity !=null){
            et_name.setText(userScanEntity.getName());
            et_email.setText(userScanEntity.getEmail());
            et_address.setText(userScanEntity.getAddress());
            et_originAddress.setText(userScanEntity.getAddress());
            et_tel.setText(userScanEntity.getMobile());
            et_companyName.setText(userScanEntity.getCompanyName());
            et_position.setText(userScanEntity.getPosition());
            // Clearing the field is what keeps the write to one time. It also stops addPhoneView
            // from prefilling later rows from the scan.
            userScanEntity = null;
        }
    }

    /**
     * 添加手机 view
     * @param mobilesBean
     */
    private void addPhoneView(PersonalCardEntity.MobilesBean mobilesBean){
        // With a bean, the row shows that bean's mobile. With null, it shows the scanned mobile
        // while a scan is still pending, and otherwise stays blank.
        View phoneView = View.inflate(mContext, R.layout.item_phone_layout, null);
        if (mobilesBean !=null ){
            EditText et_phone = phoneView.findViewById(R.id.et_phone);
            et_phone.setText(mobilesBean.getMobile());
        }else if (userScanEntity != null){
            EditText et_phone = phoneView.findViewById(R.id.et_phone);
            et_phone.setText(userScanEntity.getMobile());
        }
        ll_phone.addView(phoneView);
        // Renumbering after every add keeps the labels and delete buttons in step with the row
        // positions.
        sortPhoneItem();
    }

    private void addWechatView(PersonalCardEntity.WechatsBean wechatsBean){
        // WeChat rows reuse the phone row layout; only the label set by sortWechatItem differs.
        View phoneView = View.inflate(mContext, R.layout.item_phone_layout, null);
        ll_wechat.addView(phoneView);
        if (wechatsBean !=null ){
            EditText et_phone = phoneView.findViewById(R.id.et_phone);
            et_phone.setText(wechatsBean.getWechat());
        }
        sortWechatItem();
    }

    private void addAliView(PersonalCardEntity.AlipaysBean alipaysBean){
        // Alipay rows reuse the phone row layout as well, and are labelled by sortAliItem.
        View phoneView = View.inflate(mContext, R.layout.item_phone_layout, null);
        ll_ali.addView(phoneView);
        if (alipaysBean !=null ){
            EditText et_phone = phoneView.findViewById(R.id.et_phone);
            et_phone.setText(alipaysBean.getAlipay());
        }
        sortAliItem();
    }

    /**
     * 手机View重新排序
     */
    public void sortPhoneItem() {
        // Rebinds every row, not just the new one, because each delete listener captures its row's
        // index at the time of this pass.
        for (int i = 0; i < ll_phone.getChildCount(); i++) {
            final int index = i;
            View childView = ll_phone.getChildAt(i);
            TextView tv_num = childView.findViewById(R.id.tv_num);
            EditText et_phone = childView.findViewById(R.id.et_phone);
            ImageView iv_delete = childView.findViewById(R.id.iv_del);
            // The first row is the fixed entry: its button is hidden and its click is ignored, so
            // the list never becomes empty once it has been built.
            if (i == 0) {
                iv_delete.setImageResource(R.mipmap.icon_add);
                iv_delete.setVisibility(View.INVISIBLE);
            }else{
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setImageResource(R.mipmap.icon_phone_delete);
            }
            // Labels count from 1, so three rows read 手机1, 手机2 and 手机3. Removing the middle row
            // and sorting again renames the last row to 手机2.
            tv_num.setText("手机" + (i + 1));
            // Only phone rows switch the shared row layout to phone input. WeChat and Alipay rows
            // keep the layout's own input type.
            et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            iv_delete.setTag("remove");
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != 0) {
                        ll_phone.removeView(childView);
                        sortPhoneItem();
                    }
                }
            });
        }
    }

    /**
     * 微信view重新排序
     */
    public void sortWechatItem() {
        // Same pass as sortPhoneItem for the WeChat rows, labelled 微信昵称 plus the 1-based position.
        for (int i = 0; i < ll_wechat.getChildCount(); i++) {
            final int index = i;
            View childView = ll_wechat.getChildAt(i);
            TextView tv_num = childView.findViewById(R.id.tv_num);
            EditText et_phone = childView.findViewById(R.id.et_phone);
            ImageView iv_delete = childView.findViewById(R.id.iv_del);
            if (i == 0) {
                iv_delete.setImageResource(R.mipmap.icon_add);
                iv_delete.setVisibility(View.INVISIBLE);
            }else{
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setImageResource(R.mipmap.icon_phone_delete);
            }
            tv_num.setText("微信昵称" + (i + 1));
            iv_delete.setTag("remove");
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != 0) {
                        ll_wechat.removeView(childView);
                        sortWechatItem();
                    }
                }
            });
        }
    }

    /**
     *支付宝view重新排序
     */
    public void sortAliItem() {
        // Same pass as sortPhoneItem for the Alipay rows, labelled 支付宝 plus the 1-based position.
        for (int i = 0; i < ll_ali.getChildCount(); i++) {
            final int index = i;
            View childView = ll_ali.getChildAt(i);
            TextView tv_num = childView.findViewById(R.id.tv_num);
            EditText et_phone = childView.findViewById(R.id.et_phone);
            ImageView iv_delete = childView.findViewById(R.id.iv_del);
            if (i == 0) {
                iv_delete.setImageResource(R.mipmap.icon_add);
                iv_delete.setVisibility(View.INVISIBLE);
            }else{
                iv_delete.setVisibility(View.VISIBLE);
                iv_delete.setImageResource(R.mipmap.icon_phone_delete);
            }
            tv_num.setText("支付宝" + (i + 1));
            iv_delete.setTag("remove");
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != 0) {
                        ll_ali.removeView(childView);
                        sortAliItem();
                    }
                }
            });
        }
    }

    /**
     * 显示公司列表
     * @param data
     */
    public void showCompany(List<CompanyInfoEntity> data ){
        // Each search builds a fresh popup. The last constructor argument, true, makes it
        // focusable.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_company_list, null);
        PopupWindow editPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView rv_company = contentView.findViewById(R.id.rv_company);
        SelectCompanyAdapter adapter = new SelectCompanyAdapter(data);
        rv_company.setLayoutManager(new LinearLayoutManager(this));
        rv_company.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Picking a row copies only the company name into the field, replacing the search
                // text, and then closes the popup.
                CompanyInfoEntity entity = data.get(position);
                et_companyName.setText(entity.getName());
                editPopupWindow.dismiss();
            }
        });
        // A fully transparent background, so only the list content is visible.
        editPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        editPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置键盘不遮蔽PopupWindow
        editPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editPopupWindow.showAsDropDown(layout_company, 0, 0, 5);
    }

    /**
     * 获取公司信息列表
     */
    private void getCompanyData(){
        // The request body holds the field's text under "key". The text is read when the Single is
        // subscribed, not when it is created.
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<String> emitter) throws Exception {
                JSONObject object =new JSONObject();
                object.put("key",et_companyName.getText().toString());
                String json = ApiJson.getJson(object, ApiJson.Company_Search_List,"0");
                emitter.onSuccess(json);
            }
        }).compose(RxHelper.handleSchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // A failed request (an empty reply) or a refused one shows no list.
                        if (!TextUtils.equals(getStatus(s), "1")) {
                            ToastUtil.showShortToast("请求失败");
                            return;
                        }
                        // valueOf gives the JSON text of the "result" element ("null" when it is
                        // missing), which Gson then parses as a list of companies.
                        String result = String.valueOf(new JsonParser().parse(s).getAsJsonObject().get("result"));
                        Type listType = new TypeToken<List<CompanyInfoEntity>>(){}.getType();
                        List<CompanyInfoEntity> companies = new Gson().fromJson(result, listType);
                        // A null or empty list leaves the screen unchanged and shows no message.
                        if (companies != null && companies.size()>0){
                            showCompany(companies);
                        }
                        // The raw reply is logged after any successful status, whether or not a
                        // list was shown.
                        LogUtils.e("Company_Search_List",s);
                    }
                });
    }


    private void getData(){
        // A plain thread makes the blocking request, and all view changes are posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object =new JSONObject();
                String json = ApiJson.getJson(object, ApiJson.GetMyPersonalCard,"0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // There are three outcomes. Status 1 with a card fills the form. Status 1
                        // with no card falls back to the account info. Any other status shows an
                        // empty form.
                        if (TextUtils.equals(getStatus(json),"1")){
                            PersonalCardEntity personalCardEntity = new Gson().fromJson(getResult(json), PersonalCardEntity.class);
                            if (personalCardEntity !=null){
                                // These fields feed ImageActivity and submit, so they are updated
                                // together with the views.
                                avatar = personalCardEntity.getAvatar();
                                qrcode = personalCardEntity.getQrcode();
                                name = personalCardEntity.getName();
                                photoGalleryId = personalCardEntity.getCardGalleryId();

                                // Glide replaces the head image asynchronously and shows the
                                // default head when loading fails.
                                GlideApp.with(mContext).load(avatar)
                                        .error(R.mipmap.icon_head)
                                        .into(iv_head);
                                et_name.setText(name);
                                et_tel.setText(personalCardEntity.getTel());
                                et_address.setText(personalCardEntity.getAddress());
                                et_originAddress.setText(personalCardEntity.getOriginAddress());
                                tv_birthDate.setText(personalCardEntity.getBirthDate());
                                et_email.setText(personalCardEntity.getEmail());
                                et_tiktok.setText(personalCardEntity.getTiktok());
                                et_qq.setText(personalCardEntity.getQq());
                                et_companyName.setText(personalCardEntity.getCompanyName());
                                et_position.setText(personalCardEntity.getPosition());
                                et_skill.setText(personalCardEntity.getSkill());
                                et_hobby.setText(personalCardEntity.getHobby());
                                // Kept only so it can be sent back on save.
                                background = personalCardEntity.getBackground();

                                // A reload after a save builds the rows again from the saved card.
                                ll_phone.removeAllViews();
                                ll_wechat.removeAllViews();
                                ll_ali.removeAllViews();
                                // An empty list still gets one blank row, so the fixed first row
                                // exists. A non-empty list adds one row per entry, and its first
                                // entry becomes the fixed row.
                                if (personalCardEntity.getMobiles() ==null || personalCardEntity.getMobiles().size()<= 0){
                                    addPhoneView(null);
                                }
                                if (personalCardEntity.getWechats() ==null || personalCardEntity.getWechats().size()<= 0){
                                    addWechatView(null);
                                }
                                if (personalCardEntity.getAlipays() ==null || personalCardEntity.getAlipays().size()<= 0){
                                    addAliView(null);
                                }
                                for (PersonalCardEntity.MobilesBean item : personalCardEntity.getMobiles()) {
                                    addPhoneView(item);
                                }
                                for (PersonalCardEntity.WechatsBean item : personalCardEntity.getWechats()) {
                                    addWechatView(item);
                                }
                                for (PersonalCardEntity.AlipaysBean item : personalCardEntity.getAlipays()) {
                                    addAliView(item);
                                }
                                // Runs last so that scanned values overwrite the loaded ones.
                                showScanData();
                            }else {
                                // The no-data hint stays visible while getPersonalData fills in
                                // whatever the account holds.
                                ll_no_data.setVisibility(View.VISIBLE);
                                getPersonalData();
                            }
                        }else{
                            // Each list gets one blank row, so the form can still be filled in and
                            // saved.
                            ll_no_data.setVisibility(View.VISIBLE);
                            addPhoneView(null);
                            addWechatView(null);
                            addAliView(null);
                            showScanData();
                        }
                    }
                });
            }
        }).start();
    }

    private void getPersonalData(){
        // Runs the request on the io scheduler and delivers the reply on the main thread. It is
        // reached only when the card reply had status 1 but parsed to nothing.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            JSONObject object =new JSONObject();
            String json = ApiJson.getJson(object, ApiJson.GetMyInfo,"0");
            emitter.onNext(json);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            if (TextUtils.equals(getStatus(s),"1")){
                UserInfoEntity userInfoEntity = new Gson().fromJson(getResult(s), UserInfoEntity.class);
                // The account mobile fills both the tel field and the first phone row. Without
                // user info, a blank first row is added instead.
                if (userInfoEntity != null){
                    avatar = userInfoEntity.getAvatar();
                    name = userInfoEntity.getName();
                    GlideApp.with(mContext).load(avatar)
                            .error(R.mipmap.icon_head)
                            .into(iv_head);
                    et_name.setText(name);
                    et_tel.setText(userInfoEntity.getMobile());
                    PersonalCardEntity.MobilesBean item = new PersonalCardEntity.MobilesBean();
                    item.setMobile(userInfoEntity.getMobile());
                    addPhoneView(item);
                }else {
                    addPhoneView(null);
                }
                // On success, the WeChat and Alipay lists start with one blank row each, since the
                // account info carries neither.
                addWechatView(null);
                addAliView(null);
            }
            // Applied whatever the status is, and on error as well, so a pending scan still
            // reaches the form.
            showScanData();
        }, throwable -> showScanData());
    }


    /**
     * 名片为空引导弹框
     */
    private void showHintDialog(){
        // Prompts the user to fill in their personal info. Nothing here waits on the dialog.
        PersonHintDialog hintDialog = new PersonHintDialog(mContext, "请编辑填写您的个人信息");
        hintDialog.show();
    }

    /**
     * 获取分享信息
     */
    private void getShareData(){
        // Requests share data for cardId on the io scheduler and handles the reply on the main
        // thread, filling title, content, share_code and img.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                JSONObject object =new JSONObject();
                try {
                    object.put("cardId",cardId);
                } catch (JSONException e) {
                    emitter.onError(e);
                    e.printStackTrace();
                }
                String json = ApiJson.getJson(object, ApiJson.ShareCard,"0");
                emitter.onNext(json);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull String s) {
                // The code is read before the status check, so it is stored even when the request
                // reports failure.
                share_code = getCode(s);
                if (TextUtils.equals(getStatus(s),"1")){
                    ShareEntity shareEntity = new Gson().fromJson(getResult(s), ShareEntity.class);
                    if (shareEntity != null){
                        title = shareEntity.getTitle();
                        content = shareEntity.getContent();
                        // The share image loads asynchronously, so img keeps its old value until
                        // Glide delivers the bitmap.
                        GlideApp.with(mContext)
                                .asBitmap()
                                .load(shareEntity.getImg())
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // Scaled to the screen's width and height by
                                        // StringUtils.scaleBitmap.
                                        img = StringUtils.scaleBitmap(resource, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                                    }
                                });
                    }
                }

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }




    /**
     * 打开相机
     */
    private void openCamera(){
        // The captured photo comes back to onActivityResult under REQUEST_CAMERA, cropped with a
        // circular mask.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(true)// 是否裁剪
                .circleDimmedLayer(true)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .setPictureUIStyle(mSelectorUIStyle)//UI风格
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    /**
     * 相册
     */
    private void openPic(){
      // Lets the user pick exactly one image, cropped square under a circular mask and then
      // compressed. The result reaches onActivityResult under CHOOSE_REQUEST.
      PictureSelector.create(this)
              .openGallery(PictureMimeType.ofImage())
              .imageEngine(GlideEngine.createGlideEngine())
              .setPictureUIStyle(mSelectorUIStyle)
              .isWithVideoImage(false)//图片和视频是否可以同选,只在ofAll模式下有效
              .isMaxSelectEnabledMask(true)//选择数到了最大阀值列表是否启用蒙层效果
              .isGetOnlySandboxDirectory(false)
              .setCustomCameraFeatures(259)//如果设置只拍摄或只录制可用此API，注意，错误的参数设置会导致拍照或录像功能不可用
              .setCaptureLoadingColor(ContextCompat.getColor(mContext, R.color.black))
              .maxSelectNum(1)// 最大图片选择数量
              .minSelectNum(1)// 最小选择数量
              .maxVideoSelectNum(1) // 视频最大选择数量
              .imageSpanCount(3)// 每行显示个数
              .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
              .isAndroidQTransform(true)// Android Q 文件拷贝至应用沙盒
              .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向
              .isOriginalImageControl(false)// 是否显示原图控制按钮
              .isDisplayOriginalSize(false)// 预览照片时是否显示原图大小
              .isEditorImage(false)// 是否编辑图片
              .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
              .isSingleDirectReturn(false)// 单选模式下是否直接返回
              .isPreviewImage(true)// 是否预览图片
              .isCamera(false)// 是否显示拍照按钮
              .isZoomAnim(true)// 图片列表点击|缩放效果
              .setCameraImageFormat(".jpeg")
              .setCameraVideoFormat(".mp4")// 拍摄视频格式
              .setCameraAudioFormat(".amr")// 录音格式
              .isEnableCrop(true)// 是否裁剪
              .isCompress(true)// 是否压缩
              .synOrAsy(false)//同步|异步压缩图片
              .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
              .hideBottomControls(false)// 是否隐藏裁剪菜单栏
              .isGif(false)// 是否显示gif图片
              .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
              .isCropDragSmoothToCenter(true)// 裁剪框或图片拖动时图片自动跟随移动。
              .circleDimmedLayer(true)// 是否圆形裁剪
              .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
              .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
              .cutOutQuality(90)// 裁剪输出质量
              .minimumCompressSize(100)// 小于多少kb的图片不压缩
              .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * Registered in a field initializer so that the launcher exists before the activity starts, as
     * the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> startForResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // On OK, the gallery id is always overwritten, and becomes 0 when the
                        // extra is missing. The avatar is replaced only by a non-empty value,
                        // which is then shown at once.
                        photoGalleryId = data.getLongExtra("photoGalleryId",0L);
                        if (!TextUtils.isEmpty(data.getStringExtra("avatar"))){
                            avatar = data.getStringExtra("avatar");
                            GlideApp.with(mContext).load(avatar)
                                    .error(R.mipmap.icon_head)
                                    .into(iv_head);
                        }
                        // Shown after any OK result that carries data.
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                }
            });

    @Override
    public void onActivityResult( int requestCode, int resultCode,   Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHOOSE_REQUEST is the gallery request from openPic and REQUEST_CAMERA the camera request from openCamera.
        // Both share the same upload path.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
            case PictureConfig.REQUEST_CAMERA:
                // Only the first selected item is used; both pickers here return a single image.
                if(resultCode == RESULT_OK && data !=null){
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();切勿直接使用
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();切勿直接使用
                    String img = "";
                    // A cropped image is read from its crop path and any other image from its
                    // compressed path, as the notes above require.
                    if (selectList.get(0).isCut()) {
                         img = StringUtils.imageToBase64(selectList.get(0).getCutPath());
                    } else {
                        img = StringUtils.imageToBase64(selectList.get(0).getCompressPath());
                    }
                    // upLoadPic closes this dialog when its request ends, whether it succeeds or
                    // fails.
                    initProgressDialog(null,false,"");
                    showProgressDialog();
                    // The base64 text is sent as a data URI with a jpg media type.
                    upLoadPic("data:image/jpg;base64," + img);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片
     * @param img
     */
    private void upLoadPic(String img) {
        // Runs the upload off the UI thread. Only the success branch posts its view work to the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object =new JSONObject();
                try {
                    object.put("base64Data",img);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = ApiJson.getJson(object, ApiJson.Upload_Image,"0");

                // The status is checked on the worker thread before anything is posted.
                if (TextUtils.equals(getStatus(json),"1")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UpLoadEntity upLoadEntity = new Gson().fromJson(getResult(json), UpLoadEntity.class);
                            if (upLoadEntity !=null){
                                // The uploaded image's URL becomes the avatar that submit sends.
                                avatar = upLoadEntity.getUrl();
                                GlideApp.with(mContext).load(avatar)
                                        .error(R.mipmap.icon_card_head)
                                        .into(iv_head);
                            }
                        }
                    });

                }else {
                    // On failure the server's message is shown and the avatar keeps its old value.
                    ToastUtil.showShortToast(getMessage(json));
                }
                // Runs on the worker thread after either branch.
                dismissProgressDialog();
            }
        }).start();
    }

    private void submit(){
        // All fields are trimmed. Only avatar, name, address, origin address and birth date are
        // required, checked in that order, and the first empty one stops the save with a toast.
        String name = et_name.getText().toString().trim();
        String tel = et_tel.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String originAddress = et_originAddress.getText().toString().trim();
        String birthDate = tv_birthDate.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String tiktok = et_tiktok.getText().toString().trim();
        String qq = et_qq.getText().toString().trim();
        String companyName = et_companyName.getText().toString().trim();
        String position = et_position.getText().toString().trim();
        String skill = et_skill.getText().toString().trim();
        String hobby = et_hobby.getText().toString().trim();
        if (TextUtils.isEmpty(avatar)){
            ToastUtil.showShortToast("请选择头像");
            return;
        }
        if (TextUtils.isEmpty(name)){
            ToastUtil.showShortToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(address)){
            ToastUtil.showShortToast("请输入地址");
            return;
        }
        if (TextUtils.isEmpty(originAddress)){
            ToastUtil.showShortToast("请输入原籍地址");
            return;
        }

        if (TextUtils.isEmpty(birthDate)){
            ToastUtil.showShortToast("请选择出生年月");
            return;
        }
        String mobileStr ="";
        // Every phone row must be non-empty. Values are joined with commas, and the last comma is
        // cut off, so "a," and "b," become "a,b"; no rows give "".
        for (int i = 0; i < ll_phone.getChildCount(); i++) {
            View item = ll_phone.getChildAt(i);
            EditText et_phone = item.findViewById(R.id.et_phone);
            // A blank phone row stops the save and names its 1-based position; for example, an
            // empty second row gives 手机号2不能为空.
            if (TextUtils.isEmpty(et_phone.getText().toString())){
                ToastUtil.showShortToast("手机号" + (i+1) + "不能为空");
                return;
            }
            mobileStr += et_phone.getText().toString() + ",";
        }
        String finalMobileStr = mobileStr.isEmpty() ? "" : mobileStr.substring(0, mobileStr.length() - 1);
        Log.e("mobileStr = ",finalMobileStr);
        // WeChat rows must also be non-empty, but their joined string keeps its trailing comma:
        // rows "a" and "b" give "a,b,".
        String wechatStr = "";
        for (int i = 0; i < ll_wechat.getChildCount(); i++) {
            View item = ll_wechat.getChildAt(i);
            EditText et_phone = item.findViewById(R.id.et_phone);
            if (TextUtils.isEmpty(et_phone.getText().toString())){
                ToastUtil.showShortToast("微信昵称"+ (i+1) + "不能为空");
                return;
            }
            wechatStr += et_phone.getText().toString() + ",";
        }
        // Alipay rows are not checked, so an empty row adds just a comma: rows "x" and an empty
        // one give "x,,".
        String alipayStr = "";
        for (int i = 0; i < ll_ali.getChildCount(); i++) {
            View item = ll_ali.getChildAt(i);
            EditText et_phone = item.findViewById(R.id.et_phone);
            alipayStr += et_phone.getText().toString() + ",";
        }
        // Copied into final locals so that the background Runnable can capture them.
        String finalWechatStr = wechatStr;
        String finalAlipayStr = alipayStr;
        initProgressDialog(null,false,"");
        showProgressDialog();
        // The request runs on its own thread while the progress dialog blocks input. The dialog is
        // dismissed after either outcome.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object =new JSONObject();
                try {
                    object.put("avatar",avatar);
                    object.put("name",name);
                    object.put("mobileStr", finalMobileStr);
                    object.put("tel",tel);
                    object.put("address",address);
                    object.put("originAddress",originAddress);
                    object.put("birthDate",birthDate);
                    object.put("email",email);
                    object.put("wechatStr", finalWechatStr);
                    object.put("alipayStr", finalAlipayStr);
                    object.put("tiktok",tiktok);
                    object.put("qq",qq);
                    // Sends the gallery id from the last load or from ImageActivity, plus the
                    // unchanged background.
                    object.put("cardGalleryId",photoGalleryId);
                    object.put("companyName",companyName);
                    object.put("position",position);
                    object.put("skill",skill);
                    object.put("hobby",hobby);
                    object.put("background",background);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Blocks this worker thread until the server replies.
                String json = ApiJson.getJson(object, ApiJson.UpdatePersonalCard,"0");
                // On success the card is reloaded on the UI thread, which rebuilds every row list
                // from the saved data.
                if (TextUtils.equals(getStatus(json),"1")){
                    ToastUtil.showShortToast("添加成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getData();
                        }
                    });
                }else{
                    ToastUtil.showShortToast(getMessage(json));
                }
                dismissProgressDialog();
            }
        });
        thread.start();
    }


}
