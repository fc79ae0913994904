/*
 * Shows and edits the user's profile: avatar, name, phone and gender. The profile is fetched when
 * listeners are set, and setUserInfo stores it in mUserInfo and fills the views. The gender
 * dialog, photo picker and commit button all change that same object in place, and only commit
 * sends it to the presenter. Gender is kept as "0", "1" or "2", matching the index of the dialog
 * items.
 */
package com.landavio.app.usermodule.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.UploadImgEntity;
import com.landavio.app.basemodule.entity.UserInfoEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.UserInfoContract;
import com.landavio.app.usermodule.presenter.UserInfoPresenter;
import com.donkingliang.imageselector.utils.ImageSelector;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：个人信息页面
 */

@Route(path = "/user/user_info")
public class UserInfoActivity extends BaseActivity<UserInfoContract.IPresenter>
        implements UserInfoContract.IView {

    private RelativeLayout photoRl;
    private CircleImageView photoImg;
    private EditText nameEt;
    private TextView mobileTv;
    private RelativeLayout genderRl;
    private TextView genderTv;
    private Button commitBtn;

    /**
     * Null until the first profile arrives; the gender and commit handlers return early while it
     * is null.
     */
    private UserInfoEntity mUserInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews() {
        initTitle("个人信息");
        photoRl = findViewById(R.id.user_activity_photo_rl);
        photoImg = findViewById(R.id.user_activity_photo_img);
        nameEt = findViewById(R.id.user_activity_name_et);
        mobileTv = findViewById(R.id.user_activity_mobile_tv);
        genderRl = findViewById(R.id.user_activity_gender_rl);
        genderTv = findViewById(R.id.user_activity_gender_tv);
        commitBtn = findViewById(R.id.user_activity_modify_btn);
    }

    @Override
    protected void initListener() {
        photoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });
        genderRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mUserInfo == null){
                    return;
                }
                AlertDialog.Builder builder=new AlertDialog.Builder(UserInfoActivity.this);
                String[] items={"保密","男","女"};
                builder.setTitle("选择性别").setIcon(R.drawable.ic_launcher);
                // An empty gender checks no item (-1); otherwise the stored code is used as the
                // index, e.g. "2" checks "女".
                builder.setSingleChoiceItems(items, TextUtils.isEmpty(mUserInfo.gender) ? -1 : Integer.parseInt(mUserInfo.gender),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The item index becomes the gender code, so the order of items must match
                        // the codes read in setUserInfo.
                        mUserInfo.gender = which+"";
                        // Reuses setUserInfo only to refresh the views; nothing is sent until
                        // commit.
                        setUserInfo(mUserInfo);
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(true).create().show();
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; a name of spaces passes.
                if(TextUtils.isEmpty(nameEt.getText())){
                    Toast.makeText(UserInfoActivity.this,"请输入姓名",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(mUserInfo == null){
                    return;
                }

                // The name is copied into the entity just before sending; gender and avatar carry
                // whatever was loaded or changed on this screen.
                mUserInfo.name = nameEt.getText().toString();
                mPresenter.setUserInfo(LoginManager.getInstance().getUserId(),mUserInfo);
            }
        });
        // Fetched after the listeners are attached; the result arrives through setUserInfo.
        mPresenter.getUserInfo(LoginManager.getInstance().getUserId());
    }

    @Override
    public UserInfoContract.IPresenter getPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    public void setUserInfo(UserInfoEntity entity) {
        mUserInfo = entity;

        // The avatar is loaded only when a header value exists, otherwise the layout's image
        // stays.
        if(!TextUtils.isEmpty(mUserInfo.header)){
            Glide.with(this).load(entity.header).into(photoImg);
        }

        nameEt.setText(entity.name);
        mobileTv.setText(entity.phone);

        // Any other value, including null, leaves the gender text as it was.
        if("0".equals(entity.gender)){
            genderTv.setText("保密");
        }else if("1".equals(entity.gender)){
            genderTv.setText("男");
        }else if("2".equals(entity.gender)){
            genderTv.setText("女");
        }
    }

    @Override
    public void uploadSuccess(List<UploadImgEntity> listPics) {

    }

    @Override
    public void modifySuccess() {
        // Only a toast; the screen stays open with the saved values.
        Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrMsg(String code, String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * The same code is checked in onActivityResult to recognise the picker's reply.
     */
    private static final int REQUEST_CODE = 1;
    private void selectPhoto(){
        // Opens the picker for a single image, with the camera available.
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .setViewImage(true) //是否点击放大图片查看
                .start(this, REQUEST_CODE); // 打开相册
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not resultCode.
        if(requestCode == REQUEST_CODE && data != null){
            // The picker returns the chosen paths as a list under "select_result"; only the first
            // is used.
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            if(result != null){
                try {
                    if(result.size() > 0){
                        String localFilePath = result.get(0);
                        Glide.with(this).load(localFilePath).into(photoImg);
                        // The local file path, not an uploaded address, is stored as the header;
                        // if mUserInfo is still null this throws after the preview is shown, and
                        // the catch below ignores it.
                        mUserInfo.header = localFilePath;
                    }
                }catch (Exception e){

                }

            }

        }
    }

}
