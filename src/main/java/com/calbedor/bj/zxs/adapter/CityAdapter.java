/*
 * Lists CityEntity rows showing the country and a "+"-prefixed code. Tapping a row returns that
 * country and code to the previous screen as an activity result and finishes the hosting activity.
 * The RecyclerView callbacks delegate to createItemViewHolder and bindItem, so those two methods
 * are where rows are built and filled.
 */
package com.calbedor.bj.zxs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.api.entity.CityEntity;
import com.cns.mc.activity.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter {

    protected List<CityEntity> cities;

    protected LayoutInflater inflater;
    protected Activity activity;

    public CityAdapter(Activity activity, List<CityEntity> cities) {
        this.activity = activity;
        this.cities = cities;
        inflater = LayoutInflater.from(activity);
    }

    public List<CityEntity> getCities() {
        return cities;
    }

    /**
     * Replaces the list and returns this for chaining; it makes no notify call, so the caller must
     * refresh the view.
     */
    public CityAdapter setCities(List<CityEntity> cities) {
        this.cities = cities;
        return this;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView countryView;
        TextView codeView;
        View contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            countryView = (TextView) itemView.findViewById(R.id.tvCity);
            codeView = (TextView) itemView.findViewById(R.id.tv_code);
            contentView = itemView.findViewById(R.id.content);
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_city, parent, false));
    }

    /**
     * The listener captures the bound position and reads cities at tap time, so the result comes
     * from whatever list is held when the user taps.
     */
    public void bindItem(ViewHolder holder, final int position) {
        CityEntity cityEntity = cities.get(position);
        holder.countryView.setText(cityEntity.getCountry());
        holder.codeView.setText("+" + cityEntity.getCode());

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent();
                intent.putExtra("area", cities.get(position).getCountry());
                intent.putExtra("areacode", cities.get(position).getCode());
                // The row tap ends with result code 10 carrying the "area" and "areacode" extras,
                // then finishes the activity.
                activity.setResult(10, intent);
                activity.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cities != null ? cities.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }
}
