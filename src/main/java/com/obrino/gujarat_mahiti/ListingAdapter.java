/*
 * Feeds a RecyclerView of listing cards: each row inflates the cell layout into a CardHolder, then
 * onBindViewHolder copies one Listing's fields into its views, shows or hides its image and wires
 * two click actions. The WhatsApp button shares the listing as text, and a tap on the card opens
 * VechandetailfullscreenActivity with the listing's fields passed as intent extras. The list
 * passed in is held by reference, so the row count follows whatever that list holds.
 */
package com.obrino.gujarat_mahiti;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.CardHolder> {

    Context context;
    private ArrayList<Listing> listings;
    private LayoutInflater inflater;


    /**
     * The inflater comes from the same context that later starts the share and detail activities.
     */
    public ListingAdapter(Context context, ArrayList<Listing> listings) {
        inflater = LayoutInflater.from(context);
        this.listings = listings;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return listings.size();
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, final int position) {
        holder.nameView.setText(listings.get(position).getName());
        holder.productView.setText(listings.get(position).getVillage());
        holder.phoneView.setText(listings.get(position).getPhone());
        holder.districtView.setText(listings.get(position).getDistrict());
        holder.subdistrictView.setText(listings.get(position).getSubdistrict());
        holder.noteView.setText(listings.get(position).getNote());
        holder.dateView.setText(listings.get(position).getDate());

        // Holders are recycled, so the image and its container must be set visible or gone on
        // every bind, or a row without an image would keep the previous row's picture.
        holder.imageView.setVisibility(View.GONE);
        // An image string counts only when it is non-null and non-empty; Picasso then loads it
        // asynchronously into the view.
        if (listings.get(position).getImage()!=null && !listings.get(position).getImage().isEmpty()) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageContainer.setVisibility(View.VISIBLE);
            Picasso.get().load(listings.get(position).getImage()).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.imageContainer.setVisibility(View.GONE);
        }


        holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds one labeled line per field in the order name, phone, village, district,
                // subdistrict, note; the date is left out of the share text.
                String message="નામ : "+ listings.get(position).getName()+"\n"
                        +"ફોન નંબર : "+listings.get(position).getPhone()+"\n"
                        +"ગામ : "+listings.get(position).getVillage()+"\n"
                        +"જિલ્લો : "+listings.get(position).getDistrict()+"\n"
                        +"તાલુકો : "+listings.get(position).getSubdistrict()+"\n"
                        +"વર્ણન : "+listings.get(position).getNote();

                // The share_link string resource is appended on its own line after the details.
                String shareBody=message+"\n"+context.getString(R.string.share_link);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                intent.setType("text/plain");
                // Restricting the intent to the WhatsApp package makes startActivity throw
                // ActivityNotFoundException when that app is absent, which the catch turns into a
                // short toast instead of a crash.
                intent.setPackage("com.whatsapp");

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras use the keys name, phoneno, village, district, subdistrict, note, date
                // and image, so the detail screen must read these exact keys. Unlike the share
                // text, date and image are included.
                Intent detailActivity = new Intent(context, VechandetailfullscreenActivity.class);
                detailActivity.putExtra("name", listings.get(position).getName());
                detailActivity.putExtra("phoneno", listings.get(position).getPhone());
                detailActivity.putExtra("village", listings.get(position).getVillage());
                detailActivity.putExtra("district", listings.get(position).getDistrict());
                detailActivity.putExtra("subdistrict", listings.get(position).getSubdistrict());
                detailActivity.putExtra("note", listings.get(position).getNote());
                detailActivity.putExtra("date", listings.get(position).getDate());
                detailActivity.putExtra("image", listings.get(position).getImage());
                context.startActivity(detailActivity);
            }
        });
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.cell, parent, false);
        return new CardHolder(view);
    }

    /**
     * Looks up each view once per inflated row so that binding does not search the layout again;
     * productView shows the village field.
     */
    public class CardHolder extends RecyclerView.ViewHolder {
        TextView nameView, productView, phoneView, districtView, subdistrictView, noteView, dateView;
        public CardView cardView;
        ImageView whatsappButton;
        ImageView imageView;
        RelativeLayout imageContainer;

        public CardHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.persone_name);
            productView = itemView.findViewById(R.id.product);
            phoneView = itemView.findViewById(R.id.mobile1);
            districtView = itemView.findViewById(R.id.district1);
            subdistrictView = itemView.findViewById(R.id.subdis);
            noteView = itemView.findViewById(R.id.notec);
            whatsappButton = itemView.findViewById(R.id.whatsapp);
            dateView = itemView.findViewById(R.id.date);
            imageView = itemView.findViewById(R.id.item_image);
            imageContainer = itemView.findViewById(R.id.img);
            cardView = itemView.findViewById(R.id.vechanmuko);
        }
    }
}
