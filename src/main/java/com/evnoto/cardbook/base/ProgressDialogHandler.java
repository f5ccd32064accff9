/*
 * Keeps at most one loading dialog and shows or hides it when Message codes are posted to this
 * Handler. Callers can post from any thread, while the dialog itself is touched only on the
 * Handler's looper thread. SHOW builds and shows the dialog only when none is held. DISMISS
 * dismisses it and forgets it, so the next SHOW builds a new one. When the handler is created
 * cancelable, cancelling the dialog notifies a ProgressCancelListener.
 */
package com.evnoto.cardbook.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * It extends Handler through the no-argument constructor, so it handles messages on the looper of
 * the thread that constructs it.
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;


    /**
     * Null means no dialog is held; initProgressDialog sets it and dismissProgressDialog clears
     * it.
     */
    private LoadingDialog mLoadingDialog;
    private Context context;
    private ProgressCancelListener mProgressCancelListener;
    private boolean cancelable;
    private String title = "正在加载...";
    /**
     * With this constructor cancelable stays false, so the null cancel listener is never
     * registered or called.
     */
    public ProgressDialogHandler(Context context) {
        this.context = context;
    }

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener, boolean cancelable,String title) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
        this.title = title;

    }

    private void initProgressDialog() {
        if (mLoadingDialog == null) {
            // An empty or null title, which the four-argument constructor allows, falls back to
            // the default loading text without the ellipsis.
            if(TextUtils.isEmpty(title)){
                title = "正在加载";
            }
            // A cancelable dialog closes on back or an outside touch, which fires the cancel
            // listener below.
            mLoadingDialog = new LoadingDialog.Builder(context).setMessage(title).setCancelable(cancelable).create();
            if (cancelable) {
                mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }
            // A repeated SHOW while a dialog exists does nothing, because this block only runs
            // when mLoadingDialog was null.
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        }
    }

    private void dismissProgressDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
