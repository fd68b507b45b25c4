/*
 * Runs the real-name verification form. initData reads the user's name-auth status and either
 * locks the screen and loads the data already sent, or opens the editable form. In the form,
 * dialog callbacks fill name and idNo. The photo comes from the camera or the gallery and always
 * goes through a crop activity, and onActivityResult turns the cropped Bitmap into sfzFile. Submit
 * checks all three values, posts them, and on success switches the screen to pending and
 * read-only. The fields name, idNo and sfzFile are shared by the dialog callbacks,
 * onActivityResult and the submit handler.
 */
package com.app.niudaojiadriver.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.niudaojiadriver.R;
import com.app.niudaojiadriver.bean.AuthNameBean;
import com.app.niudaojiadriver.bean.AuthStatus;
import com.app.niudaojiadriver.bean.AuthStatusValue;
import com.app.niudaojiadriver.bean.UserBean;
import com.app.niudaojiadriver.net.Event;
import com.app.niudaojiadriver.net.EventBus;
import com.app.niudaojiadriver.net.EventCode;
import com.app.niudaojiadriver.net.EventListener;
import com.app.niudaojiadriver.utils.CommonUtil;
import com.app.niudaojiadriver.utils.ImageLoaderUtil;
import com.app.niudaojiadriver.utils.ImageUtil;
import com.app.niudaojiadriver.utils.PictureUtils;
import com.app.niudaojiadriver.widgt.TextFragment;
import com.app.niudaojiadriver.widgt.dialog.DialogUpdateListener;
import com.app.niudaojiadriver.widgt.dialog.GetPicTureDialog;
import com.app.niudaojiadriver.widgt.dialog.NameDialog;
import com.app.niudaojiadriver.widgt.dialog.SFZDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.InputStream;

/**
 * 实名认证: real name, ID number and ID photo; read-only once sent.
 */
public class NameRenZhengFragment extends TextFragment implements View.OnClickListener {

	/**
	 * These request codes tell the three kinds of result apart in onActivityResult, so each must
	 * differ from the others.
	 */
	private static final int CODE_IMAGE_CAPTURE = 0x21;//相机拍照
	private static final int SELECT_PIC = 0x22;//选择照片
	private static final int CROP_IMAGE = 0x23;//裁剪图片

	@ViewInject(R.id.rl_realname)
	private RelativeLayout rlRealName;

	@ViewInject(R.id.rl_sfzno)
	private RelativeLayout rlSfzNo;

	@ViewInject(R.id.rl_sfz)
	private RelativeLayout rlSfz;

	@ViewInject(R.id.tv_realname)
	private TextView tvRealName;

	@ViewInject(R.id.tv_sfzno)
	private TextView tvSfzNo;

	@ViewInject(R.id.tv_status)
	private TextView tvStatus;

	@ViewInject(R.id.iv_sfz)
	private ImageView ivSfz;

	@ViewInject(R.id.rl_sfz_pic)
	private RelativeLayout rlSfzPic;

	@ViewInject(R.id.btn_shenhe)
	private Button btnShenHe;

	private NameDialog nameDialog;
	private SFZDialog sfzDialog;
	private GetPicTureDialog gptDialog;

