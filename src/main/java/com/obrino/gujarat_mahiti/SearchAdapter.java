/*
 * Backs a ListView of commodity labels that a text query can narrow. getView shows each visible
 * item's getMandi value, and filter rebuilds the visible list from a full copy taken at
 * construction.
 */
package com.obrino.gujarat_mahiti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class SearchAdapter extends BaseAdapter {
    public Context context;
    private ArrayList<Commodity> visibleItems;
    ArrayList<Commodity> allItems;


    /**
     * visibleItems is the caller's own list, so filtering clears and refills that list too, while
     * allItems is a separate copy that keeps the full set.
     */
    public SearchAdapter(ArrayList<Commodity> commodities, Context context) {
        this.visibleItems = commodities;
        this.context = context;
        allItems = new ArrayList<Commodity>();
        allItems.addAll(commodities);
    }


    public void filter(String str)
    {
        // Query and mandi value are both lowercased with the default locale, giving a
        // case-insensitive substring match: "ra" keeps "Rajkot". An empty query restores every
        // item.
        str = str.toLowerCase(Locale.getDefault());
        visibleItems.clear();
        if(str.length() == 0)
        {
            visibleItems.addAll(allItems);
        }
        else
        {
            for(Commodity commodity: allItems){
                if(commodity.getMandi().toLowerCase(Locale.getDefault()).contains(str))
                {
                    visibleItems.add(commodity);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public class LabelHolder {
        TextView label;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LabelHolder holder;
        // A new row is inflated and its label cached in the tag only when no recycled view is
        // offered; otherwise the cached holder is reused.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            holder = new LabelHolder();
            convertView = inflater.inflate(R.layout.itemtxt, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        } else {
            holder = (LabelHolder) convertView.getTag();
        }
        holder.label.setText(visibleItems.get(position).getMandi());

        return convertView;
    }

}
