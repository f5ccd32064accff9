/*
 * Base fragment for MVP screens. onCreateView inflates and binds the layout, takes the host
 * activity as mContext, creates the presenter and view and attaches them, inflates the placeholder
 * views, and runs initViews and then initListeners. The disposable lives from onAttach to
 * onDetach, while the presenter is detached and the views unbound in onDestroyView, so a fragment
 * whose view is rebuilt re-attaches the same presenter each time. The JSON helpers, launch
 * overloads and progress dialog behave like those in the base activity, and the keyboard is hidden
 * on every pause.
 */
package com.evnoto.cardbook.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;
import com.evnoto.cardbook.R;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Type;

/**
 * Fragment的基类
 *
 * @param <V> 基于MVP模式，View的基类
 * @param <P> 基于MVP模式，Presenter的基类
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends RxFragment {

    //传入mContext对象
    public Context mContext;

    /**
     * Inflated anew on each onCreateView.
     */
    public View mNoDataView;//空白页布局
    public View mErrorView;//错误页布局

    /**
     * Held from onCreateView until onDestroyView, which uses it to unbind.
     */
    private Unbinder unbinder;
    //JSON解析器
    public static JsonParser mJsonParser = new JsonParser();
    //inputMethod
    public InputMethodManager inputMethodManager;

    protected ImmersionBar mImmersionBar;

    /**
     * 用于监听Activty的生命周期，控制网络请求的生命周期
     */
    protected CompositeDisposable mCompositeDisposable;

    //Mvp模式的Presenter
    public P mPresenter;
    //Mvp模式的View
    public V view;

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This local named view shadows the MVP view field for the rest of the method; only
        // this.view reaches the field. attachToRoot is false because the container adds the
        // returned view itself.
        View view = inflater.inflate(this.getLayoutId(), container, false);

        unbinder = ButterKnife.bind(this, view);

        // Null until the first onCreateView, and startActivity, initProgressDialog and
        // hideSoftKeyBoard all rely on it.
        mContext = getActivity();

        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The presenter survives view teardown and is created only once, then re-attached here
        // because onDestroyView detached it.
        if (this.mPresenter == null) {
            this.mPresenter = this.createPresenter();
        }
        if (this.view == null) {
            this.view = this.createView();
        }
        if (null != this.mPresenter && view != null) {
            this.mPresenter.attachView(this.view);
        }
        mNoDataView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null, false);
        mErrorView = LayoutInflater.from(mContext).inflate(R.layout.error_view, null, false);
        // These hooks run before the view is returned, so they run before onViewCreated; there is
        // no initData hook here.
        initViews();
        initListeners();

        return view;
    }

    // 重写此方法既有效，默认
    protected void initImmersionBar() {
        // Nothing in this class calls this, so a subclass decides whether and when the immersion
        // bar is set up.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
    }

    public abstract void initViews();

    public abstract void initListeners();

    public abstract int getLayoutId();

    //创建Presenter
    public abstract P createPresenter();

    //创建view
    public abstract V createView();

    @Override
    public void onPause() {
        super.onPause();
        // This hides the keyboard whenever the fragment pauses, for example when another screen
        // covers it.
        hideSoftKeyBoard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching on every view teardown keeps the presenter from holding a view whose widgets
        // are gone.
        if (this.mPresenter != null)
            this.mPresenter.detachView();
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // It is created on attach and disposed on detach, so it outlives view rebuilds while the
        // fragment sits on the back stack.
        mCompositeDisposable = new CompositeDisposable();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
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
        // Same parsing as the activity's getStatus: {"status":"200"} gives 200, and empty input
        // gives "".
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
        // Quotes are kept so that object or array results stay valid JSON for getObject.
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
        Gson gson = new Gson();
        try {
            // A parse failure is printed and yields null.
            object = gson.fromJson(result, clazz);
        } catch (Exception e) {
            object = null;
            e.printStackTrace();
        }
        return object;
    }

    public void startActivity(Class<?> clazz) {
        // Uses mContext, so this only works after onCreateView; the bundle is nested under the key
        // "bundle".
        startActivity(new Intent(mContext, clazz));
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftKeyBoard() {
        // Uses the focused view of the host activity, since a fragment has no focus of its own.
        View localView = getActivity().getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if ((localView != null) && (inputMethodManager != null)) {
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /******************************************* ProgressDialog ******************************************/

    private ProgressDialogHandler mProgressDialogHandler;

    public void initProgressDialog(final ProgressCancelListener progressCancelListener, boolean cancelable, String msg) {
        // Any earlier handler is replaced; the fragment's host activity is passed as its context.
        mProgressDialogHandler = new ProgressDialogHandler(mContext, progressCancelListener, cancelable, msg);
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    /**
     * 关闭
     */
    public void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Cleared after dismissing, so the next show needs a new initProgressDialog call.
            mProgressDialogHandler = null;
        }
    }
}
