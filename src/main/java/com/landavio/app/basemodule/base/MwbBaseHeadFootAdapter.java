/*
 * Splits one RecyclerView list into three bands by position: header rows first, then item rows,
 * then footer rows, with the subclass supplying the count of each. getItemViewType maps a position
 * to its band, onCreateViewHolder calls that band's factory, and onBindViewHolder works out the
 * band again and casts the holder to that band's type. The counts must not change between when a
 * holder is created and when it is bound, since each position is classified against them again at
 * bind time.
 */
package com.landavio.app.basemodule.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter of header rows, then item rows, then footer rows, each kind with its
 * own holder type. Header and footer binds get the adapter position; item binds get the item's
 * index (the position less the header rows).
 */
public abstract class MwbBaseHeadFootAdapter<H extends RecyclerView.ViewHolder, I extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These three values are the only view types the adapter uses, so each create factory receives
     * one of them and can't tell its own row kinds apart through viewType.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public abstract int getHeadViewCount();

    public abstract int getItemViewCount();

    public abstract int getFootViewCount();

    public abstract H onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract I onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract F onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(H holder, int position);

    public abstract void onBindItemViewHolder(I holder, int position);

    public abstract void onBindFooterViewHolder(F holder, int position);

    @Override
    public int getItemCount() {
        return getHeadViewCount() + getItemViewCount() + getFootViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 3 items and 1 footer: positions 0–1 are headers, 2–4 are items
        // (4 < 5), and 5 is the footer.
        if (position < getHeadViewCount()) {
            return TYPE_HEADER;
        }
        if (position < getHeadViewCount() + getItemViewCount()) {
            return TYPE_ITEM;
        }
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_ITEM) {
            return onCreateItemViewHolder(parent, viewType);
        }
        return onCreateFooterViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The band comes from the position, not from holder.getItemViewType, so the unchecked
        // casts below hold only while the counts match those used when the holder was made.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            onBindHeaderViewHolder((H) holder, position);
        } else if (viewType == TYPE_ITEM) {
            // Example: with 2 headers, position 4 binds item index 2; footers keep the raw
            // position, so a footer at position 5 is bound with 5, not 0.
            onBindItemViewHolder((I) holder, position - getHeadViewCount());
        } else {
            onBindFooterViewHolder((F) holder, position);
        }
    }
}
