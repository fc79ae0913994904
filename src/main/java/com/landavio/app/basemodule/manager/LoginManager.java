/*
 * Keeps login, city and search-history state in Hawk storage and tells registered listeners when
 * the user logs in or out. Login state comes only from the stored "userId" key. saveLoginInfo
 * writes that key together with "userInfo", and logout deletes both; each then notifies every
 * listener in registration order. City data and search history sit under their own keys, and
 * logout leaves them alone. One lazily created instance owns the listener list.
 */
package com.landavio.app.basemodule.manager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.entity.CitysEntity;
import com.landavio.app.basemodule.entity.LoginEntity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class LoginManager {

    private static LoginManager mInstance;

    private List<ILoginChangeListener> loginChangeListeners;

    private LoginManager() {
        loginChangeListeners = new ArrayList<>();
    }

    public static LoginManager getInstance() {
        if (mInstance == null) {
            synchronized (LoginManager.class) {
                if (mInstance == null) {
                    mInstance = new LoginManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin() {
        // A missing or empty userId counts as logged out, because Hawk returns the empty default
        // when the key is absent.
        return !Hawk.get("userId", "").isEmpty();
    }

    /**
     * 跳转到登录页面
     */
    public void toLogin() {
        toLogin(false);
    }

    /**
     * 跳转到登录页面
     *
     * @param backHome 作为 "backHome" 参数传给登录页面
     */
    public void toLogin(boolean backHome) {
        ARouter.getInstance()
                .build("/user/login")
                .withBoolean("backHome", backHome)
                .navigation();
    }

    public String getUserId() {
        return Hawk.get("userId", "");
    }

    public String getCid(){
        // With no saved city, getCityInfo returns a freshly constructed entry, so this yields that
        // entry's default id instead of failing.
        return getCityInfo().id;
    }

    public void saveCityInfo(CitysEntity.ListEntity city) {
        Hawk.put("city", city);
    }

    public CitysEntity.ListEntity getCityInfo() {
        return Hawk.get("city", new CitysEntity.ListEntity());
    }

    public LoginEntity getLoginInfo() {
        return Hawk.get("userInfo", new LoginEntity());
    }

    public void saveLoginInfo(LoginEntity userInfo) {
        Hawk.put("userInfo", userInfo);
        // userId is written after userInfo and before the listeners run, so isLogin already
        // returns true inside onLogin.
        Hawk.put("userId", userInfo.id);
        notice(userInfo);
    }

    public void logout() {
        Hawk.delete("userId");
        Hawk.delete("userInfo");
        // Listeners run only after both keys are gone, so isLogin returns false inside onLogout.
        noticelogout();
    }

    public void addLoginChangeListener(ILoginChangeListener listener) {
        // Duplicate registrations are ignored, so each listener is called at most once per event.
        if (!loginChangeListeners.contains(listener)) {
            loginChangeListeners.add(listener);
        }
    }

    public void removeLoginChangeListener(ILoginChangeListener listener) {
        if (loginChangeListeners.contains(listener)) {
            loginChangeListeners.remove(listener);
        }
    }

    private void notice(LoginEntity userInfo) {
        for (ILoginChangeListener listener : loginChangeListeners) {
            listener.onLogin(userInfo);
        }
    }

    private void noticelogout() {
        for (ILoginChangeListener listener : loginChangeListeners) {
            listener.onLogout();
        }
    }

    public void saveSearchHistory(String keyword) {
        List<String> histories = getSearchHistory();
        // A keyword that is already present keeps its position and is not moved to the front.
        if (histories.contains(keyword)) {
            return;
        }
        // History is newest first and capped at 10. With 10 entries stored, saving "x" drops the
        // entry at index 9 and inserts "x" at index 0, so the size stays 10.
        if (histories.size() >= 10) {
            histories.remove(histories.size() - 1);
        }
        histories.add(0, keyword);
        Hawk.put("search_history", histories);
    }

    public List<String> getSearchHistory() {
        return Hawk.get("search_history", new ArrayList<>());
    }

    public interface ILoginChangeListener {
        void onLogin(LoginEntity res);

        void onLogout();
    }

}
