/*
 * Registration form. loadData fetches the city, field and grade lists from the app-info endpoint
 * and fills three spinners, each led by a placeholder at position 0. On register, onClick reads
 * the role from the checked radio button's tag and validates the text fields and spinner choices.
 * It then maps each spinner position to a KeyModel id and calls userRegister, which posts the form
 * and goes to LoginActivity on success. The login button opens LoginActivity directly.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.zendenex.konkoor.Model.AppInfoResponseModel;
import com.zendenex.konkoor.Model.BaseResponseModel;
import com.zendenex.konkoor.Model.KeyModel;
import com.zendenex.konkoor.Model.UserModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.zendenex.konkoor.Service.KonkoorService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity  implements View.OnClickListener {
    private EditText et_name;
    private EditText et_codemeli;
    private EditText et_fathername;
    private EditText et_mobile;
    private Button btn_register;
    private Button btn_logib;
    private ArrayAdapter<String> arrayAdapterCity;
    private ArrayAdapter<String> arrayAdapterReshte;
    private ArrayAdapter<String> arrayAdapterMaghta;
    private Spinner sp_city;
    private Spinner sp_reshte;
    private Spinner sp_maghta;
    private RadioGroup radioGroup;
    /**
     * Holds the checked radio button's view id; that button's tag becomes role.
     */
    private int rb_selectid;
    private String role;
    /**
     * Created anew for each registration attempt and dismissed in both callbacks.
     */
    private ProgressDialog pd;
