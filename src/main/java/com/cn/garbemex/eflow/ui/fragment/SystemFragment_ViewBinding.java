/*
 * Binds SystemFragment's four view fields from the inflated layout and routes send-button clicks
 * to bindClick through ButterKnife's debouncing listener; unbind clears the same fields and
 * removes that listener.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;

public class SystemFragment_ViewBinding implements Unbinder {
  private SystemFragment target;

  /**
   * Holds the send button so that unbind can remove its click listener.
   */
  private View view2131230848;

  @UiThread
  public SystemFragment_ViewBinding(final SystemFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout; the quoted text names the
    // field in that error.
    target.chat_recycler = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'chat_recycler'", RecyclerView.class);
    target.messageXrefreshview = Utils.findRequiredViewAsType(source, R.id.chat_xrefreshview, "field 'messageXrefreshview'", XRefreshView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_message, "field 'sendMessage' and method 'bindClick'");
    target.sendMessage = Utils.castView(view, R.id.btn_send_message, "field 'sendMessage'", Button.class);
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindClick(p0);
      }
    });
    target.et_input = Utils.findRequiredViewAsType(source, R.id.et_message_input, "field 'et_input'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_recycler = null;
    target.messageXrefreshview = null;
    target.sendMessage = null;
    target.et_input = null;

    view2131230848.setOnClickListener(null);
    view2131230848 = null;
  }
}
