/*
 * Binds OrderDetailsActivity's six view fields by id and clears them again on unbind. The
 * one-argument constructor searches the activity window's decor view. Each lookup is required, so
 * a missing id or a view of the wrong type fails at bind time. unbind nulls its own target
 * reference first, so a second call throws IllegalStateException instead of clearing twice.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
    private OrderDetailsActivity target;

    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
        this.target = target;

        // The quoted field name is what appears in the failure message if this view cannot be
        // found or cast.
        target.mCompany = Utils.findRequiredViewAsType(source, R.id.mCompany, "field 'mCompany'", TextView.class);
        target.mOrderId = Utils.findRequiredViewAsType(source, R.id.mOrderId, "field 'mOrderId'", TextView.class);
        target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.mOrderTime, "field 'mOrderTime'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.mPrice, "field 'mPrice'", TextView.class);
        target.mPsw = Utils.findRequiredViewAsType(source, R.id.mPsw, "field 'mPsw'", TextView.class);
        target.mCode = Utils.findRequiredViewAsType(source, R.id.mCode, "field 'mCode'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCompany = null;
        target.mOrderId = null;
        target.mOrderTime = null;
        target.mPrice = null;
        target.mPsw = null;
        target.mCode = null;
    }
}
