/*
 * Connects FirmDetailsActivity to its layout: each required view is looked up by id in the source
 * view, type-checked and stored in the activity's fields, and six clickable views are routed to
 * the activity's onViewClicked. The click views are also kept here, because unbind needs them to
 * detach their listeners after it has cleared the activity's fields. Construction must happen
 * after the layout is in place, and unbind may run only once.
 */
package com.evnoto.cardbook.main.tab1.firmDetails;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;
import com.evnoto.cardbook.widget.CircleImageView;

public class FirmDetailsActivity_ViewBinding implements Unbinder {
    private FirmDetailsActivity target;
    /**
     * References to the six click targets, held only so unbind can remove their listeners;
     * tv_submit, rly_head, tv_edit, tv_send_wx and tv_share have no activity field.
     */
    private View tvNameView;
    private View tvSubmitView;
    private View rlyHeadView;
    private View tvEditView;
    private View tvSendWxView;
    private View tvShareView;

    public FirmDetailsActivity_ViewBinding(FirmDetailsActivity target) {
        // Uses the window's decor view as the search root, so the content layout must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public FirmDetailsActivity_ViewBinding(final FirmDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
        target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
        target.ll_phone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'll_phone'", LinearLayout.class);
        target.ll_wechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'll_wechat'", LinearLayout.class);
        target.ll_ali = Utils.findRequiredViewAsType(source, R.id.ll_ali, "field 'll_ali'", LinearLayout.class);
        target.ll_company = Utils.findRequiredViewAsType(source, R.id.ll_company, "field 'll_company'", LinearLayout.class);
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
        target.et_tiktok = Utils.findRequiredViewAsType(source, R.id.et_tiktok, "field 'et_tiktok'", EditText.class);
        target.et_offcialAccount = Utils.findRequiredViewAsType(source, R.id.et_offcialAccount, "field 'et_offcialAccount'", EditText.class);
        target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
        target.iv_head_data = Utils.findRequiredViewAsType(source, R.id.iv_head_data, "field 'iv_head_data'", CircleImageView.class);
        // tv_name is both a field and a click target, so it is found once as a plain View and then
        // cast to TextView for the field.
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onViewClicked'");
        target.tv_name = Utils.castView(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        tvNameView = view;
        // DebouncingOnClickListener drops a click that arrives before its re-enable, posted to the
        // main thread after the previous click, has run, so a quick double tap calls onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
        target.tv_tiktok = Utils.findRequiredViewAsType(source, R.id.tv_tiktok, "field 'tv_tiktok'", TextView.class);
        target.tv_offcialAccount = Utils.findRequiredViewAsType(source, R.id.tv_offcialAccount, "field 'tv_offcialAccount'", TextView.class);
        target.rv_phone = Utils.findRequiredViewAsType(source, R.id.rv_phone, "field 'rv_phone'", RecyclerView.class);
        target.rv_wechat = Utils.findRequiredViewAsType(source, R.id.rv_wechat, "field 'rv_wechat'", RecyclerView.class);
        target.rv_ali = Utils.findRequiredViewAsType(source, R.id.rv_ali, "field 'rv_ali'", RecyclerView.class);
        target.rv_company = Utils.findRequiredViewAsType(source, R.id.rv_company, "field 'rv_company'", RecyclerView.class);
        // Stored as a plain View, so no type check is made.
        target.mViewTranslucent = Utils.findRequiredView(source, R.id.mViewTranslucent, "field 'mViewTranslucent'");
        // From here on, views are found only as click targets; all of them share the same handler,
        // which receives the clicked View.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rly_head, "method 'onViewClicked'");
        rlyHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onViewClicked'");
        tvEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send_wx, "method 'onViewClicked'");
        tvSendWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FirmDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity keeps no view references after unbind.
        target.mToolbar = null;
        target.mTvTitle = null;
        target.ll_no_data = null;
        target.iv_head = null;
        target.ll_phone = null;
        target.ll_wechat = null;
        target.ll_ali = null;
        target.ll_company = null;
        target.et_name = null;
        target.et_email = null;
        target.et_tiktok = null;
        target.et_offcialAccount = null;
        target.ll_data = null;
        target.iv_head_data = null;
        target.tv_name = null;
        target.tv_email = null;
        target.tv_tiktok = null;
        target.tv_offcialAccount = null;
        target.rv_phone = null;
        target.rv_wechat = null;
        target.rv_ali = null;
        target.rv_company = null;
        target.mViewTranslucent = null;

        // Listeners are removed before the references are dropped, so a late click can't reach the
        // activity through target.
        tvNameView.setOnClickListener(null);
        tvNameView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
        rlyHeadView.setOnClickListener(null);
        rlyHeadView = null;
        tvEditView.setOnClickListener(null);
        tvEditView = null;
        tvSendWxView.setOnClickListener(null);
        tvSendWxView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
    }
}
