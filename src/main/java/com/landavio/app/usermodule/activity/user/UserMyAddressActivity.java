/*
 * Lists the logged-in user's addresses page by page in a pull-to-refresh list whose rows slide
 * open to show edit and delete buttons. The refresh layout's callbacks set mCurrentPage and ask
 * the presenter for that page. The presenter answers through setMyAddressList,
 * getMyAddressListFail, delSuccess and hideLoading, and mCurrentPage decides whether an answer
 * replaces or extends the adapter's rows. Every return to the screen starts an automatic refresh,
 * so changes made on the address screen appear afterwards. onSlide tracks the open row so only one
 * row stays open at a time.
 */
package com.landavio.app.usermodule.activity.user;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.landavio.app.basemodule.base.BaseActivity;
import com.landavio.app.basemodule.entity.PlatformGiveAddressDialogEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.ui.ListViewCompatTwo;
import com.landavio.app.basemodule.ui.SlideItemTwo;
import com.landavio.app.basemodule.ui.SlideViewTwo;
import com.landavio.app.usermodule.R;
import com.landavio.app.usermodule.contract.UserMyAddressContract;
import com.landavio.app.usermodule.presenter.UserMyAddressPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/user/my_address")
public class UserMyAddressActivity extends BaseActivity<UserMyAddressContract.IPresenter>
        implements UserMyAddressContract.IView, SlideViewTwo.OnSlideListener {

    /**
     * Right-hand title text, reused as the button that starts creating a new address.
     */
    private TextView rightTv;
    private SmartRefreshLayout smartRefreshLayout;
    private UserAddressAdapter mAdapter;
    private int mCurrentPage = 1;   //当前页
    /**
     * Row that last reported sliding open; onSlide closes it when another row slides, so at most
     * one row is open.
     */
    private SlideViewTwo mLastSlideViewWithStatusOn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_my_address;
    }

    @Override
    protected void initViews() {
        // The object returned by initTitle supplies the right-hand text view, which becomes the
        // add button here.
        rightTv = initTitle("我的地址").getRightTv();
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("新增");
        smartRefreshLayout = findViewById(R.id.user_activity_smart_refresh_layout);
        ListViewCompatTwo recyclerView = findViewById(R.id.user_activity_listviewcompat);
        mAdapter = new UserAddressAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the address screen in create mode, passing no address, unlike the edit
                // button in getView, which passes the entity.
                ARouter.getInstance().build("/main/commodity_address")
                        .withString("isWho", "create")
                        .navigation();
            }
        });
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before asking; if the request fails, getMyAddressListFail
                // steps it back so the same page is requested again.
                mCurrentPage = mCurrentPage + 1;
                mPresenter.getMyAddressList(LoginManager.getInstance().getUserId(), mCurrentPage + "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which makes setMyAddressList replace the
                // rows rather than append them.
                mCurrentPage = 1;
                mPresenter.getMyAddressList(LoginManager.getInstance().getUserId(), mCurrentPage + "");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, so a new or edited address is reloaded; the
        // null check skips it while initViews has not yet assigned the layout.
        if (smartRefreshLayout != null)
            smartRefreshLayout.autoRefresh();
    }

    @Override
    public UserMyAddressContract.IPresenter getPresenter() {
        return new UserMyAddressPresenter(this);
    }

    @Override
    public void hideLoading() {
        // Both indicators are ended because this one callback serves both refresh and load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void setMyAddressList(List<PlatformGiveAddressDialogEntity> list) {
        // Page 1 replaces the rows and later pages append. For example, after a refresh and one
        // load-more, mCurrentPage is 2, so the second page's addresses go after the first.
        if (mCurrentPage == 1)
            mAdapter.setData(list);
        else
            mAdapter.addData(list);
    }

    @Override
    public void getMyAddressListFail() {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (mCurrentPage > 1) mCurrentPage--;
    }

    @Override
    public void delSuccess(int position) {
        // Position is the row index passed to delAddress when delete was tapped; the row is
        // removed locally instead of reloading the list.
        mAdapter.getData().remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showErrMsg(String errType, String errMsg) {
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSlide(View view, int status) {
        // A slide event from a different row closes the previously open one; events from the same
        // row leave it as it is.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: slid open
        if (status == SlideViewTwo.SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideViewTwo) view;
        }
    }

    /**
     * Wraps each address in a SlideItemTwo so each item can hold the view that currently shows it.
     */
    class UserAddressAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<SlideItemTwo<PlatformGiveAddressDialogEntity>> mData;

        UserAddressAdapter() {
            mInflater = LayoutInflater.from(UserMyAddressActivity.this);
            mData = new ArrayList<>();
        }

        /**
         * Used for page 1: drops every existing row before adding the new page.
         */
        void setData(List<PlatformGiveAddressDialogEntity> list) {
            mData.clear();
            mData.addAll(tran(list));
            this.notifyDataSetChanged();
        }

        /**
         * Returns the live list itself, so delSuccess edits the rows directly and must call
         * notifyDataSetChanged afterwards.
         */
        public List<SlideItemTwo<PlatformGiveAddressDialogEntity>> getData() {
            return mData;
        }

        void addData(List<PlatformGiveAddressDialogEntity> list) {
            mData.addAll(tran(list));
            this.notifyDataSetChanged();
        }

        /**
         * Copies each address into a new SlideItemTwo, keeping the order of the input list.
         */
        List<SlideItemTwo<PlatformGiveAddressDialogEntity>> tran(List<PlatformGiveAddressDialogEntity> list) {
            List<SlideItemTwo<PlatformGiveAddressDialogEntity>> mTranList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                SlideItemTwo<PlatformGiveAddressDialogEntity> mItem = new SlideItemTwo<>();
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
            // The row index doubles as the id, so ids shift whenever a row is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each row is a SlideViewTwo wrapping the inflated item layout; a recycled convertView
            // already carries its ViewHolder in its tag, so only new rows inflate and look up
            // views.
            SlideViewTwo slideView = (SlideViewTwo) convertView;
            ViewHolder holder;
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.item_user_address, parent, false);
                slideView = new SlideViewTwo(UserMyAddressActivity.this);
                slideView.setContentView(itemView);
                holder = new ViewHolder(slideView);
                slideView.setOnSlideListener(UserMyAddressActivity.this);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            SlideItemTwo<PlatformGiveAddressDialogEntity> item = mData.get(position);
            // Links the item to the view now showing it and closes that view, so a recycled row
            // that was left open does not appear open for another address.
            item.slideView = slideView;
            item.slideView.shrink();

            holder.bindViewHolder(mData.get(position).data);
            final SlideViewTwo finalSlideView = slideView;
            holder.slideImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the slide icon opens the row the same way a swipe does.
                    finalSlideView.ON();
                }
            });
            // The button listeners are set again on every bind so they use this call's position
            // rather than that of the row the view showed before.
            slideView.findViewById(R.id.holder_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit passes the whole address entity to the address screen in place of the
                    // create flag.
                    ARouter.getInstance().build("/main/commodity_address")
                            .withSerializable("data", mData.get(position).data)
                            .navigation();
                }
            });
            slideView.findViewById(R.id.holder_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion goes through the presenter with this row's position, which comes
                    // back to delSuccess.
                    mPresenter.delAddress(LoginManager.getInstance().getUserId(), mData.get(position).data.id, position);
                }
            });
            return slideView;
        }

        /**
         * Holds the item views found once per created row, so rebinding a recycled row needs no
         * further lookups.
         */
        class ViewHolder {

            TextView nameTv;
            TextView phoneTv;
            TextView locationTv;
            TextView defaultTv;

            ImageView slideImg;

            ViewHolder(View view) {
                nameTv = view.findViewById(R.id.item_user_address_name_tv);
                phoneTv = view.findViewById(R.id.item_user_address_phone_tv);
                locationTv = view.findViewById(R.id.item_user_address_location_tv);
                defaultTv = view.findViewById(R.id.item_user_address_default_tv);
                slideImg = view.findViewById(R.id.item_user_slide_img);
            }

            void bindViewHolder(PlatformGiveAddressDialogEntity data) {
                nameTv.setText(data.name);
                phoneTv.setText(data.phone);
                locationTv.setText(data.location);
                // The default tag appears only when isDefault is the string "1"; any other value,
                // null included, hides it.
                if ("1".equals(data.isDefault)) {
                    defaultTv.setVisibility(View.VISIBLE);
                } else {
                    defaultTv.setVisibility(View.GONE);
                }
            }
        }
    }
}
