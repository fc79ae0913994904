/*
 * Shows the goods of one cart category, each with a checkbox, image, name, unit, price and a
 * quantity stepper. A quantity change is not applied locally. A plus or minus tap computes the new
 * count and sends it through ShopCarPresenter. Only the presenter's success callback writes the
 * count into the row, then informs the parent through SingleElection if the row is selected, or
 * through setNotifyDataSetChanged if it is not. A checkbox change updates isSelect and passes the
 * whole list up at once. setData must be called with the parent's list and index before rows are
 * bound.
 */
package com.landavio.app.mainmodule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landavio.app.basemodule.entity.CodeEntity;
import com.landavio.app.basemodule.entity.ShopCarEntity;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.basemodule.utils.ButtonUtils;
import com.landavio.app.basemodule.utils.ToastUtil;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.presenter.ShopCarPresenter;

import java.util.ArrayList;
import java.util.List;

public class ShopCarChildAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Called without a null check on most paths, so the constructor needs a non-null listener.
     */
    private ShopCarChildAdapterCallBack callBack;
    /**
     * After setData this is a new list holding only the goods whose isDelete is "0". Its elements
     * are the same objects as in the parent's list, so an isSelect or count written here is seen
     * by the parent too.
     */
    private List<ShopCarEntity.GoodsList> data;
    /**
     * Created once per adapter; its callbacks return the row index that was passed to
     * getShopCarEditCount.
     */
    private ShopCarPresenter presenter;
    /**
     * Index of the owning category in the parent list, sent back with SingleElection so the parent
     * knows which goodsList to replace.
     */
    private int parentPosition;
    /**
     * The quantity being sent with an edit request. Each response brings back the count of its
     * own request.
     */
    private int count;

    public ShopCarChildAdapter(Context context, final ShopCarChildAdapterCallBack callBack) {
        this.context = context;
        data = new ArrayList<>();
        this.callBack = callBack;
        presenter = new ShopCarPresenter(new ShopCarPresenter.AdapterCallBack() {
            @Override
            public void getShopCarEditCountCallBack(CodeEntity item,int position,String count) {
                data.get(position).count = count;
                if (data.get(position).isSelect){
                    callBack.SingleElection(data,parentPosition);
                }else {
                    callBack.setNotifyDataSetChanged();
                }
            }

            @Override
            public void onFailCallBack(String code, String msg) {
                // A refused count leaves the row at the count the server holds.
                ToastUtil.showShort(context, msg);
            }
        });
    }

    public void setData(List<ShopCarEntity.GoodsList> data,int parentPosition){
        this.data = data;
        this.parentPosition = parentPosition;
        // keep only the goods that are not deleted
        List<ShopCarEntity.GoodsList> notDeleted = new ArrayList<>();
        for (int i = 0;i<data.size();i++){
            // Only the exact string "0" counts as not deleted; a null isDelete throws
            // NullPointerException.
            if (data.get(i).isDelete.equals("0")){
                notDeleted.add(data.get(i));
            }
        }
        // parentPosition is kept, but this.data no longer refers to the parent's list; it holds
        // the shared element objects in a new list.
        this.data = notDeleted;
    }

    /**
     * Writes the flags on the shared entity objects and redraws; the parent sets the same flags
     * itself before calling this.
     */
    public void setSelectAll(boolean isSelect){
        for (int i = 0;i<data.size();i++){
            data.get(i).isSelect = isSelect;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_car_fragment_content,null);

        return new ShopCarAdapterChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ShopCarAdapterChildHolder){
            // centerCrop fills the image view, and dontAnimate shows each loaded image without a
            // transition.
            Glide.with(context).load(data.get(position).imgUrl).apply(new RequestOptions().dontAnimate().centerCrop()).into(((ShopCarAdapterChildHolder) holder).ivChild);
            ((ShopCarAdapterChildHolder) holder).tvName.setText(data.get(position).title);
            ((ShopCarAdapterChildHolder) holder).tvMetering.setText(data.get(position).skuName);
            ((ShopCarAdapterChildHolder) holder).tvPrice.setText(data.get(position).price);
            // Shows the stored count, padded to two digits below ten, before any edit is
            // requested.
            setCount(((ShopCarAdapterChildHolder) holder).tvNum,position);
            ((ShopCarAdapterChildHolder) holder).ivCut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCutNum(position,((ShopCarAdapterChildHolder) holder).tvNum);
                }
            });
            ((ShopCarAdapterChildHolder) holder).ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAddNum(position,((ShopCarAdapterChildHolder) holder).tvNum);
                }
            });
            // A recycled row's listener still holds its earlier position: drop it before setting.
            ((ShopCarAdapterChildHolder) holder).checkBoxChild.setOnCheckedChangeListener(null);
            ((ShopCarAdapterChildHolder) holder).checkBoxChild.setChecked(data.get(position).isSelect);
            ((ShopCarAdapterChildHolder) holder).checkBoxChild.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is the index captured when this row was bound; the whole filtered
                    // list goes up, not just this row.
                    data.get(position).isSelect = isChecked;
                    callBack.SingleElection(data,parentPosition);
                }
            });

            ((ShopCarAdapterChildHolder) holder).ivChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null){
                        // isFastDoubleClick filters a tap that follows the previous one too
                        // quickly, so a quick double tap sends the gid only once.
                        if (!ButtonUtils.isFastDoubleClick()){
                            callBack.allItemCallBack(data.get(position).gid);
                        }

                    }
                }
            });

        }
    }

    /**
     * Integer.valueOf parses the count string, so a null or non-numeric count throws. Values 0 to
     * 9 get a leading zero, so "7" becomes "07"; anything else, such as "12" or "-1", is shown as
     * stored.
     */
    private void setCount( TextView tvNum,int position){
        switch (Integer.valueOf(data.get(position).count)){
            case 0:
                tvNum.setText("00");
                break;
            case 1:
                tvNum.setText("01");
                break;
            case 2:
                tvNum.setText("02");
                break;
            case 3:
                tvNum.setText("03");
                break;
            case 4:
                tvNum.setText("04");
                break;
            case 5:
                tvNum.setText("05");
                break;
            case 6:
                tvNum.setText("06");
                break;
            case 7:
                tvNum.setText("07");
                break;
            case 8:
                tvNum.setText("08");
                break;
            case 9:
                tvNum.setText("09");
                break;
            default:
                tvNum.setText(data.get(position).count);
                break;
        }
    }

    /**
     * A missing count puts a placeholder text in tvNum instead of sending a request. On the normal
     * path tvNum is not touched, because the new count arrives through the presenter callback.
     */
    private void setAddNum(int position,TextView tvNum){
        if (data.get(position).count == null || data.get(position).count.isEmpty()){
            tvNum.setText("异常");
        }else {
            numAdd(position);
        }
    }

    private void setCommodityCount(int position, String count){
        // Sends the cid and user id from LoginManager with the row's scid and the new count.
        // position travels with the request and comes back in getShopCarEditCountCallBack.
        presenter.getShopCarEditCount(LoginManager.getInstance().getCid(),LoginManager.getInstance().getUserId(),data.get(position).scid,count,position);
    }
    private void numAdd(int position){
        // For example, a count of "4" sends "5"; the stored count stays "4" until the response
        // arrives.
        this.count = (Integer.valueOf(data.get(position).count))+1;
        setCommodityCount(position,this.count+"");
    }
    private void setCutNum(final int position, TextView tvNum){
        if (data.get(position).count == null || data.get(position).count.isEmpty()){
            ToastUtil.showShort(context,"商品数量异常");
        }else {
            // Decrements only above 1, so the stepper never requests less than 1; at a count of 1
            // the tap does nothing.
            if (Integer.valueOf(data.get(position).count)>1){
                numCut(position);
            }
        }
    }
    private void numCut(int position){
        // For example, a count of "2" sends "1".
        this.count = (Integer.valueOf(data.get(position).count))-1;
        setCommodityCount(position,this.count+"");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class ShopCarAdapterChildHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBoxChild;
        private ImageView ivChild;
        private TextView tvName;
        private TextView tvMetering;
        private TextView tvPrice;
        private ImageView ivCut;
        private TextView tvNum;
        private ImageView ivAdd;
        private ShopCarAdapterChildHolder(View view) {
            super(view);
            checkBoxChild = view.findViewById(R.id.item_shop_car_fragment_cb);
            ivChild = view.findViewById(R.id.item_shop_car_fragment_img);
            tvName = view.findViewById(R.id.item_shop_car_fragment_commodity_tv);
            tvMetering = view.findViewById(R.id.item_shop_car_fragment_metering_tv);
            tvPrice = view.findViewById(R.id.item_commodity_perice_tv);
            ivCut = view.findViewById(R.id.item_shop_car_fragment_cut_img);
            tvNum = view.findViewById(R.id.item_shop_car_fragment_quantity_tv);
            ivAdd = view.findViewById(R.id.item_shop_car_fragment_add_img);
        }
    }

    /**
     * SingleElection receives this adapter's filtered list and parentPosition; allItemCallBack
     * receives the gid of the tapped good.
     */
    public interface ShopCarChildAdapterCallBack{
        void SingleElection(List<ShopCarEntity.GoodsList> item,int parentPosition);
        void setNotifyDataSetChanged();
        void allItemCallBack(String gid);
    }

}
