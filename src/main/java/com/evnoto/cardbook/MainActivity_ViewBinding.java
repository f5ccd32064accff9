/*
 * Connects MainActivity's view fields to the views in its layout, and clears them again later. The
 * constructor looks up each id under the given root view and assigns the match to the matching
 * field. unbind nulls those same fields and drops the target, so each binding can be released only
 * once.
 */
package com.evnoto.cardbook;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.widget.pageNavigationView.NoTouchViewPager;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; each findRequired call throws if its id is missing or the view has the wrong type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mNoTouchViewPager = Utils.findRequiredViewAsType(source, R.id.mNoTouchViewPager, "field 'mNoTouchViewPager'", NoTouchViewPager.class);
    target.mPageNavigationView = Utils.findRequiredViewAsType(source, R.id.mPageNavigationView, "field 'mPageNavigationView'", PageNavigationView.class);
    target.mViewTranslucent = Utils.findRequiredView(source, R.id.mViewTranslucent, "field 'mViewTranslucent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of quietly nulling fields that may
    // have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoTouchViewPager = null;
    target.mPageNavigationView = null;
    target.mViewTranslucent = null;
  }
}
