/*
 * Lists past exam entries for one mobile number in a RecyclerView. onCreate takes the number from
 * the "mobile" extra when one is present, otherwise from the saved "mobile" preference, and toasts
 * it. init builds the adapter over the konkurModels list, then getOldKokur fetches entries. Its
 * callback appends them to that same list and notifies the adapter, so the list and the adapter
 * stay linked only through konkurModels.
 */
package com.zendenex.konkoor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Adapter.OldKonkurAdapter;
import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.EntityResponseModel;
import com.zendenex.konkoor.Model.KonkurModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.zendenex.konkoor.Service.KonkoorService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OldKonkurActivity extends BaseActivity {
    private RecyclerView recyclerVi;
    private OldKonkurAdapter oldKonkurAdapter;
    /**
     * Handed to the adapter in init and filled only by the response callback; replacing this
     * reference would break that link.
     */
    private List<KonkurModel>konkurModels = new ArrayList<>();
    private String mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_konkur);
        Intent intent = getIntent();
        // MoshaverProfileStudentActivity supplies this extra for a chosen student; ProfileActivity
        // supplies none, which sends control to the preference branch.
        if(intent.hasExtra("mobile")){
            mobile = intent.getStringExtra("mobile");
            Toast.makeText ( getApplicationContext () ,"وارد شدن با مشاور" + mobile ,Toast.LENGTH_SHORT).show ();
        }
        else{
            mobile = Assest.loadPref(this,"mobile");
            Toast.makeText ( getApplicationContext () ,"دانش اموز" + mobile ,Toast.LENGTH_SHORT).show ();
        }

        // init must come before getOldKokur so oldKonkurAdapter exists when the callback calls
        // notifyDataSetChanged.
        init();

      getOldKokur();
    }



    private void getOldKokur () {
        KonkoorService service = new KonkoorProvider().getKonkoorService();
        Call<EntityResponseModel<List<KonkurModel>>> call = service.getOldKonkur(mobile);
        call.enqueue(new Callback<EntityResponseModel<List<KonkurModel>>>() {
            @Override
            public void onResponse(Call<EntityResponseModel<List<KonkurModel>>> call, Response<EntityResponseModel<List<KonkurModel>>> response) {
                // Non-successful responses and null bodies are dropped without any message.
                if(!response.isSuccessful()||response.body()==null)
                return;
                // When isOk is true, entities are appended, not replaced; otherwise the server's
                // own message is shown as a toast.
                if(response.body().isOk()){
                    konkurModels.addAll(response.body().getEntity());
                    oldKonkurAdapter.notifyDataSetChanged();
                }
                else
                    Toast.makeText ( getApplicationContext () ,response.body().getMsg () ,Toast.LENGTH_SHORT).show ();

            }

            @Override
            public void onFailure(Call<EntityResponseModel<List<KonkurModel>>> call, Throwable t) {

            }
        });
    }

    private void init(){
        recyclerVi = (RecyclerView)findViewById(R.id.rec_old_konkur);
        // Tells the RecyclerView that content changes do not resize the view itself, so it can
        // skip a relayout.
        recyclerVi.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerVi.setLayoutManager(layoutManager);
        oldKonkurAdapter=new OldKonkurAdapter(this,konkurModels);
        recyclerVi.setAdapter(oldKonkurAdapter);

    }
}
