/*
 * Pairs a category view with its presenter. The presenter requests root categories by cid and
 * subcategories by pid. It receives the results through its CallBack methods, or an error through
 * RequestErro, and the view is given the same lists.
 */
package com.landavio.app.mainmodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.RootCategoryEntity;
import com.landavio.app.basemodule.entity.SubCategoryEntity;

import java.util.List;

public class ClassificationContract {
    public  interface BaseView extends IBaseView {
        void getRootCategory(List<RootCategoryEntity> rootCategoryEntities);
        /**
         * Takes the same rootCategoryName string that the presenter's getSubCategory and
         * SubCategoryCallBack carry.
         */
        void getSubCategory(List<SubCategoryEntity> subCategoryEntities,String rootCategoryName);
    }
    public  interface ClassificationBasePresenter extends IBasePresenter {

        void getRootCategory(String cid);
        void getSubCategory(String pid, String rootCategoryName);

        void RootCategoryCallBack(List<RootCategoryEntity> rootCategoryEntities);
        void SubCategoryCallBack(List<SubCategoryEntity> subCategoryEntities,String rootCategoryName);

        void RequestErro(String errocode,String errorMessage);
    }
}
