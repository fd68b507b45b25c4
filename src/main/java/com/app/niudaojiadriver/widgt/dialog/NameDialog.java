/*
 * Dialog for editing a real name: it pre-fills the field with the stored name, and on confirm it
 * passes non-empty text to the DialogUpdateListener and closes. Empty input shows a toast and
 * keeps the dialog open.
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

/**
 * 修改姓名
 */
public class NameDialog extends BaseDialog {
    private EditText             edtName;
    private MaterialRippleLayout mrlCancel;
    private MaterialRippleLayout mrlSubmit;
    private DialogUpdateListener listener;
    private String               name;

    public NameDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_name);
        initView();
    }

    /**
     * Works before or after onCreate: before it, edtName is still null and the value is only
     * stored for initView to apply; after it, the field is updated at once.
     */
    public void initName(String name) {
        this.name = name;
        if (edtName != null) {
            edtName.setText(name);
        }
    }

    private void initView() {
        addClickCancel();
        edtName = (EditText) findViewById(R.id.edt_dialog_name);
        if (!TextUtils.isEmpty(name)) {
            edtName.setText(name);
        }
        mrlCancel = (MaterialRippleLayout) findViewById(R.id.mrl_dialog_cancel);
        mrlSubmit = (MaterialRippleLayout) findViewById(R.id.mrl_dialog_confirm);
        mrlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NameDialog.this.dismiss();
            }
        });
        mrlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is checked untrimmed, so input made only of spaces passes this check.
                if (TextUtils.isEmpty(edtName.getText().toString())) {
                    Toast.makeText(getContext(), "请输入真实姓名", Toast.LENGTH_LONG).show();
                } else {
                    // With no listener set, a non-empty submit neither reports the text nor closes
                    // the dialog.
                    if (listener != null) {
                        listener.update(edtName.getText().toString());
                        // Recorded after the listener call, so the stored name always holds the
                        // last value passed on.
                        name = edtName.getText().toString();
                        NameDialog.this.dismiss();
                    }
                }
            }
        });
    }

    public void setListener(DialogUpdateListener updateListener) {
        this.listener = updateListener;
    }
}
