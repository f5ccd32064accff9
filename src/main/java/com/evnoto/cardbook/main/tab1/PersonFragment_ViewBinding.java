/*
 * Uses ButterKnife to bind PersonFragment's views by id from an inflated source view and to send
 * clicks on eight of them to the fragment's onViewClicked. The constructor fills the fragment's
 * view fields and keeps its own reference to every clickable view. unbind later uses those
 * references to detach the listeners, and it clears the fragment's fields. Each binding is built
 * once per inflated view and unbound once; a second unbind throws.
 */
package com.evnoto.cardbook.main.tab1;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class PersonFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private PersonFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other View fields below do the
   * same for their views.
   */
  private View qrcodeView;

  private View shareWeixinView;

  private View editView;

  private View sanView;

  private View sanPaperView;

  private View importView;

  /**
   * The R.id.layout_item and R.id.iv_edit_style views are held only here, because the fragment has
   * no field for them, only a click handler.
   */
  private View itemView;

  private View editStyleView;

  /**
   * source must contain every id looked up below. Each required lookup throws if an id is missing,
   * and the typed lookups also throw if the view is of another class; the message names the field
   * or method being bound.
   */
  public PersonFragment_ViewBinding(final PersonFragment target, View source) {
    this.target = target;

    View view;
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    // The field im_head is bound from R.id.iv_head; it is the only field here whose name differs
    // from its id.
    target.im_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'im_head'", ImageView.class);
    target.iv_bg_image = Utils.findRequiredViewAsType(source, R.id.iv_bg_image, "field 'iv_bg_image'", ImageView.class);
    // Clickable views are found first as a plain View and then cast for the field, so one lookup
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_qrcode, "field 'iv_qrcode' and method 'onViewClicked'");
    target.iv_qrcode = Utils.castView(view, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
    qrcodeView = view;
    // Every listener passes the clicked view itself to onViewClicked, so the single fragment
    // method gets clicks from all eight views and can tell them apart by that view; the debouncing
    // base class drops rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_weixin, "field 'iv_share_weixin' and method 'onViewClicked'");
    target.iv_share_weixin = Utils.castView(view, R.id.iv_share_weixin, "field 'iv_share_weixin'", ImageView.class);
    shareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'onViewClicked'");
    target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_san, "field 'layout_san' and method 'onViewClicked'");
    target.layout_san = Utils.castView(view, R.id.layout_san, "field 'layout_san'", LinearLayout.class);
    sanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_san_paper, "field 'layout_san_paper' and method 'onViewClicked'");
    target.layout_san_paper = Utils.castView(view, R.id.layout_san_paper, "field 'layout_san_paper'", LinearLayout.class);
    sanPaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_import, "field 'layout_import' and method 'onViewClicked'");
    target.layout_import = Utils.castView(view, R.id.layout_import, "field 'layout_import'", LinearLayout.class);
    importView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No field is assigned here; layout_item only gets a click handler.
    view = Utils.findRequiredView(source, R.id.layout_item, "method 'onViewClicked'");
    itemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_style, "method 'onViewClicked'");
    editStyleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonFragment target = this.target;
    // target is set to null right after this check, so a second unbind always throws here instead
    // of dereferencing View fields that the first call already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_phone = null;
    target.tv_email = null;
    target.tv_location = null;
    target.im_head = null;
    target.iv_bg_image = null;
    target.iv_qrcode = null;
    target.iv_share_weixin = null;
    target.iv_edit = null;
    target.layout_san = null;
    target.layout_san_paper = null;
    target.layout_import = null;

    // Removing each listener drops the view's link to the anonymous listener, which holds the
    // fragment; the View field is nulled after that.
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
    shareWeixinView.setOnClickListener(null);
    shareWeixinView = null;
    editView.setOnClickListener(null);
    editView = null;
    sanView.setOnClickListener(null);
    sanView = null;
    sanPaperView.setOnClickListener(null);
    sanPaperView = null;
    importView.setOnClickListener(null);
    importView = null;
    itemView.setOnClickListener(null);
    itemView = null;
    editStyleView.setOnClickListener(null);
    editStyleView = null;
  }
}
