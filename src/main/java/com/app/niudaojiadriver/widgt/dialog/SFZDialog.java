/*
 * Dialog for entering an ID card number. Confirm first rejects empty input, then checks the format
 * with MatchUtils.matchSFZ, and shows a toast for either failure. Only a matching number reaches
 * the DialogUpdateListener, after which the dialog closes. The field is not pre-filled.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.utils.MatchUtils;
import com.app.niudaojiadriver.widgt.MaterialRippleLayout;

/**
 * 身份证编号修改
 */
public class SFZDialog extends BaseDialog {
    private EditText             edtSfzNo;
    private MaterialRippleLayout mrlCancel;
    private MaterialRippleLayout mrlSubmit;
    private DialogUpdateListener listener;

    public SFZDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sfz);
        initView();
    }

    private void initView() {
        addClickCancel();
        edtSfzNo = (EditText) findViewById(R.id.edt_dialog_sfzno);
        mrlCancel = (MaterialRippleLayout) findViewById(R.id.mrl_dialog_cancel);
        mrlSubmit = (MaterialRippleLayout) findViewById(R.id.mrl_dialog_confirm);
        mrlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SFZDialog.this.dismiss();
            }
        });
        mrlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check comes first so that each failure gets its own message: empty
                // input never reaches the format check.
                if (TextUtils.isEmpty(edtSfzNo.getText().toString())) {
                    Toast.makeText(getContext(), "请输入身份证号", Toast.LENGTH_LONG).show();
                } else {
                    if (!MatchUtils.matchSFZ(edtSfzNo.getText().toString())) {
                        Toast.makeText(getContext(), "格式不正确", Toast.LENGTH_LONG).show();
                    } else {
                        // If no listener is set, even a correctly formatted number leaves the
                        // dialog open.
                        if (listener != null) {
                            listener.update(edtSfzNo.getText().toString());
                            SFZDialog.this.dismiss();
                        }
                    }
                }
            }
        });
    }

    public void setListener(DialogUpdateListener updateListener) {
        this.listener = updateListener;
    }
}