private final String KEY_LOG = "RegisterActivityLog";
    /**
     * Server ids chosen in onClick; userRegister reads them, so they must be set before it runs.
     */
    private String maghte_id,city_id,reshte_id;



    /**
     * Spinner labels: a placeholder at index 0 followed by server names, so spinner position p
     * corresponds to KeyModel index p-1 in the matching list below.
     */
    private ArrayList<String> citySpiinerList = new ArrayList<>();
    private ArrayList<String> reshteSpiinerList = new ArrayList<>();
    private ArrayList<String> maghtaSpinnerList = new ArrayList<>();

    /**
     * Replaced in loadData by the server's lists, in the same order as the names appended to the
     * spinner lists.
     */
    private ArrayList<KeyModel> cityList = new ArrayList<>();
    private ArrayList<KeyModel> reshteList = new ArrayList<>();
    private ArrayList<KeyModel> magtaList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Log.i(KEY_LOG,"start");

        init();

        loadData();




        btn_register.setOnClickListener(this);
        btn_logib.setOnClickListener(this);
    }

    private void init() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_codemeli = (EditText) findViewById(R.id.et_codemeli);
        et_fathername = (EditText) findViewById(R.id.et_fathername);
        sp_city = (Spinner) findViewById(R.id.sp_city);
        sp_maghta = (Spinner) findViewById(R.id.sp_maghta);
        sp_reshte = (Spinner) findViewById(R.id.sp_reshte);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroupMode);
        btn_register = (Button) findViewById(R.id.btn_register);


        // Each placeholder sits at index 0, so validation can treat position 0 as "nothing
        // chosen".
        citySpiinerList.add(0,"شهر");
        reshteSpiinerList.add(0,"رشته تحصیلی");
        maghtaSpinnerList.add(0,"مقطع تحصیلی");

        btn_logib = (Button) findViewById(R.id.btn_login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // The checked button's tag string is what gets sent as the role.
                rb_selectid = radioGroup.getCheckedRadioButtonId();
                RadioButton rb_check = findViewById(rb_selectid);
                role = rb_check.getTag().toString();

                // Positions include the placeholder offset; 0 means no real choice.
                long item_city = sp_city.getSelectedItemPosition();
                long item_reshte = sp_reshte.getSelectedItemPosition();
                long item_maghta = sp_maghta.getSelectedItemPosition();

                // Any blank field after trimming, or any spinner left on its placeholder, shows a
                // toast and sends no request.
                if (TextUtils.isEmpty (et_mobile.getText ().toString ().trim ()) ||
                        TextUtils.isEmpty (et_name.getText ().toString ().trim ()) ||
                        TextUtils.isEmpty (et_codemeli.getText ().toString ().trim ()) ||
                        TextUtils.isEmpty (et_fathername.getText ().toString ().trim ())||
                        item_city ==0||item_maghta==0 || item_reshte==0){
                    Toast.makeText ( getApplicationContext () ,"همه مقادیر را پر کنید" ,Toast.LENGTH_SHORT).show ();
                }
                else{
                    Toast.makeText ( getApplicationContext () ,"صحیح است" ,Toast.LENGTH_SHORT).show ();
                    // Subtracting 1 undoes the placeholder: choosing the second city shown gives
                    // position 2, which reads cityList.get(1), the server's second city.
                    city_id = cityList.get((int)item_city-1).getId();
                    reshte_id = reshteList.get((int)item_reshte-1).getId();
                    maghte_id = magtaList.get((int)item_maghta-1).getId();
                   userRegister();

                }
                // Logs the role tag whether validation passed or not.
                Log.i(KEY_LOG, rb_check.getTag() + "");


                break;



            case R.id.btn_login:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    private void loadData(){
        KonkoorService service = new KonkoorProvider().getKonkoorService();
        Call<AppInfoResponseModel> call = service.getAppInfo();
        call.enqueue(new Callback<AppInfoResponseModel>() {
            @Override
            public void onResponse(Call<AppInfoResponseModel> call, Response<AppInfoResponseModel> response) {
                // Logs the slider value and the first city's name whenever a body exists, even on
                // a non-2xx status.
                if (response.body() != null) {
                    Log.i(KEY_LOG,response.body().getSlider());
                    Log.i(KEY_LOG,response.body().getCity_list().get(0).getName());
                }

               if(response.isSuccessful()){
                   // These lists are kept so onClick can turn spinner positions back into ids.
                   reshteList = response.body().getReshte_list();
                   cityList = response.body().getCity_list();
                   magtaList = response.body().getMaghte_list();
                   // Names are appended after the placeholders, keeping the p-1 mapping exact.
                   for (KeyModel cities : response.body().getCity_list()) {

                       citySpiinerList.add(cities.getName());
                   }
                   for (KeyModel reshte : response.body().getReshte_list()) {

                       reshteSpiinerList.add(reshte.getName());
                   }
                   for (KeyModel magta : response.body().getMaghte_list()) {

                       maghtaSpinnerList.add(magta.getName());
                   }

                   // The single arrayAdapterCity field is reused for all three spinners; each
                   // spinner keeps its own adapter, while the field ends up holding the grade
                   // adapter.
                   arrayAdapterCity = new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_spinner_item, citySpiinerList);
                   arrayAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                   sp_city.setAdapter(arrayAdapterCity);

                   arrayAdapterCity = new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_spinner_item, reshteSpiinerList);
                   arrayAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                   sp_reshte.setAdapter(arrayAdapterCity);

                   arrayAdapterCity = new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_spinner_item, maghtaSpinnerList);
                   arrayAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                   sp_maghta.setAdapter(arrayAdapterCity);

            }

                else
                {
                    Toast.makeText ( getApplicationContext () , "خطایی رخ داده است" ,Toast.LENGTH_SHORT).show ();
                }            }

            @Override
            public void onFailure(Call<AppInfoResponseModel> call, Throwable t) {

                Log.i(KEY_LOG,"خطا رخ داد");
                Toast.makeText(getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog, sends the trimmed form values and the chosen ids,
     * and reacts to the result.
     */
    private void  userRegister(){

        pd = new ProgressDialog(this);
        pd.setMessage("لطفا صبر کنید");
        pd.setCancelable(false);
        pd.show();
        KonkoorService service = new KonkoorProvider().getKonkoorService();
        String mobile = et_mobile.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        String father_name = et_fathername.getText().toString().trim();
        String codem = et_codemeli.getText().toString().trim();

        UserModel userModel =new UserModel(mobile,"1",name,codem,"",city_id,"",reshte_id,maghte_id);
        // The role comes from the radio button tag, and the three ids come from the onClick
        // mapping.
        Call<BaseResponseModel> call= service.userRegister(mobile,role,name,codem,father_name,city_id,"",reshte_id,maghte_id);
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
// The dialog is dismissed first, so it closes on every response path.
pd.dismiss();
                if (response.isSuccessful()){

                    // On success the server message is shown and LoginActivity starts; finish
                    // removes this form from the back stack.
                    if (response.body().isOk()){

                        Toast.makeText ( getApplicationContext () ,response.body().getMsg () ,Toast.LENGTH_LONG).show ();
                        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                        finish();

                    }
                    else {
                        Toast.makeText ( getApplicationContext () ,response.body().getMsg () ,Toast.LENGTH_LONG).show ();
                    }
                }
                else {
                    Toast.makeText ( getApplicationContext () , "خطایی رخ داده است" ,Toast.LENGTH_LONG).show ();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
pd.dismiss();
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null to the log.
                Log.i("khata",String.valueOf(t.getMessage()));
                Toast.makeText(getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_LONG).show();

            }
        });
    }




}
