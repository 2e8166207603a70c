/*
 * Collects a mobile number and a role, then starts the login request that leads to code
 * confirmation. onCreate fills the role spinner with a prompt at position 0 followed by two roles.
 * onClick refuses to continue until a number is entered and a real role is picked; positions 1 and
 * 2 map to the type strings "1" and "2", which login sends with the number. If the server accepts,
 * it opens ConfirmCodeActivity with the number and role as extras, and a modal progress dialog
 * covers the screen while the request runs. The register button opens RegisterActivity instead.
 */
package com.zendenex.konkoor.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.zendenex.konkoor.Model.BaseResponseModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

     private Button btn_ok, btn_register;
     private EditText et_mobile;
     /**
      * Set on each valid login click, but login and its callback read the trimmed text field again
      * instead of using this field.
      */
     private String mobile;
     private Spinner sp_type;
     /**
      * Holds "1" or "2"; it is null until a valid role is chosen, and login is called only after
      * it has been set.
      */
     private String type;
     /**
      * Index 0 is the prompt row and indexes 1 and 2 are the selectable roles; onClick depends on
      * this order.
      */
     private ArrayList<String> typeSpinnerList = new ArrayList<>();
     private ArrayAdapter<String> arrayAdapterType;
     /**
      * A new dialog is assigned on every login attempt, and both callbacks close it.
      */
     private ProgressDialog pd;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_login);
          init();
          btn_ok.setOnClickListener(this);
          btn_register.setOnClickListener(this);

          // Added at index 0 so that position 0 is always the prompt; the check in onClick relies
          // on this.
          typeSpinnerList.add(0, "لطفا یک ردیف انتخاب نمایید");
          typeSpinnerList.add("دانش آموز");
          typeSpinnerList.add("مشاور");
          arrayAdapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeSpinnerList);
          arrayAdapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
          sp_type.setAdapter(arrayAdapterType);

     }

     private void init() {
          btn_register = findViewById(R.id.btn_register);
          et_mobile = findViewById(R.id.et_mobile);
          btn_ok = findViewById(R.id.btn_login);
          sp_type = findViewById(R.id.sp_type);

     }

     @Override
     public void onClick(View view) {
          int id = view.getId();
          if (id == R.id.btn_login) {
               mobile = et_mobile.getText().toString().trim();
               // Position 0 is the prompt row, so key == 0 means no role has been picked and the
               // request is not sent.
               int key = sp_type.getSelectedItemPosition();
               if (TextUtils.isEmpty(mobile) || key == 0) {
                    Toast.makeText(LoginActivity.this.getApplicationContext(), "همه مقادیر پرکن", Toast.LENGTH_SHORT).show();
               } else {
                    // For example, choosing the second real entry (position 2) skips this branch
                    // and sets type to "2" below.
                    if (sp_type.getSelectedItemPosition() == 1) {
                         type = "1";
                    }
                    if (sp_type.getSelectedItemPosition() == 2) {
                         type = "2";
                    }
                    login();
               }

          } else {
               // The register button skips all validation and only opens the registration screen.
               if (id == R.id.btn_register) {
                    Log.i("testCase", "Log test switch");
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
               }
          }
     }

     private void login() {
          // setCancelable(false) stops the user from dismissing the dialog, so only the callback
          // closes it.
          pd = new ProgressDialog(LoginActivity.this);
          pd.setMessage("لطفا صبر کنید");
          pd.setCancelable(false);
          pd.show();
          KonkoorProvider konkoorProvider = new KonkoorProvider();
          konkoorProvider.getKonkoorService()
                  .login(et_mobile.getText().toString().trim(), type)
                  .enqueue(new Callback<BaseResponseModel>() {
                       @Override
                       public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                            // Closed first in onResponse, and also in onFailure, so the dialog
                            // goes away however the request ends.
                            pd.dismiss();
                            if (response.isSuccessful()) {
                                 // Only a body flagged ok moves on to code confirmation; otherwise
                                 // the server's message is shown and the user stays on this
                                 // screen.
                                 if (response.body().isOk()) {
                                      Intent intent = new Intent(LoginActivity.this, ConfirmCodeActivity.class);
                                      intent.putExtra("mobile", et_mobile.getText().toString().trim());
                                      // The role is passed on as the same "1" or "2" string that
                                      // was sent to the server.
                                      intent.putExtra("role", type);
                                      startActivity(intent);
                                 } else {
                                      Toast.makeText(LoginActivity.this.getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                 }
                            } else {
                                 Toast.makeText(LoginActivity.this.getApplicationContext(), "خطایی رخ داده است", Toast.LENGTH_LONG).show();
                            }
                       }

                       @Override
                       public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                            // A transport failure only closes the dialog and shows no message.
                            pd.dismiss();
                       }
                  });
     }

}
