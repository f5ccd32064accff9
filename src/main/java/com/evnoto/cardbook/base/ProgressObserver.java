/*
 * Adapts an RxJava Observer to a loading dialog and an ObserverResponseListener. Subscribing posts
 * SHOW to a ProgressDialogHandler, onNext forwards each item, and onError or onComplete posts
 * DISMISS. Errors are also passed to the listener and then summarized as a toast chosen by
 * exception type. This observer is also the dialog's cancel listener, so cancelling the dialog
 * disposes the stored subscription.
 */
package com.evnoto.cardbook.base;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evnoto.cardbook.utils.LogUtils;
import com.evnoto.cardbook.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ProgressObserver<T> implements Observer<T>, ProgressCancelListener {

    private static final String TAG = "ProgressObserver____ ";
    private ProgressDialogHandler mProgressDialogHandler;
    /**
     * Stored in onSubscribe for onCancelProgress; the dialog, and so any cancel, only exists after
     * onSubscribe has posted SHOW.
     */
    private Disposable d;
    private ObserverResponseListener listener;

    public ProgressObserver(Context context, ObserverResponseListener listener, boolean showProgress,boolean cancelable,String title) {
        this.listener = listener;
        if (showProgress) {
            mProgressDialogHandler = new ProgressDialogHandler(context, this, cancelable,title);
        }
    }

    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Dropping the handler turns a second terminal call into a no-op. SHOW and DISMISS
            // share one handler queue, so DISMISS is handled after the SHOW posted earlier.
            mProgressDialogHandler = null;
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
        LogUtils.e(TAG, "onSubscribe: ");
        showProgressDialog();
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        LogUtils.e(TAG, "onError: "+e);
        listener.onError(e);
        // The first matching type picks the toast text; for example a SocketTimeoutException shows
        // the timeout message, and any unlisted type gets the generic failure text.
        if (e instanceof UnknownHostException) {
            ToastUtil.showShortToast("请打开网络");
        } else if (e instanceof SocketTimeoutException) {
            ToastUtil.showShortToast("请求超时");
        } else if (e instanceof ConnectException) {
            ToastUtil.showShortToast("连接失败");
        } else if (e instanceof HttpException) {
            ToastUtil.showShortToast("服务器错误");
        } else if (e instanceof JsonSyntaxException) {
            ToastUtil.showShortToast("json解析错误");
        } else {
            ToastUtil.showShortToast("请求失败");
        }
    }

    @Override
    public void onComplete() {
        dismissProgressDialog();
        LogUtils.e(TAG, "onComplete: ");
    }

    @Override
    public void onCancelProgress() {
        LogUtils.e(TAG, "requestCancel: ");
        if (!d.isDisposed()) {
            d.dispose();
        }
    }

}
