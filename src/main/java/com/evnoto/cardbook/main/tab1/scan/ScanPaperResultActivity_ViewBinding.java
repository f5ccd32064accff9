/*
 * Binds ScanPaperResultActivity's five editable text fields to views found by id and releases them
 * on unbind. It follows the same lookup-and-clear pattern as QrCodeActivity_ViewBinding.
 */
package com.evnoto.cardbook.main.tab1.scan;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.cardbook.R;

public class ScanPaperResultActivity_ViewBinding implements Unbinder {
  private ScanPaperResultActivity target;

  @UiThread
  public ScanPaperResultActivity_ViewBinding(ScanPaperResultActivity target) {
    // Searches from the window's decor view, so this must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanPaperResultActivity_ViewBinding(ScanPaperResultActivity target, View source) {
    this.target = target;

    // Every field is required: a missing id, or a view that is not an EditText, raises an
    // exception naming the field.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", EditText.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", EditText.class);
    target.tv_companyName = Utils.findRequiredViewAsType(source, R.id.tv_companyName, "field 'tv_companyName'", EditText.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", EditText.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanPaperResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind fail the check above and throw.
    this.target = null;

    target.tv_name = null;
    target.tv_mobile = null;
    target.tv_companyName = null;
    target.tv_position = null;
    target.tv_address = null;
  }
}
