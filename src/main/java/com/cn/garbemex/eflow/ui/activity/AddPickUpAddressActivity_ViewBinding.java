/*
 * Binds AddPickUpAddressActivity's four form fields to the views with ids phone, proName, address
 * and sendName, and clears them again in unbind. The one-argument constructor searches the
 * window's decor view; the two-argument one accepts any root view. ButterKnife's
 * findRequiredViewAsType fails when a view is missing or has the wrong type, and names the field
 * in its message.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class AddPickUpAddressActivity_ViewBinding implements Unbinder {
  private AddPickUpAddressActivity target;

  @UiThread
  public AddPickUpAddressActivity_ViewBinding(AddPickUpAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPickUpAddressActivity_ViewBinding(AddPickUpAddressActivity target, View source) {
    this.target = target;

    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.proName = Utils.findRequiredViewAsType(source, R.id.proName, "field 'proName'", TextView.class);
    // The layout id address is bound to the field named detailAddress.
    target.detailAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'detailAddress'", EditText.class);
    target.sendName = Utils.findRequiredViewAsType(source, R.id.sendName, "field 'sendName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPickUpAddressActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;
    target.proName = null;
    target.detailAddress = null;
    target.sendName = null;
  }
}
