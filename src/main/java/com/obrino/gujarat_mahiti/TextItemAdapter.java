/*
 * Turns a list of Commodity objects into list rows that each show the commodity's name. Recycled
 * row views are reused through a ViewHolder kept in the row's tag. The list is kept by reference,
 * so the caller's later changes show once the adapter is notified.
 */
package com.obrino.gujarat_mahiti;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TextItemAdapter extends BaseAdapter
{
    private ArrayList<Commodity> items;
    public Context context;

    public TextItemAdapter(ArrayList<Commodity> items, Context context)
    {
        super();
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so the same id can point to a different item after the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered, and its TextView lookup is
        // stored in the tag so reused rows skip findViewById.
        if (convertView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.itemtxt, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position).getCommodityName());
        return convertView;
    }

    public class ViewHolder
    {
        TextView label;
    }

}
