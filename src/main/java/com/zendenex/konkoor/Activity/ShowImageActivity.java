/*
 * Shows a single image by loading the address from the "imgurl" extra into one ImageView with
 * Picasso; ChatAdapter sets that extra when a chat image is tapped.
 */
package com.zendenex.konkoor.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendenex.konkoor.R;
import com.squareup.picasso.Picasso;

public class ShowImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ImageView imgShowImgChat=findViewById(R.id.img_show_img_chat);
        String imgUrl=getIntent().getStringExtra("imgurl");
        Log.i("testimg",imgUrl);
        // Picasso loads asynchronously and fills the view when the image arrives.
        Picasso.get().load(imgUrl).into(imgShowImgChat);
    }
}
