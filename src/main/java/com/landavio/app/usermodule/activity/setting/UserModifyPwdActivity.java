/*
 * Screen for changing the login password. It checks the three input fields, hashes the old and new
 * passwords with MD5Util after appending a fixed suffix, and sends both hashes with the current
 * user id to the server. On success it shows a toast and closes; on failure it shows the server's
 * message.
 */
package com.landavio.app.usermodule.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;
import com.landavio.app.basemodule.utils.MD5Util;
import com.landavio.app.usermodule.R;

public class UserModifyPwdActivity extends BaseActivity{

    private EditText oldPwdEt,newPwdEt,againNewPwdEt;
    private Button modifyPwdBtn;

    /**
     * Opens this screen from any Context; the activity needs no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, UserModifyPwdActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_modify_pwd;
    }


    @Override
    protected void initViews() {
        initTitle("修改密码");
        oldPwdEt = findViewById(R.id.user_activity_modify_old_pwd_et);
        newPwdEt = findViewById(R.id.user_activity_modify_new_pwd_et);
        againNewPwdEt = findViewById(R.id.user_activity_modify_again_new_pwd_et);

        modifyPwdBtn = findViewById(R.id.user_activity_modify_pwd_btn);
    }

    @Override
    protected void initListener() {
        modifyPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first empty field with that field's
                // toast. isEmpty sees the raw text, so input made only of spaces passes here and
                // is trimmed to empty later.
                if (TextUtils.isEmpty(oldPwdEt.getText())){
                    Toast.makeText(UserModifyPwdActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newPwdEt.getText())){
                    Toast.makeText(UserModifyPwdActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(againNewPwdEt.getText())){
                    Toast.makeText(UserModifyPwdActivity.this, "请确认新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both new entries are trimmed before comparing, so "abc " and "abc" count as
                // equal.
                String newPwd = newPwdEt.getText().toString().trim();
                String newPwd2 = againNewPwdEt.getText().toString().trim();

                if (!newPwd.equals(newPwd2)){
                    Toast.makeText(UserModifyPwdActivity.this, "两次输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The old and new passwords each get the same suffix and are hashed, so only
                // hashes are sent to the server.
                String oldpwd = MD5Util.ToMD5(oldPwdEt.getText().toString().trim() + "PASSWORD_SALT_PLACEHOLDER");
                String newpwd = MD5Util.ToMD5(newPwd + "PASSWORD_SALT_PLACEHOLDER");

                modifyPwd(LoginManager.getInstance().getUserId(),oldpwd,newpwd);
            }
        });
    }

    private void modifyPwd(String userid,String oldpwd,String newpwd){
        // Builds the API interface on each call and applies DefaultTransformer before subscribing.
        // The server decides whether the old hash is correct.
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class).ModifyLoginPwd(userid,oldpwd,newpwd)
                .compose(new DefaultTransformer<>())
                .subscribe(new RxObserver<CodeEntity>() {
                    @Override
                    public void onFail(String code, String msg) {
                        Toast.makeText(UserModifyPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(CodeEntity data) {
                        Toast.makeText(UserModifyPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        // The screen closes only on success, so after a failure the user can
                        // correct the fields and try again.
                        finish();
                    }
                });
    }

}
