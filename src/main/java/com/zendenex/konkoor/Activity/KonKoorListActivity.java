/*
 * Lists the konkur matches for the logged-in user in a vertical RecyclerView. init connects an
 * adapter to the activity's own konkurModels list. loadData then reads the stored "mobile"
 * preference, requests the list for that number, appends the returned entities to that same list
 * and tells the adapter to redraw. The adapter and the callback share one list instance, so the
 * list is only ever mutated and never replaced.
 */
package com.zendenex.konkoor.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Adapter.KonKoorAdapter;
import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.EntityResponseModel;
import com.zendenex.konkoor.Model.KonkurModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.zendenex.konkoor.Service.KonkoorService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KonKoorListActivity extends BaseActivity {

     private RecyclerView rec_konkoor;
     private KonKoorAdapter konKoorAdapter;
     /**
      * The adapter holds this list by reference, and the response callback fills it.
      */
     private ArrayList<KonkurModel> konkurModels = new ArrayList<>();

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_kon_koor_list);
          init();
          loadData();
     }

     private void init() {
          rec_konkoor = findViewById(R.id.rec_konkoor);
          konKoorAdapter = new KonKoorAdapter(this, konkurModels);
          // setHasFixedSize tells RecyclerView that changes to its items do not change its own
          // size, so it can skip a full relayout.
          rec_konkoor.setHasFixedSize(true);
          rec_konkoor.setLayoutManager(new LinearLayoutManager(this));
          rec_konkoor.setAdapter(konKoorAdapter);
     }

     private void loadData() {
          KonkoorProvider konkoorProvider = new KonkoorProvider();
          KonkoorService konkoorService = konkoorProvider.getKonkoorService();
          // The phone number saved under the "mobile" key decides whose matches are requested.
          String mobile = Assest.loadPref(KonKoorListActivity.this, "mobile");
          Log.i("testForre", "mobilr" + mobile);
          konkoorService
                  .getKonkourList(mobile)
                  .enqueue(new Callback<EntityResponseModel<ArrayList<KonkurModel>>>() {
                       @Override
                       public void onResponse(Call<EntityResponseModel<ArrayList<KonkurModel>>> call, Response<EntityResponseModel<ArrayList<KonkurModel>>> response) {
                            if (response.isSuccessful()) {
                                 if (response.body().isOk()) {
                                      // addAll appends instead of replacing, and loadData runs
                                      // once per onCreate, so each new activity instance starts
                                      // from an empty list.
                                      konkurModels.addAll(response.body().getEntity());
                                      Log.i("testForre", "" + response.body().getEntity());
                                      // The adapter is not notified of addAll on its own, so this
                                      // call is what makes the new rows appear.
                                      konKoorAdapter.notifyDataSetChanged();
                                 } else {
                                      Toast.makeText(KonKoorListActivity.this.getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                 }
                            } else {
                                 Toast.makeText(KonKoorListActivity.this.getApplicationContext(), "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                            }
                       }

                       @Override
                       public void onFailure(Call<EntityResponseModel<ArrayList<KonkurModel>>> call, Throwable t) {
                            // Unlike the other error branches, this toast shows the throwable's
                            // own message.
                            Toast.makeText(KonKoorListActivity.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                       }
                  });
     }
}
