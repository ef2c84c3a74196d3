/*
 * Collects a student ID, a school and two document photos (a hand-held ID-card photo and a
 * student-card photo), showing each photo in its image view and keeping its file path. A click on
 * either image records which slot is being filled in getPhotoWayType and opens a photo-source
 * popup. showTakePhotoWay then starts the camera or a gallery picker, and onActivityResult decodes
 * the returned image into the slot recorded earlier. showSchoolList fills the school row and
 * builds its dropdown, and showSelectSchool replaces the choice. showUploadStuInfoResult hides the
 * progress dialog and, on code 200, shows a success popup whose dismissal finishes the screen with
 * result 991.
 */
package com.zenrilix.yw.minihorsetravelapp.function.student_authentication;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.SchoolListBean;
import com.zenrilix.yw.minihorsetravelapp.bean.UpLoadStudnetInfoBean;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwStuAuthenSchoolList;
import com.zenrilix.yw.minihorsetravelapp.dialog.PwStuAuthenSuc;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.PresenterUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.SDCardUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.UriPathUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils ContentView annotation supplies the layout, and the ViewInject fields stay null until
 * x.view().inject(this) runs in onCreate.
 */
@ContentView(R.layout.activity_student_authentication)
public class StudentAuthenticationActivity extends BaseActivity implements StuAuthConstract.StuAuthView{

    @ViewInject(R.id.activity_student_authentication)
    private LinearLayout activity_student_authentication;
    //拍照方式类型（按个证件照）
    private int getPhotoWayType=-1;
    //选中的证件照图片
    private Bitmap photoBitmap;
    //拍照 照片存储地址
    private String photoPath;
    @ViewInject(R.id.et_student_id)
    private EditText et_student_id;

    /**
     * Null until the user first edits the field, then replaced with the field's full text on every
     * edit by the watcher in initData.
     */
    private String studentId=null;
    /**
     * Set to the first school's guid when the list loads, then replaced by showSelectSchool each
     * time the user picks from the dropdown.
     */
    private String schoolId=null;
    //选择学校弹窗
    private PwStuAuthenSchoolList pwStuAuthenSchoolList=null;

    @ViewInject(R.id.ll_school_id)
    private LinearLayout ll_school_id;

    @ViewInject(R.id.tv_school_id)
    private TextView tv_school_id;

    @ViewInject(R.id.img_student_auth_people_card)
    private ImageView img_student_auth_people_card ;

    @ViewInject(R.id.img_student_auth_card)
    private ImageView img_student_auth_card ;

    @ViewInject(R.id.tv_submit_authentication)
    private TextView tv_submit_authentication;

