/*
 * Shows and edits the user's personal card. initListeners calls getData, which fetches the card on
 * a background thread and then, on the UI thread, fills a read-only panel (ll_data), fills the
 * edit form, and rebuilds the phone, WeChat and Alipay input rows. On a failed or empty reply it
 * shows the edit panel with one blank row per list and a hint dialog. The edit button switches
 * between the two panels, and submit checks the form, joins the rows into comma-ended strings,
 * posts them and reloads through getData. A new avatar goes through a bottom popup, a
 * PictureSelector crop, onActivityResult and upLoadPic, which stores the returned URL in avatar
 * for the next submit.
 */
package com.cynodex.sns.main.tab1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.cynodex.sns.MainActivity;
import com.cynodex.sns.R;
import com.cynodex.sns.api.ApiJson;
import com.cynodex.sns.base.BaseFragment;
import com.cynodex.sns.base.BasePresenter;
import com.cynodex.sns.base.BaseView;
import com.cynodex.sns.entity.PersonalCardEntity;
import com.cynodex.sns.entity.ShareEntity;
import com.cynodex.sns.entity.UpLoadEntity;
import com.cynodex.sns.main.tab1.adapter.CardAliAdapter;
import com.cynodex.sns.main.tab1.adapter.CardPhoneAdapter;
import com.cynodex.sns.main.tab1.adapter.CardWechatAdapter;
import com.cynodex.sns.main.tab1.qrCode.QrCodeActivity;
import com.cynodex.sns.main.tab2.dialog.PersonHintDialog;
import com.cynodex.sns.utils.DoubleUtils;
import com.cynodex.sns.utils.GlideApp;
import com.cynodex.sns.utils.ScreenUtils;
import com.cynodex.sns.utils.StringUtils;
import com.cynodex.sns.utils.ToastUtil;
import com.cynodex.sns.widget.CircleImageView;
import com.cynodex.sns.widget.pictureSelector.GlideEngine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class PersonFragment extends BaseFragment {
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.iv_head_data)
    CircleImageView iv_head_data;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tv_tel)
    TextView tv_tel;
    @BindView(R.id.et_tel)
    EditText et_tel;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.tv_originAddress)
    TextView tv_originAddress;
    @BindView(R.id.et_originAddress)
    EditText et_originAddress;
    @BindView(R.id.tv_birthDate)
    TextView tv_birthDate;
    @BindView(R.id.tv_birthday_Date)
    TextView tv_birthday_Date;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.tv_tiktok)
    TextView tv_tiktok;
    @BindView(R.id.et_tiktok)
    EditText et_tiktok;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.et_qq)
    EditText et_qq;
    @BindView(R.id.ll_phone)
    LinearLayout ll_phone;
    @BindView(R.id.rv_phone)
    RecyclerView rv_phone;
    @BindView(R.id.ll_wechat)
    LinearLayout ll_wechat;
    @BindView(R.id.rv_wechat)
    RecyclerView rv_wechat;
    @BindView(R.id.ll_ali)
    LinearLayout ll_ali;
    @BindView(R.id.rv_ali)
    RecyclerView rv_ali;
    /**
     * Read-only panel. It is shown while is_edit is false and after every successful load.
     */
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    /**
     * Panel shown while is_edit is true and whenever the card could not be loaded. getData fills
     * the edit fields and the row lists while this panel is hidden.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    /**
     * Only the latest avatar popup is kept. Its click and dismiss listeners read this field, so it
     * must be assigned before they can fire.
     */
    private PopupWindow selectPopupWindow;
    /**
     * Built once in initViews, then passed to both openCamera and openPic.
     */
    private PictureSelectorUIStyle mSelectorUIStyle;
    private CardPhoneAdapter cardPhoneAdapter; //手机号适配器
    private CardWechatAdapter cardWechatAdapter; //微信适配器
    private CardAliAdapter cardAliAdapter; //支付宝适配器

    /**
     * Bounds and initial value for the birth-date picker, set in initViews and read in selectTime.
     */
    private Calendar startDate, endDate, defaultDate;
    /**
     * Filled by getData and passed to QrCodeActivity. avatar is also replaced by upLoadPic, and
     * submit refuses to send while it is empty.
     */
    private String avatar = "", qrcode = "", name = "";
    /**
     * true while the edit panel is shown. It is flipped by the edit button and reset to false
     * after a successful submit.
     */
    private boolean is_edit = false; //是否编辑状态
    /**
     * cardId comes from the first successful getData, and title and content from getShareData. All
     * three must be non-empty before the share dialog opens.
     */
    private String cardId = "", title = "", content = "";
    /**
     * Share picture that the Glide target in getShareData fills asynchronously, already scaled to
     * screen size.
     */
    private Bitmap img;

    @Override
    public void initViews() {
        // The same selector style object is reused by every later camera or gallery launch.
        mSelectorUIStyle = PictureSelectorUIStyle.ofSelectTotalStyle();
        //选择器开始时间
        startDate = Calendar.getInstance();
        //选择器结束时间
        endDate = Calendar.getInstance();
        //选择器默认时间
        defaultDate = Calendar.getInstance();

        // 获取当前年月日
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so endDate below gets today's month unchanged.
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from zero, so month 1 is February: the picker range starts on 1
        // February 1900 and ends today.
        startDate.set(1900, 1, 1);
        endDate.set(year, month, day);
        // Month 5 is June, so the picker opens on 15 June 1997 (applied at the end of selectTime).
        defaultDate.set(1997, 5, 15);

        //手机号
        rv_phone.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapters start with no data. getData later hands them the card's lists through
        // setList for the read-only panel.
        cardPhoneAdapter = new CardPhoneAdapter(null);
        rv_phone.setAdapter(cardPhoneAdapter);
        //微信
        rv_wechat.setLayoutManager(new LinearLayoutManager(mContext));
        cardWechatAdapter = new CardWechatAdapter(null);
        rv_wechat.setAdapter(cardWechatAdapter);
        //支付宝
        rv_ali.setLayoutManager(new LinearLayoutManager(mContext));
        cardAliAdapter = new CardAliAdapter(null);
        rv_ali.setAdapter(cardAliAdapter);
    }

    @Override
    public void initListeners() {
        // Loading starts here, so the views bound and prepared in initViews must exist before this
        // runs.
        getData();
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter or view layer is used. All requests are made directly on threads inside
        // this fragment.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab1_person;
    }

    /**
     * The ids are given as raw integers. Only ids that match one of the cases in the switch below
     * do anything, and the rest fall through untouched.
     */
    @OnClick({2131231445, 2131231469, 2131231239, 2131231026, 2131231027, 2131231024, 2131231402, 2131231423,
            2131231464})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send_wx:
                // All three share values must be present. If any is missing, the share data is
                // requested again so a later tap can succeed, and this tap stops here.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(cardId)) {
                    ToastUtil.showShortToast("获取数据失败，请稍后再试");
                    getShareData();
                    return;
                }
                // img is not checked above. It holds whatever bitmap the Glide target in
                // getShareData has set so far.
                MainActivity.instance.showShareDialog(title, img, content, cardId);
                break;
            case R.id.tv_name:
                // Passes the values from the last load. avatar may instead be a URL uploaded since
                // then.
                startActivity(new Intent(mContext, QrCodeActivity.class)
                        .putExtra("name", name)
                        .putExtra("qrcode", qrcode)
                        .putExtra("avatar", avatar)
                );
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.rly_head:
                showChangeBgDialog();
                break;
            case R.id.tv_edit:
                // A fast second tap is ignored, so the panel does not flip and immediately flip
                // back.
                if (DoubleUtils.isFastDoubleClick()) {
                    break;
                }
                // Toggling shows exactly one panel. For example, the first tap after a load sets
                // is_edit to true, hides ll_data and shows ll_no_data.
                is_edit = !is_edit;
                if (is_edit) {
                    ll_data.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                } else {
                    ll_data.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_birthDate:
                // The picked date is written into tv_birthDate, which submit reads as birthDate.
                selectTime(tv_birthDate, "选择出生年月");
                break;
        }
    }

    /**
     * 时间选择器
     *
     * @param tvTime 时间控件
     * @param title  选择器标题
     */
    private void selectTime(TextView tvTime, String title) {
        // One formatter is used both to trim today's time and to write the picked date, so the
        // text has the form "1997-06-15".
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final Calendar selectedDate = Calendar.getInstance();
        try {
            // Formatting and then re-parsing drops the time of day, so selectedDate becomes
            // midnight today. A parse failure is swallowed and leaves the current time in place.
            selectedDate.setTime(formatter.parse(formatter.format(new Date())));
        } catch (Exception e) {
        }
        // The callback captures tvTime and the formatter, so each picker writes only into the
        // TextView it was opened for.
        TimePickerView pvTime = new TimePickerBuilder(mContext,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //选中事件回调
                        String dateTime_interval = formatter.format(date);
                        // Example: picking 15 June 1997 sets the text to "1997-06-15".
                        tvTime.setText(dateTime_interval);
                    }
                })
                .setDate(selectedDate)
                .setTitleText(title)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.c_999))
                .setSubmitColor(getResources().getColor(R.color.black))//提交按钮颜色
                .setCancelColor(getResources().getColor(R.color.black))//取消按钮颜色
                .isCyclic(false)
                .build();
        // This call replaces the today value given to the builder, so the picker opens on
        // defaultDate whatever the field already shows.
        pvTime.setDate(defaultDate);
        pvTime.show();
    }

    /**
     * 添加手机号
     */
    private void addPhoneView(PersonalCardEntity.MobilesBean mobilesBean) {
        // All three lists inflate the same row layout. A null bean gives a blank row, which is how
        // the add button creates new entries.
        View phoneView = View.inflate(mContext, R.layout.item_phone_layout, null);
        if (mobilesBean != null) {
            EditText et_phone = phoneView.findViewById(R.id.et_phone);
            et_phone.setText(mobilesBean.getMobile());
        }
        ll_phone.addView(phoneView);
        // Every insert re-runs sortPhoneItem, so labels, icons and click handlers always match the
        // rows' current positions.
        sortPhoneItem();
    }

    /**
     * 添加微信昵称
     */
    private void addWechatView(PersonalCardEntity.WechatsBean info) {
        // The row is attached before it is filled. The order does not matter because the EditText
        // is looked up inside the row itself.
        View wechatView = View.inflate(mContext, R.layout.item_phone_layout, null);
        ll_wechat.addView(wechatView);
        if (info != null) {
            EditText et_phone = wechatView.findViewById(R.id.et_phone);
            et_phone.setText(info.getWechat());
        }
        // Renumbers and rebinds every WeChat row, including the one just added.
        sortWechatItem();
    }

    /**
     * 添加支付宝账户
     */
    private void addAliView(PersonalCardEntity.AlipaysBean info) {
        View aliView = View.inflate(mContext, R.layout.item_phone_layout, null);
        ll_ali.addView(aliView);
        if (info != null) {
            EditText et_phone = aliView.findViewById(R.id.et_phone);
            et_phone.setText(info.getAlipay());
        }
        // Renumbers and rebinds every Alipay row, including the one just added.
        sortAliItem();
    }

    /**
     * 手机号排序
     */
    public void sortPhoneItem() {
        // The child count is read once. Adding or removing rows happens only from click handlers,
        // which run after this loop ends and call it again.
        for (int i = 0, length = ll_phone.getChildCount(); i < length; i++) {
            final View item = ll_phone.getChildAt(i);
            //左侧名称
            TextView tv_num = item.findViewById(R.id.tv_num);
            //输入框
            EditText et_phone = item.findViewById(R.id.et_phone);
            //右侧图片
            ImageView iv_del = item.findViewById(R.id.iv_del);
            // Each listener captures the index the row has at this pass. Because every add and
            // remove calls this method again, the captured index stays equal to the row's
            // position.
            final int rowIndex = i;
            // The first row's icon acts as the add button, and every later row's icon deletes that
            // row.
            if (rowIndex == 0) {
                iv_del.setImageResource(R.mipmap.icon_add);
            } else {
                iv_del.setImageResource(R.mipmap.icon_phone_delete);
            }
            // Labels count from one, so the third row reads "手机3".
            tv_num.setText("手机" + (i + 1));
            // Only phone rows get the phone keypad. The WeChat and Alipay rows keep the layout's
            // input type.
            et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
            iv_del.setTag("remove");
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rowIndex == 0) {
                        // The count includes the first row, so at most five rows exist. With five
                        // rows, tapping add only shows the toast.
                        if (ll_phone.getChildCount() >= 5) {
                            ToastUtil.showShortToast("最多添加5个手机号");
                            return;
                        }
                        addPhoneView(null);
                    } else {
                        // After removal the rows below move up. Removing row 2 of 3 turns the old
                        // "手机3" into "手机2" with a handler for index 1.
                        ll_phone.removeView(item);
                        sortPhoneItem();
                    }
                }
            });
        }
    }

    /**
     * 微信排序
     */
    public void sortWechatItem() {
        // Same rebinding as sortPhoneItem, with WeChat labels and limit.
        for (int i = 0, length = ll_wechat.getChildCount(); i < length; i++) {
            final View item = ll_wechat.getChildAt(i);
            //左侧名称
            TextView tv_num = item.findViewById(R.id.tv_num);
            //输入框
            EditText et_phone = item.findViewById(R.id.et_phone);
            //右侧图片
            ImageView iv_del = item.findViewById(R.id.iv_del);
            final int rowIndex = i;
            if (rowIndex == 0) {
                iv_del.setImageResource(R.mipmap.icon_add);
            } else {
                iv_del.setImageResource(R.mipmap.icon_phone_delete);
            }
            // Example: the second row reads "微信昵称2".
            tv_num.setText("微信昵称" + (i + 1));
            iv_del.setTag("remove");
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rowIndex == 0) {
                        // Five rows at most, counting the first (add) row.
                        if (ll_wechat.getChildCount() >= 5) {
                            ToastUtil.showShortToast("最多添加5个微信昵称");
                            return;
                        }
                        addWechatView(null);
                    } else {
                        // Re-sorting after the removal gives the remaining rows new labels and
                        // indices.
                        ll_wechat.removeView(item);
                        sortWechatItem();
                    }
                }
            });
        }
    }

    /**
     * 支付宝账户排序
     */
    public void sortAliItem() {
        // Same rebinding as sortPhoneItem, with Alipay labels and limit.
        for (int i = 0, length = ll_ali.getChildCount(); i < length; i++) {
            final View item = ll_ali.getChildAt(i);
            //左侧名称
            TextView tv_num = item.findViewById(R.id.tv_num);
            //输入框
            EditText et_phone = item.findViewById(R.id.et_phone);
            //右侧图片
            ImageView iv_del = item.findViewById(R.id.iv_del);
            final int rowIndex = i;
            if (rowIndex == 0) {
                iv_del.setImageResource(R.mipmap.icon_add);
            } else {
                iv_del.setImageResource(R.mipmap.icon_phone_delete);
            }
            // Example: the second row reads "支付宝2".
            tv_num.setText("支付宝" + (i + 1));
            iv_del.setTag("remove");
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rowIndex == 0) {
                        // Five rows at most, counting the first (add) row.
                        if (ll_ali.getChildCount() >= 5) {
                            ToastUtil.showShortToast("最多添加5个支付宝账户");
                            return;
                        }
                        addAliView(null);
                    } else {
                        // Re-sorting after the removal gives the remaining rows new labels and
                        // indices.
                        ll_ali.removeView(item);
                        sortAliItem();
                    }
                }
            });
        }
    }

    /**
     * 选择头像弹窗
     */
    private void showChangeBgDialog() {
        // Inflated without a parent. The popup gets its size from the LayoutParams passed to the
        // PopupWindow below: full width, content height, focusable.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_select, null);
        selectPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Tapping the popup's outer container closes it, which also runs the dismiss listener.
        RelativeLayout rly = contentView.findViewById(R.id.popupwindow);
        // MainActivity.instance is checked for null before the popup calls showView(true), and the
        // dismiss listener calls showView(false).
        if (MainActivity.instance != null) {
            MainActivity.instance.showView(true);
        }
        rly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPopupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is launched first, then the popup is closed. Closing runs the dismiss
                // listener that calls showView(false).
                openPic();
                selectPopupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                selectPopupWindow.dismiss();
            }
        });
        // A background drawable lets the popup handle outside touches and the back key on older
        // platform versions, while transparency keeps the layout's own look.
        selectPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置软键盘属性
        selectPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        //防止虚拟软键盘被弹出菜单遮住
        selectPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable plus outside-touchable means a tap outside or the back key closes the popup.
        selectPopupWindow.setFocusable(true);
        selectPopupWindow.setOutsideTouchable(true);
        //显示在底部
        selectPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        // The animation style and dismiss listener are set after showAtLocation. The update call
        // at the end applies the changed properties to the popup already on screen.
        selectPopupWindow.setAnimationStyle(R.style.picker_view_slide_anim);
        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears focus on close so the window underneath gets input back.
                selectPopupWindow.setFocusable(false);
                if (MainActivity.instance != null) {
                    MainActivity.instance.showView(false);
                }
            }
        });

        selectPopupWindow.update();
    }

    /**
     * 获取名片信息
     */
    private void getData() {
        // ApiJson.getJson runs on a plain thread and returns the raw reply string. That string is
        // then handed to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                String data = ApiJson.getJson(json, ApiJson.GetMyPersonalCard, "0");
                // Views and fields are touched only inside this UI-thread Runnable.
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = getStatus(data);
                        // Status "1" is the success value this file checks for on every request.
                        if (TextUtils.equals(status, "1")) {
                            PersonalCardEntity entity = new Gson().fromJson(getResult(data), PersonalCardEntity.class);
                            if (entity != null) {
                                // Only the first successful load sets cardId and requests share
                                // data. Later reloads keep the existing cardId.
                                if (TextUtils.isEmpty(cardId)) {
                                    cardId = entity.getId();
                                    getShareData();
                                }
                                avatar = entity.getAvatar();
                                qrcode = entity.getQrcode();
                                name = entity.getName();
                                /*展示数据*/
                                ll_data.setVisibility(View.VISIBLE);
                                GlideApp.with(mContext).load(avatar)
                                        .error(R.mipmap.icon_head)
                                        .into(iv_head_data);
                                tv_name.setText(name);
                                tv_tel.setText(entity.getTel());
                                tv_address.setText(entity.getAddress());
                                tv_originAddress.setText(entity.getOriginAddress());
                                tv_birthday_Date.setText(entity.getBirthDate());
                                tv_email.setText(entity.getEmail());
                                tv_tiktok.setText(entity.getTiktok());
                                tv_qq.setText(entity.getQq());
                                // The adapters take the lists as returned, including null.
                                cardPhoneAdapter.setList(entity.getMobiles());
                                cardWechatAdapter.setList(entity.getWechats());
                                cardAliAdapter.setList(entity.getAlipays());
                                /*编辑数据*/
                                ll_no_data.setVisibility(View.GONE);
                                GlideApp.with(mContext).load(avatar)
                                        .error(R.mipmap.icon_head)
                                        .into(iv_head);
                                et_name.setText(name);
                                et_tel.setText(entity.getTel());
                                et_address.setText(entity.getAddress());
                                et_originAddress.setText(entity.getOriginAddress());
                                tv_birthDate.setText(entity.getBirthDate());
                                et_email.setText(entity.getEmail());
                                et_tiktok.setText(entity.getTiktok());
                                et_qq.setText(entity.getQq());
                                // A reload after a submit builds the rows again from the saved
                                // card.
                                ll_phone.removeAllViews();
                                ll_wechat.removeAllViews();
                                ll_ali.removeAllViews();
                                // A null or empty list still gets one blank row, so the add-button
                                // row always exists in the form.
                                if (entity.getMobiles() == null || entity.getMobiles().size() <= 0) {
                                    addPhoneView(null);
                                }
                                if (entity.getWechats() == null || entity.getWechats().size() <= 0) {
                                    addWechatView(null);
                                }
                                if (entity.getAlipays() == null || entity.getAlipays().size() <= 0) {
                                    addAliView(null);
                                }
                                // Example: two saved mobiles give rows "手机1" and "手机2", and the
                                // first row's icon becomes the add button.
                                if (entity.getMobiles() != null) {
                                    for (PersonalCardEntity.MobilesBean info : entity.getMobiles()) {
                                        addPhoneView(info);
                                    }
                                }
                                if (entity.getWechats() != null) {
                                    for (PersonalCardEntity.WechatsBean info : entity.getWechats()) {
                                        addWechatView(info);
                                    }
                                }
                                if (entity.getAlipays() != null) {
                                    for (PersonalCardEntity.AlipaysBean info : entity.getAlipays()) {
                                        addAliView(info);
                                    }
                                }
                            } else {
                                // A success status with no parsable body is treated like a
                                // failure: show the edit panel, one blank row per list and the
                                // hint.
                                ll_data.setVisibility(View.GONE);
                                ll_no_data.setVisibility(View.VISIBLE);
                                addPhoneView(null);
                                addWechatView(null);
                                addAliView(null);
                                showHintDialog();
                            }
                        } else {
                            // Any non-success status shows the edit panel with one blank row per
                            // list and asks the user to fill the card.
                            ll_data.setVisibility(View.GONE);
                            ll_no_data.setVisibility(View.VISIBLE);
                            addPhoneView(null);
                            addWechatView(null);
                            addAliView(null);
                            showHintDialog();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 显示提示弹窗
     */
    private void showHintDialog() {
        PersonHintDialog hintDialog = new PersonHintDialog(mContext, "请编辑填写您的个人信息");
        hintDialog.show();
    }

    /**
     * 获取名片转发信息
     */
    private void getShareData() {
        // Sends the current cardId. If cardId is empty, that empty value is what goes into the
        // request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("cardId", cardId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = ApiJson.getJson(json, ApiJson.ShareCard, "0");
                PictureThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a non-success reply, title, content and img keep their previous
                        // values.
                        if (TextUtils.equals(getStatus(data), "1")) {
                            ShareEntity entity = new Gson().fromJson(getResult(data), ShareEntity.class);
                            if (entity != null) {
                                title = entity.getTitle();
                                content = entity.getContent();
                                // title and content are set immediately, while img arrives later
                                // when Glide finishes loading the picture as a bitmap.
                                GlideApp.with(mContext).asBitmap()
                                        .load(entity.getImg())
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                // The bitmap is scaled to the screen's width and
                                                // height before being kept for the share dialog.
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
     * 打开相机
     */
    private void openCamera() {
        // The camera result comes back with request code REQUEST_CAMERA and goes through the same crop and
        // upload path as the gallery.
        PictureSelector.create(PersonFragment.this)
                .openCamera(PictureMimeType.ofImage())
                .isEnableCrop(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .setPictureUIStyle(mSelectorUIStyle)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    /**
     * 打开相册
     */
    private void openPic() {
        // Opens the gallery for exactly one image, then applies a compressed 1:1 crop with a
        // circular dim layer. The result returns with CHOOSE_REQUEST.
        PictureSelector.create(PersonFragment.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .setPictureUIStyle(mSelectorUIStyle)
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .isGetOnlySandboxDirectory(false)
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(mContext, R.color.black))
                .maxSelectNum(1)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(3)
                .isReturnEmpty(false)
                .isAndroidQTransform(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(false)
                .isDisplayOriginalSize(false)
                .isEditorImage(false)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(false)
                .isPreviewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .setCameraImageFormat(".jpeg")
                .setCameraVideoFormat(".mp4")
                .setCameraAudioFormat(".amr")
                .isEnableCrop(true)
                .isCompress(true)
                .synOrAsy(false)
                .withAspectRatio(1, 1)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .isCropDragSmoothToCenter(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, so a cancelled pick or capture does nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Only the two request codes passed to forResult in openPic (CHOOSE_REQUEST) and openCamera
                // (REQUEST_CAMERA) are handled. Any other result is ignored.
                if (data != null && (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == PictureConfig.REQUEST_CAMERA)) {
                    // Selection is single, so only the first item is used.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The cropped file is used when the item was cropped, otherwise the compressed
                    // one. Both launchers enable cropping.
                    String base64 = selectList.get(0).isCut() ? StringUtils.imageToBase64(selectList.get(0).getCutPath())
                            : StringUtils.imageToBase64(selectList.get(0).getCompressPath());
                    // The dialog opened here is closed by the upload thread in upLoadPic after its
                    // request returns.
                    initProgressDialog(null, false, "");
                    showProgressDialog();
                    // Adding the prefix turns the raw Base64 text into a data-URI string before it
                    // goes into base64Data.
                    upLoadPic("data:image/jpg;base64," + base64);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传头像
     */
    private void upLoadPic(String base64) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("base64Data", base64);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Blocking upload request, made off the UI thread.
                String data = ApiJson.getJson(json, ApiJson.Upload_Image, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    PictureThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UpLoadEntity entity = new Gson().fromJson(getResult(data), UpLoadEntity.class);
                            if (entity != null) {
                                // The returned URL becomes avatar, so the next submit sends it.
                                // The image view shows the uploaded picture, or the fallback icon
                                // if loading fails.
                                avatar = entity.getUrl();
                                GlideApp.with(mContext).load(avatar)
                                        .error(R.mipmap.icon_card_head)
                                        .into(iv_head);
                            }
                        }
                    });
                } else {
                    // On failure avatar keeps its old value and the reply's message is shown.
                    ToastUtil.showShortToast(getMessage(data));
                }
                // Runs on both branches, closing the dialog that onActivityResult opened.
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * 提交个人信息
     */
    private void submit() {
    /*
        avatar	头像地址
        name	姓名
        mobileStr	手机号 多个用逗号隔开，结尾也要加逗号
        tel	座机号
        address	现居住地址
        originAddress	原籍地址
        birthDate		出生年月
        email	邮箱
        wechatStr	微信号 多个用逗号隔开，结尾也要加逗号
        alipayStr	支付宝 多个用逗号隔开，结尾也要加逗号
        tiktok	抖音
        qq	qq
     */
        String name = et_name.getText().toString().trim();
        // The text fields are trimmed before being checked and sent. The row inputs below are not
        // trimmed.
        String tel = et_tel.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        String originAddress = et_originAddress.getText().toString().trim();
        String birthDate = tv_birthDate.getText().toString().trim();
        String email = et_email.getText().toString().trim();
        String tiktok = et_tiktok.getText().toString().trim();
        String qq = et_qq.getText().toString().trim();
        // Checks run in this order, and the first failure shows its toast and stops the submit.
        // tel, email, tiktok and qq may be empty.
        if (TextUtils.isEmpty(avatar)) {
            ToastUtil.showShortToast("请选择头像");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtil.showShortToast("请输入地址");
            return;
        }
        if (TextUtils.isEmpty(originAddress)) {
            ToastUtil.showShortToast("请输入原籍地址");
            return;
        }
        if (TextUtils.isEmpty(birthDate)) {
            ToastUtil.showShortToast("请选择出生年月");
            return;
        }
        //手机
        String mobileStr = "";
        // Every phone row must be non-empty. Each value gets a trailing comma, so rows "a" and "b"
        // give "a,b,".
        for (int i = 0; i < ll_phone.getChildCount(); i++) {
            View item = ll_phone.getChildAt(i);
            //输入框
            EditText et_phone = item.findViewById(R.id.et_phone);
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                ToastUtil.showShortToast("手机号" + (i + 1) + "不能为空");
                return;
            }
            mobileStr += et_phone.getText().toString() + ",";
        }
        Log.e("mobileStr = ", mobileStr);
        //微信
        String wechatStr = "";
        // Same rule as the phone rows. Example: one row "x" gives "x,".
        for (int i = 0; i < ll_wechat.getChildCount(); i++) {
            View item = ll_wechat.getChildAt(i);
            //输入框
            EditText et_phone = item.findViewById(R.id.et_phone);
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                ToastUtil.showShortToast("微信昵称" + (i + 1) + "不能为空");
                return;
            }
            wechatStr += et_phone.getText().toString() + ",";
        }
        //支付宝
        String alipayStr = "";
        // Alipay rows are not checked, so an empty row adds just ",". Two empty rows give ",,".
        for (int i = 0; i < ll_ali.getChildCount(); i++) {
            View item = ll_ali.getChildAt(i);
            //输入框
            EditText et_phone = item.findViewById(R.id.et_phone);
            alipayStr += et_phone.getText().toString() + ",";
        }
        // The dialog is opened here and closed at the end of the request thread, whatever the
        // outcome.
        initProgressDialog(null, false, "");
        showProgressDialog();
        // The loop variables were reassigned, so they are copied into effectively final locals
        // that the Runnable can capture.
        String finalMobileStr = mobileStr;
        String finalWechatStr = wechatStr;
        String finalAlipayStr = alipayStr;
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("avatar", avatar);
                    json.put("name", name);
                    json.put("mobileStr", finalMobileStr);
                    json.put("tel", tel);
                    json.put("address", address);
                    json.put("originAddress", originAddress);
                    json.put("birthDate", birthDate);
                    json.put("email", email);
                    json.put("wechatStr", finalWechatStr);
                    json.put("alipayStr", finalAlipayStr);
                    json.put("tiktok", tiktok);
                    json.put("qq", qq);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Blocking update request with all twelve fields, made off the UI thread.
                String data = ApiJson.getJson(json, ApiJson.UpdatePersonalCard, "0");
                // On success the form goes back to read-only mode, and getData reloads the saved
                // card and rebuilds its rows.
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
                    // On failure the form stays as typed and the reply's message is shown.
                    ToastUtil.showShortToast(getMessage(data));
                }
                dismissProgressDialog();
            }
        }).start();
    }

}
