/*
 * Shows the details of one saved card, whose id arrives in the launching Intent, and lets the user
 * act on each field. The user can dial numbers, copy accounts or open them in other apps, navigate
 * to an address, edit the remark, change the group and share the card as a WeChat mini-program
 * message. getData fetches the card on a worker thread on every resume and parses it into the
 * entity field. It then pushes the values into the views and list adapters on the UI thread.
 * getShareData fetches the share title, text and cover image at start, and again when a share is
 * tried without them. Several click handlers read back what these loads fill (entity, address,
 * selectPosition, title, content, img), so before a load finishes they see empty or null values
 * and show a toast or do nothing.
 */
package com.evnoto.cardbook.main.tab2.details;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.google.gson.Gson;
import com.evnoto.cardbook.Constants;
import com.evnoto.cardbook.R;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.AddressListDetailsEntity;
import com.evnoto.cardbook.entity.ShareEntity;
import com.evnoto.cardbook.main.tab1.adapter.DetailsAliAdapter;
import com.evnoto.cardbook.main.tab1.adapter.DetailsPhoneAdapter;
import com.evnoto.cardbook.main.tab1.adapter.DetailsWechatAdapter;
import com.evnoto.cardbook.main.tab1.photoGallery.ImageActivity;
import com.evnoto.cardbook.main.tab2.adapter.DetailsCompanyAdapter;
import com.evnoto.cardbook.main.tab2.adapter.SelectCallAdapter;
import com.evnoto.cardbook.main.tab2.adapter.SelectMapAdapter;
import com.evnoto.cardbook.main.tab2.details.setGroup.SetGroupActivity;
import com.evnoto.cardbook.main.tab2.dialog.HintDialog;
import com.evnoto.cardbook.utils.GlideApp;
import com.evnoto.cardbook.utils.PermissionUtil;
import com.evnoto.cardbook.utils.ScreenUtils;
import com.evnoto.cardbook.utils.ToastUtil;
import com.evnoto.cardbook.utils.Util;
import com.evnoto.cardbook.widget.CircleImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and long-click listener, and onClick and onLongClick switch on the
 * view id. It has no presenter: every request runs on a plain Thread started here, and its result
 * is posted back with runOnUiThread.
 */