	/**
	 * Only the dialog callbacks set these; in read-only mode the text views are filled from the
	 * server but these fields stay unset.
	 */
	private String name;
	private String idNo;
	/**
	 * Set only when a crop result is turned into a file. Null means there is no photo, which both
	 * the placeholder choice in setEditable and the submit check test.
	 */
	private File sfzFile;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_namerenzheng);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public String getTitle() {
		return "实名认证";
	}

	private void initView() {
		rlRealName.setOnClickListener(this);
		rlSfzNo.setOnClickListener(this);
		rlSfz.setOnClickListener(this);
		btnShenHe.setOnClickListener(this);
		// The rows start disabled until the status request answers, so they cannot be tapped
		// before the form state is known.
		setEditable(false);

		// Each dialog is created once and reused; every tap sets a new listener on it before
		// showing it.
		nameDialog = new NameDialog(getActivity());
		sfzDialog = new SFZDialog(getActivity());
		gptDialog = new GetPicTureDialog(getActivity());
		initData();
	}

	/**
	 * Editable: rows open their dialogs, the submit button shows and, without a photo yet, the
	 * upload placeholder. Read-only: rows do nothing and the photo view shows.
	 */
	private void setEditable(boolean editable) {
		rlRealName.setEnabled(editable);
		rlSfzNo.setEnabled(editable);
		rlSfz.setEnabled(editable);
		btnShenHe.setVisibility(editable ? View.VISIBLE : View.GONE);
		// With editable true and no photo the placeholder shows; once a crop has set sfzFile, the
		// image view shows in both modes.
		boolean placeholder = editable && sfzFile == null;
		rlSfzPic.setVisibility(placeholder ? View.VISIBLE : View.GONE);
		ivSfz.setVisibility(placeholder ? View.GONE : View.VISIBLE);
	}

	/**
	 * The user's nameAuthStatus picks the form (not sent or rejected) or the read-only view of the
	 * sent data (pending or approved, from HTTP_GETAUTHNAME).
	 */
	private void initData() {
		EventBus eventBus = new EventBus(getActivity());
		eventBus.setListener(new EventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					UserBean bean = (UserBean) event.getReturnParamAtIndex(0);
					String status = bean.getNameAuthStatus();
					// Status strings are compared against AuthStatus, and the text shown comes
					// from the matching AuthStatusValue entry.
					if (AuthStatus.DAIRENZHENG.getStatus().equals(status) || AuthStatus.TONGGUO.getStatus().equals(status)) {
						if (AuthStatus.DAIRENZHENG.getStatus().equals(status)) {
							tvStatus.setText(AuthStatusValue.DAIRENZHENG.getStatus());
						} else {
							tvStatus.setText(AuthStatusValue.TONGGUO.getStatus());
						}
						setEditable(false);
						// The data already sent is fetched only for the pending and approved
						// states.
						getAuthName();
					} else {
						if (AuthStatus.WEITONGGUO.getStatus().equals(status)) {
							tvStatus.setText(AuthStatusValue.WEITONGGUO.getStatus());
						} else {
							// Any status other than the three known ones, including null, shows
							// the WEIRENZHENG text and opens the form.
							tvStatus.setText(AuthStatusValue.WEIRENZHENG.getStatus());
						}
						setEditable(true);
					}
				} else {
					// A failed user-info request falls back to the form, so the user can still
					// submit.
					setEditable(true);
					CommonUtil.showException(event);
				}
			}
		});
		eventBus.pushEvent(EventCode.HTTP_GETUSERINFO);
	}

	private void getAuthName() {
		EventBus eventBus = new EventBus(getActivity());
		eventBus.setListener(new EventListener() {
			@Override
			public void onEventRunEnd(Event event) {
				if (event.isSuccess()) {
					AuthNameBean bean = (AuthNameBean) event.getReturnParamAtIndex(0);
					if (bean != null) {
						tvRealName.setText(bean.getName());
						tvSfzNo.setText(bean.getIdNo());
						// The ID photo is loaded from the server URL; sfzFile stays null in this
						// mode.
						ImageLoaderUtil.display(bean.getFileUrl(), ivSfz);
					}
				} else {
					CommonUtil.showException(event);
				}
			}
		});
		eventBus.pushEvent(EventCode.HTTP_GETAUTHNAME);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_realname://真实姓名
			// The isShowing check stops a second tap from stacking dialogs. initName passes in the
			// current name so an edit starts from it.
			if (nameDialog != null && !nameDialog.isShowing()) {
				nameDialog.initName(name);
				nameDialog.setListener(new DialogUpdateListener() {
					@Override
					public void update(Object obj) {
						name = (String) obj;
						tvRealName.setText(name);
					}
				});
				nameDialog.show();
			}
			break;
		case R.id.rl_sfzno://身份证号
			if (sfzDialog != null && !sfzDialog.isShowing()) {
				// Unlike the name dialog, this one gets no current value before it is shown.
				sfzDialog.setListener(new DialogUpdateListener() {
					@Override
					public void update(Object obj) {
						idNo = (String) obj;
						tvSfzNo.setText(idNo);
					}
				});
				sfzDialog.show();
			}
			break;
		case R.id.rl_sfz://身份证照片
			if (gptDialog != null && !gptDialog.isShowing()) {
				gptDialog.setListener(new GetPicTureDialog.DialogListener() {
					@Override
					public void update(String mode) {
						// Mode "1" opens the camera and "2" opens the gallery; any other value
						// does nothing.
						if ("1".equals(mode)) {
							//拍照
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera is told to write to a temp Uri built from PictureUtils'
							// path; if no Uri can be built, the camera is not opened.
							Uri uri = CommonUtil.getTempUri(PictureUtils.instance().getUriPath(), getActivity());
							if (uri != null) {
								intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
								startActivityForResult(intent, CODE_IMAGE_CAPTURE);
							} else {
								showToast("调取相机失败");
							}
						} else if ("2".equals(mode)) {
							//本地图片
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, SELECT_PIC);
						}
					}
				});
				gptDialog.show();
			}
			break;
		case R.id.btn_shenhe://提交
			// Stops at the first missing item, one toast a tap.
			if (TextUtils.isEmpty(name)) {
				showToast("请输入真实姓名");
				break;
			}
			if (TextUtils.isEmpty(idNo)) {
				showToast("请输入身份证号");
				break;
			}
			if (sfzFile == null) {
				showToast("请上传身份证照片");
				break;
			}
			EventBus eventBus = new EventBus(getActivity());
			eventBus.setListener(new EventListener() {
				@Override
				public void onEventRunEnd(Event event) {
					if (event.isSuccess()) {
						showToast("提交成功");
						tvStatus.setText(AuthStatusValue.DAIRENZHENG.getStatus());
						// After success the form locks; because sfzFile is set, the image view
						// stays visible.
						setEditable(false);
					} else {
						CommonUtil.showException(event);
					}
				}
			});
			// The event receives the photo's absolute path, then the name, then the ID number, in
			// that order.
			eventBus.pushEvent(EventCode.HTTP_SUBMITAUTHNAME, sfzFile.getAbsolutePath(), name, idNo);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result keeps the previous photo.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case CODE_IMAGE_CAPTURE://相机返回
				// With EXTRA_OUTPUT the camera may return no Intent; the picture is then at the
				// temp path.
				if (data == null) {
					try {
						// The picture at the temp path is compressed into a new file, and that
						// file is cropped. Any exception ends in the failure toast, and the crop
						// is not started.
						String resultpath = PictureUtils.instance().compressFileToFile(PictureUtils.instance().getUriPath());
						startPhotoZoom(Uri.parse(PictureUtils.instance().getUriPath(resultpath)));
					} catch (Exception e) {
						showToast("获取图片失败");
						e.printStackTrace();
					}
					break;
				}
				Uri uri = data.getData();
				if (uri == null) {
					// Only a thumbnail Bitmap under "data".
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap photo = (Bitmap) bundle.get("data");
						String path = PictureUtils.instance().compressBitmapToFile(photo);
						startPhotoZoom(Uri.parse(PictureUtils.instance().getUriPath(path)));
					}
					break;
				}
				// The content Uri is resolved to a file path through the DATA column; the file is
				// then compressed and cropped.
				String[] cameraKeys = {MediaStore.Images.Media.DATA};
				Cursor cur = getActivity().getContentResolver().query(uri, cameraKeys, null, null, null);
				cur.moveToFirst();
				String filePath = cur.getString(cur.getColumnIndex(cameraKeys[0]));
				cur.close();
				String path = PictureUtils.instance().compressFileToFile(filePath);
				startPhotoZoom(Uri.parse(PictureUtils.instance().getUriPath(path)));
				break;
			case SELECT_PIC://选择照片返回
				if (data == null) {
					showToast("获取图片失败");
					break;
				}
				Uri selectedImage = data.getData();
				String[] filePathColumns = {MediaStore.Images.Media.DATA};
				Cursor c = getActivity().getContentResolver().query(selectedImage, filePathColumns, null, null, null);
				c.moveToFirst();
				String picturePath = c.getString(c.getColumnIndex(filePathColumns[0]));
				c.close();
				// Unlike the camera case, a gallery picture is cropped from its own path without
				// being compressed first.
				startPhotoZoom(Uri.parse(PictureUtils.instance().getUriPath(picturePath)));
				break;
			case CROP_IMAGE://裁剪返回
				if (data != null) {
					InputStream tmpPhoto = getImageToView(data);
					if (tmpPhoto != null) {
						// The crop's stream is written to a file. If any step returns null, the
						// earlier sfzFile is kept.
						File file = ImageUtil.inputStreamToFile(tmpPhoto);
						if (file != null) {
							sfzFile = file;
						}
					}
				}
				break;
			default:
				// Request codes that are not handled here go to the superclass, but only when the
				// result is RESULT_OK.
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}

	/**
	 * 剪切照片; the crop activity hands the cropped Bitmap back under "data".
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks for a square crop at 320 by 320. With return-data set to true, the Bitmap comes
		// back in the result extras, where getImageToView reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, CROP_IMAGE);
	}

	/**
	 * 显示裁剪后的图片, and returns it as a JPEG stream; null without one.
	 */
	private InputStream getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			try {
				Bitmap photo = extras.getParcelable("data");
				if (photo == null) {
					return null;
				}
				// The preview is shown before encoding, so it still appears if the conversion that
				// follows fails.
				ivSfz.setVisibility(View.VISIBLE);
				rlSfzPic.setVisibility(View.GONE);
				ivSfz.setImageBitmap(photo);
				return ImageUtil.bitmap2InputStream(photo, 90);
			} catch (Exception e) {
				// Any exception while reading or encoding is printed, and the method then returns
				// null.
				e.printStackTrace();
			}
		}
		return null;
	}

}
