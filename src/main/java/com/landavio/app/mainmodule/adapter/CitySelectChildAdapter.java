/*
 * Lists the cities of one group. Only the first row also shows the group's acronym header. Tapping
 * a city name saves that city through LoginManager and then posts a CitySelectEvent carrying it on
 * the default EventBus, so subscribers learn of the choice.
 */
package com.landavio.app.mainmodule.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.app.basemodule.entity.CitysEntity;
import com.landavio.app.basemodule.eventbus.CitySelectEvent;
import com.landavio.app.basemodule.manager.LoginManager;
import com.landavio.app.mainmodule.R;

import org.greenrobot.eventbus.EventBus;

public class CitySelectChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case getItemCount reports 0 rows and nothing is bound.
     */
    private CitysEntity mEntity;

    public CitySelectChildAdapter(CitysEntity entity){
        this.mEntity=entity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_citys,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding errors are printed and swallowed rather than crashing the nested list.
        try {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).bindViewHoldeR(position, mEntity);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if(mEntity==null){
            return 0;
        }
        return mEntity.list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout acronyRl;
        TextView acronymNameTv;
        TextView cityNameTv;
        public ViewHolder(View itemView) {
            super(itemView);
            acronyRl=itemView.findViewById(R.id.item_acronym_rl);
            acronymNameTv=itemView.findViewById(R.id.item_acronym_name_tv);
            cityNameTv=itemView.findViewById(R.id.item_city_name_tv);
        }
        void bindViewHoldeR(int position,CitysEntity entity){
            // Both branches set the visibility, because holders are recycled and a former first
            // row would otherwise keep its header. GONE takes the header out of the layout, so for
            // a group of 3 cities only row 0 shows the acronym above its name.
            if(position==0){
                acronyRl.setVisibility(View.VISIBLE);
                acronymNameTv.setText(entity.acronym);
            }else{
                acronyRl.setVisibility(View.GONE);
            }
            cityNameTv.setText(entity.list.get(position).name);
            cityNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same list element is both saved and sent in the event.
                    LoginManager.getInstance().saveCityInfo(entity.list.get(position));
                    CitySelectEvent event=new CitySelectEvent();
                    event.entity = entity.list.get(position);
                    EventBus.getDefault().post(event);
                }
            });
        }
    }
}
