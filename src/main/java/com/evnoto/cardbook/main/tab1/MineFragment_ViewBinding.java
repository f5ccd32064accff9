/*
 * Connects MineFragment to its inflated layout. The constructor looks up the toolbar, the two
 * labels and the pager by id and stores them in the fragment's fields. It also attaches click
 * listeners on six views, all of which call onViewClicked. The clicked views are kept in fields so
 * unbind can later clear both the fragment's fields and those listeners. A required view missing
 * from the layout makes binding fail at construction time.
 */
package com.evnoto.cardbook.main.tab1;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private MineFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the other click-view fields serve
   * the same purpose.
   */
  private View personClickView;

  private View firmClickView;

  private View messageView;

  private View searchView;

  private View addView;

  private View addFirmView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // tv_person is both a field and a click source, so a single lookup feeds both.
    view = Utils.findRequiredView(source, R.id.tv_person, "field 'tv_person' and method 'onViewClicked'");
    target.tv_person = Utils.castView(view, R.id.tv_person, "field 'tv_person'", TextView.class);
    personClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onViewClicked(p_view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_firm, "field 'tv_firm' and method 'onViewClicked'");
    target.tv_firm = Utils.castView(view, R.id.tv_firm, "field 'tv_firm'", TextView.class);
    firmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onViewClicked(p_view);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Views bound only for clicks, such as this one, get no field in the fragment.
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onViewClicked'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onViewClicked(p_view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onViewClicked(p_view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onViewClicked(p_view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_firm, "method 'onViewClicked'");
    addFirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_view) {
        target.onViewClicked(p_view);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding on to views once its layout is gone.
    target.mToolbar = null;
    target.tv_person = null;
    target.tv_firm = null;
    target.viewPager = null;

    personClickView.setOnClickListener(null);
    personClickView = null;
    firmClickView.setOnClickListener(null);
    firmClickView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    addView.setOnClickListener(null);
    addView = null;
    addFirmView.setOnClickListener(null);
    addFirmView = null;
  }
}
