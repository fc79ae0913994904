/*
 * Passes root and sub category requests from the view to a ClassificationModle, which answers
 * through this presenter's callback methods; each callback hands its data or error straight to the
 * view. A flag lets a root-category request go out once: it is set when the request is sent and
 * cleared only by RequestErro, so a new request is possible after an error.
 */
package com.landavio.app.mainmodule.presenter;

import com.landavio.app.basemodule.entity.RootCategoryEntity;
import com.landavio.app.basemodule.entity.SubCategoryEntity;
import com.landavio.app.mainmodule.contract.ClassificationContract;
import com.landavio.app.mainmodule.model.ClassificationModle;

import java.util.List;

public class ClassificationBasePresenter implements ClassificationContract.ClassificationBasePresenter {

    private ClassificationContract.BaseView mView ;
    private ClassificationModle classificationModle ;
    /**
     * Set by getRootCategory before the model call and cleared in RequestErro; while true, further
     * getRootCategory calls return without a request.
     */
    private boolean isLoad =false;
    public ClassificationBasePresenter(ClassificationContract.BaseView  view){
        mView = view ;
        classificationModle = new ClassificationModle(mView,this) ;
    }
    @Override
    public void getRootCategory(String cid) {

        if (isLoad){
            return ;
        }
        isLoad =true ;
        classificationModle.getRootCategory(cid);
    }

    @Override
    public void getSubCategory(String pid, String rootCategoryName) {
        // Sub-category requests do not check or change the flag; rootCategoryName travels with the
        // request so SubCategoryCallBack can give it back with the matching list.
        classificationModle.getSubCategory(pid,rootCategoryName);
    }

    @Override
    public void RequestErro(String errorCode, String msg) {
        // Clearing the flag here lets getRootCategory send again after any failure the model
        // reports.
        isLoad = false ;
        mView.showErrMsg(errorCode,msg);
    }

    @Override
    public void RootCategoryCallBack(List<RootCategoryEntity> data) {
        mView.getRootCategory(data);
    }

    @Override
    public void SubCategoryCallBack(List<SubCategoryEntity> data, String rootCategoryName) {
        mView.getSubCategory(data,rootCategoryName);
    }

    @Override
    public void cancel() {

    }
}
