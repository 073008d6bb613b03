/*
 * Generated ButterKnife binding for ComplainFragment: the constructor looks up the four required
 * views in the inflated layout, assigns them to the fragment's fields and routes send-button
 * clicks to bindClick; unbind undoes all of this, once.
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

public class ComplainFragment_ViewBinding implements Unbinder {
    private ComplainFragment target;

    /**
     * Kept so that unbind can remove the click listener from the send button.
     */
    private View view7f0800e6;

    @UiThread
    public ComplainFragment_ViewBinding(final ComplainFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field description if the id is missing or the
        // view has the wrong type.
        target.chat_recycler = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'chat_recycler'", RecyclerView.class);
        target.messageXrefreshview = Utils.findRequiredViewAsType(source, R.id.chat_xrefreshview, "field 'messageXrefreshview'", XRefreshView.class);
        view = Utils.findRequiredView(source, R.id.btn_send_message, "field 'sendMessage' and method 'bindClick'");
        target.sendMessage = Utils.castView(view, R.id.btn_send_message, "field 'sendMessage'", Button.class);
        view7f0800e6 = view;
        // Clicks pass through ButterKnife's debouncing listener before they reach bindClick.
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
        ComplainFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chat_recycler = null;
        target.messageXrefreshview = null;
        target.sendMessage = null;
        target.et_input = null;

        view7f0800e6.setOnClickListener(null);
        view7f0800e6 = null;
    }
}
