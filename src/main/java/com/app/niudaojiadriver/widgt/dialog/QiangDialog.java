/*
 * Bid dialog for a shipment. It shows the start address, end address and formatted distance from
 * either a HuoWuBean or a GoodsBean and asks for a price. The show overloads store the bean,
 * refresh any views that already exist and then open the dialog; on first open onCreate inflates
 * the layout, and initView fills it from the stored bean. A valid price is passed to the inherited
 * listener as text, and the dialog then closes.
 */
package com.app.niudaojiadriver.widgt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.GoodsBean;
import com.app.niudaojiadriver.bean.HuoWuBean;
import com.app.niudaojiadriver.utils.CommonUtil;

public class QiangDialog extends BaseDialog {
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvDistance;
    private EditText edtPrice;
    private Button   btnSubmit;
    private String   price;
    private HuoWuBean mBean;
    private GoodsBean mGoodsBean;
    /**
     * Kept so the empty-price toast can use the constructor's context.
     */
    private Context mContext;

    public QiangDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qiang);
        initView();
    }

    private void initView() {
        addClickCancel();
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        edtPrice = (EditText) findViewById(R.id.edt_price);
        btnSubmit = (Button) findViewById(R.id.btn_qiang);

        // When both beans have been set, the HuoWuBean wins here, because both fields stay set
        // after their show calls.
        if (mBean != null) {
            refreshView(mBean);
        } else if (mGoodsBean != null) {
            refreshView(mGoodsBean);
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is handled first, so the numeric parse below only sees non-empty
                // text.
                if (TextUtils.isEmpty(edtPrice.getText().toString())) {
                    Toast.makeText(mContext, "请输入报价", Toast.LENGTH_LONG).show();
                } else {
                    // The price must be at least 20: 19 is rejected, 20 is accepted. The raw
                    // text, not the number, is passed on.
                    if (Double.valueOf(edtPrice.getText().toString()) < 20) {
                        Toast.makeText(getContext(), "报价必须高于20元", Toast.LENGTH_LONG)
                             .show();
                    } else {
                        // mListener is not declared in this class, so it comes from BaseDialog; if
                        // it is null, an accepted price neither reports nor dismisses.
                        if (mListener != null) {
                            mListener.update(edtPrice.getText().toString());
                            QiangDialog.this.dismiss();
                        }
                    }
                }

            }
        });
    }

    /**
     * Each view is null-checked because show calls this before the first onCreate has inflated the
     * layout; in that case initView repeats the refresh later.
     */
    private void refreshView(HuoWuBean bean) {
        if (bean != null) {
            if (tvStart != null) {
                tvStart.setText(bean.getFromAddressValue());
            }
            if (tvEnd != null) {
                tvEnd.setText(bean.getToAddressValue());
            }
            if (tvDistance != null) {
                tvDistance.setText(CommonUtil.dealDistance(bean.getFromToDistance()));
            }
            if (edtPrice != null) {
                // The price is cleared on every refresh, so a new bid never starts from the
                // previous entry.
                edtPrice.setText("");
            }
        }
    }

    private void refreshView(GoodsBean bean) {
        if (bean != null) {
            if (tvStart != null) {
                tvStart.setText(bean.getFromAddressValue());
            }
            if (tvEnd != null) {
                tvEnd.setText(bean.getToAddressValue());
            }
            if (tvDistance != null) {
                tvDistance.setText(CommonUtil.dealDistance(bean.getFromToDistance()));
            }
            if (edtPrice != null) {
                edtPrice.setText("");
            }
        }
    }


    /**
     * On the first call, show() triggers onCreate, and initView reads mBean to fill the new views.
     */
    public void show(HuoWuBean bean) {
        this.mBean = bean;
        refreshView(bean);
        show();
    }
    public void show(GoodsBean bean) {
        this.mGoodsBean = bean;
        refreshView(bean);
        show();
    }
}
