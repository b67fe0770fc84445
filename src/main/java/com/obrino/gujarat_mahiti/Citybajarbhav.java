/*
 * Shows the prices of one mandi. onCreate titles the toolbar with the static city, then asks for
 * the city_bhav rows of that mandi through MainBajarbhaActivity.post and fills a RecyclerView with
 * them once the reply arrives. city must be set before this screen starts, because it is read only
 * here and no intent extra carries it.
 */
package com.obrino.gujarat_mahiti;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One mandi's prices: the commodities of city, through CommodityRecyclerAdapter.
 */
public class Citybajarbhav extends AppCompatActivity {
    /**
     * The mandi shown; MainBajarbhaActivity sets it before starting this screen.
     */
    public static String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citybajarbhav);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(city);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // final so the reply callback can attach the adapter; until a CODE 1 reply comes the list
        // stays empty, and on any other CODE it stays empty while tokenmismatch shows the server's
        // message.
        final RecyclerView list = findViewById(R.id.simpleListView);
        list.setLayoutManager(new LinearLayoutManager(this));
        MainBajarbhaActivity.post(this, "city_bhav", "mandi", city, new MainBajarbhaActivity.RowsListener() {
            @Override
            public void onRows(ArrayList<Commodity> rows) {
                list.setAdapter(new CommodityRecyclerAdapter(Citybajarbhav.this, rows));
            }
        });
    }
}
