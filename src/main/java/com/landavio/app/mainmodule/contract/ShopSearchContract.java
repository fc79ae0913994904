/*
 * Shop search contract in which hot keywords are requested by city id and returned as strings.
 * searchShop takes page and pageSize as strings and has no matching view callback.
 */
package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;

import java.util.List;

public class ShopSearchContract {
    public  interface BaseView extends IBaseView {
        void searchHotKey(List<String> strings);
    }
    public  interface BasePresenter extends IBasePresenter {
        void searchHotKey(String cid);
        void searchShop(String shopId,String keyword, String page, String pageSize);
    }
}
