/*
 * Loads the URL from the "url" extra into a WebView that keeps navigation inside itself and
 * mirrors each page's title into the toolbar. Back walks the page history before it closes the
 * screen. The activity uses no presenter or view, so it returns null for both.
 */
package com.evnoto.cardbook.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.base.BaseActivity;
import com.evnoto.cardbook.base.BasePresenter;
import com.evnoto.cardbook.base.BaseView;

/**
 * Shows the page given in the "url" extra (privacy policy, user agreement, about us) under a toolbar
 * whose title is the page's own.
 */
public class MyWebViewActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.web_view)
    WebView web_view;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mToolbar).statusBarDarkFont(true, 0.2f).init();
        mToolbar.setNavigationIcon(R.mipmap.icon_back);
        mToolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    public void initViews() {
        // A plain WebViewClient keeps link taps in this WebView instead of handing them to another
        // app.
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called for each page that loads, so the title follows in-page navigation.
                mTvTitle.setText(title);
            }
        });
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited in this WebView. The screen closes only when
        // there is no history left.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
