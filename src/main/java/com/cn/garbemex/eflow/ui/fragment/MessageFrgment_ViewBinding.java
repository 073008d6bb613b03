/*
 * Fills MessageFrgment's three bound view fields and clears them again. The constructor looks up
 * each id in the source view and casts it, and unbind sets the fields to null. The target
 * reference is dropped during unbind, so a second call throws.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;

public class MessageFrgment_ViewBinding implements Unbinder {
  private MessageFrgment target;

  @UiThread
  public MessageFrgment_ViewBinding(MessageFrgment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, and the quoted field name
    // appears in that error.
    target.messageRecycler = Utils.findRequiredViewAsType(source, R.id.message_recycler, "field 'messageRecycler'", RecyclerView.class);
    target.messageXrefreshview = Utils.findRequiredViewAsType(source, R.id.message_xrefreshview, "field 'messageXrefreshview'", XRefreshView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFrgment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageRecycler = null;
    target.messageXrefreshview = null;
    target.empty = null;
  }
}
