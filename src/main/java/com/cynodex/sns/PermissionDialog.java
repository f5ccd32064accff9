/*
 * Shows a consent dialog whose body is a web page loaded from the URL given to the constructor,
 * with three taps: a service link, cancel and confirm. The views are looked up and wired in
 * onCreate, so the page loads when the dialog is created rather than when it is constructed.
 * Cancel and confirm report "2" and "1" through the optional ClickListener and then dismiss. The
 * service link opens the privacy page in MyWebViewActivity and leaves the dialog open.
 */
package com.cynodex.sns;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynodex.sns.api.ApiJson;
import com.cynodex.sns.web.MyWebViewActivity;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private WebView mWebView;
    private TextView mTvService;
    /**
     * Optional; when it is unset, cancel and confirm still dismiss but report nothing.
     */
    private ClickListener mClickListener;
    private Context context;
    private String url="";


    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public PermissionDialog(Context context,String url) {
        super(context, R.style.dialogStyles);
        this.context = context;
        this.url=url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        initListener();
    }


    private void initListener() {

        mWebView = findViewById(R.id.mWebView);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.loadUrl(url);

        mTvService = findViewById(R.id.mTvService);
        mTvService.setOnClickListener(this);
        findViewById(R.id.mTvCancel).setOnClickListener(this);
        findViewById(R.id.mTvConfirm).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The address is ApiJson.HOST followed by the PrivacyAgreement_URL path.
            case R.id.mTvService:
                // 跳转到web访问
                context.startActivity(new Intent(context, MyWebViewActivity.class)
                .putExtra("url", ApiJson.HOST+Constants.PrivacyAgreement_URL));
                break;
            case R.id.mTvCancel:
                if (mClickListener != null) {
                    mClickListener.onClick("2");
                }
                dismiss();
                break;
            case R.id.mTvConfirm:
                if (mClickListener != null) {
                    mClickListener.onClick("1");
                }

                dismiss();
                break;
        }
    }

    /**
     * Receives "1" for confirm and "2" for cancel, before the dialog is dismissed.
     */
    public interface ClickListener {
        void onClick(String p);
    }
}
