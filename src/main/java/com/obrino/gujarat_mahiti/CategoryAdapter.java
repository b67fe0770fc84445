/*
 * Binds a list of Commodity objects to categoryitem rows in a RecyclerView. Each row gets its name
 * text and a picture that Picasso loads, and a tap starts VechanyadidetailActivity. The
 * constructor keeps a reference to the caller's list rather than a copy, so getItemCount and
 * binding always read that same list.
 */
package com.obrino.gujarat_mahiti;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per sale category: its image (getImageUrl) and name (getDetails). A tap opens
 * VechanyadidetailActivity with the category as extra "position".
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {
    private Context context;
    private ArrayList<Commodity> categories;

    public CategoryAdapter(Context context, ArrayList<Commodity> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.categoryitem, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        // category is final so the click listener built below can capture this row's own
        // Commodity; each rebind of a recycled holder replaces the listener, so a tap opens the
        // category that row shows now.
        final Commodity category = categories.get(position);
        holder.nameView.setText(category.getDetails());
        // Picasso loads asynchronously, and a new load into a reused ImageView supersedes the
        // earlier request for that view.
        Picasso.get().load(category.getImageUrl()).into(holder.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VechanyadidetailActivity.class);
                // The extra key is "position", but its value is the category name from getDetails,
                // not the row index.
                intent.putExtra("position", category.getDetails());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;

        CategoryHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            nameView = itemView.findViewById(R.id.label);
        }
    }
}
