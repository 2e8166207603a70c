/*
 * Shows a student's profile screen for the number passed in the "mobile" extra and lets the viewer
 * open that student's past-exam list or payment list. onCreate reads the extra, binds views in
 * init, starts the asynchronous profile request, then routes clicks to this activity's onClick.
 * onClick forwards the same mobile value to OldKonkurActivity or PaymentActivity, which use an
 * incoming "mobile" extra in place of the saved preference. The profile callback only draws the
 * first entry's avatar into img_profile.
 */
package com.zendenex.konkoor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendenex.konkoor.Model.ProfileBaseModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.zendenex.konkoor.Service.KonkoorService;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoshaverProfileStudentActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_konur;
    private LinearLayout lin_payment;
    private LinearLayout lint_back;
    private TextView txt_back ;
    private ImageView img_profile;

    /**
     * The empty default is overwritten in onCreate by the intent extra, which is null when the
     * launching intent has no "mobile" key.
     */
    private String mobile="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moshaver_profile_student);
        mobile = getIntent().getStringExtra("mobile");
        init();
        // getProfile needs mobile read above and img_profile bound by init, because its callback
        // draws into that view.
        getProfile();




        lin_konur.setOnClickListener(this);
        lin_payment.setOnClickListener(this);
        txt_back.setOnClickListener(this);
    }

    private void init(){
        lin_konur=findViewById(R.id.lin_student_konkur_moshaver);
        lin_payment=findViewById(R.id.lin_payment_tudent_moshaver);
        txt_back=findViewById(R.id.txt_back);
        img_profile = findViewById(R.id.img_profile_studet_moshaver);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lin_student_konkur_moshaver:
                Intent intent = new Intent(this, OldKonkurActivity.class);
                // With this extra present, OldKonkurActivity queries this student's number rather
                // than the stored preference.
                intent.putExtra("mobile",mobile);
                startActivity(intent);
                break;
            case R.id.lin_payment_tudent_moshaver:
                Intent intent2 = new Intent(this, PaymentActivity.class);
                // Same hand-off as above, so PaymentActivity lists this student's payments instead
                // of the stored user's.
                intent2.putExtra("mobile",mobile);
                startActivity(intent2);
                break;

            case R.id.txt_back:
                onBackPressed();
                break;

        }
    }

    private void getProfile () {

        KonkoorService service = new KonkoorProvider().getKonkoorService();

        Call<List<ProfileBaseModel>> call = service.getProfile(mobile);
        call.enqueue(new Callback<List<ProfileBaseModel>>() {
            @Override
            public void onResponse(Call<List<ProfileBaseModel>> call, Response<List<ProfileBaseModel>> response) {

                // An HTTP error, a null body or an empty list returns silently and leaves the
                // image unchanged; the isEmpty check is what keeps get(0) below in range.
                if (!response.isSuccessful() || response.body() == null || response.body().isEmpty())
                    return;

                Picasso.get().load(response.body().get(0).getAvatar()).into(img_profile);
            }

            @Override
            public void onFailure(Call<List<ProfileBaseModel>> call, Throwable t) {

            }
        });
    }
}
