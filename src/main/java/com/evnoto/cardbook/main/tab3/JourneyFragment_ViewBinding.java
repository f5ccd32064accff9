/*
 * Looks up JourneyFragment's views inside the given source view and stores them in the fragment's
 * fields. Clicks on tv_start_time, tv_time and tv_add are routed to onViewClicked through
 * DebouncingOnClickListener, which ignores repeat taps until it enables itself again on the main
 * thread. The three clickable views are kept in this object so unbind can remove their listeners
 * as well as null the fragment's fields. There is only one constructor, so the caller must pass
 * the fragment's root view. A missing id or wrong view type throws while binding, and a second
 * unbind throws.
 */
package com.evnoto.cardbook.main.tab3;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class JourneyFragment_ViewBinding implements Unbinder {
  private JourneyFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View startTimeView;

  private View timeView;

  private View addView;

  public JourneyFragment_ViewBinding(final JourneyFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // The view is found once and then cast, so the same instance is both stored in the field and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time' and method 'onViewClicked'");
    target.tv_start_time = Utils.castView(view, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onViewClicked'");
    target.tv_time = Utils.castView(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    // tv_add has no field in the fragment; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    JourneyFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.tv_start_time = null;
    target.tv_time = null;
    target.et_content = null;

    // Removing the listeners drops their references to the fragment, which they reach through
    // target.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
