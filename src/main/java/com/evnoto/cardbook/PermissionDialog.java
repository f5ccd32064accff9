/*
 * Shows a modal dialog that loads the page at the given url into an embedded WebView and offers
 * three tappable texts. The service text opens the privacy agreement page in MyWebViewActivity and
 * leaves the dialog open. Cancel and confirm report "2" and "1" to the registered ClickListener
 * and then dismiss the dialog. The listener is read only at click time, so it may be set before or
 * after show().
 */
package com.evnoto.cardbook;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evnoto.cardbook.api.ApiJson;
import com.evnoto.cardbook.web.MyWebViewActivity;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private TextView mTvService;
    private WebView mWebView;
    /**
     * Fixed when the dialog is constructed and loaded once in onCreate, so changing the page means
     * building a new dialog.
     */
    private String url = "";
    private Context context;

    public PermissionDialog(@NonNull Context context, String url) {
        super(context, R.style.dialogStyles);
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        initListener();
    }

    private void initListener() {
        mWebView = findViewById(R.id.mWebView);
        // Scrolling still works; only the vertical scroll bar is hidden.
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.loadUrl(url);
        mTvService = findViewById(R.id.mTvService);
        mTvService.setOnClickListener(this);
        findViewById(R.id.mTvCancel).setOnClickListener(this);
        findViewById(R.id.mTvConfirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvService:
                // The address is ApiJson.HOST plus the agreement path, passed as the "url" extra
                // that the web activity reads.
                context.startActivity(new Intent(context, MyWebViewActivity.class).putExtra("url", ApiJson.HOST + Constants.PrivacyAgreement_URL));
                break;
            case R.id.mTvCancel:
                if (null != mClickListener) {
                    // The callback runs before dismiss, while the dialog is still showing; with no
                    // listener set, the tap only dismisses.
                    mClickListener.onClick("2");
                }
                dismiss();
                break;
            case R.id.mTvConfirm:
                if (null != mClickListener) {
                    mClickListener.onClick("1");
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    private ClickListener mClickListener;

    /**
     * 设置被点击事件
     */
    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public interface ClickListener {
        void onClick(String data);
    }
}
