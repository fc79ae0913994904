/*
 * Shows the root categories as a vertical menu. addRow splits each name into lines of two
 * characters. The entry whose select flag is 1 is drawn with the selected indicator and background
 * colours from DWSColor, and the others with the normal ones. A tap reports the entry's position
 * and id to the listener; the adapter itself never changes any select flag.
 */
package com.landavio.app.mainmodule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.RootCategoryEntity;
import com.landavio.app.mainmodule.R;
import com.landavio.app.mainmodule.constant.DWSColor;

import java.util.ArrayList;
import java.util.List;

public class ClassificationMenuAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RootCategoryEntity> datas;
    private OnClassifiationMenuClickListener menuClickListener;

    public ClassificationMenuAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself and does not notify, so the caller must refresh after setting
     * the list or changing a select flag.
     */
    public void setDatas(List<RootCategoryEntity> datas) {
        this.datas = datas;
    }

    public void setOnClassificationMenuClickListener(OnClassifiationMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classification_commodity_root, null);
        return new ClassificationMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ClassificationMenuHolder) {
            ((ClassificationMenuHolder) holder).tvMenuType.setText(addRow(datas.get(position).name));
            // Both branches set both colours, because a recycled holder that was selected before
            // would otherwise keep its highlight.
            if (datas.get(position).select == 1) {
                ((ClassificationMenuHolder) holder).vSelector.setBackgroundColor(DWSColor.CLASSIFICATION_MENU_SELECT_SELECTOR);
                ((ClassificationMenuHolder) holder).rlBackgoroud.setBackgroundColor(DWSColor.CLASSIFICATION_MENU_SELECT_BACKGROUND);
            } else {
                ((ClassificationMenuHolder) holder).vSelector.setBackgroundColor(DWSColor.CLASSIFICATION_MENU_NORMAL_SELECTOR);
                ((ClassificationMenuHolder) holder).rlBackgoroud.setBackgroundColor(DWSColor.CLASSIFICATION_MENU_NORMAL_BACKGROUND);
            }
            ((ClassificationMenuHolder) holder).rlBackgoroud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null) {
                        // Uses the position captured at bind time to read the id when the tap
                        // happens.
                        menuClickListener.onClickListener(position, datas.get(position).id);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    private class ClassificationMenuHolder extends RecyclerView.ViewHolder {
        private View vSelector;
        private TextView tvMenuType;
        private RelativeLayout rlBackgoroud;

        public ClassificationMenuHolder(View itemView) {
            super(itemView);
            tvMenuType = itemView.findViewById(R.id.item_commodity_type_tv);
            vSelector = itemView.findViewById(R.id.item_commodity_selector_view);
            rlBackgoroud = itemView.findViewById(R.id.item_commodity_bg_rl);
        }
    }

    // Inserts a line break after every second character so the name is shown vertically.
    private String addRow(String content) {
        // A null name gives a single line break instead of throwing.
        if (content == null) {
            return "\n";
        }
        char[] chars = content.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < chars.length; j++) {
            stringBuilder.append(chars[j]);
            // (j + 1) % 2 == 0 holds for odd indices, so a break follows the 2nd, 4th and every
            // later even-numbered character.
            if (j != 0 && ((j + 1) % 2) == 0) {
                stringBuilder.append("\n");
            }
        }
        // Trimming drops the trailing break of an even-length name: "abcd" becomes "ab\ncd", while
        // "abcde" becomes "ab\ncd\ne".
        return stringBuilder.toString().trim();
    }

    public interface OnClassifiationMenuClickListener {
        void onClickListener(int position, String id);
    }
}
