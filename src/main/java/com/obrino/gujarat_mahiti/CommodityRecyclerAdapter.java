/*
 * Feeds a RecyclerView with one card per Commodity, showing its name, rupee-prefixed minimum and
 * maximum prices, date, two trend arrows and an image. Each bind also sets two click handlers. The
 * forward icon opens ItemcitybhaveActivity for that commodity, and the WhatsApp icon builds a
 * price message, sends it to WhatsApp and falls back to its store page. The list passed to the
 * constructor is read directly by getItemCount and onBindViewHolder, so its size and contents
 * decide what the view shows.
 */
package com.obrino.gujarat_mahiti;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class CommodityRecyclerAdapter extends RecyclerView.Adapter<CommodityRecyclerAdapter.RecyclerViewHolder> {
    private ArrayList<Commodity> items ;
    private Context context;
    /**
     * These fields are shared by every row. Each share click overwrites them before building its
     * message, so they only ever hold the values of the last click.
     */
    private String commodityName;
    private  String mandiName;
    private String minPrice;
    private String maxPrice;
    public CommodityRecyclerAdapter(Context context, ArrayList<Commodity> objects){
        this.items = objects;
        this.context = context;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater vi = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View v = vi.inflate(R.layout.layout_products, viewGroup, false);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final Commodity commodity = items.get(position);
        holder.titleView.setText(commodity.getCommodityName());
        holder.lowPriceView.setText("\u20B9"+commodity.getMinPrice());
        holder.highPriceView.setText("\u20B9"+commodity.getMaxPrice());
        holder.dateView.setText(commodity.getDate());
        // The listeners are replaced on each bind and capture this row's commodity, so a recycled
        // view never acts for the item it showed before.
        holder.forwardIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(context, ItemcitybhaveActivity.class);
                // The "position" extra carries the commodity name, not an index.
                intent.putExtra("position", commodity.getCommodityName());
                intent.putExtra("commodity_eng_name", commodity.getCommodityEngName());
                context.startActivity(intent);
            }
        });
        holder.whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commodityName = commodity.getCommodityName();
                minPrice = commodity.getMinPrice();
                maxPrice = commodity.getMaxPrice();
                // The market comes from the static Citybajarbhav.city at click time, not from the
                // commodity, so every row shares whatever city that field holds.
                mandiName =  Citybajarbhav.city;

                // For a commodity named Cotton at 1200 and 1500 in Rajkot, the message starts with
                // "Cotton". Then "Min: ₹1200, Per 20 kg,", "Max: ₹1500, Per 20 kg," and
                // "Mandi:Rajkot" follow on separate lines, then the Gujarati line and the link.
                String text = commodityName+"\nMin: \u20B9"+minPrice+", Per 20 kg,\nMax: \u20B9"+maxPrice+", Per 20 kg,\nMandi:"+mandiName+"\nખેતીવાડી ઉત્પન્ન બજાર સમિતિ ગુજરાત ના આજ ના ભાવ.\nhttp://share.example/app";

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);

                intent.putExtra(Intent.EXTRA_TEXT,text);

                intent.setType("text/plain");

                intent.setPackage("com.whatsapp");// Package name of WhatsApp.

                // Pinning the package makes startActivity throw ActivityNotFoundException when
                // WhatsApp is missing, and the catch turns that into a store page.
                try {
                    Objects.requireNonNull(context).startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    // WhatsApp is not installed: open its store page instead
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
                }
            }
        });
        final String lowtrend = commodity.getLowTrend();
        final String hightrend = commodity.getHighTrend();
        // Same rules as the other adapter: both trends must be non-null, and only an exact "DOWN"
        // or "UP" shows an arrow; any other value clears it, so a recycled row keeps no old arrow.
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
        // Picasso ties the request to the ImageView, so a newer load on a recycled row replaces
        // the earlier one.
        Picasso.get().load(commodity.getImageUrl()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Looks up each row's views once, when the row is created, so binds only set values.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView titleView ;
        TextView lowPriceView ;
        TextView highPriceView ;
        TextView dateView ;
        ImageView arrowLowView;
        ImageView arrowHighView;
        ImageView whatsappIcon;
        ImageView forwardIcon;
        ImageView imageView;

        public RecyclerViewHolder(View v) {
            super(v);
            titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
            lowPriceView = (TextView)itemView.findViewById(R.id.low_price);
            highPriceView = (TextView)itemView.findViewById(R.id.high_price);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            dateView = (TextView) itemView.findViewById(R.id.date);
            arrowLowView = (ImageView) itemView.findViewById(R.id.arrow1);
            arrowHighView = (ImageView) itemView.findViewById(R.id.arrow2);
            whatsappIcon = (ImageView) itemView.findViewById(R.id.whatsappicon);
            forwardIcon = (ImageView) itemView.findViewById(R.id.forword);
        }

    }

}
