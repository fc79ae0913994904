/*
 * ARouter interceptor that guards a fixed set of route paths behind login. init fills that set
 * once. For a logged-in user, process lets every route continue. For anyone else it interrupts
 * only the paths in the set and starts the login flow through LoginManager.
 */
package com.landavio.app.basemodule.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.landavio.app.basemodule.manager.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Priority 1 sets where this runs among the registered ARouter interceptors.
 */
@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {

    private Context mContext;
    /**
     * Used as a set: only the keys matter, and every value is an empty string.
     */
    private Map<String,String> interceptorMap = new HashMap<>();

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        if(LoginManager.getInstance().isLogin()){
            callback.onContinue(postcard);
        }else if(interceptorMap.containsKey(postcard.getPath())){
            LoginManager.getInstance().toLogin();
            // Interrupting cancels this navigation after the login page has been requested.
            callback.onInterrupt(new RuntimeException("跳转到登录"));
        }else {
            // Paths outside the set continue whether or not the user is logged in.
            callback.onContinue(postcard);
        }

    }

    @Override
    public void init(Context context) {

        mContext = context;
        put("/user/setting");
        put("/user/user_info");
        put("/user/account_balance");
        put("/user/discount");
        put("/user/my_collection");
        put("/user/browse_history");
        put("/user/my_evaluation");
        put("/user/my_address");
        put("/user/message_center");
        put("/user/account_recharge");
        put("/user/account_balance_record");
        put("/user/account_apply_putforward");
        put("/pay/full_order");
    }

    private void put(String path){
        // Registering the same path twice leaves one entry.
        interceptorMap.put(path,"");
    }
}
