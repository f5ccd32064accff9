/*
 * Shows one saved contact card, loaded by the id passed in the intent, and turns its fields into
 * actions: tapping dials, opens chat, payment or map apps, and long-pressing copies a value to the
 * clipboard. Card details are fetched on a worker thread on every resume and painted on the UI
 * thread. Share data is fetched once when the screen opens. For cards of type "2", a list of
 * company rows appears, and the selected row supplies the address, position and company name at
 * the top. Sharing sends a mini program message through the WeChat SDK object registered in
 * initViews, using the title, content and cover from the share request.
 */
package com.cynodex.sns.main.tab2.details;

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
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cynodex.sns.R;
import com.cynodex.sns.api.ApiJson;
import com.cynodex.sns.base.BaseActivity;
import com.cynodex.sns.base.BasePresenter;
import com.cynodex.sns.base.BaseView;
import com.cynodex.sns.entity.AddressListDetailsEntity;
import com.cynodex.sns.entity.ShareEntity;
import com.cynodex.sns.main.tab1.adapter.DetailsAliAdapter;
import com.cynodex.sns.main.tab1.adapter.DetailsPhoneAdapter;
import com.cynodex.sns.main.tab1.adapter.DetailsWechatAdapter;
import com.cynodex.sns.main.tab2.adapter.DetailsCompanyAdapter;
import com.cynodex.sns.main.tab2.adapter.SelectMapAdapter;
import com.cynodex.sns.main.tab2.details.setGroup.SetGroupActivity;
import com.cynodex.sns.utils.GlideApp;
import com.cynodex.sns.utils.ScreenUtils;
import com.cynodex.sns.utils.ToastUtil;
import com.cynodex.sns.utils.Util;
import com.cynodex.sns.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so one switch over view ids handles taps and another handles
 * long presses; the long-press hook is attached only to tv_qq, tv_douyin and tv_ai in initViews.
 */
