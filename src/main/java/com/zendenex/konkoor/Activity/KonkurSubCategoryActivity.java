/*
 * Shows the subcategories of one category within a match. It reads both "cat_id" and "match_id"
 * from the intent and builds a SubCategoryAdapter around its own list with both ids. It then asks
 * the server for the subcategories of that pair and appends the result to the shared list. Both
 * extras are read before init because the adapter captures the ids when it is created.
 */
package com.zendenex.konkoor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Adapter.SubCategoryAdapter;
import com.zendenex.konkoor.Model.CategoryModel;
import com.zendenex.konkoor.Model.EntityResponseModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.zendenex.konkoor.Service.KonkoorService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KonkurSubCategoryActivity extends BaseActivity {

     private RecyclerView rec_subCategory;
     /**
      * The adapter holds this list by reference, and the response callback fills it.
      */
     private ArrayList<CategoryModel> categoryModels = new ArrayList<>();
     private SubCategoryAdapter subCategoryAdapter;
     /**
      * Both come from intent extras, and getStringExtra returns null for any extra that was not
      * supplied.
      */
     private String cat_id, match_id;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_konkur_sub_category);
          Intent intent = getIntent();
          cat_id = intent.getStringExtra("cat_id");
          match_id = intent.getStringExtra("match_id");
          // init must follow the extras being read, because the adapter captures match_id and
          // cat_id as they are at that moment.
          init();
          loadData();
     }

     private void init() {
          rec_subCategory = findViewById(R.id.rec_subCategory);
          rec_subCategory.setHasFixedSize(true);
          rec_subCategory.setLayoutManager(new LinearLayoutManager(this));
          // The constructor takes match_id before cat_id, the reverse of their order in the field
          // declaration.
          subCategoryAdapter = new SubCategoryAdapter(categoryModels, this, match_id, cat_id);
          rec_subCategory.setAdapter(subCategoryAdapter);
     }

     private void loadData() {
          KonkoorProvider konkoorProvider = new KonkoorProvider();
          KonkoorService konkoorService = konkoorProvider.getKonkoorService();
          // The request takes the match id first and the category id second, which limits the
          // result to that match's category.
          Call<EntityResponseModel<ArrayList<CategoryModel>>> subCategory = konkoorService.getSubCategory(match_id, cat_id);
          subCategory.enqueue(new Callback<EntityResponseModel<ArrayList<CategoryModel>>>() {
               @Override
               public void onResponse(Call<EntityResponseModel<ArrayList<CategoryModel>>> call, Response<EntityResponseModel<ArrayList<CategoryModel>>> response) {
                    if (response.isSuccessful()) {
                         if (response.body().isOk()) {
                              // The results are appended to the list the adapter already holds,
                              // and it starts empty for each new activity instance.
                              categoryModels.addAll(response.body().getEntity());
                              // The adapter is not notified of addAll on its own, so this call is
                              // what shows the loaded subcategories.
                              subCategoryAdapter.notifyDataSetChanged();
                         } else {
                              Toast.makeText(KonkurSubCategoryActivity.this.getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                         }
                    } else {
                         Toast.makeText(KonkurSubCategoryActivity.this.getApplicationContext(), "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                    }
               }

               @Override
               public void onFailure(Call<EntityResponseModel<ArrayList<CategoryModel>>> call, Throwable t) {
                    // A transport failure gets a network-connection message, separate from the
                    // toast for HTTP errors.
                    Toast.makeText(KonkurSubCategoryActivity.this.getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_SHORT).show();
               }
          });
     }
}
