/*
 * Dialog asking for an amount. Its layout is inflated in onCreate. The yes button then hands the
 * typed text to the yes listener and the no button calls the no listener, each only if one was
 * set. The setters and showDialog return this, so setup and showing can be chained. newInstance
 * also stores the new dialog in a static field.
 */
package com.cn.garbemex.eflow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.utils.KeyBoardUtil;

public class ThanksDialog extends Dialog {
    /**
     * Assigned only by newInstance; the other members here work on this instead.
     */
    private static ThanksDialog dialog;

    private Button mYes;
    private Button mNo;
    private EditText mMoney;
    private String sContent;

    private Context mContext;
    private RelativeLayout mRlThanksLayout;

    public ThanksDialog(@NonNull Context context) {
        super(context,R.style.ordinaryDialog);
        this.mContext=context;
    }

    public static ThanksDialog newInstance(Context context){
        dialog = new ThanksDialog(context);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_thanks);
        // Touching outside doesn't cancel; dismissing is left to the code behind the listeners.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    public ThanksDialog setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
        this.mNoOnclickListener = onNoOnclickListener;
        return this;
    }

    public ThanksDialog setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.mYesOnclickListener = onYesOnclickListener;
        return this;
    }

    private onYesOnclickListener mYesOnclickListener;
    private onNoOnclickListener mNoOnclickListener;

    private void initView() {
        // The views exist only after onCreate, so the click handlers are wired on the first show,
        // not when the listeners are set.
        mYes = (Button) findViewById(R.id.yes);
        mNo = (Button) findViewById(R.id.no);
        mMoney= (EditText) findViewById(R.id.money);
        mRlThanksLayout= (RelativeLayout) findViewById(R.id.rl_thanks_layout);

    }
    private void initEvent() {
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mYesOnclickListener != null) {
                    // The raw text is passed unchanged: an empty field gives an empty string, and
                    // no number parsing happens here.
                    mYesOnclickListener.onYesClick(getContent ());
                }
            }
        });
        mNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog by itself.
                if (mNoOnclickListener != null) {
                    mNoOnclickListener.onNoClick();
                }
            }
        });

    }

    /**
     * 获得EditView的值
     */
    private String getContent() {
        // The keyboard is closed first so it is already gone when the listener acts on the amount.
        KeyBoardUtil.closeKeyBord(mMoney, mContext);
        return mMoney.getText().toString();
    }
    public  interface onNoOnclickListener {
        void onNoClick();
    }
    public  interface onYesOnclickListener {
        void onYesClick(String money);
    }
    /**
     * show triggers onCreate on the first call, which wires the buttons; the dialog is returned
     * for chaining.
     */
    public ThanksDialog showDialog(){
        show();
        return this;
    }

}
