/*
 * Shows the signed-in user's own profile, with links to their past exams and payments and a back
 * button. getProfile reads the saved "mobile" preference, fetches the profile and draws the first
 * avatar. The links start OldKonkurActivity and PaymentActivity with no extra, so both fall back
 * to that same saved number.
 */
package com.zendenex.konkoor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.ProfileBaseModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.zendenex.konkoor.Service.KonkoorService;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends BaseActivity {
    private ImageView img_back;
    private ImageView img_profile;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // This runs before img_profile is bound below; the callback is posted to the main thread
        // and arrives only after onCreate finishes, by which time the field is set.
        getProfile();

        TextView txtPayment = (TextView) findViewById(R.id.txt_payment);
        TextView txtMyKonkur = (TextView) findViewById(R.id.my_konkur);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_profile = (ImageView) findViewById(R.id.img_profile);
        txtMyKonkur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "mobile" extra is attached, so OldKonkurActivity reads the stored preference.
                startActivity(new Intent(ProfileActivity.this,OldKonkurActivity.class));

            }
        });

        txtPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likewise without an extra, so PaymentActivity lists the stored user's payments.
                startActivity(new Intent(ProfileActivity.this,PaymentActivity.class));

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish ();
            }
        });
    }

    private void getProfile () {
    KonkoorService service = new KonkoorProvider().getKonkoorService();
        // This is the same preference key that OldKonkurActivity and PaymentActivity read when
        // they get no extra.
        String mobile = Assest.loadPref(this,"mobile");
        Call<List<ProfileBaseModel>> call = service.getProfile(mobile);
        call.enqueue(new Callback<List<ProfileBaseModel>>() {
            @Override
            public void onResponse(Call<List<ProfileBaseModel>> call, Response<List<ProfileBaseModel>> response) {

                // An error, a null body or an empty list returns early, and that check is what
                // keeps get(0) in range.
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
