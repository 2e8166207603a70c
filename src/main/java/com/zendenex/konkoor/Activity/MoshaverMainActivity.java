/*
 * Runs a home screen with four tiles, a menu icon and a drawer. Three tiles open
 * MoshaverListStudentActivity with "mode" set to "0", "1" or "2", and the fourth confirms before
 * logging out. onCreate calls init first so the listeners and loadData find their views, then
 * fetches app info only for the about, law and help links that the drawer passes to
 * WebViewActivty. Logout, from either the drawer or the tile's dialog, writes "0" to "login",
 * empties "mobile" and "type", and then finishes the activity.
 */
package com.zendenex.konkoor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.AppInfoResponseModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoshaverMainActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lin_student,lin_msg_studnet,lin_wrning,lin_exit;
    private ImageView img_menu;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
/**
 * These are null until loadData succeeds. about is filled from the reply's contact link.
 */
private String about,law,help;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_moshaver_nav);
        init();
        loadData();
        lin_student.setOnClickListener(this);
        lin_msg_studnet.setOnClickListener(this);
        lin_wrning.setOnClickListener(this);
        lin_exit.setOnClickListener(this);
        img_menu.setOnClickListener(this);




        // Drawer entries either open WebViewActivty with a "url" extra or log out. Link entries
        // tapped before the fetch returns pass null.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.about:
                        Intent i = new Intent(MoshaverMainActivity.this, WebViewActivty.class);
                        i.putExtra("url", about);
                        startActivity(i);
                        break;
                    case R.id.contactus:
                        Intent intentContactus=new Intent(MoshaverMainActivity.this,WebViewActivty.class);
                        intentContactus.putExtra("url","http://contact.example/");
                        startActivity(intentContactus);
                        break;
                    case R.id.help:
                        Intent intenthelp=new Intent(MoshaverMainActivity.this,WebViewActivty.class);
                        intenthelp.putExtra("url",help);
                        startActivity(intenthelp);
                        break;
                    case R.id.nav_law:
                        Intent intent1=new Intent(MoshaverMainActivity.this,WebViewActivty.class);
                        intent1.putExtra("url",law);
                        startActivity(intent1);
                        break;
                    case R.id.nav_exit:
                        Assest.saveSharePref(MoshaverMainActivity.this, "login", "0");
                        Assest.saveSharePref(MoshaverMainActivity.this, "mobile", "");
                        Assest.saveSharePref(MoshaverMainActivity.this, "type", "");
                        finish();
                        break;
                }
                // Returning false keeps the tapped entry from being shown as selected. The drawer
                // is not closed here.
                return false;
            }

        });
    }
    /**
     * Binds fields by id from main_moshaver_nav. It must run before any listener is set in
     * onCreate, or those calls would hit null fields.
     */
    private void init() {
        lin_student=(LinearLayout)findViewById(R.id.lin_your_student);
        lin_msg_studnet=(LinearLayout)findViewById(R.id.lin_msg_studnet);
        lin_wrning=(LinearLayout)findViewById(R.id.lin_wrning);
        lin_exit=(LinearLayout)findViewById(R.id.lin_exit);
        drawerLayout=(DrawerLayout) findViewById(R.id.draw_main);
        navigationView=(NavigationView)findViewById(R.id.navigationview);
        img_menu=(ImageView)findViewById(R.id.img_menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            // The three tiles open the same list screen and differ only in the "mode" extra, which
            // that screen passes on to its StudentAdapter.
            case R.id.lin_your_student:
                Intent intent1=new Intent(this,MoshaverListStudentActivity.class);
                intent1.putExtra("mode","0");
                startActivity(intent1);
                break;
            case R.id.lin_msg_studnet:
                Intent intent2=new Intent(this,MoshaverListStudentActivity.class);
                intent2.putExtra("mode","1");
                startActivity(intent2);
                break;
            case R.id.lin_wrning:
                Intent intent3=new Intent(this,MoshaverListStudentActivity.class);
                intent3.putExtra("mode","2");
                startActivity(intent3);
                break;
            case R.id.lin_exit:
                // Confirmation dialog. The positive button clears the three login preferences and
                // finishes; the negative listener does nothing, so the dialog just closes.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("خروج از حساب کاربری؟؟!");
                builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Assest.saveSharePref(MoshaverMainActivity.this,"login","0");
                        Assest.saveSharePref(MoshaverMainActivity.this,"mobile","");
                        Assest.saveSharePref(MoshaverMainActivity.this,"type","");
                        finish();
                    }
                });
                builder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
            case R.id.img_menu:
                drawerLayout.openDrawer(Gravity.START);
                break;
        }
    }


    private void loadData(){
        // Unlike MainActivity.loadData, only the three links are read from the reply; the slider
        // and countdown values are ignored.
        KonkoorProvider konkoorProvider=new KonkoorProvider();
        Call<AppInfoResponseModel> call=konkoorProvider.getKonkoorService().getAppInfo();
        call.enqueue(new Callback<AppInfoResponseModel>() {
            @Override
            public void onResponse(Call<AppInfoResponseModel> call, Response<AppInfoResponseModel> response) {
                // response.body() is used without a null check, so a 2xx reply is expected to have
                // a body.
                if(response.isSuccessful()){

                    about=response.body().getContact_link();
                    law=response.body().getLaw_link();
                    help=response.body().getHelp_link();

                }else{
                    // A non-2xx reply gets a toast, as does a network error in onFailure, and the
                    // links remain null in both cases.
                    Toast.makeText(getApplicationContext(),"خطایی رخ داده است",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AppInfoResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
