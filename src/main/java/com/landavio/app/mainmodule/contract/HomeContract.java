/*
 * Home screen contract in which each presenter request has a matching view setter. These cover
 * home sections, cities, message state, coupons and guessed likes.
 */
package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CitysEntity;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.basemodule.entity.YouHuiQuanList;

import java.util.List;

public class HomeContract {
    public  interface BaseView extends IBaseView {
        void setHomeList(List<HomeEntity> homeEntityList);
        void setCitys(List<CitysEntity> citysEntityList);
        void setIsMessage(String msg);
        void setYouHuiQuanList(List<YouHuiQuanList> youHuiQuanLists);
        void setLikeGuess(List<LikeGuessEntity> likeGuessEntityList);
    }
    public  interface BasePresenter extends IBasePresenter {
        /**
         * city comes first here, while getLikeGuess takes cid, uid and page. getIsMessage yields a
         * single string rather than a list.
         */
        void getHome(String city, String userId );
        void getCitys();
        void getIsMessage(String uid);
        void getCouponList(String cid);
        /**
         * page is passed as a string.
         */
        void getLikeGuess(String cid, String uid, String page);
    }
}
