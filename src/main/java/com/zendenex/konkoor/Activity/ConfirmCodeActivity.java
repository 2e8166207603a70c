/*
 * Confirms the code sent to a mobile number and logs the user in. The mobile and role come from
 * the starting intent, and tapping the button sends mobile, code and role to the server behind a
 * blocking progress dialog. On an ok reply the login flag, mobile and role are saved to
 * preferences. The user then lands on MainActivity for role "1" or MoshaverMainActivity for any
 * other role, with the back stack cleared.
 */
package com.zendenex.konkoor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.BaseResponseModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.zendenex.konkoor.Service.KonkoorService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_code;
    private Button btn_confirmcode;
    private String code;
    private String mobile;
    /**
     * Compared with equals after a successful reply, so the "role" extra must be supplied.
     */
    private String roleType;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_code);
        Intent intent = getIntent();
        if (intent.hasExtra("mobile")) {
            mobile = intent.getStringExtra("mobile");
        }
        if (intent.hasExtra("role")) {
            roleType = intent.getStringExtra("role");
        }
        init();
        btn_confirmcode.setOnClickListener(this);
    }

    private void init() {
        btn_confirmcode = findViewById(R.id.btn_confirmcode);
        et_code = findViewById(R.id.et_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirmcode:
                code = et_code.getText().toString().trim();
                // An empty code or a missing mobile is ignored without any message.
                if (!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(mobile))
                confirmCode();
                break;
        }
    }

    private void confirmCode() {
        pd = new ProgressDialog(this);
        pd.setMessage("لطفا صبر کنید");
        // Not cancelable, so a second request cannot start while one is pending; both callbacks
        // dismiss it before doing anything else.
        pd.setCancelable(false);
        pd.show();
        KonkoorService konkoorService = new KonkoorProvider().getKonkoorService();
        konkoorService.confirmCode(mobile, code,roleType).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                pd.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().isOk()) {
                        // These keys are read back later; ChatActivity, for one, falls back to the
                        // saved "mobile" value.
                        Assest.saveSharePref(ConfirmCodeActivity.this,"login","1");
                        Assest.saveSharePref(ConfirmCodeActivity.this,"mobile",mobile);
                        Assest.saveSharePref(ConfirmCodeActivity.this,"type",roleType);
                        if (roleType.equals("1")) {
                            // NEW_TASK with CLEAR_TASK starts a fresh task, so Back cannot return
                            // to this screen or anything opened before it; finish ends this
                            // activity as well.
                            startActivity(new Intent(ConfirmCodeActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                            finish();
                        }else {
                            startActivity(new Intent(ConfirmCodeActivity.this, MoshaverMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                            finish();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached on an HTTP error status, before any body is read.
                    Toast.makeText(getApplicationContext(), "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
