/*
 * Shows the message center screen by supplying its layout and setting its title. It registers no
 * listeners, so the screen has no interaction of its own.
 */
package com.landavio.app.usermodule.activity.user;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.usermodule.R;

@Route(path = "/user/message_center")
public class UserMessageCenterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message_center;
    }

    @Override
    protected void initViews() {
        initTitle("消息中心");
    }

    @Override
    protected void initListener() {

    }
}
