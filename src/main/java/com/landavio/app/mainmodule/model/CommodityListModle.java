/*
 * Loads pages of the goods list and keeps a running list across pages. After each page it hands
 * the whole accumulated list and a more-data flag to the contract interface. A page number of 1 or
 * lower replaces the kept list, and any higher page appends to it. Calls must therefore arrive in
 * page order for the list to match what has been requested.
 */
package com.landavio.app.mainmodule.model;

import android.text.TextUtils;

import com.landavio.app.basemodule.api.LandaVioApi;
import com.landavio.app.basemodule.base.BaseModel;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CommodityListEntity;
import com.landavio.app.basemodule.net.HttpClient;
import com.landavio.app.basemodule.net.callback.RxObserver;
import com.landavio.app.basemodule.net.transformer.DefaultTransformer;
import com.landavio.app.basemodule.utils.LogUtil;
import com.landavio.app.mainmodule.contract.CommodityListContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 商品列表Model层
 */
public class CommodityListModle extends BaseModel {
    public CommodityListModle(IBaseView mView, CommodityListContract.CommodityListContractInterface commodityListContractInterface) {
        this.mView = mView;
        this.commodityListContractInterface = commodityListContractInterface;
    }

    private IBaseView mView;
    /**
     * Set to "1" when the last page held 20 items or more and "0" when it held fewer, so a short
     * page signals the end of the list to the callback.
     */
    private String loadFlag;
    /**
     * Items gathered so far across pages. It is reset on each first page and grown on later ones.
     */
    private List<CommodityListEntity> allDatas = new ArrayList<>();
    private CommodityListContract.CommodityListContractInterface commodityListContractInterface;

    /**
     * searchKey and activity_Id are exclusive. A non-empty searchKey is sent as search and
     * activity_Id is left out; otherwise Activity_Id is sent, even when null or empty. page must
     * parse as an int, or onSuccess throws NumberFormatException.
     */
    public void getCommodityListData(String cid, String searchKey, String activity_Id, String sequence, String page) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        if (!TextUtils.isEmpty(searchKey)) {
            map.put("search", searchKey);
        } else {
            map.put("Activity_Id", activity_Id);
        }
        map.put("sequence", sequence);
        map.put("page", page);
        HttpClient.getInstance().getRetrofitClient().build(LandaVioApi.class)
                .getGoodsList(map)
                .compose(new DefaultTransformer<>())
                .compose(mView.bindToLife())
                .safeSubscribe(new RxObserver<List<CommodityListEntity>>() {
                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        //错误回调
                        LogUtil.e("商品列表：" + "失败：" + errorCode + errorMessage);
                        // Only the contract interface is told of the failure. allDatas and
                        // loadFlag keep their values from the last successful page.
                        commodityListContractInterface.CommodityListErroCallBack(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(List<CommodityListEntity> commodityList) {
                        //成功回调
                        if (commodityList.size() < 20) {
                            loadFlag = "0";
                        } else {
                            loadFlag = "1";
                        }
                        // Trace: page "1" returns 20 items, so allDatas holds those 20 and
                        // loadFlag is "1". Page "2" then returns 7 items, so allDatas grows to 27
                        // and loadFlag becomes "0".
                        if (Integer.parseInt(page) > 1) {

                            allDatas.addAll(commodityList);
                        } else {
                            // Keeps the returned list object itself. Later pages are added into
                            // that same list, which the callback has already received.
                            allDatas = commodityList;
                        }
                        commodityListContractInterface.CommodityListDataCallBack(allDatas, loadFlag);
                    }
                });
    }
}
