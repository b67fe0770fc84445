/*
 * Lists one commodity's prices across all mandis. The toolbar shows the local name, and
 * MainBajarbhaActivity.post sends action item_bhav with the English name as commodity_eng_name.
 * Once the reply arrives, the rows fill the ListView through a ProductAdapter.
 */
package com.obrino.gujarat_mahiti;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * One commodity's prices in every mandi, through ProductAdapter. Extras: "position" = the
 * commodity's name (the title), "commodity_eng_name" = the name sent to the server.
 */
public class ItemcitybhaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itemcitybhave);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("position"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        final ListView list = findViewById(R.id.listview);
        // The English name, not the displayed title, is the value sent; the title extra is used
        // only for the toolbar.
        MainBajarbhaActivity.post(this, "item_bhav", "commodity_eng_name", getIntent().getStringExtra("commodity_eng_name"), new MainBajarbhaActivity.RowsListener() {
            @Override
            public void onRows(ArrayList<Commodity> rows) {
                list.setAdapter(new ProductAdapter(rows, ItemcitybhaveActivity.this));
            }
        });
    }
}
