/*
 * Shows a single guide screen whose start button opens the home route and closes the guide.
 */
package com.landavio.app.mainmodule.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.mainmodule.R;

/**
 *@Description:引导页
 */
@Route(path = "/main/guide")
public class GuideActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_guide;
    }

    /**
     * This empty override runs no window setup for this screen.
     */
    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews() {
        findViewById(R.id.main_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入主页
                ARouter.getInstance().build("/main/home").navigation();
                // Finishing after navigation keeps the guide off the back stack, so pressing back
                // on home does not return here.
                finish();
            }
        });
    }

    @Override
    protected View getStateView() {
        // Returns no state view for this screen.
        return null;
    }

    @Override
    protected void initListener() {

    }
}
