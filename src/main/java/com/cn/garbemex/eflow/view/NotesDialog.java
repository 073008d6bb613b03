/*
 * Dialog for entering a note. newInstance creates the dialog and stores it in a static field,
 * setMessage sets the text to prefill, and showDialog shows the stored dialog. On first show,
 * onCreate inflates the layout and prefills the text field. It also wires the confirm button to
 * pass the typed text to the listener and makes a click on the outer layout dismiss the dialog.
 */
package com.cn.garbemex.eflow.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.utils.KeyBoardUtil;

public class NotesDialog extends Dialog {
    /**
     * Set by newInstance; setMessage, showDialog and the layout click all act on this instance, so
     * newInstance must run before them.
     */
    private static NotesDialog mDialog;

    private TextView mYes;
    private RelativeLayout mLayout;
    private EditText mEditText;
    private String sContent;

    private Context mContext;

    public void setYesOnclickListener(NotesDialog.onYesOnclickListener onYesOnclickListener) {
        this.mYesOnclickListener = onYesOnclickListener;
    }

    private onYesOnclickListener mYesOnclickListener;

    public static NotesDialog newInstance(Context context) {

        mDialog = new NotesDialog(context);

        return mDialog;
    }


    public NotesDialog(Context context) {
        super(context, R.style.ordinaryDialog);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_notes);
        // Outside touches don't cancel the dialog; closing happens through the outer layout's
        // click listener.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
        setListener();
    }

    private void setListener() {
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    private void initEvent() {
        mYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog, so closing it after a confirm is left to
                // the listener.
                if (mYesOnclickListener != null) {
                    mYesOnclickListener.onYesClick(getContent());
                }
            }
        });

    }

    private String getContent() {
        // The keyboard is hidden before the text is read, so the listener gets the note with the
        // keyboard already closed.
        KeyBoardUtil.closeKeyBord(mEditText, mContext);
       return mEditText.getText().toString();
    }

    private void initView() {
        mYes = (TextView) findViewById(R.id.tv_notes_confirm);
        mEditText= (EditText) findViewById(R.id.et_notes_content);
        mLayout= (RelativeLayout) findViewById(R.id.rl_notes_layout);
        // onCreate reads sContent once, so setMessage must be called before the first show; the
        // cursor is then placed after the prefilled text.
        if (sContent != null) {
            mEditText.setText(sContent);
            mEditText.setSelection(sContent.length());
        }

    }


    public NotesDialog setMessage(String message) {
        sContent = message;
        return mDialog;
    }

    public NotesDialog showDialog() {
        mDialog.show();
        return mDialog;
    }

    public interface onYesOnclickListener {
        void onYesClick(String content);
    }

}
