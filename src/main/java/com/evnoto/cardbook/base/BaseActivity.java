/*
 * Base activity for MVP screens. onCreate first registers with ActivityCollector and creates a
 * CompositeDisposable, then sets the layout and binds views, optionally sets up ImmersionBar,
 * creates the presenter and view and attaches them, inflates the empty and error placeholder
 * views, and finally runs initViews, initListeners and initData in that order. onDestroy undoes
 * the registration, the presenter attachment and the disposable. The class also offers static
 * helpers that pull fields out of server JSON, a 500 ms guard against launching the same target
 * twice, a font scale pinned to 1, and a progress dialog that initProgressDialog must set up
 * before it can be shown.
 */
package com.evnoto.cardbook.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;
import com.evnoto.cardbook.R;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Type;

/**
 * Activity的基类
 *
 * @param <V> 基于MVP模式，View的基类
 * @param <P> 基于MVP模式，Presenter的基类
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends RxAppCompatActivity {
    //Applications context
    protected Context mContext;
    /**
     * Set in onCreate, but finish can run before that point. hideSoftKeyBoard therefore fetches
     * the service again while this is still null.
     */
    public InputMethodManager inputMethodManager;

    /**
     * Inflated with no parent, so the root's layout params are dropped until a subclass adds the
     * view somewhere; a new pair is made on each onCreate.
     */
    public View mNoDataView;//空白页布局
    public View mErrorView;//错误页布局

    //JSON解析器
    public static JsonParser mJsonParser = new JsonParser();
    //ImmersionBar
    protected ImmersionBar mImmersionBar;//沉浸式
    /**
     * 用于监听Activty的生命周期，控制网络请求的生命周期
     */
    protected CompositeDisposable mCompositeDisposable;
    //Mvp模式的Presenter
    public P mPresenter;
    //Mvp模式的View
    public V mView;
    /**
     * The target and uptime in ms of the last launch attempt; only startActivitySelfCheck reads
     * and overwrites them.
     */
    private String mActivityJumpTag;
    private long mActivityJumpTime;

    /**
     * Null until initProgressDialog runs; dismissProgressDialog clears it, so showing the dialog
     * again after a dismiss needs a fresh initProgressDialog call.
     */
    private ProgressDialogHandler mProgressDialogHandler;

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityCollector.addActivity(BaseActivity.this, getClass());
        mCompositeDisposable = new CompositeDisposable();
        // An instance that is not the task root but was started by the launcher's MAIN/LAUNCHER
        // intent finishes at once. Returning skips all setup below, so onDestroy then finds
        // mPresenter null and only removes the activity and disposes the disposable created above.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(getLayoutId());
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        ButterKnife.bind(this);
        //开启沉浸式
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // Each is created only when null, so a subclass that assigns one before calling
        // super.onCreate keeps its own instance.
        if (this.mPresenter == null) {
            this.mPresenter = this.createPresenter();
        }
        if (this.mView == null) {
            this.mView = this.createView();
        }
        // Attaching needs both objects; if either factory returns null, no view is attached.
        if (this.mPresenter != null && this.mView != null) {
            this.mPresenter.attachView(this.mView);
        }
        mNoDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        mErrorView = LayoutInflater.from(this).inflate(R.layout.error_view, null, false);
        // The subclass hooks run only after the presenter is attached and the placeholder views
        // exist, so they can use both.
        this.initViews();
        this.initListeners();
        this.initData();
    }

    /**
     * 初始化沉浸式状态栏，子类可重写
     */
    protected void initImmersionBar() {
        // Subclasses that override this replace the whole setup, and isImmersionBarEnabled
        // returning false skips it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    /**
     * 可以通过覆盖或支持本地immersionbar
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected <T extends View> T getView(int id) {
        // The result is cast to whatever type the caller assigns it to, so asking for the wrong
        // view type fails with a ClassCastException at that assignment.
        return findViewById(id);
    }

    /**
     * 获取服务器返回的状态码
     *
     * @param result 服务器返回结果
     */
    public static String getStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // toString yields JSON text, so a string value keeps its quotes until replace strips them:
        // {"status":"200"} and {"status":200} both give 200. Null or empty input returns ""
        // without parsing.
        return mJsonParser.parse(result).getAsJsonObject().get("status").toString().replace("\"", "");
    }

    /**
     * 获取服务器返回的异常码
     *
     * @param result 服务器返回结果
     */
    public static String getCode(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // Reads errorCode, with the same quote stripping as getStatus.
        return mJsonParser.parse(result).getAsJsonObject().get("errorCode").toString().replace("\"", "");
    }

    /**
     * 解析服务器返回的消息信息
     *
     * @param result 服务器返回结果
     */
    public static String getMessage(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // Every double quote is removed, including any quote inside the message text.
        return mJsonParser.parse(result).getAsJsonObject().get("message").toString().replace("\"", "");
    }

    /**
     * 解析服务器返回结果的result字段，无论任何类型都先返回String，再根据需要转为相应数据类型
     *
     * @param result 服务器返回结果
     */
    public static String getResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // Unlike the other getters, quotes are kept, so {"result":{"id":1}} gives {"id":1}, which
        // can be handed straight to getObject.
        return mJsonParser.parse(result).getAsJsonObject().get("result").toString();
    }

    /**
     * 泛型方法，解析返回的JSON
     *
     * @param result 服务器返回结果
     * @param clazz  class类
     * @return 返回泛型对象
     */
    public <T> T getObject(String result, Type clazz) {
        T object;
        // A Type rather than a Class allows generic targets such as list types. A parse exception
        // is printed and null is returned, so callers must check for null.
        Gson gson = new Gson();
        try {
            object = gson.fromJson(result, clazz);
        } catch (Exception e) {
            object = null;
            e.printStackTrace();
        }
        return object;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the addActivity call in onCreate.
        ActivityCollector.removeActivity(this);
        if (mPresenter != null) {
            // Clears the presenter's view reference, so callbacks that arrive after destruction
            // find getView() null.
            mPresenter.detachView();
        }
        if (mCompositeDisposable != null) {
            // Disposing cancels every subscription added to it, and the field is set to null
            // because this instance is not reused.
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
    }

    // 由子类按需重写
    public void finishActivity(AppCompatActivity activity, String flag) {

    }

    /**
     * 结束时隐藏键盘
     */
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, while getCurrentFocus can still return the focused view.
        hideSoftKeyBoard();
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyBoard() {
        View localView = this.getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if ((localView != null) && (inputMethodManager != null)) {
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化layout
     *
     * @return 设置layout
     */
    public abstract int getLayoutId();

    /**
     * 初始化view
     */
    public abstract void initViews();

    /**
     * 初始化listeners
     */
    public abstract void initListeners();

    /**
     * 初始化data
     */
    public abstract void initData();

    /**
     * 创建presenter
     */
    public abstract P createPresenter();

    /**
     * 创建view
     */
    public abstract V createView();

    public void startActivity(Class<?> clazz) {
        // Activity sends startActivity through the three-argument startActivityForResult, so the
        // launch guard below covers these overloads too.
        startActivity(new Intent(this, clazz));
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            // The bundle is nested under the key "bundle", so the target must read
            // getBundleExtra("bundle") rather than top-level extras.
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 避免快速点击，重写此方法
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // A blocked launch is dropped silently and no result callback follows.
        if (startActivitySelfCheck(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * 跳转检验，实现页面按钮快速点击时不会打开多次页面
     *
     * @return 不允许跳转时返回false
     */
    protected boolean startActivitySelfCheck(Intent intent) {
        String tag;
        // The tag is the explicit class name, or else the action. An intent with neither is always
        // allowed and leaves the stored tag untouched.
        if (null != intent.getComponent()) {
            tag = intent.getComponent().getClassName();
        } else if (null != intent.getAction()) {
            tag = intent.getAction();
        } else {
            return true;
        }
        // 500ms内重复跳转同一目标时不允许，时间戳无论结果都会更新
        boolean allowed = !(tag.equals(mActivityJumpTag) &&
                (mActivityJumpTime >= (SystemClock.uptimeMillis() - 500)));
        // Example: launching the same class at uptime 1000 and again at 1300 is blocked, since
        // 1000 >= 800. A third try at 1900 passes, because the stored time is now 1300 and 1300 <
        // 1400.
        mActivityJumpTag = tag;
        mActivityJumpTime = SystemClock.uptimeMillis();
        return allowed;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 禁止Activity中的字体大小跟随系统设置中的字体大小变化
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context is attached before any resources load, so this activity's resources
        // all see fontScale 1.
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    private static Context getConfigurationContext(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Forcing 1 makes sp sizes render as if the system font size were the default, so 16sp
        // text keeps the same size when the user picks a larger font.
        config.fontScale = 1f;
        return context.createConfigurationContext(config);
    }

    public void initProgressDialog(final ProgressCancelListener progressCancelListener, boolean cancelable, String msg) {
        // Any earlier handler is replaced; the handler gets this activity as its context.
        mProgressDialogHandler = new ProgressDialogHandler(mContext, progressCancelListener, cancelable, msg);
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            // Showing is done by posting a message to the handler rather than by touching a dialog
            // here.
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    /**
     * 关闭
     */
    public void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            mProgressDialogHandler = null;
        }
    }
}
