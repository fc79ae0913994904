/*
 * Lays out a home feed in one RecyclerView. Each HomeEntity becomes one row whose view type is the
 * integer parsed from its type string. After those rows come at most one row that holds every
 * like-guess entry in a nested two-column grid, then at most one closing row once an end marker is
 * set. setHomeList empties all three backing lists, so like-guess and end data must be set again
 * after it. Each module holder first sets its container's top margin from the entity's marginTop,
 * then loads images with Glide or attaches a nested adapter; taps call ActivityJumpUtil.jump with
 * the tapped item's type and the item.
 */
package com.landavio.app.mainmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.landavio.app.basemodule.entity.HomeEntity;
import com.landavio.app.basemodule.entity.LikeGuessEntity;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.util.ActivityJumpUtil;
import com.landavio.app.mainmodule.view.LikeGuessItemDecoration;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used by the non-static holders below to start Glide loads.
     */
    private Context mContext;

    /**
     * One row per entry, in order, at positions 0 to size-1 of the outer list.
     */
    private List<HomeEntity> mHomeEntityList = new ArrayList<>();
    /**
     * All entries share a single row placed after the home rows; that row exists only while this
     * list is non-empty.
     */
    private List<LikeGuessEntity> mLikeGuessList = new ArrayList<>();
    /**
     * Holds zero or one string; only its emptiness is read here, to decide whether a closing row
     * follows the others.
     */
    private List<String> mEndList = new ArrayList<>();

    /**
     * Values 0 to 6 are matched against the numbers carried in HomeEntity.type; a type that parses
     * to a value with no branch in onCreateViewHolder gets an empty CommonViewHolder. 7 and 8 are
     * also assigned by position to the trailing rows.
     */
    private final static int ITEM_BANNER = 0;
    private final static int ITEM_BUTTON = 1;
    private final static int ITEM_3MODULE = 2;
    private final static int ITEM_TITLE = 3;
    private final static int ITEM_4MODULE = 4;
    private final static int ITEM_ALONE_MODULE = 5;
    private final static int ITEM_DOUBLE_MODULE = 6;
    private final static int ITEM_LIKE_GUESS = 7;
    private final static int ITEM_END = 8;

    public HomeListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the home rows and also drops any like-guess and end data, so after a refresh only
     * home rows show until setLikeGuessList or setEnd is called again.
     */
    public void setHomeList(List<HomeEntity> homeEntityList) {
        mHomeEntityList.clear();
        mLikeGuessList.clear();
        mEndList.clear();
        mHomeEntityList.addAll(homeEntityList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the like-guess entries; however many there are, they still render as one row.
     */
    public void setLikeGuessList(List<LikeGuessEntity> likeGuessList){
        mLikeGuessList.clear();
        mLikeGuessList.addAll(likeGuessList);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page to the existing entries; the full list is rebound and the grid row
     * builds a new inner adapter.
     */
    public void addLikeGuessList(List<LikeGuessEntity> likeGuessList){
        mLikeGuessList.addAll(likeGuessList);
        notifyDataSetChanged();
    }

    /**
     * Clearing first keeps at most one entry, so repeated calls never produce more than one
     * closing row.
     */
    public void setEnd(String end){
        mEndList.clear();
        mEndList.add(end);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen from the value returned by getItemViewType, tying each holder class
        // to one type value.
        if (viewType == ITEM_BANNER) {
            return new BannerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main_home_child_head_list, parent, false));
        } else if (viewType == ITEM_BUTTON) {
            return new ButtonViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recyclerview, parent, false));
        } else if (viewType == ITEM_3MODULE) {
            return new Item3Module(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_3_module, parent, false));
        } else if (viewType == ITEM_TITLE) {
            return new ItemTitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_title_module, parent, false));
        } else if (viewType == ITEM_4MODULE) {
            return new Item4Module(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_4_module, parent, false));
        } else if (viewType == ITEM_ALONE_MODULE) {
            return new ItemAloneViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_alone_module, parent, false));
        } else if (viewType == ITEM_DOUBLE_MODULE) {
            return new ItemDoubleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_double_module, parent, false));
        } else if (viewType == ITEM_LIKE_GUESS){
            return new ItemLikeGuessViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recyclerview, parent, false));
        } else if (viewType == ITEM_END){
            return new ItemEndViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_list_end, parent, false));
        } else {
            // Fallback for a type with no branch: a bare, empty View that no branch in
            // onBindViewHolder ever binds.
            return new CommonViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class, not by view type; ItemEndViewHolder and CommonViewHolder
        // match no branch and stay unbound. The catch covers a non-numeric marginTop, a
        // layout-params cast that does not fit, or too few items in a module, and leaves that row
        // as it was.
        try {
            if (holder instanceof BannerViewHolder) {
                BannerViewHolder viewHolder = (BannerViewHolder) holder;
                // For home rows the adapter position is also the index into mHomeEntityList,
                // because those rows come first.
                viewHolder.bindBannerList(mHomeEntityList.get(position));
            } else if (holder instanceof ButtonViewHolder) {
                ButtonViewHolder viewHolder = (ButtonViewHolder) holder;
                viewHolder.bindButtonHolder(mHomeEntityList.get(position));
            } else if (holder instanceof ItemTitleViewHolder) {
                ItemTitleViewHolder viewHolder = (ItemTitleViewHolder) holder;
                viewHolder.bindViewHolder(mHomeEntityList.get(position));
            } else if (holder instanceof Item4Module) {
                Item4Module viewHolder = (Item4Module) holder;
                viewHolder.bindViewHolder(mHomeEntityList.get(position));
            } else if (holder instanceof ItemAloneViewHolder) {
                ItemAloneViewHolder viewHolder = (ItemAloneViewHolder) holder;
                viewHolder.bindViewHolder(mHomeEntityList.get(position));
            } else if (holder instanceof ItemDoubleViewHolder) {
                ItemDoubleViewHolder viewHolder = (ItemDoubleViewHolder) holder;
                viewHolder.bindViewHolder(mHomeEntityList.get(position));
            } else if (holder instanceof Item3Module) {
                Item3Module viewHolder = (Item3Module) holder;
                viewHolder.bindViewHolder(mHomeEntityList.get(position));
            } else if (holder instanceof ItemLikeGuessViewHolder) {
                ItemLikeGuessViewHolder viewHolder = (ItemLikeGuessViewHolder) holder;
                // Gets the whole list rather than one entry, because the single like-guess row
                // shows every entry.
                viewHolder.bindViewHolder(mLikeGuessList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0 if parsing fails, so an entity with an unparsable type is shown as a banner row.
        int type = 0;
        if (position < mHomeEntityList.size()) {
            try {
                type = Integer.parseInt(mHomeEntityList.get(position).type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return type;
        } else if (position + 1 == getItemCount() && mEndList.size() > 0) {
            return ITEM_END;
        } else {
            return ITEM_LIKE_GUESS;
        }
    }

    @Override
    public int getItemCount() {
        // Home rows, plus one shared like-guess row and one closing row, each added only when its
        // list is non-empty; 3 home entries with both extras give 5.
        int num = mHomeEntityList.size();
        if (mLikeGuessList.size() > 0){
            num ++;
        }
        if (mEndList.size() > 0){
            num ++;
        }
        return num;
    }

    /**
     * Static because it uses no adapter state; its banner adapter is built from the whole entity.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLl;
        BGABanner bgaBanner;

        BannerViewHolder(View itemView) {
            super(itemView);
            parentLl = itemView.findViewById(R.id.item_parent_ll);
            bgaBanner = itemView.findViewById(R.id.item_main_home_child_head_bgabanner);
        }

        void bindBannerList(final HomeEntity homeEntity) {
            // The cast requires parentLl to be the item's root view, since only that view's params
            // come from the RecyclerView.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) parentLl.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(Integer.parseInt(homeEntity.marginTop));
            parentLl.requestLayout();
            // A new banner adapter is made on every bind, so a recycled holder shows the current
            // entity's pages.
            HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(homeEntity);
            bgaBanner.setAdapter(homeBannerAdapter);
            bgaBanner.setData(R.layout.item_image_banner, homeEntity.items, null);
            // 稍后将banner重置到第一页
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bgaBanner.setCurrentItem(0);
                }
            }, 20);
        }
    }

    class ButtonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLl;
        RecyclerView recyclerView;

        ButtonViewHolder(View itemView) {
            super(itemView);
            parentLl = itemView.findViewById(R.id.item_parent_ll);
            recyclerView = itemView.findViewById(R.id.item_recyclerview);
            // Set once per holder with five cells per row; each bind only swaps the adapter.
            GridLayoutManager gridlayoutManager = new GridLayoutManager(itemView.getContext(), 5);
            recyclerView.setLayoutManager(gridlayoutManager);
        }

        void bindButtonHolder(final HomeEntity homeEntity) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) parentLl.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(Integer.parseInt(homeEntity.marginTop));
            parentLl.requestLayout();
            HomeButtonAdapter homeButtonAdapter = new HomeButtonAdapter(homeEntity.items);
            recyclerView.setAdapter(homeButtonAdapter);
        }
    }

    /**
     * Shows one image from the entity's single item and sets no click handling.
     */
    class ItemTitleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout moduleLl;
        ImageView titleImg;

        ItemTitleViewHolder(View itemView) {
            super(itemView);
            moduleLl = itemView.findViewById(R.id.item_home_title_module_ll);
            titleImg = itemView.findViewById(R.id.item_home_title_img);
        }

        void bindViewHolder(final HomeEntity homeEntity) {
            // This cast requires moduleLl's parent to be a LinearLayout, unlike the banner and
            // button rows, whose container is the item root.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moduleLl.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(Integer.parseInt(homeEntity.marginTop));
            moduleLl.requestLayout();
            Glide.with(mContext).load(homeEntity.item.imgUrl).into(titleImg);
        }
    }


    /**
     * One full-width image bound to homeEntity.item; a tap opens the target given by that item's
     * type.
     */
    class ItemAloneViewHolder extends RecyclerView.ViewHolder {
        LinearLayout moduleLl;
        ImageView aloneImg;

        ItemAloneViewHolder(View itemView) {
            super(itemView);
            moduleLl = itemView.findViewById(R.id.item_home_alone_module_ll);
            aloneImg = itemView.findViewById(R.id.item_home_alone_img);
        }

        void bindViewHolder(final HomeEntity homeEntity) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moduleLl.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(Integer.parseInt(homeEntity.marginTop));
            moduleLl.requestLayout();
            Glide.with(mContext).load(homeEntity.item.imgUrl).into(aloneImg);
            // Each bind replaces the previous listener, so a recycled view opens the current
            // entity's item.
            aloneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtil.jump(homeEntity.item.type, homeEntity.item);
                }
            });
        }
    }

    /**
     * Horizontal strip of the entity's items, drawn by HomeListChildDoubleItemAdapter.
     */
    class ItemDoubleViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout moduleRl;
        RecyclerView recyclerView;

        ItemDoubleViewHolder(View itemView) {
            super(itemView);
            moduleRl = itemView.findViewById(R.id.item_home_double_module_rl);
            recyclerView = itemView.findViewById(R.id.item_home_double_module_recyclerview);
            // The layout manager and nested scrolling are set once per holder; bind only attaches
            // a new adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(true);
        }

        void bindViewHolder(final HomeEntity homeEntity) {
            // Requires moduleRl's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moduleRl.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(Integer.parseInt(homeEntity.marginTop));
            moduleRl.requestLayout();
            HomeListChildDoubleItemAdapter adapter = new HomeListChildDoubleItemAdapter(homeEntity.items);
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Expects at least four items. With fewer, get(n) throws after the margin and the earlier
     * images are already set, and onBindViewHolder catches the exception.
     */
    class Item4Module extends RecyclerView.ViewHolder {
        LinearLayout moduleLl;
        ImageView oneImg;
        ImageView twoImg;
        ImageView threeImg;
        ImageView fourImg;

        Item4Module(View itemView) {
            super(itemView);
            moduleLl = itemView.findViewById(R.id.item_home_4_module_ll);
            oneImg = itemView.findViewById(R.id.item_home_4_module_one_img);
            twoImg = itemView.findViewById(R.id.item_home_4_module_two_img);
            threeImg = itemView.findViewById(R.id.item_home_4_module_three_img);
            fourImg = itemView.findViewById(R.id.item_home_4_module_four_img);
        }

        void bindViewHolder(final HomeEntity homeEntity) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moduleLl.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(Integer.parseInt(homeEntity.marginTop));
            moduleLl.requestLayout();
            Glide.with(mContext).load(homeEntity.items.get(0).imgUrl).into(oneImg);
            Glide.with(mContext).load(homeEntity.items.get(1).imgUrl).into(twoImg);
            Glide.with(mContext).load(homeEntity.items.get(2).imgUrl).into(threeImg);
            Glide.with(mContext).load(homeEntity.items.get(3).imgUrl).into(fourImg);

            // Listeners read homeEntity.items when tapped, not when bound, so they see the list as
            // it is at click time.
            oneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtil.jump(homeEntity.items.get(0).type, homeEntity.items.get(0));
                }
            });
            twoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtil.jump(homeEntity.items.get(1).type, homeEntity.items.get(1));
                }
            });
            threeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtil.jump(homeEntity.items.get(2).type, homeEntity.items.get(2));
                }
            });
            fourImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtil.jump(homeEntity.items.get(3).type, homeEntity.items.get(3));
                }
            });
        }
    }

    /**
     * Unlike the four-image module, this one checks its item count before touching the views.
     */
    class Item3Module extends RecyclerView.ViewHolder {
        LinearLayout moduleLl;
        ImageView oneImg;
        ImageView twoImg;
        ImageView threeImg;

        Item3Module(View itemView) {
            super(itemView);
            moduleLl = itemView.findViewById(R.id.item_home_3_module_ll);
            oneImg = itemView.findViewById(R.id.item_home_3_one_img);
            twoImg = itemView.findViewById(R.id.item_home_3_two_img);
            threeImg = itemView.findViewById(R.id.item_home_3_three_img);
        }

        void bindViewHolder(final HomeEntity homeEntity) {
            // With a null list or fewer than three items, nothing here is reset, so the row keeps
            // the margin, images and listeners it last had.
            if (homeEntity.items == null || homeEntity.items.size() < 3) {
                return;
            }
            // RecyclerView.LayoutParams here, so moduleLl must be the item's root view.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) moduleLl.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(Integer.parseInt(homeEntity.marginTop));
            moduleLl.requestLayout();
            Glide.with(mContext).load(homeEntity.items.get(0).imgUrl).into(oneImg);
            Glide.with(mContext).load(homeEntity.items.get(1).imgUrl).into(twoImg);
            Glide.with(mContext).load(homeEntity.items.get(2).imgUrl).into(threeImg);

            oneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtil.jump(homeEntity.items.get(0).type, homeEntity.items.get(0));
                }
            });
            twoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtil.jump(homeEntity.items.get(1).type, homeEntity.items.get(1));
                }
            });
            threeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtil.jump(homeEntity.items.get(2).type, homeEntity.items.get(2));
                }
            });

        }
    }

    /**
     * Holds the single row that shows every like-guess entry in a two-column grid.
     */
    class ItemLikeGuessViewHolder extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;

        ItemLikeGuessViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.item_recyclerview);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Added once per holder, because RecyclerView keeps every decoration it is given;
            // adding it on bind would stack one more on each rebind.
            recyclerView.addItemDecoration(new LikeGuessItemDecoration());
            recyclerView.setBackgroundColor(Color.parseColor("#f1f1f1"));
        }

        void bindViewHolder(List<LikeGuessEntity> likeGuessList){
            // A fresh adapter on each bind, so the grid reflects the list as it is when the row is
            // bound.
            HomeLikeGuessAdapter homeLikeGuessAdapter = new HomeLikeGuessAdapter(likeGuessList);
            recyclerView.setAdapter(homeLikeGuessAdapter);
        }
    }

    /**
     * Displays only its inflated layout; this adapter never reads the end string.
     */
    class ItemEndViewHolder extends RecyclerView.ViewHolder{

        ItemEndViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CommonViewHolder extends RecyclerView.ViewHolder {

        CommonViewHolder(View itemView) {
            super(itemView);
        }
    }


}
