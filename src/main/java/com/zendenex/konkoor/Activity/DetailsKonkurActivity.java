/*
 * Shows the details of one konkur match fetched from the server and lets the user go on to that
 * match's categories. onCreate reads the match id from the launching intent's "matchid" extra,
 * binds the views, starts an asynchronous request and registers the start button. The response
 * callback fills in the toolbar title, field, start and end times, description, image and a
 * day/hour/minute countdown. The same id is passed on under the "match_id" key when the start
 * button opens KonkurCategoryActivity, so the incoming and outgoing extras use different keys.
 */
package com.zendenex.konkoor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.EntityResponseModel;
import com.zendenex.konkoor.Model.KonkurModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsKonkurActivity extends BaseActivity implements View.OnClickListener {


     /**
      * Each view is looked up once in init and is written only by the network callback in
      * loadData.
      */
     private TextView txt_decKonkur, btn_startKonkur, txt_titleToolbar, txt_reshte, txt_timeSatrt, txt_endTime, txt_day, txt_min, txt_hourse;
     /**
      * Starts empty and is replaced by the intent extra in onCreate; it is both the query
      * parameter for loadData and the extra handed to the category screen.
      */
     private String match_id = "";
     private ImageView img_konkur;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_details_konkur);
          // This is read before loadData runs, because the request is built from it.
          match_id = getIntent().getStringExtra("matchid");
          init();
          // The request is only enqueued here and the listener is set right after, so the start
          // button works before the response arrives and needs nothing from it.
          loadData();
          btn_startKonkur.setOnClickListener(this);
     }

     private void init() {
          txt_decKonkur = findViewById(R.id.txt_decKonkur);
          btn_startKonkur = findViewById(R.id.btn_startKonkur);
          txt_titleToolbar = findViewById(R.id.txt_titleToolbar);
          txt_reshte = findViewById(R.id.txt_reshte);
          txt_timeSatrt = findViewById(R.id.txt_timeSatrt);
          txt_endTime = findViewById(R.id.txt_endTime);
          txt_day = findViewById(R.id.txt_day);
          txt_min = findViewById(R.id.txt_min);
          txt_hourse = findViewById(R.id.txt_hourse);
          img_konkur = findViewById(R.id.img_konkur);
     }

     @Override
     public void onClick(View view) {
          int id = view.getId();
          // Only the start button is registered with this listener, so any other id is ignored.
          if (id == R.id.btn_startKonkur)
          {
               Intent intent = new Intent(this, KonkurCategoryActivity.class);
               intent.putExtra("match_id",match_id);
               startActivity(intent);
          }
     }

     private void loadData() {
          KonkoorProvider konkoorProvider = new KonkoorProvider();
          // Retrofit's enqueue runs the call in the background and, on Android, delivers
          // onResponse and onFailure on the main thread, which lets the callbacks update views
          // directly.
          konkoorProvider.getKonkoorService()
                  .getKonKurInfo(match_id)
                  .enqueue(new Callback<EntityResponseModel<ArrayList<KonkurModel>>>() {
                       @Override
                       public void onResponse(Call<EntityResponseModel<ArrayList<KonkurModel>>> call, Response<EntityResponseModel<ArrayList<KonkurModel>>> response) {
                            // isSuccessful checks for an HTTP 2xx status, while isOk is the
                            // server's own success flag inside the body, so a 200 reply that the
                            // server rejects goes to the else branch and shows the server's
                            // message.
                            if (response.isSuccessful()) {
                                 if (response.body().isOk()) {
                                      // Only the first entity of the returned list is displayed.
                                      KonkurModel konkurModel = response.body().getEntity().get(0);
                                      txt_titleToolbar.setText(konkurModel.getName());
                                      txt_reshte.setText(konkurModel.getReshte_name());
                                      txt_timeSatrt.setText(konkurModel.getTime_start());
                                      txt_endTime.setText(konkurModel.getTime_end());
                                      txt_decKonkur.setText(konkurModel.getComment().trim());
                                      // fit() resizes the image to the ImageView's measured size,
                                      // and centerInside keeps the whole image visible without
                                      // cropping.
                                      Picasso.get().load(konkurModel.getImage()).fit().centerInside().into(img_konkur);
                                      // With a countdown of zero or less, the three countdown
                                      // views keep whatever the layout shows.
                                      if (konkurModel.getCountdown() > 0) {
                                           // "days;hours;minutes"
                                           String[] time = Assest.milisecondsToDayHoursMin(konkurModel.getCountdown()).split(";");
                                           // split(";") gives the three parts in order, so a
                                           // result such as "2;5;30" shows 2 days, 5 hours and 30
                                           // minutes.
                                           txt_day.setText(time[0]);
                                           txt_hourse.setText(time[1]);
                                           txt_min.setText(time[2]);
                                      }
                                 } else {
                                      Toast.makeText(DetailsKonkurActivity.this.getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                 }
                            } else {
                                 Toast.makeText(DetailsKonkurActivity.this.getApplicationContext(), "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                            }
                       }

                       @Override
                       public void onFailure(Call<EntityResponseModel<ArrayList<KonkurModel>>> call, Throwable t) {
                            // Transport or parsing failures end here, and the screen keeps its
                            // layout defaults.
                            Toast.makeText(DetailsKonkurActivity.this.getApplicationContext(), "خطای انتها", Toast.LENGTH_SHORT).show();
                       }
                  });
     }
}
