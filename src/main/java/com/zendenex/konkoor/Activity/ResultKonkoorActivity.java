/*
 * Shows one contest's result. It reads the contest id from the "kid" extra and requests the result
 * for that id and the stored "mobile" preference through KonkoorProvider. The reply fills two rank
 * text views and a two-column grid of per-item percentages. init must run before getResult,
 * because the callback writes into the views and the adapter that init creates. The adapter holds
 * the same percentModels list the callback appends to, so notifying it is enough to show the new
 * rows.
 */
package com.zendenex.konkoor.Activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Adapter.KonkurResultAdpter;
import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.EntityResponseModel;
import com.zendenex.konkoor.Model.PercentModel;
import com.zendenex.konkoor.Model.ResultModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultKonkoorActivity extends BaseActivity {
    private TextView txt_rotbe,txt_rotbe_konkur;
    private RecyclerView rec_result_konkur;
    private KonkurResultAdpter konkurResultAdpter;

    /**
     * Shared with konkurResultAdpter by reference; the callback only adds to it and never replaces
     * it.
     */
    private List<PercentModel> percentModels =new ArrayList<>() ;
    private String konkurId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_konkoor);
        // Null if the launching intent carried no "kid" extra; the value is passed to the service
        // unchanged.
        konkurId=getIntent().getStringExtra("kid");
        init();
        getResult();
    }

    private void getResult() {
        Call<EntityResponseModel<ResultModel>> call = new KonkoorProvider().getKonkoorService()
                .getResult(Assest.loadPref(this,"mobile" ), konkurId);
        call.enqueue(new Callback<EntityResponseModel<ResultModel>>() {
            @Override
            public void onResponse(Call<EntityResponseModel<ResultModel>> call, Response<EntityResponseModel<ResultModel>> response) {
                // An HTTP error or an empty body ends here with a fixed error toast, so the later
                // body() calls never see null.
                if (!response.isSuccessful() || response.body() == null){
                    Toast.makeText(getApplicationContext(), "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A parsed body can still report failure through isOk; its own message is then
                // shown instead of the result.
                if (response.body().isOk()) {
                    ResultModel resultModel = response.body().getEntity();

                    txt_rotbe.setText(resultModel.getScore());
                    txt_rotbe_konkur.setText(resultModel.getScore_all());

                    // Appends to whatever the list already holds, so each successful reply adds
                    // its getPercent_array items again.
                    percentModels.addAll(resultModel.getPercent_array());
                    konkurResultAdpter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ResultKonkoorActivity.this.getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EntityResponseModel<ResultModel>> call, Throwable t) {
                // Network or parsing failure; the throwable's message is shown as is.
                Toast.makeText(ResultKonkoorActivity.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void init() {
        txt_rotbe=findViewById(R.id.txt_rotbe);
        txt_rotbe_konkur=findViewById(R.id.txt_rotbe_konkur);
        rec_result_konkur=findViewById(R.id.rec_result_konkur);
        rec_result_konkur.setHasFixedSize(true);
        // Two rows per grid line.
        rec_result_konkur.setLayoutManager(new GridLayoutManager(this,2));
        // percentModels is still empty here; rows appear once getResult's callback fills it and
        // notifies.
        konkurResultAdpter=new KonkurResultAdpter(this,percentModels);
        rec_result_konkur.setAdapter(konkurResultAdpter);
    }
}
