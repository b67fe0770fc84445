/*
 * Feeds a ListView with one row per Commodity for a market view. Each row shows the market name as
 * title, rupee-prefixed minimum and maximum prices, date and two trend arrows, plus a WhatsApp
 * icon that shares the row's prices. getView reuses recycled rows through a ViewHolder stored as
 * the view's tag, so lookups by id happen only when a row is first inflated.
 */
package com.obrino.gujarat_mahiti;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {
    private ArrayList<Commodity> items ;
    public Context context;

    /**
     * Keeps the caller's list itself, so getCount and getView always read its current contents.
     */
    public ProductAdapter(ArrayList<Commodity> objects,Context context){
        this.items = objects;
        this.context = context;
    }
    /**
     * Caches a row's views; it lives in the row's tag from first inflation on.
     */
    public class ViewHolder {
        TextView titleView ;
        TextView lowPriceView ;
        TextView highPriceView ;
        TextView dateView ;
        ImageView arrowLowView;
        ImageView arrowHighView;
        ImageView whatsappIcon;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            holder = new ViewHolder();
            view = vi.inflate(R.layout.layout_productscityitem, parent, false);
            holder.titleView = (TextView)view.findViewById(R.id.textViewTitle);
            holder.lowPriceView = (TextView)view.findViewById(R.id.low_price);
            holder.highPriceView = (TextView)view.findViewById(R.id.high_price);
            holder.dateView = (TextView)view.findViewById(R.id.date);
            holder.arrowLowView = (ImageView)view.findViewById(R.id.arrow1);
            holder.arrowHighView = (ImageView)view.findViewById(R.id.arrow2);
            holder.whatsappIcon = (ImageView)view.findViewById(R.id.whatsappicon);

            // Without the tag, the else branch below would get null and fail on reuse.
            view.setTag(holder);
        }
        else{
            holder = (ViewHolder) view.getTag();
        }
        // Unlike the recycler adapter, the title here is the market name, not the commodity name.
        holder.titleView.setText(items.get(position).getMandi());
        holder.lowPriceView.setText("\u20B9"+items.get(position).getMinPrice());
        holder.highPriceView.setText("\u20B9"+items.get(position).getMaxPrice());
        holder.dateView.setText(items.get(position).getDate());
        final String lowtrend = items.get(position).getLowTrend();
        final String hightrend = items.get(position).getHighTrend();
        // Matching is exact and case-sensitive. Any value other than "DOWN" or "UP" clears the
        // arrow, so a recycled row keeps no image from its previous item.
        if(lowtrend.equals("DOWN")){
            Picasso.get().load(R.drawable.downicon).into(holder.arrowLowView);
        }
        else if(lowtrend.equals("UP")){
            Picasso.get().load(R.drawable.upicon).into(holder.arrowLowView);
        }
        else {
            Picasso.get().cancelRequest(holder.arrowLowView);
            holder.arrowLowView.setImageDrawable(null);
        }

        if(hightrend.equals("DOWN")){
            Picasso.get().load(R.drawable.downicon).into(holder.arrowHighView);
        }
        else if(hightrend.equals("UP")){
            Picasso.get().load(R.drawable.upicon).into(holder.arrowHighView);
        }
        else {
            Picasso.get().cancelRequest(holder.arrowHighView);
            holder.arrowHighView.setImageDrawable(null);
        }
        // A new listener replaces the old one on each call. It keeps only the index, so the item
        // is read from the list when the icon is tapped. If the list changed meanwhile, the share
        // uses whatever now sits at that index.
        holder.whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = items.get(position).getCommodityName();
                String min = items.get(position).getMinPrice();
                String max = items.get(position).getMaxPrice();
                // The market comes from the item itself, so each row shares its own mandi.
                String mandi = items.get(position).getMandi();
                // For Wheat at 450 and 520 in Gondal, the text opens with "Wheat". Then "Min:
                // ₹450, Per 20 kg,", "Max: ₹520, Per 20 kg," and "Mandi:Gondal" follow on separate
                // lines, then the Gujarati line and the link.
                String text = name+"\nMin: \u20B9"+min+", Per 20 kg,\nMax: \u20B9"+max+", Per 20 kg,\nMandi:"+mandi+"\nખેતીવાડી ઉત્પન્ન બજાર સમિતિ ગુજરાત ના આજ ના ભાવ.\nhttp://share.example/app";

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);

                intent.putExtra(Intent.EXTRA_TEXT,text);

                intent.setType("text/plain");

                intent.setPackage("com.whatsapp");// Package name of WhatsApp.

                try {
                    context.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    // WhatsApp is not installed: open its store page instead
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
                }
            }
        });
        return view;
    }
}
