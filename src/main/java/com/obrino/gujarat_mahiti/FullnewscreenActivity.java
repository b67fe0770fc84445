/*
 * Fills the news detail layout from five string extras, setting each text view and having Picasso
 * load the picture into the image view.
 */
package com.obrino.gujarat_mahiti;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * One news item, from the extras that SamacharActivity sends: position = body, position1 = title,
 * position2 = source, position3 = date, position4 = image URL.
 */
public class FullnewscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullnewscreen);
        // getExtras is used without a null check, so the screen must be started with extras; a
        // missing key yields a null string, which a TextView shows as empty text.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.newstxt)).setText(extras.getString("position"));
        ((TextView) findViewById(R.id.textViewTitle)).setText(extras.getString("position1"));
        ((TextView) findViewById(R.id.source)).setText(extras.getString("position2"));
        ((TextView) findViewById(R.id.date)).setText(extras.getString("position3"));
        Picasso.get().load(extras.getString("position4")).into((ImageView) findViewById(R.id.imageView));
    }
}
