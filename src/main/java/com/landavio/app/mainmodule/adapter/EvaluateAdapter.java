/*
 * Shows one product review per RecyclerView row from a list of GoodsJudgeListEntity: reviewer
 * name, integer score, date, text, avatar and up to six photos. setData installs the list and
 * getItemCount reports its size. onCreateViewHolder inflates item_evaluate into an EvaluateHolder,
 * which looks up its child views once. onBindViewHolder copies one entry into those views and
 * loads every image through Glide. It clears all six photo views, then picks which photo rows to
 * show from the photo count and hands each photo index to myGlide.
 */
package com.landavio.app.mainmodule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.landavio.app.basemodule.custom_view.CustomAnimRatingBar;
import com.landavio.app.basemodule.entity.GoodsJudgeListEntity;
import com.landavio.app.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter, so holders arrive as RecyclerView.ViewHolder and have to
 * be cast to EvaluateHolder during binding.
 */
public class EvaluateAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list, so the adapter reports zero rows until setData is called.
     */
    private List<GoodsJudgeListEntity> data = new ArrayList<GoodsJudgeListEntity>();
    /**
     * Used both to inflate rows and as the scope handed to Glide.with for every image request.
     */
    private Context context;

    public EvaluateAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy, and sends no change notification, so the
     * RecyclerView only redraws once the caller notifies it. The list must be non-null, because
     * getItemCount calls size() on it.
     */
    public void setData(List<GoodsJudgeListEntity> data) {
        this.data = data;
        
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same item_evaluate layout, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate, null);
        return new EvaluateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Always true, since onCreateViewHolder only builds EvaluateHolder. The entry's score must
        // be base-10 integer text: Integer.valueOf throws NumberFormatException on values such as
        // "4.5" and on null.
        if (holder instanceof EvaluateHolder) {
            ((EvaluateHolder) holder).tvName.setText(data.get(position).name);
            ((EvaluateHolder) holder).customAnimRatingBar.setTouchAble(false);
            ((EvaluateHolder) holder).customAnimRatingBar.setRating(Integer.valueOf(data.get(position).score));
            ((EvaluateHolder) holder).tvTime.setText(data.get(position).date);
            ((EvaluateHolder) holder).tvComment.setText(data.get(position).content);
            // dontAnimate skips Glide's transition, and centerCrop scales the avatar to fill the
            // view and crops the overflow.
            Glide.with(context)
                    .load(data.get(position).header)
                    .apply(new RequestOptions().dontAnimate().centerCrop())
                    .into(((EvaluateHolder) holder).ivHeader);
            // A recycled holder keeps its earlier review's photos, so all six are cleared first.
            for (ImageView photo : new ImageView[]{((EvaluateHolder) holder).ivOne, ((EvaluateHolder) holder).ivTwo, ((EvaluateHolder) holder).ivThree,
                    ((EvaluateHolder) holder).ivFour, ((EvaluateHolder) holder).ivFive, ((EvaluateHolder) holder).ivSix}) {
                Glide.with(context).clear(photo);
            }
            // images must be non-null. llOne is shown for 1 to 6 photos and llTwo only for 4 to 6.
            // With 5 photos, both rows show, ivOne to ivFive are loaded and ivSix stays empty from
            // the clear above.
            switch (data.get(position).images.size()) {
                // No photos: both rows are hidden.
                case 0:
                    ((EvaluateHolder) holder).llOne.setVisibility(View.GONE);
                    ((EvaluateHolder) holder).llTwo.setVisibility(View.GONE);
                    break;
                case 1:
                    ((EvaluateHolder) holder).llOne.setVisibility(View.VISIBLE);
                    ((EvaluateHolder) holder).llTwo.setVisibility(View.GONE);
                    myGlide(position, 0, ((EvaluateHolder) holder).ivOne);
                    break;
                case 2:
                    ((EvaluateHolder) holder).llOne.setVisibility(View.VISIBLE);
                    ((EvaluateHolder) holder).llTwo.setVisibility(View.GONE);
                    myGlide(position, 0, ((EvaluateHolder) holder).ivOne);
                    myGlide(position, 1, ((EvaluateHolder) holder).ivTwo);
                    break;
                case 3:
                    ((EvaluateHolder) holder).llOne.setVisibility(View.VISIBLE);
                    ((EvaluateHolder) holder).llTwo.setVisibility(View.GONE);
                    myGlide(position, 0, ((EvaluateHolder) holder).ivOne);
                    myGlide(position, 1, ((EvaluateHolder) holder).ivTwo);
                    myGlide(position, 2, ((EvaluateHolder) holder).ivThree);
                    break;
                case 4:
                    ((EvaluateHolder) holder).llOne.setVisibility(View.VISIBLE);
                    ((EvaluateHolder) holder).llTwo.setVisibility(View.VISIBLE);
                    myGlide(position, 0, ((EvaluateHolder) holder).ivOne);
                    myGlide(position, 1, ((EvaluateHolder) holder).ivTwo);
                    myGlide(position, 2, ((EvaluateHolder) holder).ivThree);
                    myGlide(position, 3, ((EvaluateHolder) holder).ivFour);
                    break;
                case 5:
                    ((EvaluateHolder) holder).llOne.setVisibility(View.VISIBLE);
                    ((EvaluateHolder) holder).llTwo.setVisibility(View.VISIBLE);
                    myGlide(position, 0, ((EvaluateHolder) holder).ivOne);
                    myGlide(position, 1, ((EvaluateHolder) holder).ivTwo);
                    myGlide(position, 2, ((EvaluateHolder) holder).ivThree);
                    myGlide(position, 3, ((EvaluateHolder) holder).ivFour);
                    myGlide(position, 4, ((EvaluateHolder) holder).ivFive);
                    break;
                case 6:
                    ((EvaluateHolder) holder).llOne.setVisibility(View.VISIBLE);
                    ((EvaluateHolder) holder).llTwo.setVisibility(View.VISIBLE);
                    myGlide(position, 0, ((EvaluateHolder) holder).ivOne);
                    myGlide(position, 1, ((EvaluateHolder) holder).ivTwo);
                    myGlide(position, 2, ((EvaluateHolder) holder).ivThree);
                    myGlide(position, 3, ((EvaluateHolder) holder).ivFour);
                    myGlide(position, 4, ((EvaluateHolder) holder).ivFive);
                    myGlide(position, 5, ((EvaluateHolder) holder).ivSix);
                    break;
                // More than six photos: both rows are hidden, so no photo is shown at all rather
                // than the first six.
                default:
                    ((EvaluateHolder) holder).llOne.setVisibility(View.GONE);
                    ((EvaluateHolder) holder).llTwo.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Loads photo number index of the review at position into the given view. The index must be
     * below images.size(), and each switch case only asks for indexes it has counted.
     */
    private void myGlide(int position, int index, ImageView imageView) {
        // into() replaces any request already aimed at that view, so a slower load started by an
        // earlier bind does not land here.
        Glide.with(context)
                .load(data.get(position).images.get(index))
                .apply(new RequestOptions().dontAnimate().centerCrop())
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        // One row per list entry; there are no header or footer rows.
        return data.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. Its views are
     * looked up once per inflated row and reused on every bind.
     */
    public class EvaluateHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private CustomAnimRatingBar customAnimRatingBar;
        private TextView tvTime;
        private TextView tvComment;
        private ImageView ivHeader;
        private ImageView ivOne;
        private ImageView ivTwo;
        private ImageView ivThree;
        private ImageView ivFour;
        private ImageView ivFive;
        private ImageView ivSix;
        private LinearLayout llOne;
        private LinearLayout llTwo;

        /**
         * The IDs come from item_evaluate. An ID missing from that layout leaves its field null,
         * and onBindViewHolder then throws NullPointerException on it.
         */
        public EvaluateHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.item_evaluat_name_tv);
            customAnimRatingBar = view.findViewById(R.id.item_evaluat_ratingbar);
            tvTime = view.findViewById(R.id.item_evaluat_time);
            tvComment = view.findViewById(R.id.item_evaluat_comment_tv);
            ivHeader = view.findViewById(R.id.item_evaluat_user_img);
            ivOne = view.findViewById(R.id.item_evaluate_one_iv);
            ivTwo = view.findViewById(R.id.item_evaluate_two_iv);
            ivThree = view.findViewById(R.id.item_evaluate_three_iv);
            ivFour = view.findViewById(R.id.item_evaluate_four_iv);
            ivFive = view.findViewById(R.id.item_evaluate_five_iv);
            ivSix = view.findViewById(R.id.item_evaluate_six_iv);
            llOne = view.findViewById(R.id.item_evaluate_ll);
            llTwo = view.findViewById(R.id.item_evaluate_two_ll);
        }
    }
}