public class AddressListDetailsActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Dimming overlay, made visible when either popup opens and hidden again by that popup's
     * dismiss listener.
     */
    @BindView(R.id.mViewTranslucent)
    View mViewTranslucent;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvConfirm)
    TextView mTvConfirm;
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.tv_douyin)
    TextView tv_douyin;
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
    @BindView(R.id.tv_ai)
    TextView tv_ai;
    @BindView(R.id.tv_address)
    TextView tv_address;
    //职位
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.tv_companyName)
    TextView tv_companyName;
    /**
     * Holds the company list; it is visible only for cards whose type is "2".
     */
    @BindView(R.id.ll_company)
    LinearLayout ll_company;

    /**
     * Created empty in initViews and filled by getData through setList, which replaces each whole
     * list on every reload.
     */
    private DetailsPhoneAdapter detailsPhoneAdapter;
    private DetailsWechatAdapter detailsWechatAdapter;
    private DetailsAliAdapter detailsAliAdapter;
    private DetailsCompanyAdapter detailsCompanyAdapter;

    /**
     * Kept as fields so the listeners created inside each show method can dismiss their own
     * window; each show call replaces the previous instance.
     */
    private PopupWindow mapPopupWindow;
    private PopupWindow sharePopupWindow;
    /**
     * Written on the worker thread in getData and read in the runnables it posts to the UI thread;
     * a reload whose status is not "1" leaves the previous card in place.
     */
    private AddressListDetailsEntity entity;

    /**
     * Index of the company row shown in the top fields; it survives reloads and is reset to 0 in
     * getData only when it falls outside the new list.
     */
    private int selectPosition = 0;

    /**
     * Card id from the "id" extra, sent in both requests and passed to the group and remark
     * screens.
     */
    private String cardId = "";
    /**
     * Bare group name from the last loaded card, forwarded to SetGroupActivity together with the
     * card id.
     */
    private String group_name = "";
    /**
     * Navigation target for taps on tv_address, set by getData to the card's address or, for
     * company cards, to the selected company's address.
     */
    private String address = "";

    private List<String> company_list = new ArrayList<>();

    /**
     * Set once in initViews; they decide which entries the map chooser offers and whether it opens
     * at all.
     */
    private boolean haveBaidu, haveMini;

    //微信分享
    private IWXAPI api;
    /**
     * Filled by getShareData. share_status keeps the response code even when the request fails,
     * and an empty title or content makes the share button refetch instead of opening the dialog.
     */
    private String title = "", content = "", share_status = "";
    /**
     * Share cover, assigned from the image-load callback in getShareData and therefore possibly
     * still null when the share dialog opens.
     */
    private Bitmap img;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Places the toolbar below the status bar and asks for dark status bar text; the
        // navigation icon then just closes the screen.
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();

        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title reads "card details", and the confirm button becomes the share button handled
        // under mTvConfirm in onClick.
        mTvTitle.setText("名片详情");
        mTvConfirm.setText("分享");
        mTvConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab2_address_list_details;
    }

    /**
     * No presenter or view is used; this screen calls ApiJson directly from threads it starts
     * itself.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void initViews() {
        // Created and registered once per activity, before any share tap can reach api.sendReq.
        api = WXAPIFactory.createWXAPI(mContext, null);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Each list uses a vertical linear layout and starts with no data until getData supplies
        // it.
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

        // Checked once per creation, so a map app installed while this screen exists is noticed
        // only after the activity is recreated.
        haveBaidu = isAvailable(mContext, "com.baidu.BaiduMap");
        haveMini = isAvailable(mContext, "com.autonavi.minimap");

        // Only these three views get the long-press hook; the wechat and ali rows copy through
        // their adapters' long-press listeners instead.
        tv_qq.setOnLongClickListener(this::onLongClick);
        tv_douyin.setOnLongClickListener(this::onLongClick);
        tv_ai.setOnLongClickListener(this::onLongClick);
    }

    /***
     * 检查手机上是否安装了指定的软件
     * @param packageName：应用包名
     */
    private boolean isAvailable(Context context, String packageName) {
        // Lists all installed packages with flags 0, copies their names into pName and tests
        // membership by exact name. For example, "com.autonavi.minimap" gives true only if that
        // exact name is installed; a null package list gives false.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    @Override
    public void initListeners() {
        // A phone row tap opens the dialer prefilled with "tel:" plus that row's number;
        // ACTION_DIAL leaves the call itself to the user.
        detailsPhoneAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<AddressListDetailsEntity.MobilesBean> data = adapter.getData();
                switch (view.getId()) {
                    case R.id.ll_layout:
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + data.get(position).getMobile()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                }
            }
        });
        // The tapped row's id is not used: the tap only brings WeChat to its launcher screen
        // through an explicit component, and any exception ends in an install hint toast.
        detailsWechatAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_wechat:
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
                }
            }
        });
        // Long press copies the row's WeChat id, and returning true reports the long press as
        // handled.
        detailsWechatAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                List<AddressListDetailsEntity.WechatsBean> data = adapter.getData();
                switch (view.getId()) {
                    case R.id.tv_wechat:
                        copy(data.get(position).getWechat());
                        break;
                }
                return true;
            }
        });
        // Starts the package's launch intent; if the launch throws for any reason, including a
        // missing app, the catch shows an install hint.
        detailsAliAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_ali:
                        try {
                            PackageManager packageManager = getPackageManager();
                            Intent intent2 = packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                            startActivity(intent2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast("请检查是否安装支付宝");
                        }
                        break;
                }
            }
        });
        // Copies the tapped row's account text through copy, which ignores empty values.
        detailsAliAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                List<AddressListDetailsEntity.AlipaysBean> data = adapter.getData();
                switch (view.getId()) {
                    case R.id.tv_ali:
                        copy(data.get(position).getAlipay());
                        break;
                }
                return true;
            }
        });
        // selectPosition is set before the switch, so any child tap, including the phone and
        // address ones, moves the row shown at the top.
        detailsCompanyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<AddressListDetailsEntity.CompanysBean> data = adapter.getData();
                selectPosition = position;
                switch (view.getId()) {
                    // Toggles only the tapped row's flag, shows that row in the top fields via
                    // setCompanyData, then redraws all rows so the flag change appears.
                    case R.id.ll_company:
                        if (data.get(position).isSelect()) {
                            data.get(position).setSelect(false);
                        } else {
                            data.get(position).setSelect(true);
                        }
                        setCompanyData(data);
                        detailsCompanyAdapter.notifyDataSetChanged();
                        break;
                    // Dials the company row's own number, not one of the card's mobiles.
                    case R.id.tv_tel:
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + data.get(position).getTel()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                    // With neither map app present, the user gets a toast instead of an empty
                    // chooser; otherwise the chooser opens for this row's address.
                    case R.id.tv_company_address:
                        if (!haveBaidu && !haveMini) {
                            ToastUtil.showShortToast("抱歉，您还未安装支持的导航软件(百度地图，高德地图)，无法导航");
                        } else {
                            showMapDialog(data.get(position).getAddress());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // cardId must be set before getData runs from onResume, because both requests send it.
        // Share data is fetched here once, while card data reloads on every resume.
        cardId = getIntent().getStringExtra("id");
        getShareData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes made in screens opened from here, such as the
        // group and remark screens.
        getData();
    }

    @Override
    public void onClick(View view) {
        // Taps on view ids not listed in this switch are ignored.
        switch (view.getId()) {
            case R.id.ll_group_manage:
                startActivity(new Intent(mContext, SetGroupActivity.class)
                        .putExtra("id", cardId)
                        .putExtra("group_name", group_name));
                break;
            // Navigates to the address field rather than the text in the view.
            case R.id.tv_address:
                if (!haveBaidu && !haveMini) {
                    ToastUtil.showShortToast("抱歉，您还未安装支持的导航软件(百度地图，高德地图)，无法导航");
                } else {
                    showMapDialog(address);
                }
                break;
            case R.id.tv_qq:
                // The trimmed text becomes the uin parameter of the chat URI built in joinQQ.
                joinQQ(tv_qq.getText().toString().trim());
                break;
            case R.id.tv_name:
                startAddRemark();
                break;
            // A share response code of "2031" blocks sharing with a toast. An empty title or
            // content triggers a new fetch, and the user must tap again once it has arrived.
            case R.id.mTvConfirm:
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
            // tv_ai opens WeChat the same way a wechat row tap does; its text is used only on long
            // press.
            case R.id.tv_ai:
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
            // Starts com.ss.android.ugc.aweme through its launch intent; any exception, including
            // a missing app, shows an install hint.
            case R.id.tv_douyin:
                try {
                    PackageManager localPackageManager = getPackageManager();
                    Intent aw = localPackageManager.getLaunchIntentForPackage("com.ss.android.ugc.aweme");
                    startActivity(aw);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("请检查是否安装抖音");
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Copies the pressed view's current text and returns true so the press is treated as
        // handled.
        switch (view.getId()) {
            case R.id.tv_ai:
                copy(tv_ai.getText().toString());
                break;
            case R.id.tv_douyin:
                copy(tv_douyin.getText().toString());
                break;
            case R.id.tv_qq:
                copy(tv_qq.getText().toString());
                break;
        }
        return true;
    }

    /**
     * Puts the value on the system clipboard as plain text under the label "Label" and shows a
     * toast; null or empty values are dropped silently.
     */
    private void copy(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", value);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtil.showShortToast("已复制到剪切板");
    }

    /**
     * Lists the installed map apps in a fixed order. The label strings must stay identical to the
     * ones compared in showSelectMapDialog, which chooses the URI by label text.
     */
    private void showMapDialog(String address) {
        List<String> data = new ArrayList<>();
        if (haveBaidu) {
            data.add("百度地图");
        }
        if (haveMini) {
            data.add("高德地图");
        }
        showSelectMapDialog(data, address);
    }

    /**
     * Opens a chat through the mqqwpa scheme; if no app handles the URI, startActivity throws and
     * the catch shows a toast. An empty qq still builds a URI ending in "uin=".
     */
    public void joinQQ(String qq) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("请检查是否安装QQ");
        }
    }

    /**
     * Reads the row at selectPosition, so callers must set it to a valid index in companys first.
     */
    private void setCompanyData(List<AddressListDetailsEntity.CompanysBean> companys) {
        tv_address.setText(companys.get(selectPosition).getAddress());
        tv_position.setText(companys.get(selectPosition).getPosition());
        tv_companyName.setText(companys.get(selectPosition).getName());
    }

    /**
     * 添加备注
     */
    public void startAddRemark() {
        // Sends the card id and the currently shown name as the starting remark, and launches
        // through intentActivityResultLauncher so the edited remark comes back here.
        Intent intent = new Intent(this, AddRemarkActivity.class);
        intent.putExtra("id", cardId);
        intent.putExtra("mark", tv_name.getText().toString());
        intentActivityResultLauncher.launch(intent);
    }

    /**
     * Registered as a field initializer, which meets the rule that registerForActivityResult runs
     * before the activity starts. Only result code 1026 with a non-null data intent replaces the
     * name with its "mark" extra.
     */
    ActivityResultLauncher<Intent> intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getData() == null) {
                return;
            }
            if (result.getResultCode() == 1026) {
                String mark = result.getData().getStringExtra("mark");
                tv_name.setText(mark);
            }
        }
    });


    /**
     * Runs the card request on a fresh thread, then posts the field updates and the modified-field
     * colors to the UI thread, then calls dismissProgressDialog.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject object = new JSONObject();
                try {
                    // A JSONException here is only logged, and the request is still sent.
                    object.put("cardId", cardId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only status "1" counts as success; any other status shows the response message
                // instead.
                String data = ApiJson.getJson(object, ApiJson.GetFriendCard, "0");
                if (TextUtils.equals(getStatus(data), "1")) {
                    // Gson maps the result payload onto the entity; a null result skips all view
                    // updates.
                    entity = new Gson().fromJson(getResult(data), AddressListDetailsEntity.class);
                    if (entity != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Set from the card first, then overwritten below by the selected
                                // company's address for company cards.
                                address = entity.getAddress();
                                GlideApp.with(mContext)
                                        .load(entity.getAvatar())
                                        .error(R.mipmap.icon_head)
                                        .into(iv_head);
                                tv_name.setText(entity.getName());
                                tv_address.setText(address);
                                tv_qq.setText(entity.getQq());
                                tv_douyin.setText(entity.getTiktok());
                                tv_ai.setText(entity.getOffcialAccount());
                                group_name = entity.getCardGroupName();
                                // Shown with a group label prefix, while group_name keeps the bare
                                // name for SetGroupActivity.
                                tv_cardGroupName.setText("分组：" + group_name);

                                // setList replaces each list wholesale, so rows from the previous
                                // load do not linger.
                                detailsPhoneAdapter.setList(entity.getMobiles());
                                detailsWechatAdapter.setList(entity.getWechats());
                                detailsAliAdapter.setList(entity.getAlipays());
                                if (TextUtils.equals(entity.getType(), "2")) {//如果是企业名片
                                    tv_qq.setVisibility(View.GONE);//企业不显示QQ
                                    ll_company.setVisibility(View.VISIBLE);//企业显示单位地址列表
                                    tv_position.setVisibility(View.VISIBLE);//企业名片显示职位
                                    tv_companyName.setVisibility(View.VISIBLE);//企业名片显示公司名称
                                    // selectPosition survives reloads, so after a resume the same
                                    // company row is selected again, or the first one when the list
                                    // has become shorter. The empty-list check keeps
                                    // get(selectPosition) from running on an empty list.
                                    if (entity.getCompanys() != null && entity.getCompanys().size() > 0) {
                                        if (selectPosition >= entity.getCompanys().size()) {
                                            selectPosition = 0;
                                        }
                                        address = entity.getCompanys().get(selectPosition).getAddress();
                                        tv_address.setText(address);
                                        tv_position.setText(entity.getCompanys().get(selectPosition).getPosition());
                                        tv_companyName.setText(entity.getCompanys().get(selectPosition).getName());
                                        // Only the selected row's flag is set, and the adapter
                                        // receives the list afterwards, so it draws with that flag
                                        // already in place.
                                        entity.getCompanys().get(selectPosition).setSelect(true);
                                        detailsCompanyAdapter.setList(entity.getCompanys());
                                    }
                                } else {
                                    ll_company.setVisibility(View.GONE);//个人不显示单位地址列表
                                    tv_position.setVisibility(View.GONE);//个人名片不显示职位
                                    tv_companyName.setVisibility(View.GONE);//个人名片不显示公司名称
                                    tv_qq.setVisibility(View.VISIBLE);//个人显示QQ
                                }
                            }
                        });
                    }
                } else {
                    ToastUtil.showShortToast(getMessage(data));
                }
                // Fields named in the card's modify list are drawn in title_bg and all other
                // fields in white. Matching is by exact field name, for example "address", "qq",
                // "tiktok" and "offcialAccount".
                // The views are changed on the UI thread.
                runOnUiThread(() -> {
                    if (entity != null && entity.getCardModifyList() != null && entity.getCardModifyList().size() > 0) {
                        if (isModified(entity.getCardModifyList(), "address")) {
                            tv_address.setTextColor(ContextCompat.getColor(mContext, R.color.title_bg));
                        } else {
                            tv_address.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        }
                        if (isModified(entity.getCardModifyList(), "qq")) {
                            tv_qq.setTextColor(ContextCompat.getColor(mContext, R.color.title_bg));
                        } else {
                            tv_qq.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        }
                        if (isModified(entity.getCardModifyList(), "tiktok")) {
                            tv_douyin.setTextColor(ContextCompat.getColor(mContext, R.color.title_bg));
                        } else {
                            tv_douyin.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        }
                        if (isModified(entity.getCardModifyList(), "offcialAccount")) {
                            tv_ai.setTextColor(ContextCompat.getColor(mContext, R.color.title_bg));
                        } else {
                            tv_ai.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        }
                    }
                });
                // Reached on every path through run, whether the request succeeded or not.
                dismissProgressDialog();
            }
        }).start();
    }

    /**
     * Does a linear scan with exact, case-sensitive matching through TextUtils.equals; an empty
     * list returns false. For example, a list holding "qq" and "tiktok" gives true for "qq" and
     * false for "address".
     */
    public static boolean isModified(List<AddressListDetailsEntity.CardModifyListBean> json, String name) {
        for (int i = 0; i < json.size(); i++) {
            if (TextUtils.equals(json.get(i).getFieldName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the share title, content and cover address on a worker thread and stores them on the
     * UI thread; the cover bitmap arrives later through Glide's callback.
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The code is stored before the status check, so a refused share keeps its
                        // code even though title and content stay empty.
                        share_status = getCode(data);
                        if (TextUtils.equals(getStatus(data), "1")) {
                            ShareEntity shareEntity = new Gson().fromJson(getResult(data), ShareEntity.class);
                            if (shareEntity != null) {
                                title = shareEntity.getTitle();
                                content = shareEntity.getContent();
                                GlideApp.with(mContext)
                                        .asBitmap()
                                        .load(shareEntity.getImg())
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(new SimpleTarget<Bitmap>(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                img = bitmap;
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
     * Appends the current time in milliseconds to type, so "miniProgram" at 123456 ms gives
     * "miniProgram123456"; a null type gives only the number. Two calls in the same millisecond
     * give the same string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds a new popup from popupwindow_share on each call, shows the overlay, and wires three
     * ways to close it: tapping the root layout, cancel, and a completed share.
     */
    private void showShareDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
        sharePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout popupwindow = contentView.findViewById(R.id.popupwindow);

        mViewTranslucent.setVisibility(View.VISIBLE);

        // Tapping the popup's root layout outside its buttons closes it.
        popupwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "http://www.qq.com";
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                // The id query carries cardId so the opened page shows this card; the title and
                // description come from getShareData.
                miniProgramObj.path = "pages/index/index?id=" + cardId;

                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;   // 小程序消息title
                msg.description = content;    // 小程序消息desc
                Bitmap thumbBmp = img;
                // The thumbnail is scaled to 200 by 200 before conversion to bytes, because the
                // share message carries the cover as thumbData bytes. The loaded bitmap stays for
                // the next share; before it has loaded the card goes without a cover.
                if (thumbBmp != null) {
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(thumbBmp, 200, 200, true);
                    // The second argument is true only when createScaledBitmap returned a
                    // different bitmap from img.
                    msg.thumbData = Util.bmpToByteArray(createScaledBitmap, createScaledBitmap != thumbBmp);   // 小程序消息封面图片
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram"); //自己定义的transaction唯一标识
                // WXSceneSession sends the message to a chat; the popup closes as soon as the
                // request is handed to the SDK, without waiting for any reply.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                req.message = msg;
                api.sendReq(req);
                sharePopupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });

        // Sets a background drawable so outside touches can dismiss the popup; color 0 keeps it
        // fully transparent.
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        sharePopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setOutsideTouchable(true);
        // Anchored at the bottom of the decor view with no offset, spanning the full width.
        sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopupWindow.setAnimationStyle(R.style.popupAnimationBottom);
        // Every way of closing passes through this listener, so the overlay shown above is hidden
        // again.
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewTranslucent.setVisibility(View.GONE);
            }
        });
        sharePopupWindow.update();

    }

    /**
     * Uses the same popup setup as showShareDialog but lists map apps. The item listener captures
     * the address, so each chooser navigates to the address it was opened with.
     */
    private void showSelectMapDialog(List<String> data, String address) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_select_map, null);
        mapPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout popupwindow = contentView.findViewById(R.id.popupwindow);

        mViewTranslucent.setVisibility(View.VISIBLE);

        popupwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapPopupWindow.dismiss();
            }
        });
        RecyclerView rv_map = contentView.findViewById(R.id.rv_map);
        SelectMapAdapter selectMapAdapter = new SelectMapAdapter(null);
        rv_map.setLayoutManager(new LinearLayoutManager(mContext));
        rv_map.setAdapter(selectMapAdapter);
        selectMapAdapter.setList(data);
        selectMapAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                List<String> data = baseQuickAdapter.getData();
                switch (view.getId()) {
                    case R.id.ll_layout:
                        // The label decides the URI: the baidumap scheme geocodes the address, and
                        // the androidamap scheme starts keyword navigation restricted to
                        // com.autonavi.minimap. Uri.encode keeps spaces and symbols in the address
                        // from breaking the query.
                        if ((data.get(position)).equals("百度地图")) {
                            startActivity(new Intent().setData(
                                    Uri.parse("baidumap://map/geocoder?src=" + "名片录" + "&address=" + Uri.encode(address))));
                        } else if ((data.get(position)).equals("高德地图")) {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("androidamap://keywordNavi?sourceApplication=" + "名片录" + "&keyword=" + Uri.encode(address) + "&style=2"))
                                    .setPackage("com.autonavi.minimap"));
                        }
                        // The chooser closes after any row tap, even when neither label matched.
                        mapPopupWindow.dismiss();
                        break;
                }
            }
        });
        mapPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mapPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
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

}
