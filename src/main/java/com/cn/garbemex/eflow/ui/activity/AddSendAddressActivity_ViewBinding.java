/*
 * Binds AddSendAddressActivity's form views, which are the phone, region, detail-address and name
 * fields plus the isUsual checkbox, and clears them in unbind. The one-argument constructor looks
 * the views up under the window's decor view; the other accepts any root view. ButterKnife's
 * findRequiredViewAsType fails when a view is absent or of a different type, naming the field.
 * unbind nulls every bound field so the activity no longer holds its views.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class AddSendAddressActivity_ViewBinding implements Unbinder {
  private AddSendAddressActivity target;

  @UiThread
  public AddSendAddressActivity_ViewBinding(AddSendAddressActivity target) {
    // Delegates to the two-argument constructor with the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSendAddressActivity_ViewBinding(AddSendAddressActivity target, View source) {
    this.target = target;

    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.proName = Utils.findRequiredViewAsType(source, R.id.proName, "field 'proName'", TextView.class);
    target.detailAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'detailAddress'", EditText.class);
    target.sendName = Utils.findRequiredViewAsType(source, R.id.sendName, "field 'sendName'", EditText.class);
    // The checkbox binds to isUsual with the same required-view check as the text fields.
    target.isUsual = Utils.findRequiredViewAsType(source, R.id.isUsual, "field 'isUsual'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSendAddressActivity target = this.target;
    // A second unbind call finds target already cleared and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.proName = null;
    target.detailAddress = null;
    target.sendName = null;
    target.isUsual = null;
  }
}
