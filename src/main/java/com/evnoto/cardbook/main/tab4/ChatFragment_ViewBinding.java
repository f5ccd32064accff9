/*
 * Butter Knife binding for ChatFragment: the constructor finds the toolbar and both RecyclerViews
 * in the inflated layout and assigns them to the fragment's fields, and unbind sets them back to
 * null.
 */
package com.evnoto.cardbook.main.tab4;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  @UiThread
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, with the quoted field name in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mToolbar, "field 'mToolbar'", Toolbar.class);
    target.mRootRecyclerView = Utils.findRequiredViewAsType(source, R.id.root_recyclerView, "field 'mRootRecyclerView'", RecyclerView.class);
    target.mSubRecyclerView = Utils.findRequiredViewAsType(source, R.id.sub_recyclerView, "field 'mSubRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRootRecyclerView = null;
    target.mSubRecyclerView = null;
  }
}
