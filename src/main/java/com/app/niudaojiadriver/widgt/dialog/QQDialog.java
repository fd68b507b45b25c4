/*
 * Dialog for editing a QQ number. It pre-fills the field from initQQ, and on confirm it hands any
 * non-empty text to the DialogUpdateListener and dismisses. Empty input only shows a toast.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.widgt.MaterialRippleLayout;

public class QQDialog extends BaseDialog {
    private EditText             edtQQ;
    private MaterialRippleLayout mrlCancel;
    private MaterialRippleLayout mrlSubmit;
    private DialogUpdateListener listener;
    private String               qq;

    public QQDialog(Context context) {
        super(context);
    }

    /**
     * Safe to call before the dialog is created: the value is kept in qq and applied by initView
     * once the EditText exists.
     */
    public void initQQ(String qq) {
        this.qq = qq;
        if (edtQQ != null) {
            edtQQ.setText(qq);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qq);
        initView();
    }

    private void initView() {
        addClickCancel();
        edtQQ = (EditText) findViewById(R.id.edt_dialog_qq);
        if (!TextUtils.isEmpty(qq)) {
            edtQQ.setText(qq);
        }
        mrlCancel = (MaterialRippleLayout) findViewById(R.id.mrl_dialog_cancel);
        mrlSubmit = (MaterialRippleLayout) findViewById(R.id.mrl_dialog_confirm);
        mrlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QQDialog.this.dismiss();
            }
        });
        mrlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the content is not validated as a number here.
                if (TextUtils.isEmpty(edtQQ.getText().toString())) {
                    Toast.makeText(getContext(), "请输入QQ号", Toast.LENGTH_LONG).show();
                } else {
                    // Without a listener the confirm button does nothing for valid input, and the
                    // dialog stays open.
                    if (listener != null) {
                        listener.update(edtQQ.getText().toString());
                        // Kept so that later reads of qq match what the listener was given.
                        qq = edtQQ.getText().toString();
                        QQDialog.this.dismiss();
                    }
                }
            }
        });
    }

    public void setListener(DialogUpdateListener updateListener) {
        this.listener = updateListener;
    }
}
