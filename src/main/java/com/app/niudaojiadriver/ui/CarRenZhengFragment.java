/*
 * Runs the vehicle certification form inside MyRengZhengActivity. After attach and view creation
 * it locks every entry row, fetches the user info and reads the car auth status. It then either
 * unlocks the form for editing, or loads the stored car data for display and keeps the form
 * locked. Row clicks open reusable dialogs that write the car number, weight and car type into
 * fields. The two photo rows go through camera or gallery, then crop. The request code says which
 * photo is being produced, so onActivityResult can fill xszFile or ctzFile. Submit checks all five
 * values before pushing HTTP_SUBMITAUTHCAR.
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
import com.app.niudaojiadriver.bean.AuthCarBean;
import com.app.niudaojiadriver.bean.AuthStatus;
import com.app.niudaojiadriver.bean.AuthStatusValue;
import com.app.niudaojiadriver.bean.DictionaryBean;
import com.app.niudaojiadriver.bean.DictionaryListener;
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
import com.app.niudaojiadriver.widgt.dialog.CarLengthDialog;
import com.app.niudaojiadriver.widgt.dialog.CarNoDialog;
import com.app.niudaojiadriver.widgt.dialog.CarTypePopupWindow;
import com.app.niudaojiadriver.widgt.dialog.DialogUpdateListener;
import com.app.niudaojiadriver.widgt.dialog.GetPicTureDialog;
import com.app.niudaojiadriver.widgt.dialog.ZaiZHongDialog;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.InputStream;

public class CarRenZhengFragment extends TextFragment implements View.OnClickListener{


    /**
     * Request codes for the xsz photo. A camera or gallery result here leads to a crop under
     * CROP_IMAGE, and that crop result is what sets xszFile.
     */
    private static final int CODE_IMAGE_CAPTURE = 0x11;//相机拍照
    private static final int SELECT_PIC = 0x13;//选择照片
    private static final int CROP_IMAGE = 0x14;//裁剪图片

    /**
     * Request codes for the ctz photo. They must differ from the xsz set above, because both rows
     * share one picture dialog and onActivityResult tells the two photos apart only by these
     * values.
     */
    private static final int CODE_IMAGE_CAPTURE_CTZ = 0x15;//相机拍照
    private static final int SELECT_PIC_CTZ = 0x16;//选择照片
    private static final int CROP_IMAGE_CTZ = 0x17;//裁剪图片



    /**
     * initView and the event listeners call methods on these injected views without null checks,
     * so they must be bound by the time onActivityCreated runs.
     */
    @ViewInject(R.id.rl_carno)
    private RelativeLayout rlCarno;

    @ViewInject(R.id.rl_xsz)
    private RelativeLayout rlXsz;

    @ViewInject(R.id.rl_ctz)
    private RelativeLayout rlCtz;

    @ViewInject(R.id.rl_zaizhong)
    private RelativeLayout rlZaiZhong;

    @ViewInject(R.id.rl_chexing)
    private RelativeLayout rlCheXing;

    @ViewInject(R.id.btn_shenhe)
    private Button btnShenHe;

    @ViewInject(R.id.tv_carno)
    private TextView tvCarno;

    @ViewInject(R.id.tv_zaizhong)
    private TextView tvZaiZhong;

    @ViewInject(R.id.tv_chexing)
    private TextView tvCheXing;

    @ViewInject(R.id.tv_status)
    private TextView tvStatus;

    @ViewInject(R.id.iv_xsz)
    private ImageView ivXSZ;

    /**
     * rlXSZPic and ivXSZ are always toggled opposite each other. The editable form shows this row
     * and hides the image, and a successful crop swaps them back; rlCTZPic and ivCTZ follow the
     * same rule.
     */
    @ViewInject(R.id.rl_xsz_pic)
    private RelativeLayout rlXSZPic;
    @ViewInject(R.id.iv_ctz)
    private ImageView ivCTZ;

    @ViewInject(R.id.rl_ctz_pic)
    private RelativeLayout rlCTZPic;

    /**
     * All five are created once in initView and reused on every click. Each click sets a fresh
     * listener before showing them, so the latest callback decides where the value goes.
     */
    private CarNoDialog carNoDialog;
    private CarLengthDialog carLengthDialog;
    private ZaiZHongDialog zaiZHongDialog;
    private CarTypePopupWindow cartypePopupWindow;
    private GetPicTureDialog gptDialog;

    /**
     * Set only from the dialog callbacks in onClick. Submit rejects the form while either one is
     * null or empty.
     */
    private String carNo;
    private String zaiZhong;

    /**
     * Set only by the car type popup. Submit sends both its id and its lookup value.
     */
    private DictionaryBean carTypeBean;

    /**
     * Null until a crop result for that photo is turned into a file. A cancelled crop or missing
     * extras leave the previous value in place, and submit refuses to run while either file is
     * null.
     */
    private File xszFile;
    private File ctzFile;

    /**
     * Kept so the car type popup can anchor under activity.rlTitle.
     */
    private MyRengZhengActivity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_carrenzheng);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is attached to any other activity,
        // so it can only be hosted by MyRengZhengActivity.
        this.activity=(MyRengZhengActivity)activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here rather than in onCreate, so the injected views it touches belong to a
        // created view hierarchy.
        initView();
    }

    private void initView(){
        // The form starts read-only: submit is hidden, the image views are shown instead of the
        // placeholder rows, and every row is disabled. Only initData decides whether to unlock it.
        btnShenHe.setVisibility(View.GONE);
        rlXSZPic.setVisibility(View.GONE);
        ivXSZ.setVisibility(View.VISIBLE);
        rlCTZPic.setVisibility(View.GONE);
        ivCTZ.setVisibility(View.VISIBLE);

        // Listeners are attached while the rows are disabled. A disabled view does not deliver
        // clicks, so these stay inert until initData calls setEnabled(true).
        rlCarno.setOnClickListener(this);
        rlXsz.setOnClickListener(this);
        rlCtz.setOnClickListener(this);
        rlZaiZhong.setOnClickListener(this);
        rlCheXing.setOnClickListener(this);

        rlCarno.setEnabled(false);
        rlXsz.setEnabled(false);
        rlCtz.setEnabled(false);
        rlZaiZhong.setEnabled(false);
        rlCheXing.setEnabled(false);

        btnShenHe.setOnClickListener(this);

        // Dialogs are built before initData so that they already exist when the first unlocked
        // click arrives.
        carNoDialog=new CarNoDialog(getActivity());
        carLengthDialog=new CarLengthDialog(getActivity());
        zaiZHongDialog=new ZaiZHongDialog(getActivity());
        cartypePopupWindow=new CarTypePopupWindow(getActivity());
        gptDialog=new GetPicTureDialog(getActivity());
        initData();
    }


    private void initData(){


        // Each request uses its own EventBus, and the listener is set before pushEvent so the
        // result has somewhere to go.
        EventBus eventBus=new EventBus(getActivity());
        eventBus.setListener(new EventListener() {
            @Override
            public void onEventRunEnd(Event event) {
                if(event.isSuccess()){
                    // The first return parameter is cast to UserBean, and its car auth status
                    // picks one of two branches.
                    final UserBean bean=(UserBean)event.getReturnParamAtIndex(0);
                    // Only WEIRENZHENG and WEITONGGUO make the form editable. Any other value,
                    // including DAIRENZHENG, TONGGUO, null or an unknown code, takes the else
                    // branch, which keeps the rows locked and loads the stored car record. For
                    // null or unknown codes the status text stays as it was.
                    if(AuthStatus.WEIRENZHENG.getStatus().equals(bean.getCarAuthStatus())|| AuthStatus.WEITONGGUO.getStatus().equals(bean.getCarAuthStatus())){
                        if(AuthStatus.WEIRENZHENG.getStatus().equals(bean.getCarAuthStatus())){
                            tvStatus.setText(AuthStatusValue.WEIRENZHENG.getStatus());
                        }else if(AuthStatus.WEITONGGUO.getStatus().equals(bean.getCarAuthStatus())){
                            tvStatus.setText(AuthStatusValue.WEITONGGUO.getStatus());
                        }
                        // This unlock block matches the one in the failure branch below, so a
                        // change to which views open up has to be made in both places.
                        btnShenHe.setVisibility(View.VISIBLE);
                        rlXSZPic.setVisibility(View.VISIBLE);
                        ivXSZ.setVisibility(View.GONE);
                        rlCTZPic.setVisibility(View.VISIBLE);
                        ivCTZ.setVisibility(View.GONE);

                        rlCarno.setEnabled(true);
                        rlXsz.setEnabled(true);
                        rlCtz.setEnabled(true);
                        rlZaiZhong.setEnabled(true);
                        rlCheXing.setEnabled(true);

                    }else{
                        if(AuthStatus.DAIRENZHENG.getStatus().equals(bean.getCarAuthStatus())){
                            tvStatus.setText(AuthStatusValue.DAIRENZHENG.getStatus());
                        }else  if(AuthStatus.TONGGUO.getStatus().equals(bean.getCarAuthStatus())){
                            tvStatus.setText(AuthStatusValue.TONGGUO.getStatus());
                        }
                        // The second request runs only for the locked states, to show what was
                        // already submitted.
                        EventBus authCarEvent=new EventBus(getActivity());
                        authCarEvent.setListener(new EventListener() {
                            @Override
                            public void onEventRunEnd(Event event) {
                                if(event.isSuccess()){
                                    // This bean shadows the outer UserBean. The values go only
                                    // into views: carNo, zaiZhong, carTypeBean, xszFile and
                                    // ctzFile stay unset, so a later submit still needs every item
                                    // entered again.
                                    AuthCarBean bean=(AuthCarBean)event.getReturnParamAtIndex(0);

                                    // Stored values go straight into the views. The image views
                                    // were made visible in initView, so the two loaded photos
                                    // appear without a further toggle.
                                    tvCarno.setText(bean.getCardNo());

                                    ImageLoaderUtil.display(bean.getSteerUrl(),ivXSZ);
                                    ImageLoaderUtil.display(bean.getCarUrl(),ivCTZ);

                                    tvCheXing.setText(bean.getCarTypeValue());


                                    tvZaiZhong.setText(bean.getCarWeight());




                                }else{
                                    // On failure the form stays locked and only the error is
                                    // shown.
                                    CommonUtil.showException(event);
                                }
                            }
                        });
                        authCarEvent.pushEvent(EventCode.HTTP_GETAUTHCAR);

                    }
                }else{
                    // When the user info request fails, the form is unlocked, letting the user
                    // still fill it in; tvStatus keeps its layout text.
                    btnShenHe.setVisibility(View.VISIBLE);
                    rlXSZPic.setVisibility(View.VISIBLE);
                    ivXSZ.setVisibility(View.GONE);
                    rlCTZPic.setVisibility(View.VISIBLE);
                    ivCTZ.setVisibility(View.GONE);

                    rlCarno.setEnabled(true);
                    rlXsz.setEnabled(true);
                    rlCtz.setEnabled(true);
                    rlZaiZhong.setEnabled(true);
                    rlCheXing.setEnabled(true);

                    CommonUtil.showException(event);
                }
            }
        });
        eventBus.pushEvent(EventCode.HTTP_GETUSERINFO);
    }

    @Override
    public void onClick(View v) {
        // TextFragment gets the click first, then the switch handles this form's own rows.
        super.onClick(v);
        switch (v.getId()){
            case R.id.rl_carno://车牌号码
                // The isShowing check keeps a second tap from showing the dialog again while it is
                // already open.
                if (carNoDialog!=null&&!carNoDialog.isShowing()){
                    carNoDialog.setListener(new DialogUpdateListener() {
                        @Override
                        public void update(Object obj) {
                            // carNo changes only here. Submission requires it to be non-empty.
                            carNo = (String) obj;
                             tvCarno.setText(carNo);
                        }
                    });
                    carNoDialog.show();
                }
                break;
            case R.id.rl_xsz://行驶证
                // gptDialog is not null-checked here, so this relies on initView having run. Both
                // photo rows share it and swap in their own listener, which is how the chosen mode
                // reaches the right request codes.
                if (!gptDialog.isShowing()){
                    gptDialog.setListener(new GetPicTureDialog.DialogListener() {
                        @Override
                        public void update(String mode) {
                            // Mode "1" starts the camera and mode "2" the gallery. An empty or
                            // other value does nothing.
                            if(!TextUtils.isEmpty(mode)){
                                if(mode.equals("1")){
                                    //拍照
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
                                    // The camera writes its full image to this temporary Uri. When
                                    // the camera returns null data, onActivityResult reads the
                                    // photo back from the same PictureUtils path.
                                    Uri uri= CommonUtil.getTempUri(PictureUtils.instance().getUriPath(),getActivity());
                                    if(uri!=null){
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        startActivityForResult(intent,CODE_IMAGE_CAPTURE);
                                    }else{
                                        // Without a Uri the camera is not started at all; only the
                                        // toast appears.
                                        showToast("调取相机失败");
                                    }
                                }
                                if(mode.equals("2")){
                                    //本地图片
                                    Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    // The picked image comes back under SELECT_PIC and is then
                                    // cropped for the xsz photo.
                                    startActivityForResult(intent, SELECT_PIC);
                                }
                            }

                        }
                    });
                    gptDialog.show();
                }

                break;
            case R.id.rl_ctz://车头照
                if (!gptDialog.isShowing()){
                    // Same flow as the xsz row, but with the _CTZ request codes so the result ends
                    // up in ctzFile.
                    gptDialog.setListener(new GetPicTureDialog.DialogListener() {
                        @Override
                        public void update(String mode) {
                            if(!TextUtils.isEmpty(mode)){
                                if(mode.equals("1")){
                                    //拍照
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
                                    Uri uri= CommonUtil.getTempUri(PictureUtils.instance().getUriPath(),getActivity());
                                    if(uri!=null){
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        startActivityForResult(intent,CODE_IMAGE_CAPTURE_CTZ);
                                    }else{
                                        showToast("调取相机失败");
                                    }
                                }
                                if(mode.equals("2")){
                                    //本地图片
                                    Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, SELECT_PIC_CTZ);
                                }
                            }

                        }
                    });
                    gptDialog.show();
                }
                break;
            case R.id.rl_zaizhong://载重
                // zaiZhong changes only in this callback, and tvZaiZhong shows the same string.
                if (zaiZHongDialog!=null&&!zaiZHongDialog.isShowing()){
                    zaiZHongDialog.setListener(new DialogUpdateListener() {
                        @Override
                        public void update(Object obj) {
                            zaiZhong=(String)obj;
                             tvZaiZhong.setText(zaiZhong);
                        }
                    });
                    zaiZHongDialog.show();
                }
                break;
            case R.id.rl_chexing://车型
                // The popup is shown under the activity's title bar with x and y offsets of -1.
                // Only update is used, and updateCity is left empty.
                if (cartypePopupWindow!=null){
                    cartypePopupWindow.setListener(new DictionaryListener() {
                        @Override
                        public void update(DictionaryBean bean) {
                            // Each choice replaces the previous bean. The displayed text is its
                            // lookup value, which is also the value submitted.
                            carTypeBean=bean;
                            tvCheXing.setText(bean.getLookupValue());
                        }

                        @Override
                        public void updateCity(DictionaryBean proviceBean, DictionaryBean cityBean) {

                        }
                    });
                    cartypePopupWindow.showAsDropDown(activity.rlTitle,-1,-1);
                }
                break;
            case R.id.btn_shenhe://提交
                // The checks run in a fixed order: xsz, ctz, car number, weight, car type. The
                // first one missing shows its toast and breaks out, so with both photos chosen but
                // no car number the user sees 请输入您的车牌号 and nothing is sent.
                if(xszFile==null){
                    showToast("请录入您的行驶证信息");
                    break;
                }
                if(ctzFile==null){
                    showToast("请录入您的车头照信息");
                    break;
                }
                if(TextUtils.isEmpty(carNo)){
                    showToast("请输入您的车牌号");
                    break;
                }
                if(TextUtils.isEmpty(zaiZhong)){
                    showToast("请输入您的载重");
                    break;
                }
                if(carTypeBean==null){
                    showToast("请录入您的车型信息");
                    break;
                }
                // The argument order is: xsz file, ctz file, car number, type id, type lookup
                // value, weight.
                EventBus eventBus=new EventBus(getActivity());
                eventBus.setListener(new EventListener() {
                    @Override
                    public void onEventRunEnd(Event event) {
                        if(event.isSuccess()){
                            showToast("提交成功");
                            // Success closes the whole host activity, not just this fragment.
                            getActivity().finish();
                        }else{
                            CommonUtil.showException(event);
                        }
                    }
                });
                eventBus.pushEvent(EventCode.HTTP_SUBMITAUTHCAR,xszFile,ctzFile,carNo,carTypeBean.getId(),carTypeBean.getLookupValue(),zaiZhong);
                break;
        }
    }



    @Override
    public String getTitle() {
        // The title string for this page.
        return "车辆认证";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result matches no case, so it is dropped and both photo files keep
        // their previous values.
        if (Activity.RESULT_OK == resultCode) {
            // Results other than RESULT_OK never reach this switch, so super is only called for
            // successful results with an unknown request code.
            switch (requestCode){
                case CODE_IMAGE_CAPTURE://相机返回
                    // Null data means the camera saved to the EXTRA_OUTPUT Uri. The file at
                    // PictureUtils' default path is compressed and then cropped. Any exception
                    // along the way shows 获取头像失败 and starts no crop.
                    if (data == null) {
                        try {
                            String caputrePicturePath = PictureUtils.instance().getUriPath();
                            System.out.println("path:"+caputrePicturePath);
                            String resultpath=PictureUtils.instance().compressFileToFile(caputrePicturePath);
                            startPhotoZoom(Uri.parse(PictureUtils.instance().getUriPath(resultpath)));
                        } catch (Exception e) {
                            showToast("获取头像失败");
                            e.printStackTrace();
                        }
                        break;
                    }
                    // The image path is looked up in three ways, in order: the temp file when data
                    // is null, the thumbnail bitmap in the "data" extra when the Uri is null, and
                    // otherwise a MediaStore query. If the extras are null too, nothing happens.
                    Uri uri = data.getData();
                    if(uri==null){//部分机型强制饭后的路径是空的！
                        System.out.println("拍照测试，返回是isnull");
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            //在这里获取到缩略图
                            Bitmap photo = (Bitmap) bundle.get("data");
                            // The thumbnail is written to a file first, because the crop step
                            // takes a Uri.
                            String path=PictureUtils.instance().compressBitmapToFile(photo);
                            startPhotoZoom(Uri.parse(PictureUtils.instance().getUriPath(path)));
                        }
                        break;
                    }
                    System.out.println(uri.toString());
                    // The MediaStore DATA column turns the content Uri into a file path. That file
                    // is compressed before cropping, and the cursor is closed before the crop
                    // request starts.
                    String[] cameraKeys = {MediaStore.Images.Media.DATA};
                    Cursor cur = getActivity().getContentResolver().query(uri, cameraKeys, null, null, null);
                    cur.moveToFirst();
                    int index = cur.getColumnIndex(cameraKeys[0]);
                    String filePath = cur.getString(index);
                    System.out.println("path:"+filePath);
                    String path=PictureUtils.instance().compressFileToFile(filePath);
                    System.out.println("最终路径："+path);
                    cur.close();
                    startPhotoZoom(Uri.parse(PictureUtils.instance().getUriPath(path)));
                    break;
                // A null result shows a toast and ends here. Otherwise the selected image's path
                // is read through MediaStore and sent to the crop step without the compression
                // used for camera photos.
                case SELECT_PIC://选择照片返回
                    if(data==null){
                        showToast("获取图片失败");
                        break;
                    }
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = getActivity().getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                    startPhotoZoom(Uri.parse(PictureUtils.instance().getUriPath(picturePath)));
                    break;
                // The crop intent asks for return-data, so the cropped bitmap comes back in the
                // extras. getImageToView shows it and turns it into a stream, and only a non-null
                // stream replaces xszFile.
                case CROP_IMAGE:
                    if (data != null) {
                        InputStream tmpPhoto = getImageToView(data);
                        if(tmpPhoto!=null){
                            xszFile=ImageUtil.inputStreamToFile(tmpPhoto);
                        }
                    }
                    break;

                // Same three-way lookup as CODE_IMAGE_CAPTURE, but it crops through
                // startPhotoZoomCtz so the result comes back as CROP_IMAGE_CTZ.
                case CODE_IMAGE_CAPTURE_CTZ://相机返回
                    if (data == null) {
                        try {
                            String caputrePicturePath = PictureUtils.instance().getUriPath();
                            System.out.println("path:"+caputrePicturePath);
                            String resultpath=PictureUtils.instance().compressFileToFile(caputrePicturePath);
                            startPhotoZoomCtz(Uri.parse(PictureUtils.instance().getUriPath(resultpath)));
                        } catch (Exception e) {
                            showToast("获取头像失败");
                            e.printStackTrace();
                        }
                        break;
                    }
                    Uri uri1 = data.getData();
                    if(uri1==null){//部分机型强制饭后的路径是空的！
                        System.out.println("拍照测试，返回是isnull");
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            //在这里获取到缩略图
                            Bitmap photo = (Bitmap) bundle.get("data");
                            String bitmapPath=PictureUtils.instance().compressBitmapToFile(photo);
                            startPhotoZoomCtz(Uri.parse(PictureUtils.instance().getUriPath(bitmapPath)));
                        }
                        break;
                    }
                    System.out.println(uri1.toString());
                    String[] cameraKeys1 = {MediaStore.Images.Media.DATA};
                    Cursor cur1 = getActivity().getContentResolver().query(uri1, cameraKeys1, null, null, null);
                    cur1.moveToFirst();
                    int index1 = cur1.getColumnIndex(cameraKeys1[0]);
                    String filePath1 = cur1.getString(index1);
                    System.out.println("path:"+filePath1);
                    String path1=PictureUtils.instance().compressFileToFile(filePath1);
                    System.out.println("最终路径："+path1);
                    cur1.close();
                    startPhotoZoomCtz(Uri.parse(PictureUtils.instance().getUriPath(path1)));
                    break;
                // The gallery path for the ctz photo, read the same way as SELECT_PIC.
                case SELECT_PIC_CTZ://选择照片返回
                    if(data==null){
                        showToast("获取图片失败");
                        break;
                    }
                    Uri selectedImageCtz = data.getData();
                    String[] filePathColumnsCtz = {MediaStore.Images.Media.DATA};
                    Cursor cCtz = getActivity().getContentResolver().query(selectedImageCtz, filePathColumnsCtz, null, null, null);
                    cCtz.moveToFirst();
                    int columnIndexCtz = cCtz.getColumnIndex(filePathColumnsCtz[0]);
                    String picturePathCtz = cCtz.getString(columnIndexCtz);
                    cCtz.close();
                    startPhotoZoomCtz(Uri.parse(PictureUtils.instance().getUriPath(picturePathCtz)));
                    break;
                // ctzFile changes only here, and only when the cropped bitmap could be turned into
                // a stream.
                case CROP_IMAGE_CTZ:
                    if (data != null) {
                        InputStream tmpPhoto = getImageToViewCtz(data);
                        if(tmpPhoto!=null){
                            ctzFile=ImageUtil.inputStreamToFile(tmpPhoto);
                        }
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * 剪切照片
     *
     * @param file
     */
    public void startPhotoZoom(File file) {
        // Builds a 1:1 crop request at 320x320 for a local file, asks for JPEG output, and reports
        // back under CROP_IMAGE.
        Intent intent = new Intent("com.android.camera.action.CROP").setType("image/*").setData(Uri.fromFile(file))
                .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", 320).putExtra("outputY", 320).putExtra("scale", true)
                .putExtra("scaleUpIfNeeded", true)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_IMAGE);
    }

    /**
     * Crop request for the xsz photo: aspect 1:1 and output 320x320. With return-data true, the
     * cropped bitmap comes back in the "data" extra, which getImageToView reads.
     */
    public void startPhotoZoom(Uri uri) {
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
     * Same as startPhotoZoom(Uri) except for the request code, so the crop result sets ctzFile
     * instead of xszFile.
     */
    public void startPhotoZoomCtz(Uri uri) {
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
        startActivityForResult(intent, CROP_IMAGE_CTZ);
    }

    /**
     * 显示裁剪后的图片
     * @param data
     */
    private InputStream getImageToView(Intent data){
        // Null extras return null, so xszFile keeps its previous value.
        Bundle extras=data.getExtras();
        if(extras!=null){
            try{
                // The image view is shown in place of the placeholder row before the bitmap is
                // compressed into a stream at quality 90. Any exception is printed and null is
                // returned.
                Bitmap photo=extras.getParcelable("data");
                ivXSZ.setVisibility(View.VISIBLE);
                rlXSZPic.setVisibility(View.GONE);
                ivXSZ.setImageBitmap(photo);
                return ImageUtil.bitmap2InputStream(photo,90);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 显示裁剪后的图片
     * @param data
     */
    private InputStream getImageToViewCtz(Intent data){
        // Null extras return null, so ctzFile keeps its previous value.
        Bundle extras=data.getExtras();
        if(extras!=null){
            try{
                // Mirrors getImageToView for the ctz views: the cropped bitmap is shown, then
                // compressed at quality 90. An exception returns null.
                Bitmap photo=extras.getParcelable("data");
                ivCTZ.setVisibility(View.VISIBLE);
                rlCTZPic.setVisibility(View.GONE);
                ivCTZ.setImageBitmap(photo);
                return ImageUtil.bitmap2InputStream(photo,90);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

}
