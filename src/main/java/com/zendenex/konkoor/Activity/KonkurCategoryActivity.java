/*
 * Shows the categories of the match whose id arrives in the "match_id" extra. onCreate reads the
 * id before init because the adapter is built with it. loadData then asks the server for that
 * match's categories and appends them to the list the adapter already holds. An HTTP error, a
 * result the server rejects and a transport failure each end in a toast.
 */
package com.zendenex.konkoor.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Adapter.CategoryAdapter;
import com.zendenex.konkoor.Model.CategoryModel;
import com.zendenex.konkoor.Model.EntityResponseModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.zendenex.konkoor.Service.KonkoorService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KonkurCategoryActivity extends BaseActivity {

     private RecyclerView rec_konkurCategory;
     /**
      * Shared with CategoryAdapter by reference and filled by the response callback.
      */
     private ArrayList<CategoryModel> categoryModels = new ArrayList<>();
     private CategoryAdapter categoryAdapter;
     /**
      * Defaults to empty and is overwritten from the intent; it is passed to both the adapter and
      * the category request.
      */
     private String match_id = "";

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_konkur);
          // This has to come before init, since CategoryAdapter receives match_id when it is
          // constructed.
          match_id = getIntent().getStringExtra("match_id");
          init();
          loadData();
     }

     private void init() {
          rec_konkurCategory = findViewById(R.id.rec_konkurcategory);
          // The RecyclerView's size does not depend on its items, so adding categories does not
          // force a full relayout.
          rec_konkurCategory.setHasFixedSize(true);
          rec_konkurCategory.setLayoutManager(new LinearLayoutManager(this));
          // The adapter keeps categoryModels itself, so rows added later with addAll appear once
          // notifyDataSetChanged is called.
          categoryAdapter = new CategoryAdapter(categoryModels, this,match_id);
          rec_konkurCategory.setAdapter(categoryAdapter);
     }

     private void loadData() {
          // The try covers only building and enqueuing the call; the callbacks run later, outside
          // this block.
          try {
               KonkoorProvider konkoorProvider = new KonkoorProvider();
               KonkoorService konkoorService = konkoorProvider.getKonkoorService();
               Call<EntityResponseModel<ArrayList<CategoryModel>>> category = konkoorService.getCategory(match_id);
               category.enqueue(new Callback<EntityResponseModel<ArrayList<CategoryModel>>>() {
                    @Override
                    public void onResponse(Call<EntityResponseModel<ArrayList<CategoryModel>>> call, Response<EntityResponseModel<ArrayList<CategoryModel>>> response) {
                         if (response.isSuccessful()) {
                              if (response.body().isOk()) {
                                   // Categories are appended to the shared list, which is empty
                                   // for each new activity instance.
                                   categoryModels.addAll(response.body().getEntity());
                                   // The adapter is told about the bulk change only here; without
                                   // this call the new categories would not be drawn.
                                   categoryAdapter.notifyDataSetChanged();
                              } else {
                                   Toast.makeText(KonkurCategoryActivity.this.getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                              }
                         } else {
                              Toast.makeText(KonkurCategoryActivity.this.getApplicationContext(), "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                         }
                    }

                    @Override
                    public void onFailure(Call<EntityResponseModel<ArrayList<CategoryModel>>> call, Throwable t) {
                         Toast.makeText(KonkurCategoryActivity.this.getApplicationContext(), "dsfsd", Toast.LENGTH_SHORT).show();
                    }
               });
          } catch (Exception e) {
               e.getMessage();
          }


     }
}