public class AddressListDetailsActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mViewTranslucent)
    View mViewTranslucent;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvConfirm)
    TextView mTvConfirm;
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_email2)
    TextView tv_email2;
    @BindView(R.id.tv_companyName)
    TextView tv_companyName;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.tv_douyin)
    TextView tv_douyin;
    @BindView(R.id.tv_ai)
    TextView tv_ai;
    @BindView(R.id.tv_cardGroupName)
    TextView tv_cardGroupName;
    @BindView(R.id.rv_phone)
    RecyclerView rv_phone;
    @BindView(R.id.rv_wechat)
    RecyclerView rv_wechat;
    @BindView(R.id.rv_ali)
    RecyclerView rv_ali;
    @BindView(R.id.rv_company)
    RecyclerView rv_company;
    @BindView(R.id.ll_company)
    LinearLayout ll_company;

    /**
     * Each adapter starts with null data and is given its list in getData. initListeners attaches
     * its child click handlers.
     */
    private DetailsPhoneAdapter detailsPhoneAdapter;
    private DetailsWechatAdapter detailsWechatAdapter;
    private DetailsAliAdapter detailsAliAdapter;
    private DetailsCompanyAdapter detailsCompanyAdapter;
    /**
     * The popups are kept in fields so the click handlers created inside them can dismiss the
     * window that owns them.
     */
    private PopupWindow mapPopupWindow;
    private PopupWindow sharePopupWindow;
    /**
     * Both flags are computed once in initViews by looking for the two map packages. They decide
     * whether navigation is offered at all and which entries the map menu lists.
     */
    private boolean haveBaidu, haveMini;
    /**
     * The id comes from the Intent extra "id". It is sent in both requests and passed to the
     * remark screen, the group screen and the mini-program path.
     */
    private String cardId = "";
    private String group_name = "";
    /**
     * Index into the company list, shared by company taps, setCompanyData and getData. It outlives
     * reloads, and getData resets it to 0 when the new list is too short for it.
     */
    private int selectPosition = 0;
    /**
     * Written from getData's worker thread and null until the first successful response. The call
     * button and showMoreCall read it.
     */
    private AddressListDetailsEntity entity;
    /**
     * Stays zero until a card loads, and the avatar tap opens the gallery only when this is
     * greater than zero.
     */
    private long photoGalleryId;

    /**
     * Target of the header navigation button. getData sets it to the card's own address, or, for
     * company cards, to the address of the company at selectPosition.
     */
    private String address = "";
    /**
     * Round-trips through the remark page: it is sent in startAddRemark and replaced by the value
     * that page returns.
     */
    private String cardUpdateRemindTo = "";
    private String avatar = "";
    private List<String> company_list = new ArrayList<>();
    /**
     * title and content stay empty until getShareData succeeds. While either is empty, the share
     * button refuses to share and fetches again.
     */
    private String title = "";
    private String content = "";
    /**
     * Filled from the response code in getShareData and compared with a fixed code before a share
     * is allowed.
     */
    private String share_status = "";
    private IWXAPI api;
    /**
     * Cover bitmap delivered by Glide. If a share happens before it arrives it is null, and the
     * message is sent without a thumbnail.
     */
    private Bitmap img;

    /**
     * The launcher is registered while fields are initialised, because registerForActivityResult
     * has to be called before the activity is started. startAddRemark launches it.
     */
    ActivityResultLauncher<Intent> intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // Only a result with code BACK_AND_REFRESH and a data Intent is applied. The returned mark
            // replaces the shown name, and cardUpdateRemindTo is kept for the next launch of the
            // remark page.
            if (result.getData() != null && result.getResultCode() == Constants.BACK_AND_REFRESH) {
                String mark = result.getData().getStringExtra("mark");
                cardUpdateRemindTo = result.getData().getStringExtra("cardUpdateRemindTo");
                tv_name.setText(mark);
            }
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab2_address_list_details;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2F).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("名片详情");
        mTvConfirm.setText("分享");
        mTvConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        rv_phone.setLayoutManager(new LinearLayoutManager(mContext));
        detailsPhoneAdapter = new DetailsPhoneAdapter(null);
        rv_phone.setAdapter(detailsPhoneAdapter);

        rv_wechat.setLayoutManager(new LinearLayoutManager(mContext));
        detailsWechatAdapter = new DetailsWechatAdapter(null);
        rv_wechat.setAdapter(detailsWechatAdapter);

        rv_ali.setLayoutManager(new LinearLayoutManager(mContext));
        detailsAliAdapter = new DetailsAliAdapter(null);
        rv_ali.setAdapter(detailsAliAdapter);

        rv_company.setLayoutManager(new LinearLayoutManager(mContext));
        detailsCompanyAdapter = new DetailsCompanyAdapter(null);
        rv_company.setAdapter(detailsCompanyAdapter);

        // The installed-package check runs only here, so a map app installed while this screen
        // stays open is not seen until the activity is created again.
        haveBaidu = isAvailable(mContext, "com.baidu.BaiduMap");
        haveMini = isAvailable(mContext, "com.autonavi.minimap");

        // A long press on these three fields copies their text through onLongClick; short taps on
        // them are handled in onClick.
        tv_qq.setOnLongClickListener(this::onLongClick);
        tv_douyin.setOnLongClickListener(this::onLongClick);
        tv_ai.setOnLongClickListener(this::onLongClick);
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery gets the name as it is currently shown, which may be the remark set
                // through the remark page, together with the avatar URL.
                if (photoGalleryId > 0) {
                    startActivity(new Intent(mContext, ImageActivity.class)
                            .putExtra("photoGalleryId", photoGalleryId)
                            .putExtra("fromAddressList", "1")
                            .putExtra("name", tv_name.getText().toString())
                            .putExtra("avatar", avatar));
                }
            }
        });
    }

    /**
     * 检测地图应用是否安装
     */
    private boolean isAvailable(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从packageInfos中将包名逐一取出，放入packageNames中
        if (packageInfos != null) {
            // Every installed package name is gathered before the single contains check, so each
            // call walks the whole installed list, and initViews makes two such calls.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in, and the user still presses call
     * there. For example, mobile "123" becomes the URI "tel:123".
     */
    private void callPhone(String mobile) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void initListeners() {
        detailsPhoneAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<AddressListDetailsEntity.MobilesBean> list = adapter.getData();
                if (view.getId() == R.id.ll_layout) {
                    String mobile = list.get(position).getMobile();
                    // With the permission granted, the number is dialled at once. Otherwise an
                    // explanatory dialog comes first, then the system request, and the dialer
                    // opens only if the request returns true; a denial does nothing.
                    if (PermissionUtil.isGranted(AddressListDetailsActivity.this, Manifest.permission.CALL_PHONE)) {
                        callPhone(mobile);
                    } else {
                        new HintDialog(AddressListDetailsActivity.this, "App需要您授权拨打电话权限，用于和您的好友通话。")
                                .setPositiveClickListener(dialog -> {
                                    new RxPermissions(AddressListDetailsActivity.this).request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                                        if (aBoolean) {
                                            callPhone(mobile);
                                        }
                                    });
                                }).show();
                    }
                }
            }
        });

        detailsWechatAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // WeChat is started through an explicit launcher component. When it is not
                // installed, startActivity throws and the catch shows the toast.
                if (view.getId() == R.id.tv_wechat) {
                    try {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast("请检查是否安装微信");
                    }
                }
            }
        });
        // The long press copies the tapped account. Returning true consumes the gesture, so the
        // same touch is not also delivered as a click.
        detailsWechatAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<AddressListDetailsEntity.WechatsBean> list = adapter.getData();
                if (view.getId() == R.id.tv_wechat) {
                    copy(list.get(position).getWechat());
                }
                return true;
            }
        });
        detailsAliAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.tv_ali) {
                    try {
                        // getLaunchIntentForPackage returns null when the package is absent.
                        // Starting a null intent throws, and the exception lands in the catch that
                        // shows the toast.
                        Intent intent = getPackageManager()
                                .getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast("请检查是否安装支付宝");
                    }
                }
            }
        });
        detailsAliAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<AddressListDetailsEntity.AlipaysBean> list = adapter.getData();
                if (view.getId() == R.id.tv_ali) {
                    copy(list.get(position).getAlipay());
                }
                return true;
            }
        });
        /* **公司列表** */
        detailsCompanyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<AddressListDetailsEntity.CompanysBean> list = adapter.getData();
                // selectPosition is set before the switch, so taps on a company's address or phone
                // also change which company getData shows after the next resume.
                selectPosition = position;
                switch (view.getId()) {
                    case R.id.ll_company: {
                        // Only the tapped item's flag is flipped and the other items keep theirs.
                        // setCompanyData then shows the tapped company in the header, whatever its
                        // new flag is.
                        if (list.get(position).isSelect()) {
                            list.get(position).setSelect(false);
                        } else {
                            list.get(position).setSelect(true);
                        }
                        setCompanyData(list);
                        detailsCompanyAdapter.notifyDataSetChanged();
                    }
                    break;
                    case R.id.tv_company_address: {
                        // Navigation is offered only when at least one of the two map packages was
                        // found in initViews.
                        if (!haveBaidu && !haveMini) {
                            ToastUtil.showShortToast("抱歉，您还未安装支持的导航软件(百度地图，高德地图)，无法导航");
                        } else {
                            showMapDialog(list.get(position).getAddress());
                        }
                    }
                    break;
                    case R.id.tv_tel: {
                        // The company phone opens the dialer directly, with no permission dialog
                        // in front of it, unlike the mobile numbers above.
                        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + list.get(position).getTel()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void initData() {
        cardId = getIntent().getStringExtra("id");
        getShareData();
    }

    @Override
    protected void onResume() {
        // The card is reloaded every time the activity comes to the foreground, the first start
        // included, so data changed while away shows up on return.
        super.onResume();
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The name text and the settings row both open the remark editor.
            case R.id.tv_name:
            case R.id.layout_setting:
                startAddRemark();
                break;
            case R.id.tv_address:
            case R.id.layout_daohang:
                // This is the same navigation gate as the company rows, but the target is the
                // address field that getData chose.
                if (!haveBaidu && !haveMini) {
                    ToastUtil.showShortToast("抱歉，您还未安装支持的导航软件(百度地图，高德地图)，无法导航");
                } else {
                    showMapDialog(address);
                }
                break;
            case R.id.layout_call:
                // Without the permission, the request is made but its subscriber does nothing, so
                // after granting it the user taps again to open the number list.
                if (PermissionUtil.isGranted(this, Manifest.permission.CALL_PHONE)) {
                    List<AddressListDetailsEntity.MobilesBean> mobiles = entity == null ? null : entity.getMobiles();
                    // The mobile list is read from the loaded entity; until getData has finished
                    // there is none.
                    if (mobiles != null && mobiles.size() > 0) {
                        showMoreCall();
                    } else {
                        ToastUtil.showShortToast("该名片暂无手机号码");
                    }
                } else {
                    new HintDialog(AddressListDetailsActivity.this, "App需要您授权拨打电话权限，用于和您的好友通话。")
                            .setPositiveClickListener(dialog -> {
                                new RxPermissions(AddressListDetailsActivity.this).request(Manifest.permission.CALL_PHONE).subscribe((Boolean aBoolean) -> {
                                });
                            })
                            .show();
                }
                break;
            case R.id.tv_qq:
                // The QQ number is trimmed before it is put into the chat URI built in joinQQ.
                String qq = tv_qq.getText().toString().trim();
                joinQQ(qq);
                break;
            case R.id.tv_douyin:
                try {
                    // This follows the same null-launch-intent pattern as the account list: a
                    // missing app ends in the catch and its toast.
                    Intent intent = getPackageManager()
                            .getLaunchIntentForPackage("com.ss.android.ugc.aweme");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("请检查是否安装抖音");
                }
                break;
            case R.id.tv_ai:
                // The official-account field opens WeChat through the same explicit launcher
                // component that the WeChat list uses.
                try {
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("请检查是否安装微信");
                }
                break;
            case R.id.ll_group_manage:
                // The group screen gets the card id and the current group name. The new group
                // label appears once onResume reloads the card.
                startActivity(new Intent(mContext, SetGroupActivity.class)
                        .putExtra("id", cardId)
                        .putExtra("group_name", group_name));
                break;
            case R.id.mTvConfirm:
                // The sharing code from getShareData is checked first. Missing title or content
                // then starts a new fetch and returns, so the user taps again once it arrives.
                if (TextUtils.equals(share_status, "2031")) {
                    ToastUtil.showShortToast("好友不允许分享名片");
                    return;
                }
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                    ToastUtil.showShortToast("获取分享信息失败，请稍后再试");
                    getShareData();
                    return;
                }
                showShareDialog();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qq:
                copy(tv_qq.getText().toString());
                break;
            case R.id.tv_douyin:
                copy(tv_douyin.getText().toString());
                break;
            case R.id.tv_ai:
                copy(tv_ai.getText().toString());
                break;
        }
        return true;
    }

    private void copy(String s) {
        // A null or empty value is skipped, so no empty clip is stored and no toast is shown.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        /**  将文本内容放到系统剪贴板里。 **/
        cmb.setPrimaryClip(ClipData.newPlainText("Label", s));
        ToastUtil.showShortToast("已复制到剪切板");
    }

    private void showMapDialog(String address) {
        // The menu holds one or two labels, in a fixed order, taken from the install flags; the
        // callers check that at least one flag is set. showSelectMapDialog matches entries by
        // these exact labels, so the two places have to stay identical.
        List<String> mapList = new ArrayList<>();
        if (haveBaidu) {
            mapList.add("百度地图");
        }
        if (haveMini) {
            mapList.add("高德地图");
        }

        showSelectMapDialog(mapList, address);
    }


    public void joinQQ(String qq) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("请检查是否安装QQ");
        }
    }

    private void setCompanyData(List<AddressListDetailsEntity.CompanysBean> list) {
        // Requires selectPosition to be a valid index into list. It copies that company's address,
        // position and name into the header views, but leaves the address field unchanged.
        tv_location.setText(list.get(selectPosition).getAddress());
        tv_position.setText(list.get(selectPosition).getPosition());
        tv_companyName.setText(list.get(selectPosition).getName());
    }

    /* 备注 */
    public void startAddRemark() {
        //添加备注的页面
        Intent intent = new Intent(this, AddRemarkActivity.class);
        // Sends the id, the current remind value and the name as shown as "mark". The edited
        // values come back through intentActivityResultLauncher's callback.
        intent.putExtra("id", cardId);
        intent.putExtra("cardUpdateRemindTo", cardUpdateRemindTo);
        intent.putExtra("mark", tv_name.getText().toString());
        intentActivityResultLauncher.launch(intent);
    }

    private void getData() {
        // Runs the request off the UI thread with a body holding only cardId. A status of "1"
        // means success: the result is parsed on the worker, and the view updates are posted to
        // the UI thread. Any other status shows the server's message instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cardId", cardId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = ApiJson.getJson(jsonObject, ApiJson.GetFriendCard, "0");
                String status = getStatus(json);
                if (TextUtils.equals(status, "1")) {
                    // The field is assigned on the worker before the UI runnable is posted. If
                    // Gson yields null, the views keep what the previous load put there.
                    entity = new Gson().fromJson(getResult(json), AddressListDetailsEntity.class);
                    if (entity != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Starts from the card's own address; the company branch below
                                // replaces it with the selected company's address.
                                address = entity.getAddress();
                                cardUpdateRemindTo = entity.getCardUpdateRemindTo();
                                GlideApp.with(mContext)
                                        .load(entity.getAvatar())
                                        .error(R.mipmap.icon_head)
                                        .into(iv_head);
                                tv_name.setText(entity.getName());
                                tv_location.setText(address);
                                tv_email.setText(entity.getEmail());
                                tv_email2.setText(entity.getEmail());
                                tv_phone.setText(entity.getMobileStr());
                                tv_qq.setText(entity.getQq());
                                tv_douyin.setText(entity.getTiktok());
                                tv_ai.setText(entity.getOffcialAccount());
                                group_name = entity.getCardGroupName();
                                // group_name is kept as a field so the group screen can receive
                                // it; the label shows it after a fixed prefix.
                                tv_cardGroupName.setText("分组：" + group_name);
                                photoGalleryId = entity.getCardGalleryId();
                                avatar = entity.getAvatar();

                                // Each reload hands the adapters the new lists whole, replacing
                                // what they showed before.
                                detailsPhoneAdapter.setList(entity.getMobiles());
                                detailsWechatAdapter.setList(entity.getWechats());
                                detailsAliAdapter.setList(entity.getAlipays());

                                // Only type "2" takes the company layout. Any other value, null
                                // included, hides the company views and shows QQ.
                                if (TextUtils.equals(entity.getType(), "2")) {//公司
                                    tv_qq.setVisibility(View.GONE);
                                    ll_company.setVisibility(View.VISIBLE);
                                    tv_position.setVisibility(View.VISIBLE);
                                    tv_companyName.setVisibility(View.VISIBLE);
                                    // With an empty or missing company list, the company section
                                    // is still shown, but its adapter keeps its earlier list and
                                    // the header keeps the card's own address.
                                    if (entity.getCompanys() != null && entity.getCompanys().size() > 0) {
                                        // selectPosition survives reloads, so after a resume the
                                        // company the user picked before is still the one shown
                                        // and marked selected, unless the card lost it.
                                        if (selectPosition >= entity.getCompanys().size()) {
                                            selectPosition = 0;
                                        }
                                        // With three companies, a selectPosition of 4 left from an
                                        // earlier card falls back to 0, while a selectPosition of
                                        // 1 shows the second company.
                                        address = entity.getCompanys().get(selectPosition).getAddress();
                                        tv_location.setText(address);
                                        tv_position.setText(entity.getCompanys().get(selectPosition).getPosition());
                                        tv_companyName.setText(entity.getCompanys().get(selectPosition).getName());
                                        // The list is parsed fresh on each load, so flags set by
                                        // taps on the previous list do not carry over. Only the
                                        // shown company is marked before the list goes to the
                                        // adapter.
                                        entity.getCompanys().get(selectPosition).setSelect(true);
                                        detailsCompanyAdapter.setList(entity.getCompanys());
                                    }
                                } else {//个人
                                    ll_company.setVisibility(View.GONE);
                                    tv_position.setVisibility(View.GONE);
                                    tv_companyName.setVisibility(View.GONE);
                                    tv_qq.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } else {
                    ToastUtil.showShortToast(getMessage(json));
                }

                if (entity != null) {
                    List<AddressListDetailsEntity.CardModifyListBean> cardModifyList = entity.getCardModifyList();
                    if (cardModifyList != null) {
                        int size = cardModifyList.size();
                    }
                }

                // Runs on both the success and the failure path, at the end of the worker.
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Linear scan that returns true at the first entry whose field name equals fieldName, compared
     * null-safely. For example, names ["name","qq"] with "qq" give true at index 1. An empty list
     * gives false, and a null list throws.
     */
    public static boolean isModified(List<AddressListDetailsEntity.CardModifyListBean> list, String fieldName) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getFieldName(), fieldName)) {
                return true;
            }
        }
        return false;
    }

    private void getShareData() {
        // The request runs on a worker, while parsing and every field update happen on the UI
        // thread. On status "1", share_status takes the response code, and title and content come
        // from the result. On failure, earlier values stay, so empty text keeps the share button
        // fetching again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("cardId", cardId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = ApiJson.getJson(jsonObject, ApiJson.ShareCard, "0");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = getStatus(json);
                        if (TextUtils.equals(status, "1")) {
                            share_status = getCode(json);
                            ShareEntity shareEntity = new Gson().fromJson(getResult(json), ShareEntity.class);
                            if (shareEntity != null) {
                                title = shareEntity.getTitle();
                                content = shareEntity.getContent();
                                // The cover is decoded as a bitmap bounded by the screen size,
                                // with no animation and with full disk caching. It is kept in img
                                // for the next share.
                                GlideApp.with(mContext)
                                        .asBitmap()
                                        .load(shareEntity.getImg())
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new SimpleTarget<Bitmap>(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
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

    private String buildTransaction(final String type) {
        // Appends the current millisecond count to the type; a null type gives the digits alone.
        // For example, "miniProgram" at millis 123 gives "miniProgram123".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void showShareDialog() {
        // Builds the share sheet. The background layout, the cancel button and touches outside all
        // dismiss it, and the dismiss listener hides the translucent overlay again.
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
        sharePopupWindow = new PopupWindow(viewDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RelativeLayout popupwindow = viewDialog.findViewById(R.id.popupwindow);
        // The overlay is made visible before the popup shows and is hidden only in onDismiss, so
        // every way of closing the popup clears it.
        mViewTranslucent.setVisibility(View.VISIBLE);
        popupwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });
        //微信
        viewDialog.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mini-program page receives the card id in its query string; for example,
                // cardId "42" gives the path "pages/index/index?id=42".
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                miniProgramObj.path = "pages/index/index?id=" + cardId;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;                    // 小程序消息title
                msg.description = content;               // 小程序消息desc
                Bitmap bmp = img;
                // 封面图片由Glide加载并复用，不能回收
                if (bmp != null) {
                    // Scales to exactly 200 by 200 pixels, ignoring the aspect ratio, with
                    // filtering. createScaledBitmap returns the source object itself when it
                    // already has that size, so the flag passed on the next line is true only when
                    // a new bitmap was made.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, thumbBmp != bmp);  // 小程序消息封面图片，小于128k
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
                req.message = msg;
                // The sheet is dismissed right after the request is handed to the SDK, without
                // waiting for a result.
                api.sendReq(req);
                sharePopupWindow.dismiss();
            }
        });
        //返回
        viewDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });
        // A transparent background drawable is set so that the outside-touchable setting takes
        // effect and a tap outside closes the popup.
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setOutsideTouchable(true);
        // Shown full width and as tall as its content, at the bottom of the activity's decor view.
        sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopupWindow.setAnimationStyle(R.style.popupAnimationBottom);
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewTranslucent.setVisibility(View.GONE);
            }
        });
        sharePopupWindow.update();
    }

    private void showSelectMapDialog(List<String> mapList, String address) {
        // Lists one row per map label. Tapping a row starts the matching app with the address
        // passed in, then closes the menu; the overlay is handled as in the share sheet.
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.popupwindow_select_map, null);
        mapPopupWindow = new PopupWindow(viewDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RelativeLayout popupwindow = viewDialog.findViewById(R.id.popupwindow);
        mViewTranslucent.setVisibility(View.VISIBLE);
        popupwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapPopupWindow.dismiss();
            }
        });
        RecyclerView rv_map = viewDialog.findViewById(R.id.rv_map);
        SelectMapAdapter selectMapAdapter = new SelectMapAdapter(null);
        rv_map.setLayoutManager(new LinearLayoutManager(mContext));
        rv_map.setAdapter(selectMapAdapter);

        selectMapAdapter.setList(mapList);

        selectMapAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                List<String> list = adapter.getData();
                if (view.getId() == R.id.ll_layout) {
                    // Uri.encode percent-escapes spaces and non-ASCII characters so the address
                    // survives as a single query value; for example, "A B" becomes "A%20B".
                    if (list.get(position).equals("百度地图")) {
                        startActivity(new Intent()
                                .setData(Uri.parse("baidumap://map/geocoder?src=" + "名片录" + "&address=" + Uri.encode(address))));
                    } else if (list.get(position).equals("高德地图")) {
                        // The intent is pinned to the second map package with setPackage, so only
                        // that app can resolve it; the style value is passed through unchanged.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("androidamap://keywordNavi?sourceApplication=" + "名片录" + "&keyword=" + Uri.encode(address) + "&style=" + 2))
                                .setPackage("com.autonavi.minimap"));
                    }
                    mapPopupWindow.dismiss();
                }
            }
        });
        mapPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mapPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mapPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mapPopupWindow.setFocusable(true);
        mapPopupWindow.setOutsideTouchable(true);
        mapPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mapPopupWindow.setAnimationStyle(R.style.popupAnimationBottom);
        mapPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewTranslucent.setVisibility(View.GONE);
            }
        });
        mapPopupWindow.update();
    }

    public void showMoreCall() {
        // Requires entity to be non-null with a non-empty mobile list; the call button checks both
        // before calling. The popup is a local variable, closed by its background or by the cancel
        // button.
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.popupwindow_call_list, null);
        PopupWindow editPopupWindow = new PopupWindow(viewDialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RelativeLayout popupwindow = viewDialog.findViewById(R.id.popupwindow);
        RecyclerView rv_call = viewDialog.findViewById(R.id.rv_call);
        SelectCallAdapter selectCallAdapter = new SelectCallAdapter(entity.getMobiles());
        rv_call.setLayoutManager(new LinearLayoutManager(this));
        rv_call.setAdapter(selectCallAdapter);
        popupwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPopupWindow.dismiss();
            }
        });

        viewDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPopupWindow.dismiss();
            }
        });
        editPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        editPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        editPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editPopupWindow.setFocusable(true);
        editPopupWindow.setOutsideTouchable(true);
        // The toolbar only supplies the window token. Gravity.BOTTOM places the popup at the
        // bottom of the window.
        editPopupWindow.showAtLocation(mToolbar, Gravity.BOTTOM, 0, 0);
        editPopupWindow.setAnimationStyle(R.style.popupAnimationBottom);
        editPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        editPopupWindow.update();
    }
}
