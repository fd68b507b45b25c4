/*
 * Launches the system camera and takes the thumbnail Bitmap from its result. It runs ZXing over
 * the pixels, restricted to QR codes, and sends the decoded text as the order number with
 * HTTP_ARRIVESURE. Every path that ends the screen goes through finishWith, which always sets
 * RESULT_OK, so the caller must read KEY_RESULT rather than the result code.
 */
package com.app.niudaojiadriver.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.app.niudaojiadriver.AppContext;
import com.app.niudaojiadriver.BaseActivity;
import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码送达: takes a picture of the cargo owner's QR code with the camera, reads the order number in
 * it and confirms the arrival. The outcome goes back under KEY_RESULT as
 * AppContext.CODE_QUHUO_SUCCESS or CODE_QUHUO_FAILURE.
 */
public class CaptureActivity extends BaseActivity {

	public static final String KEY_RESULT = "key_CaptureActivity_result";

	private static final int REQUEST_CAMERA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBack(R.id.rl_back);
		// Only on first creation. After a recreation the camera request is already out, and its
		// answer still arrives in onActivityResult.
		if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			} catch (ActivityNotFoundException e) {
				showToast("无法打开相机");
				// With no camera app installed, the screen closes at once with a failure.
				finishWith(AppContext.CODE_QUHUO_FAILURE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		// A cancelled capture or an answer with no Intent counts as a failure.
		if (resultCode != RESULT_OK || data == null) {
			finishWith(AppContext.CODE_QUHUO_FAILURE);
			return;
		}
		// getBitmap can return null; decode then returns null too, and the empty check below
		// handles it.
		String orderNo = decode(getBitmap(data));
		if (TextUtils.isEmpty(orderNo)) {
			showToast("未识别到二维码");
			finishWith(AppContext.CODE_QUHUO_FAILURE);
			return;
		}
		arriveSure(orderNo);
	}

	/**
	 * The camera's thumbnail from the "data" extra.
	 */
	private Bitmap getBitmap(Intent data) {
		Bundle extras = data.getExtras();
		// Without EXTRA_OUTPUT the camera returns only a small thumbnail under "data". Any value
		// that is not a Bitmap gives null.
		return extras != null && extras.get("data") instanceof Bitmap ? (Bitmap) extras.get("data") : null;
	}

	/**
	 * The text of the QR code in the bitmap, or null when there is none.
	 */
	private String decode(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One ARGB int per pixel, with the row stride equal to the width; for example, a 160x120
		// thumbnail fills 19200 ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Only QR codes are tried, and TRY_HARDER spends more time searching, which helps with a
		// low-resolution thumbnail.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			// Trimmed so that whitespace around the code text does not reach the order number.
			return result.getText() == null ? null : result.getText().trim();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 确认送达 with the order number read from the code and the current time in ms.
	 */
	private void arriveSure(String orderNo) {
		EventBus eventBus = new EventBus(this);
		eventBus.setListener(new EventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				// The screen stays open with no result until the request ends, then closes with
				// the outcome.
				if (event.isSuccess()) {
					finishWith(AppContext.CODE_QUHUO_SUCCESS);
				} else {
					CommonUtil.showException(event);
					finishWith(AppContext.CODE_QUHUO_FAILURE);
				}
			}
		});
		eventBus.pushEvent(EventCode.HTTP_ARRIVESURE, orderNo, String.valueOf(System.currentTimeMillis()));
	}

	private void finishWith(int code) {
		Intent intent = new Intent();
		intent.putExtra(KEY_RESULT, code);
		// RESULT_OK is set even on failure; the real outcome is only in the KEY_RESULT extra.
		setResult(RESULT_OK, intent);
		finish();
	}

}
