/*
 * Shows the review entries of a goods detail, GoodsDetailEntity.Judges, as RecyclerView rows. It
 * uses the same item_evaluate layout, view IDs and binding steps as EvaluateAdapter in this
 * package. setData installs the list, and onCreateViewHolder builds an EvaluateHolder that finds
 * its views once. onBindViewHolder fills name, score, date, text and avatar, clears the six photo
 * views, then shows zero, one or two photo rows by photo count. Each photo index is loaded through
 * myGlide.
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
import com.landavio.app.basemodule.entity.GoodsDetailEntity;
import com.landavio.app.mainmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw RecyclerView.Adapter, so onBindViewHolder receives the base ViewHolder type and casts it to
 * the inner EvaluateHolder.
 */
public class EvaluateChildAdapter extends RecyclerView.Adapter {
    /**
     * Empty at first, which makes getItemCount return 0 before any data is set.
     */
    private List<GoodsDetailEntity.Judges> data = new ArrayList<GoodsDetailEntity.Judges>();
    /**
     * Inflates rows and scopes every Glide request made by this adapter.
     */
    private Context context;

    public EvaluateChildAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Stores the given reference without copying and without notifying the RecyclerView, so new
     * data appears only after the caller triggers a redraw. A null list would make getItemCount
     * throw.
     */
    public void setData(List<GoodsDetailEntity.Judges> data) {
        this.data = data;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.item_evaluate, null);
        return new EvaluateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds nothing but EvaluateHolder, so this check always passes. score
        // has to parse with Integer.valueOf: an entry with "3.5" or a null score throws instead of
        // binding.
        if (holder instanceof EvaluateHolder) {
            ((EvaluateHolder) holder).tvName.setText(data.get(position).name);
            ((EvaluateHolder) holder).customAnimRatingBar.setTouchAble(false);
            ((EvaluateHolder) holder).customAnimRatingBar.setRating(Integer.valueOf(data.get(position).score));
            ((EvaluateHolder) holder).tvTime.setText(data.get(position).date);
            ((EvaluateHolder) holder).tvComment.setText(data.get(position).content);
            // The avatar is loaded with no transition animation and center-cropped to fill its
            // view.
            Glide.with(context)
                    .load(data.get(position).header)
                    .apply(new RequestOptions().dontAnimate().centerCrop())
                    .into(((EvaluateHolder) holder).ivHeader);
            // A recycled holder keeps its earlier review's photos, so all six are cleared first.
            for (ImageView photo : new ImageView[]{((EvaluateHolder) holder).ivOne, ((EvaluateHolder) holder).ivTwo, ((EvaluateHolder) holder).ivThree,
                    ((EvaluateHolder) holder).ivFour, ((EvaluateHolder) holder).ivFive, ((EvaluateHolder) holder).ivSix}) {
                Glide.with(context).clear(photo);
            }
            // The photo count picks the rows: llOne is visible for 1 to 6 photos and llTwo only
            // for 4 to 6. For example, 2 photos show llOne, load ivOne and ivTwo, and leave
            // ivThree blank after the clear above. images must not be null.
            switch (data.get(position).images.size()) {
                // Zero photos hides both rows.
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
                // A count above six also hides both rows, so such an entry shows no photos.
                default:
                    ((EvaluateHolder) holder).llOne.setVisibility(View.GONE);
                    ((EvaluateHolder) holder).llTwo.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * index is an index into the images of the item at position. The calling case ensures it is
     * below the list size.
     */
    private void myGlide(int position, int index, ImageView imageView) {
        // Glide cancels whatever request the view already had, so a late result from an earlier
        // bind cannot overwrite this photo.
        Glide.with(context)
                .load(data.get(position).images.get(index))
                .apply(new RequestOptions().dontAnimate().centerCrop())
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        // Exactly one row per entry in data.
        return data.size();
    }

    /**
     * Inner, non-static holder, tied to its adapter instance. Its view references are resolved
     * once in the constructor and reused across binds.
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
         * Every ID must exist in item_evaluate. A missing one leaves the field null, and the next
         * bind fails with NullPointerException.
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
