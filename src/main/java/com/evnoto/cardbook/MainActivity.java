/*
 * Hosts the app's three main tabs in a pager driven by a bottom navigation bar. It also carries
 * cross-screen helpers: launcher badge counts, a share popup that sends a mini-program card, a
 * first-use dialog, and keyboard hiding on outside taps. initViews starts the push, crash-report
 * and share SDKs and then builds the tabs. initData binds the push client id on a worker thread,
 * and onResume refreshes the badge count when the user is logged in. Network calls run on new
 * threads and switch back with runOnUiThread before they touch views, and the static instance lets
 * other screens reach the activity.
 */
package com.evnoto.cardbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.Bugly;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;
import com.evnoto.cardbook.entity.NumEntity;
import com.evnoto.cardbook.main.tab1.MineFragment;
import com.evnoto.cardbook.main.tab1.contacts.ContactsActivity;
import com.evnoto.cardbook.main.tab2.AddressListFragment;
import com.evnoto.cardbook.main.tab2.dialog.FirstDialog;
import com.evnoto.cardbook.main.tab3.JourneyFragment;
import com.evnoto.cardbook.service.BadgeIntentService;
import com.evnoto.cardbook.utils.Util;
import com.evnoto.cardbook.widget.pageNavigationView.MyViewPagerAdapter;
import com.evnoto.cardbook.widget.pageNavigationView.NoTouchViewPager;
import com.evnoto.cardbook.widget.pageNavigationView.SpecialTab;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;
import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {


    @BindView(R.id.mNoTouchViewPager)
    NoTouchViewPager mNoTouchViewPager;
    @BindView(R.id.mPageNavigationView)
    PageNavigationView mPageNavigationView;
    @BindView(R.id.mViewTranslucent)
    View mViewTranslucent;
    /**
     * Pager pages in tab order: index 0 is MineFragment, 1 is AddressListFragment and 2 is
     * JourneyFragment.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private NavigationController navigationController;
    /**
     * Set in getLayoutId to the most recently created MainActivity.
     */
    public static MainActivity instance;
    private MineFragment mineFragment;
    private AddressListFragment addressListFragment;
    private JourneyFragment journeyFragment;
    private PopupWindow sharePopupWindow;
    /**
     * Created and registered with Constants.APP_ID in initViews; showShareDialog sends through it,
     * so it must not be used before initViews runs.
     */
    public IWXAPI api;
    /**
     * Tab last chosen in the bottom bar, read by initViews when it positions the pager.
     */
    private int lastIndex = 0;

    @Override
    public int getLayoutId() {
        // Publishes this activity through the static field as soon as the layout id is requested.
        instance = this;
        return R.layout.activity_main;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter or view contract is used; both factories return null.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public void initViews() {
        // Starts the push SDK and crash reporting, then registers this app with the share API
        // under Constants.APP_ID.
        PushManager.getInstance().initialize(this);
        Bugly.init(getApplicationContext(), Constants.BUGLYAPPID, false);
        api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(Constants.APP_ID);
        // Three tabs built in the same order as mFragmentList; the third is created with
        // hasMessages false. Adding a tab needs a matching fragment in the list below.
        navigationController = mPageNavigationView.custom()
                .addItem(newItem(R.mipmap.icon_nav1, R.mipmap.icon_nav1, "我的", true))
                .addItem(newItem(R.mipmap.icon_nav2, R.mipmap.icon_nav2, "名片通讯录", true))
                .addItem(newItem(R.mipmap.icon_nav3, R.mipmap.icon_nav3, "行程小秘书", false))
                .build();

        // Clearing the list first, and creating each fragment only when it is null, keeps one
        // instance of each and no duplicates if initViews runs again.
        mFragmentList.clear();
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        if (addressListFragment == null) {
            addressListFragment = new AddressListFragment();
        }
        if (journeyFragment == null) {
            journeyFragment = new JourneyFragment();
        }
        mFragmentList.add(mineFragment);
        mFragmentList.add(addressListFragment);
        mFragmentList.add(journeyFragment);
        //关键代码，setOffscreenPageLimit,预加载的界面数量，应该大于viewpager的长度，防止页面销毁重新加载
        mNoTouchViewPager.setOffscreenPageLimit(mFragmentList.size());

        mNoTouchViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), navigationController.getItemCount(), mFragmentList));

        mNoTouchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected", "" + position);
                // Because every page stays alive, the newly selected fragment is told it is
                // visible through onHiddenChanged(false) so it can refresh.
                mFragmentList.get(position).onHiddenChanged(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //添加导航栏item选中监听
        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                // Only remembers the index; page switching comes from the link made by
                // setupWithViewPager below.
                lastIndex = index;
            }

            @Override
            public void onRepeat(int index) {

            }
        });
        navigationController.setupWithViewPager(mNoTouchViewPager);
        // lastIndex is 0 on a fresh activity, so it opens on the MineFragment tab.
        mNoTouchViewPager.setCurrentItem(lastIndex);
    }

    private BaseTabItem newItem(int drawable, int checkedDrawable, String text, boolean hasMessages) {
        // Default and checked text colours are both R.color.text_bg.
        SpecialTab mainTab = new SpecialTab(this);

        mainTab.initialize(drawable, checkedDrawable, text, hasMessages);
        mainTab.setTextDefaultColor(ContextCompat.getColor(mContext,R.color.text_bg));
        mainTab.setTextCheckedColor(ContextCompat.getColor(mContext,R.color.text_bg));
        return mainTab;
    }


    @Override
    public void initListeners() {
    }

    public void setMessageNumber(int index, long num) {
        try {
            // The long count is narrowed to int. Any exception from the bar is caught and ignored,
            // which leaves the badge unchanged.
            navigationController.setMessageNumber(index, (int) num);
        } catch (Exception e) {

        }
    }

    public void selectPage(int index) {

        // The index follows mFragmentList order, 0 to 2.
        mNoTouchViewPager.setCurrentItem(index);

    }

    @Override
    public void initData() {
        //个推推送


        String cid = PushManager.getInstance().getClientid(getApplicationContext());
        // With no client id yet, nothing is sent and the first-use dialog is not shown either.
        if (!TextUtils.isEmpty(cid)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("cid", cid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A blocking request, hence the worker thread. A getCode result of "1006"
                    // sends the user to login; any other code shows the first-use dialog on the UI
                    // thread.
                    final String result = ApiJson.getJson(json, ApiJson.BindGetuiCid, "0");
                    if (TextUtils.equals(getCode(result), "1006")) {
                        //登陆token失效
                        App.goLogin();
                    } else {
                        runOnUiThread(MainActivity.this::showFirstDialog);
                    }
                }
            }).start();
        }


    }


    /**
     * The first-use dialog: 添加同学录 opens the contacts, 扫一扫 the paper-card camera.
     */
    public void showFirstDialog() {
        FirstDialog mFirstDialog = new FirstDialog(mContext);
        mFirstDialog.setClickListener(new FirstDialog.ClickListener() {
            @Override
            public void onClick(String option) {
                // The option is compared with option.equals, so the dialog must not pass null; "3"
                // and unknown values do nothing.
                if (option.equals("1")) {//添加同学录
                    startActivity(ContactsActivity.class);
                } else if (option.equals("2")) {//扫一扫
                    // The camera is opened through the mine tab's fragment, which initViews
                    // creates.
                    if (mineFragment != null) {

                        mineFragment.openCamera();

                    }
                } else if (option.equals("3")) {
                }
            }
        });
        mFirstDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge on every resume, but only for a logged-in user.
        if (App.is_login()){
            getAppRedNum();
        }
    }

    private void getAppRedNum() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                final String result = ApiJson.getJson(json, ApiJson.UserGetRedNum, "0");

                // Only status "1" is acted on; any other status leaves the launcher badge as it
                // is.
                if (TextUtils.equals(getStatus(result), "1")) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing and badge updates run on the UI thread; getResult supplies
                            // the payload that Gson maps to NumEntity.
                            NumEntity mEntity = new Gson().fromJson(getResult(result), NumEntity.class);
                            if (mEntity != null) {
                                // An empty count leaves the badge unchanged. Otherwise the count
                                // must be a decimal integer string: "5" sets a badge of 5, and "0"
                                // or a negative value removes it.
                                if (!TextUtils.isEmpty(mEntity.getRedNum())){
                                    int num= Integer.parseInt(mEntity.getRedNum());
                                    if (num>0){
                                        sendMsgNum(num);
                                    }else {
                                        removeNum();
                                    }
                                }

                            }
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * 消息角标
     */
    public void sendMsgNum(int num) {
        // isMIUI() devices, and isSAMSUNG() devices on API 26 (O) or later, get the count through
        // BadgeIntentService's "badgeCount" extra. Every other device uses ShortcutBadger
        // directly.
        if (isMIUI()) {
            startService(new Intent(mContext, BadgeIntentService.class).putExtra("badgeCount", num));
        } else if (isSAMSUNG() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startService(new Intent(mContext, BadgeIntentService.class).putExtra("badgeCount", num));
        } else {
            ShortcutBadger.applyCount(mContext, num);
        }
    }

    public void removeNum() {
        // Clears through ShortcutBadger on every device, including those whose badge was set
        // through BadgeIntentService.
        ShortcutBadger.removeCount(mContext);
    }

    /**
     * 判断是否是MIUI
     *
     * @return
     */
    public static boolean isMIUI() {
        // Checks only Build.MANUFACTURER, compared case-insensitively.
        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否是三星
     *
     * @return
     */
    public static boolean isSAMSUNG() {
        if ("samsung".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        } else {
            return false;
        }
    }

    /*生成唯一的请求标志*/
    private String buildTransaction(final String type) {
        // The tag is the type followed by the current time in milliseconds, for example
        // "miniProgram" then the clock value. Two calls in the same millisecond get the same tag.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /*get bitmap*/
    public Bitmap getBitmap(String url) {

        // Downloads and decodes the image on the calling thread, so callers must be off the main
        // thread. Any exception is printed and null is returned.
        URL fileUrl = null;

        Bitmap bitmap = null;

        try {

            fileUrl = new URL(url);

            //获取连接
            URLConnection conn = fileUrl.openConnection();

            //使用 HttpURLConnection 打开连接
            HttpURLConnection httpConn = (HttpURLConnection) conn;

            //得到图片的大小
            int fileSize = httpConn.getContentLength();


            // getContentLength has already opened the connection, and connect() on an open
            // connection does nothing.
            conn.connect();

            //将得到的值转换成InputStream
            InputStream is = conn.getInputStream();

            //获得bitmap，大小未知时使用默认缓冲区
            BufferedInputStream bis = fileSize > 0 ? new BufferedInputStream(is, fileSize) : new BufferedInputStream(is);
            // Returns null when the stream does not decode as an image.
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();

        } catch (Exception e) {

            e.printStackTrace();

        }


        return bitmap;

    }


    public void showView(boolean isShow) {
        // Shows or hides the translucent overlay that sits behind the share popup.
        mViewTranslucent.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /*微信分享的popwindow*/
    public void showShareDialog(final String title, final Bitmap bitmap, final String content, final String id) {
        // Each call inflates a new popup and replaces the field, so the handlers below dismiss the
        // latest one.
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
        //设置为自己定义的view
        sharePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RelativeLayout mRrlPopWindow = view.findViewById(R.id.popupwindow);
        // The overlay is turned on here and off only in the dismiss listener, so every way of
        // closing the popup removes it.
        showView(true);
        //设置空白部分的事件
        mRrlPopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });
        TextView tv_save = view.findViewById(R.id.tv_wechat);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);


        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                //兼容低版本的网页链接
                miniProgramObj.webpageUrl = "http://www.qq.com";
                //正式版:0，测试版:1，体验版:2
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                //小程序原始id
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
                //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
                miniProgramObj.path = "pages/index/index?id=" + id;

                // The path built above opens the index page with the given id; for example, id
                // "42" gives pages/index/index?id=42. The title and content become the card's
                // text.
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;                   // 小程序消息title
                msg.description = content;              // 小程序消息desc

                // The thumbnail is a scaled copy at 300x240 so the encoded cover fits WeChat's limit.
                // The caller keeps its bitmap for the next share, so it is not recycled (scaling a
                // bitmap that already measures 300x240 answers that same bitmap).
                if (bitmap != null) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 300, 240, true);
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, thumbBmp != bitmap);  // 小程序消息封面图片，小于128k
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("miniProgram");
                // Targets the chat-session scene.
                req.scene = SendMessageToWX.Req.WXSceneSession;

                req.message = msg;
                // Dismisses right after handing the request to the share API, without waiting for
                // its result.
                api.sendReq(req);
                sharePopupWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupWindow.dismiss();
            }
        });
        //设置SelectPicPopupWindow弹出窗体的背景
        sharePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        //软键盘不会挡着popupwindow
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        sharePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置SelectPicPopupWindow弹出窗体可点击
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setOutsideTouchable(true);
        // Anchored to the bottom of the decor view, full width, with a height that wraps its
        // content.
        sharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopupWindow.setAnimationStyle(R.style.popupAnimationBottom);
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                showView(false);
            }
        });
        // update() applies settings made after showAtLocation, such as the animation style, to the
        // window that is already showing.
        sharePopupWindow.update();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen and consumes the key, so this activity is moved out of view
        // instead of being finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 事件分发，点击其他区域隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on ACTION_DOWN. The event is passed on in every case, so hiding the keyboard
        // never swallows the tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();

            if (isShouldHideKeyboard(v, ev)) {
                // 获取输入法管理器对象
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) return super.dispatchTouchEvent(ev);
                // 隐藏键盘的操作
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏键盘
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        // 说明当前焦点所在的View是我们的输入框，丛帆我们现在需要判断用户点击的区域
        // 是否还是在当前输入框内
        boolean shouldHide = false;
        // A focused EditText loses focus on any touch, inside it or not; only the decision to hide
        // the keyboard depends on where the touch lands.
        if (v != null && v instanceof EditText) {

            // 首先需要清除输入框的focus
            v.clearFocus();
            // 获得View在当前窗口中可见位置的左上角
            int[] l = {
                    0, 0
            };

            // Window coordinates match the activity-level event coordinates. For example, a 300x60
            // field at (40, 200) spans x 40 to 340 and y 200 to 260.
            v.getLocationInWindow(l);
            // 获取当前左
            int left = l[0];
            // 上边数值
            int top = l[1];
            // 下边数值
            int bottom = top + v.getHeight();
            // 右边数值
            int right = left + v.getWidth();

            // 根据这四个数值来判断点击是否在当前输入框内
            if (event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom) {
                // The comparisons are strict: a tap at (100, 230) is inside and keeps the
                // keyboard, while one at (100, 260) on the bottom edge counts as outside and hides
                // it.
                shouldHide = false;
            } else {
                shouldHide = true;
            }
        }
        return shouldHide;
    }
}
