/*
 * Collection contract: the presenter loads a page of a user's collection and deletes single
 * entries by collection id, and the view gets the list, a failure signal with no details, or the
 * position of the deleted entry.
 */
package com.landavio.app.usermodule.contract;

import com.landavio.app.basemodule.base.IBasePresenter;
import com.landavio.app.basemodule.base.IBaseView;
import com.landavio.app.basemodule.entity.CollectionEntity;

import java.util.List;

/**
 * <pre>
 *     desc   : UserCollectionContract
 * </pre>
 */

public class UserCollectionContract {
    public interface IView extends IBaseView {
        void setCollectionList(List<CollectionEntity> collectionEntity);

        void getCollectionListFail();

        /**
         * Reports the list position that delCollection is given along with collectionId.
         */
        void delSuccess(int position);
    }

    public interface IPresenter extends IBasePresenter {
        void getCollectionList(String userId, String page);

        void delCollection(int position, String collectionId);
    }
}
