/*
 * Confirm dialog built from dialog_ordinary. Callers set the message texts and listeners, then
 * show it. onCreate runs on the first show: it reads the texts into the views and hooks the two
 * buttons to the listeners. newInstance also keeps the new dialog in a static field, and that
 * field is what the setters and showDialog return and act on.
 */
package com.cn.garbemex.eflow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;

/**
 * 普通确认对话框：两行提示文字，确定和取消两个按钮
 */
public class OrdinaryDialog extends Dialog {
    private static OrdinaryDialog mDialog;

    private Button mYes;
    private Button mNo;
    private TextView mMessage1;
    private TextView mMessage2;
    private String sMessage1;
    private String sMessage2;

    private onYesOnclickListener mYesOnclickListener;
    private onNoOnclickListener mNoOnclickListener;

    public static OrdinaryDialog newInstance(Context context) {
        mDialog = new OrdinaryDialog(context);
        return mDialog;
    }

    public OrdinaryDialog(Context context) {
        super(context, R.style.ordinaryDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ordinary);
        // Touches outside do not close it. The buttons only call their listeners, so a listener
        // has to dismiss the dialog itself.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        mYes = (Button) findViewById(R.id.yes);
        mNo = (Button) findViewById(R.id.no);
        mMessage1 = (TextView) findViewById(R.id.message1);
        mMessage2 = (TextView) findViewById(R.id.message2);
        // The texts are read only here, so texts set after the first show do not reach the views.
        mMessage1.setText(sMessage1);
        // 没有第二行提示时不显示
        if (sMessage2 != null) {
            mMessage2.setText(sMessage2);
        } else {
            mMessage2.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read at click time, so they may be set before or after show; if
                // one is missing, its button does nothing.
                if (mYesOnclickListener != null) {
                    mYesOnclickListener.onYesClick();
                }
            }
        });
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoOnclickListener != null) {
                    mNoOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * Stores the text for onCreate to read, so call this before showDialog.
     */
    public OrdinaryDialog setMessage1(String message) {
        sMessage1 = message;
        return mDialog;
    }

    public OrdinaryDialog setMessage2(String message) {
        sMessage2 = message;
        return mDialog;
    }

    public OrdinaryDialog showDialog() {
        mDialog.show();
        return mDialog;
    }

    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.mYesOnclickListener = onYesOnclickListener;
    }

    public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.mNoOnclickListener = onNoOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