    private String[] arrsNull=null;
    /**
     * A single listener is shared by the school row, both image views and the submit button, and
     * dispatches on the clicked view's id.
     */
    public NoDoubleClickListener nodoubleClickListner = new NoDoubleClickListener() {
        // Created on the first image click and reused for both photo slots, because
        // getPhotoWayType is what tells the two slots apart.
        private PopupWindowPhoto popupWindowPhoto;
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case  R.id.img_student_auth_people_card://手持身份证照
                    // The storage permission is checked before the slot is recorded, so a refused
                    // permission leaves getPhotoWayType at its previous value. It uses request
                    // code 1, while the camera check in showTakePhotoWay uses 0.
                    if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_STORAGE_FAIL);
                        return;
                    }
                    // This must be set before the popup opens, because showTakePhotoWay and
                    // onActivityResult both read it to decide which slot the new photo fills.
                    getPhotoWayType=1;
                    if (popupWindowPhoto==null){
                        popupWindowPhoto=new PopupWindowPhoto(StudentAuthenticationActivity.this);
                    }
                    popupWindowPhoto.showAtLocation(activity_student_authentication, Gravity.NO_GRAVITY, 0, 0);

                    break;
                case  R.id.img_student_auth_card://学生证照
                    if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1)) {
                        Utils.ToastUtils(Constant.NOTICE_PERMISSOIN_STORAGE_FAIL);
                        return;
                    }
                    getPhotoWayType=2;
                    if (popupWindowPhoto==null){
                        popupWindowPhoto=new PopupWindowPhoto(StudentAuthenticationActivity.this);
                    }
                    popupWindowPhoto.showAtLocation(activity_student_authentication, Gravity.NO_GRAVITY, 0, 0);

                    break;
                case R.id.ll_school_id://选择学校
                    // The dropdown stays null until showSchoolList gets a 200 response. Clicking
                    // the row toggles it open or closed below the school text.
                    if (pwStuAuthenSchoolList!=null){
                        if (pwStuAuthenSchoolList.isShowing()){
                            pwStuAuthenSchoolList.dismiss();
                        }else {
                            pwStuAuthenSchoolList.showAsDropDown(tv_school_id);
                        }
                    }else {
                        Utils.ToastUtils("初始化学校菜单失败");
                    }
                    break;
                case  R.id.tv_submit_authentication://提交 实名认证
                    // All four values must be non-empty. The two photo paths are only ever set in
                    // onActivityResult, so both photos must have come back with RESULT_OK.
                    if (Utils.isStringNull(studentId) || Utils.isStringNull(schoolId)
                            || Utils.isStringNull(photoPath1) || Utils.isStringNull(photoPath2)){
                        Utils.ToastUtils("请检查您的信息是否填写完整");
                        return;
                    }
                    // showUploadStuInfoResult hides this dialog again whatever the result code is.
                    Utils.showProgressDialog(StudentAuthenticationActivity.this,Constant.PROGRESSDIALOG_DOING);


                break;
            }
        }
    };
    /**
     * photoPath1 is the hand-held ID photo and photoPath2 is the student-card photo. Each one is a
     * copy of the path in photoPath at the moment its result arrived.
     */
    private String photoPath1=null;
    private String photoPath2=null;

    /**
     * The presenter is created before any listener is attached. onDestroy passes this same field
     * to PresenterUtils.destroyView.
     */
    private void initData() {
        //P层
        stuAuthPresenterImp = new StuAuthPresenterImp( this,this);

        //学生id
        TextWatcher textWatcher1=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                studentId= s.toString();
            }
        };
        et_student_id.addTextChangedListener(textWatcher1);
        //学校id
        ll_school_id.setOnClickListener(nodoubleClickListner);
        //身份证照片
        img_student_auth_people_card.setOnClickListener(nodoubleClickListner);
        img_student_auth_card.setOnClickListener(nodoubleClickListner);
        //提交认证信息
        tv_submit_authentication.setOnClickListener(nodoubleClickListner);

    }
    /**
     * 从相机或相册返回图片数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a slot that already has a photo keeps its earlier path
        // and image.
        if (resultCode ==Activity.RESULT_OK) {
            switch (requestCode) {
                //从相机返回照片
                case Constant.INT_PHOTO_WAY_PHOTO: {
                    // For camera results, photoPath is the output file chosen in showTakePhotoWay
                    // before the camera was launched. The file is decoded with the sample size
                    // from getSampleSize, shown in the view, and then passed with the bitmap to
                    // compressImage at the same path.
                    if (getPhotoWayType==1){
                        photoPath1=photoPath;
                        BitmapFactory.Options options=new BitmapFactory.Options();
                        options.inSampleSize= SDCardUtils.getSampleSize(photoPath1);
                        photoBitmap= BitmapFactory.decodeFile(photoPath1,options);
                        img_student_auth_people_card.setImageBitmap(photoBitmap);
                        //重新保存一份照片
                        SDCardUtils.compressImage(photoBitmap, photoPath1);
                    }else if (getPhotoWayType==2){
                        photoPath2=photoPath;
                        BitmapFactory.Options options=new BitmapFactory.Options();
                        options.inSampleSize= SDCardUtils.getSampleSize(photoPath2);
                        photoBitmap= BitmapFactory.decodeFile(photoPath2,options);
                        img_student_auth_card.setImageBitmap(photoBitmap);
                        //重新保存一份照片
                        SDCardUtils.compressImage(photoBitmap, photoPath2);
                    }
                }
                break;
                //从相册返回照片
                case Constant.INT_PHOTO_WAY_ALBUM: {
                    // A picker can return RESULT_OK with no intent; in that case the toast asks
                    // for another image and no slot changes.
                    if (data==null){
                        Utils.ToastUtils("您所选图片路径有误,请更换图片");
                        return;
                    }
                    // The content Uri is resolved to a file path, and the image bytes are copied
                    // into a new file from getImagPathOld. The later compress call and the delete
                    // after a successful upload then get the copy's path. If the byte array is
                    // null or empty, photoPath stays the picked file's own path.
                    photoPath= UriPathUtils.getRealPathFromUri(this,data.getData());
                    photoBitmap= BitmapFactory.decodeFile(photoPath);
                    //测试转存照片前与后的大小,
                    Utils.LogUtils("转存图片前 "+SDCardUtils.checkFileSize(photoPath));
                    byte[] imagBytes=SDCardUtils.imageToByteArray(photoPath);
                    if (imagBytes!=null && imagBytes.length>0){
                        photoPath=SDCardUtils.getImagPathOld();
                        SDCardUtils.createFileWithByte(imagBytes,photoPath);
                        Utils.LogUtils("转存后 "+SDCardUtils.checkFileSize(photoPath));
                    }
                    Utils.LogUtils(" 相册选择照片 "+photoPath);
                    // From here on, the album branch fills a slot the same way the camera branch
                    // does, using the path of the copy.
                    if (getPhotoWayType==1){
                        photoPath1=photoPath;
                        BitmapFactory.Options options=new BitmapFactory.Options();
                        options.inSampleSize= SDCardUtils.getSampleSize(photoPath1);
                        photoBitmap= BitmapFactory.decodeFile(photoPath1,options);
                        img_student_auth_people_card.setImageBitmap(photoBitmap);
                        //重新保存一份照片
                        SDCardUtils.compressImage(photoBitmap, photoPath1);
                    }else if (getPhotoWayType==2){
                        photoPath2=photoPath;
                        BitmapFactory.Options options=new BitmapFactory.Options();
                        options.inSampleSize= SDCardUtils.getSampleSize(photoPath2);
                        photoBitmap= BitmapFactory.decodeFile(photoPath2,options);
                        img_student_auth_card.setImageBitmap(photoBitmap);
                        //重新保存一份照片
                        SDCardUtils.compressImage(photoBitmap, photoPath2);
                    }

                }
                break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定注解的控件，自动找view并匹配
        x.view().inject(this);

        //初始化标题 bar1
        Utils.initTitleBarOne(this, Constant.TITLE_STUDENT_AUTHENTICATION);
        // initData runs after injection because it attaches listeners to the injected views.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PresenterUtils.destroyView(stuAuthPresenterImp);
    }

    /**
     * onWindowFocusChanged can fire many times, and this flag limits the resizing to the first
     * call.
     */
    private  boolean isHasSetWH=false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isHasSetWH){
            isHasSetWH=true;
            //初始化证件照宽度
            int sui=img_student_auth_card.getWidth();
            LinearLayout.LayoutParams linearLayout=new LinearLayout.LayoutParams(sui,sui);
            img_student_auth_people_card.setLayoutParams(linearLayout);
            linearLayout=new LinearLayout.LayoutParams(sui,sui);
            linearLayout.setMargins(12,0,0,0);
            img_student_auth_card.setLayoutParams(linearLayout);
        }
    }

    private StuAuthPresenterImp stuAuthPresenterImp;
    //展示学校列表（用作下拉菜单生成）
    @Override
    public void showSchoolList(Object jsonObject) {
        //转实体类
        SchoolListBean schoolListBean = (SchoolListBean) jsonObject;
        // Only a response code equal to RETURN_CODE_TWO_HUNDRED builds the dropdown. Any other
        // code shows the server message and leaves pwStuAuthenSchoolList null.
        if (Constant.RETURN_CODE_TWO_HUNDRED.equals(schoolListBean.getCode())) {
           //将顺便展示的 控件数据（代替下拉菜单第一个选项）更新
            schoolId=schoolListBean.getData().get(0).getSchoolGuid();
            tv_school_id.setTextColor(Color.parseColor("#1e1f21"));
            tv_school_id.setText(schoolListBean.getData().get(0).getSchoolName());
            // The activity is passed in as the view, which is the interface that showSelectSchool
            // implements.
            pwStuAuthenSchoolList=new PwStuAuthenSchoolList(this,schoolListBean,this);


        } else {
            Utils.ToastUtils(schoolListBean.getMsg());
        }
    }

    //展示选中下拉菜单的选项 颜色选项
    @Override
    public void showSelectSchool(String  text,String id) {
        tv_school_id.setTextColor(Color.parseColor("#1e1f21"));
        tv_school_id.setText(text);
        schoolId=id;
    }

    //展示照片的获取方式。0 拍照， 其他 从相册拿
    @Override
    public void showTakePhotoWay(int takePhotoType) {
        // A value of 0 launches the camera, and any other value opens the gallery picker. If the
        // camera permission is not granted, the method returns without starting anything.
        if (takePhotoType==0){
            //检查拍照权限(在拍照前检查)
            if (!isPermissionGranted(Manifest.permission.CAMERA, 0)) {
                return;
            }
            //打开相机
            Intent intent=new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            //指定照片存储路径
            Uri uri_file=null;
            // Both slots get a new file path from getImagPathOld. The camera writes its photo
            // there through EXTRA_OUTPUT, and onActivityResult later reads the file back through
            // photoPath.
            if (getPhotoWayType==1){
                photoPath= SDCardUtils.getImagPathOld();
                uri_file= Uri.fromFile(new File(photoPath));
            }else if (getPhotoWayType==2){
                photoPath= SDCardUtils.getImagPathOld();
                uri_file= Uri.fromFile(new File(photoPath));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_file);
            startActivityForResult(intent, Constant.INT_PHOTO_WAY_PHOTO);
        }else{
            Intent intent = new Intent(Intent.ACTION_PICK,null);
            intent.setDataAndType (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(intent, Constant.INT_PHOTO_WAY_ALBUM);
        }


    }

    private PwStuAuthenSuc pwStuAuthenSuc;
    //接口获返回，当前学生认证结果接口
    @Override
    public void showUploadStuInfoResult(Object jsonObject) {
        UpLoadStudnetInfoBean upLoadStudnetInfoBean = (UpLoadStudnetInfoBean) jsonObject;
        //取消进度框
        Utils.hideProgressDialog();

        // Success shows the popup, and the screen only closes once the popup is dismissed.
        if (Constant.RETURN_CODE_TWO_HUNDRED.equals(upLoadStudnetInfoBean.getCode())) {
            //显示认证成功弹窗
            if (pwStuAuthenSuc==null){
                pwStuAuthenSuc=new PwStuAuthenSuc();
            }
            pwStuAuthenSuc.showAtLocation(activity_student_authentication, Gravity.NO_GRAVITY, 0, 0);

            // The dismiss listener sets result 991 for the calling activity and then finishes this
            // screen.
            pwStuAuthenSuc.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //弹窗消失时设置返回结果，并关掉当前界面
                    StudentAuthenticationActivity.this.setResult(991);
                    StudentAuthenticationActivity.this.finish();
                }
            });
            //删除复制的照片
            SDCardUtils.deleteCopyImageFile(new File(photoPath1));
            SDCardUtils.deleteCopyImageFile(new File(photoPath2));

        } else {
            // On failure, the paths and images are kept, so the user can submit again without
            // retaking the photos.
            Utils.ToastUtils( upLoadStudnetInfoBean.getMsg());
        }

    }
}
