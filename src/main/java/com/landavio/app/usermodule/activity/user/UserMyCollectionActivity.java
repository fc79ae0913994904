/*
 * Shows the user's collected products in a paged pull-to-refresh list whose rows slide open to
 * reveal a delete button. The refresh and load-more callbacks set mCurrentPage and ask the
 * presenter for that page. setCollectionList then ends the indicators, either replaces or extends
 * the adapter's rows, and turns load-more off once a page comes back empty. Tapping a closed row
 * opens the product's details. The delete button is routed through this activity's onClick, which
 * finds the row's position and asks the presenter to remove it, and delSuccess drops the row
 * afterwards. onSlide keeps only one row open at a time.
 */
package com.landavio.app.usermodule.activity.user;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.CollectionEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.ui.ListViewCompat;
import com.landavio.app.basemodule.ui.SlideItem;
import com.landavio.app.basemodule.ui.SlideView;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.UserCollectionContract;
import com.landavio.app.usermodule.presenter.UserCollectionPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/my_collection")
public class UserMyCollectionActivity extends BaseActivity<UserCollectionContract.IPresenter>
        implements UserCollectionContract.IView, SlideView.OnSlideListener, AdapterView.OnItemClickListener,
        View.OnClickListener {

    private SmartRefreshLayout smartRefreshLayout;
    private ListViewCompat listViewCompat;

    private UserCollectionAdapter mAdapter;
    private int mCurrentPage = 1;
    /**
     * Last row that reported opening; onSlide closes it when a different row slides.
     */
    private SlideView mLastSlideViewWithStatusOn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_my_collection;
    }

    @Override
    protected void initViews() {
        initTitle("我的收藏");
        smartRefreshLayout = findViewById(R.id.user_activity_smartrefresh_layout);
        listViewCompat = findViewById(R.id.user_activity_collection_recyclerview);
        mAdapter = new UserCollectionAdapter();
        listViewCompat.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before asking; getCollectionListFail steps back if the request fails,
                // so the next load-more repeats the same page.
                mCurrentPage = mCurrentPage + 1;
                mPresenter.getCollectionList(LoginManager.getInstance().getUserId(),
                        String.valueOf(mCurrentPage));
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                // Turns load-more back on, because an empty page in setCollectionList turns it
                // off.
                smartRefreshLayout.setEnableLoadMore(true);
                mPresenter.getCollectionList(LoginManager.getInstance().getUserId(),
                        String.valueOf(mCurrentPage));
            }
        });
        listViewCompat.setOnItemClickListener(this);
        // Starts the first load at once through the onRefresh callback set above, so page 1 is
        // requested.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Left empty; loading progress shows only through the refresh layout's indicators.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public UserCollectionContract.IPresenter getPresenter() {
        return new UserCollectionPresenter(this);
    }

    @Override
    public void setCollectionList(List<CollectionEntity> list) {
        // The indicators are ended here on success and in showErrMsg on error.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // A null or empty page turns off load-more. For example, if page 3 comes back empty, no
        // page 4 can be requested until the next refresh turns it back on.
        if (list == null || list.size() == 0) {
            smartRefreshLayout.setEnableLoadMore(false);
        }
        // Page 1 replaces the rows and later pages append. A null list still reaches the adapter,
        // where tran turns it into no rows, so an empty first page clears the list.
        if (mCurrentPage == 1) {
            mAdapter.setData(list);
        } else {
            mAdapter.addData(list);
        }

    }

    @Override
    public void getCollectionListFail() {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (mCurrentPage > 1) mCurrentPage--;
    }

    @Override
    public void delSuccess(int position) {
        // Any exception from the removal, such as a position no longer in range, is printed, and
        // the rows stay as they are.
        try {
            mAdapter.mData.remove(position);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showErrMsg(String errType, String errMsg) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSlide(View view, int status) {
        // Only one row may be open at a time, so a slide on another row closes the one recorded
        // earlier.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: slid open
        if (status == SlideView.SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        //正常状态  点击去商品详情
        if (view instanceof SlideView && ((SlideView) view).mCurrentState == SlideView.SLIDE_STATUS_OFF) {
            // Reached only for rows in the closed state, so tapping an open row does not leave the
            // screen; gid is the collected product's id at the tapped position.
            ARouter.getInstance()
                    .build("/main/product_details")
                    .withString("gid", mAdapter.mData.get(position).data.id)
                    .navigation();
        }
    }

    @Override
    public void onClick(View v) {
        // Every row's delete button shares this listener, so the row is found from the clicked
        // view's place in the list at click time.
        if (v.getId() == R.id.holder) {
            int position = listViewCompat.getPositionForView(v);
            // The position is passed along so delSuccess can remove the same row once the
            // presenter confirms the deletion.
            mPresenter.delCollection(position, mAdapter.mData.get(position).data.id);
        }
    }

    /**
     * Wraps each CollectionEntity in a SlideItem and keeps the wrappers in mData, which the
     * activity also reads and edits directly.
     */
    class UserCollectionAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<SlideItem<CollectionEntity>> mData;

        UserCollectionAdapter() {
            mInflater = LayoutInflater.from(UserMyCollectionActivity.this);
            mData = new ArrayList<>();
        }

        void setData(List<CollectionEntity> list) {
            mData.clear();
            mData.addAll(tran(list));
            this.notifyDataSetChanged();
        }

        void addData(List<CollectionEntity> list) {
            mData.addAll(tran(list));
            this.notifyDataSetChanged();
        }

        List<SlideItem<CollectionEntity>> tran(List<CollectionEntity> list) {
            List<SlideItem<CollectionEntity>> mTranList = new ArrayList<>();
            // A null page yields an empty list, so setData clears the rows and addData adds
            // nothing.
            if (list == null) {
                return mTranList;
            }
            for (int i = 0; i < list.size(); i++) {
                SlideItem<CollectionEntity> mItem = new SlideItem<>();
                mItem.data = list.get(i);
                mTranList.add(mItem);
            }
            return mTranList;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is already a SlideView holding its ViewHolder in its tag;
            // only new rows inflate the layout and look up views.
            SlideView slideView = (SlideView) convertView;
            ViewHolder holder;
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.item_user_collection, parent, false);
                slideView = new SlideView(UserMyCollectionActivity.this);
                slideView.setContentView(itemView);
                holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(UserMyCollectionActivity.this);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            SlideItem<CollectionEntity> item = mData.get(position);
            // Links the item to its current view and closes it, so a recycled row left open does
            // not show open for another product.
            item.slideView = slideView;
            item.slideView.shrink();

            // The divider shows on every row except the last. For example, with 3 rows, positions
            // 0 and 1 show it and position 2 hides it.
            holder.bindViewHolder(mData.get(position).data, position != mData.size() - 1);

            // The activity is the shared listener, so no per-row position is captured; onClick
            // works out the position itself.
            slideView.findViewById(R.id.holder).setOnClickListener(UserMyCollectionActivity.this);
            return slideView;
        }

        class ViewHolder {
            ImageView iconImg;
            TextView nameTv;
            TextView skuTv;
            TextView priceTv;
            View lineView;

            ViewHolder(View view) {
                iconImg = view.findViewById(R.id.item_user_collection_icon_img);
                nameTv = view.findViewById(R.id.item_user_collection_name_tv);
                skuTv = view.findViewById(R.id.item_user_collection_sku_tv);
                priceTv = view.findViewById(R.id.item_user_collection_price_tv);
                lineView = view.findViewById(R.id.item_user_collection_line_view);
            }

            @SuppressLint("SetTextI18n")
            void bindViewHolder(CollectionEntity data, boolean isShowLine) {
                // Glide loads the product image from imgUrl into this row's ImageView each time
                // the row is bound.
                Glide.with(UserMyCollectionActivity.this)
                        .load(data.imgUrl)
                        .into(iconImg);
                nameTv.setText(data.name);
                skuTv.setText(data.sku);
                priceTv.setText("¥ " + data.price);
                if (isShowLine) {
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                }
            }
        }
    }
}
