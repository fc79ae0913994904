/*
 * Builds the 我的 tab. initView finds the avatar and name views and creates the user-info model.
 * initListener wires each order shortcut and each user entry to an ARouter path. onResume reloads
 * the user's name and avatar whenever a user is logged in, and errors from that load appear as a
 * short Toast through showErrMsg.
 */
package com.landavio.app.mainmodule.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.landavio.app.basemodule.base.BaseFragment;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.UserInfoEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.R;
import com.landavio.app.usermodule.model.UserInfoModel;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的: the user's avatar and name, the order shortcuts and the user screens. IndexActivity
 * opens this tab only for a logged-in user; LoginInterceptor guards every route opened here.
 */
public class MineFragment extends BaseFragment implements IBaseView {

    private CircleImageView headerImg;
    private TextView nameTv;
    private UserInfoModel userInfoModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        headerImg = findViewById(R.id.fragment_main_mine_header_img);
        nameTv = findViewById(R.id.fragment_main_mine_name_tv);
        // The model takes this fragment as its IBaseView. userInfoModel stays null until initView
        // runs, and onResume relies on it.
        userInfoModel = new UserInfoModel(this);
    }

    @Override
    protected void lazyFetchData() {

    }

    @Override
    protected void initListener() {
        // 订单: the tabs of /pay/full_order in its order (全部, 待接单, 待配送, 配送中, 待评价)
        int[] orderTabs = {R.id.fragment_main_mine_order_all_tv, R.id.fragment_main_mine_order_wait_receive_tv,
                R.id.fragment_main_mine_order_wait_delivery_tv, R.id.fragment_main_mine_order_delivering_tv,
                R.id.fragment_main_mine_order_wait_judge_tv};
        for (int i = 0; i < orderTabs.length; i++) {
            // Copied to a final local for the anonymous listener. It is the array index, so the
            // first shortcut opens page 0 (全部) and the last opens page 4 (待评价).
            final int page = i;
            findViewById(orderTabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/pay/full_order").withInt("page", page).navigation();
                }
            });
        }
        // Nine user entries are wired here, each to its own route with no extras.
        setRoute(R.id.fragment_main_mine_user_info_tv, "/user/user_info");
        setRoute(R.id.fragment_main_mine_balance_tv, "/user/account_balance");
        setRoute(R.id.fragment_main_mine_discount_tv, "/user/discount");
        setRoute(R.id.fragment_main_mine_collection_tv, "/user/my_collection");
        setRoute(R.id.fragment_main_mine_history_tv, "/user/browse_history");
        setRoute(R.id.fragment_main_mine_evaluation_tv, "/user/my_evaluation");
        setRoute(R.id.fragment_main_mine_address_tv, "/user/my_address");
        setRoute(R.id.fragment_main_mine_message_tv, "/user/message_center");
        setRoute(R.id.fragment_main_mine_setting_tv, "/user/setting");
    }

    /**
     * Binds a click on the view to navigation to the given path through ARouter; the path is fixed
     * in the listener when it is bound.
     */
    private void setRoute(int viewId, final String path) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build(path).navigation();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a new login or an edited name / avatar shows here.
        if (LoginManager.getInstance().isLogin()) {
            // The user id is read from LoginManager on each resume, so after a change of account
            // the new user's data loads.
            userInfoModel.getUserInfo(LoginManager.getInstance().getUserId(), new UserInfoModel.IUserInfoCallback() {
                @Override
                public void userInfoSuccess(UserInfoEntity info) {
                    nameTv.setText(info.name);
                    // An empty or missing avatar URL keeps the image already shown instead of
                    // starting a load.
                    if (!TextUtils.isEmpty(info.header)) {
                        // Glide.with the fragment ties the request to this fragment's lifecycle,
                        // so it is paused and cleared along with the fragment.
                        Glide.with(MineFragment.this).load(info.header).into(headerImg);
                    }
                }

                @Override
                public void userFail(String code, String msg) {
                    showErrMsg(code, msg);
                }
            });
        }
    }

    @Override
    public void showErrMsg(String code, String msg) {
        // Only msg is shown; code is not used.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
