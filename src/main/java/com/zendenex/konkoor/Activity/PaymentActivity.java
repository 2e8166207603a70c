/*
 * Shows the payment records for one mobile number in a RecyclerView. As in OldKonkurActivity, the
 * number comes from the "mobile" extra when present, else from the saved preference. getPayment
 * enqueues the request and init then builds the adapter over payMentModels. The callback sorts the
 * response into four outcomes: an error toast, the server message, a nothing-to-show toast, or
 * appended rows.
 */
package com.zendenex.konkoor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Adapter.PaymentAdapter;
import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.EntityResponseModel;
import com.zendenex.konkoor.Model.PayMentModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.zendenex.konkoor.Service.KonkoorService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends BaseActivity {
private RecyclerView rec_payment;
private PaymentAdapter paymentAdapter;
/**
 * Shared with paymentAdapter; the callback adds rows here and then notifies the adapter.
 */
private ArrayList<PayMentModel>payMentModels = new ArrayList<>();
private String mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        Intent intent = getIntent();
        // An extra means a chosen student's payments; without one, the stored user's own number is
        // used.
        if(intent.hasExtra("mobile")){
            mobile = intent.getStringExtra("mobile");
            Toast.makeText ( getApplicationContext () ,"وارد شدن با مشاور برای دریافت پرداختی ها" + mobile ,Toast.LENGTH_SHORT).show ();
        }
        else{
            mobile = Assest.loadPref(this,"mobile");
            Toast.makeText ( getApplicationContext () ,"دانش اموز برای دریافت پرداختی ها" + mobile ,Toast.LENGTH_SHORT).show ();
        }
       // The request is enqueued before init, which works because Retrofit posts the callback to
       // the main thread and it can only run after onCreate returns, when paymentAdapter is
       // already set.
       getPayment();
        init();
    }


    private void init(){
        rec_payment = findViewById(R.id.rec_payment);
        // Marks the view size as independent of its contents, so row changes don't trigger a
        // relayout.
        rec_payment.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        rec_payment.setLayoutManager(layoutManager);
        paymentAdapter = new PaymentAdapter(payMentModels,this);
        rec_payment.setAdapter(paymentAdapter);
    }

    private void getPayment(){
        KonkoorService service = new KonkoorProvider().getKonkoorService();
        Call<EntityResponseModel<ArrayList<PayMentModel>>> call = service.getPaymeny(mobile);
        call.enqueue(new Callback<EntityResponseModel<ArrayList<PayMentModel>>>() {
            @Override
            public void onResponse(Call<EntityResponseModel<ArrayList<PayMentModel>>> call, Response<EntityResponseModel<ArrayList<PayMentModel>>> response) {
                // Outcome order: non-2xx gives a generic error toast, isOk false shows the server
                // message, and an ok response is checked for emptiness next.
                if(response.isSuccessful()){
                    if(response.body().isOk()){
                        // An ok response with zero entities leaves the list empty and shows a
                        // toast instead; any positive count is appended and redrawn.
                        if(response.body().getEntity().size()>0) {
                            payMentModels.addAll(response.body().getEntity());
                            paymentAdapter.notifyDataSetChanged();
                        }
                        else
                            Toast.makeText ( getApplicationContext () ,"مقداری برای نمایش وجود ندارد" ,Toast.LENGTH_SHORT).show ();
                    }
                    else
                        Toast.makeText ( getApplicationContext () ,response.body().getMsg () ,Toast.LENGTH_SHORT).show ();

                }
                else
                    Toast.makeText ( getApplicationContext () ,"خطایی رخ داده است" ,Toast.LENGTH_SHORT).show ();
            }

            @Override
            public void onFailure(Call<EntityResponseModel<ArrayList<PayMentModel>>> call, Throwable t) {

            }
        });
    }
}
