/*
 * Rates the cargo owner of one order. The order must come in the intent under KEY_ORDERBEAN, or
 * the screen closes. Submit requires a text, then sends the order id, the cargo id, the text and a
 * whole star count, and closes on success.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.OrderBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 评价货主: 1 to 5 stars and a text for the order's cargo owner.
 */
public class PingJiaActivity extends BaseActivity {

	public static final String KEY_ORDERBEAN = "key_PingJiaActivity_orderbean";

	@ViewInject(R.id.rb_star)
	private RatingBar rbStar;
	@ViewInject(R.id.edt_content)
	private EditText edtContent;
	@ViewInject(R.id.btn_submit)
	private Button btnSubmit;

	private OrderBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		// The caller must put the OrderBean in as a Serializable extra under KEY_ORDERBEAN.
		bean = (OrderBean) getIntent().getSerializableExtra(KEY_ORDERBEAN);
		if (bean == null) {
			showToast("订单信息有误");
			finish();
			// Returning here skips initView, so no listener ever runs with a null bean.
			return;
		}
		initView();
	}

	private void initView() {
		rbStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// At least one star.
				if (rating < 1) {
					// Setting the rating calls this listener again with 1, which passes the check.
					ratingBar.setRating(1);
				}
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edtContent.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					showToast("请输入评价内容");
					return;
				}
				// The rating is rounded and then clamped to the range 1 to 5; for example, 3.5
				// becomes 4.
				int star = Math.max(1, Math.min(5, Math.round(rbStar.getRating())));
				EventBus eventBus = new EventBus(PingJiaActivity.this);
				eventBus.setListener(new EventListener() {
					@Override
					public void onEventRunEnd(Event event) {
						if (event.isSuccess()) {
							showToast("评价成功");
							finish();
						} else {
							CommonUtil.showException(event);
						}
					}
				});
				// Arguments go in this order: order id, cargo id, text, stars as a string.
				eventBus.pushEvent(EventCode.HTTP_APPRAISEUSER, bean.getId(), bean.getCargoId(), content,
						String.valueOf(star));
			}
		});
	}

}
