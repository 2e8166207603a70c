/*
 * Runs a home screen. It binds the layout's views, starts one network fetch of app info, and
 * routes taps on tiles, the menu icon and the drawer either to other screens or to logout.
 * onCreate must call init before loadData and before attaching listeners, because both use the
 * view fields that init fills. A successful reply fills the image slider, the countdown texts and
 * the three link fields that drawer items pass to WebViewActivty as the "url" extra.
 */
package com.zendenex.konkoor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.AppInfoResponseModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements  View.OnClickListener{
    private TextView txt_min,txt_hourse,txt_day;
    private ImageView img_menu,img_exit;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private LinearLayout lin_gotokonkur,lin_go_profile,lin_moshaver,lin_old_konkur,lin_quiz;
    private LinearLayout lin_dot;
    private ViewPager viewPager;

/**
 * These stay null until loadData gets a successful reply. Note that about is filled from the
 * reply's contact link, not from a separate about field.
 */
private String about,law,help;



//////////////////////////// check two times click for go out//////////////////////
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * The first press only arms the exit: it shows a toast and schedules the flag to clear after
     * 2000 ms. A second press inside that window reaches super.onBackPressed, which leaves the
     * screen. For example, presses 1.5 s apart exit, while presses 2.5 s apart just show the toast
     * again.
     */
    @Override
    public void onBackPressed()
    {
        if (doubleBackToExitPressedOnce)
        {
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "لطفا برای خروج از اپ دوباره فشار دهید", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run right after setContentView, since findViewById only finds views of the
        // inflated layout. loadData's callbacks and every setOnClickListener below use the fields
        // it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_nav);
        init();
        loadData();
        img_menu.setOnClickListener(this);
        lin_gotokonkur.setOnClickListener(this);
        lin_go_profile.setOnClickListener(this);
        lin_moshaver.setOnClickListener(this);
        lin_old_konkur.setOnClickListener(this);
        img_exit.setOnClickListener(this);
        lin_quiz.setOnClickListener(this);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId())
                {
                    case R.id.nav_law:
                        Intent intent1=new Intent(MainActivity.this,WebViewActivty.class);
                        intent1.putExtra("url",law);
                        startActivity(intent1);
                        break;
                    case R.id.profile:
                        startActivity(new Intent(MainActivity.this , ProfileActivity.class));
                        break;
                    case R.id.about:
                        Intent i=new Intent(MainActivity.this,WebViewActivty.class);
                        i.putExtra("url",about);
                        startActivity(i);
                        break;
                    case R.id.contactus:
                        Intent intentContactus=new Intent(MainActivity.this,WebViewActivty.class);
                        intentContactus.putExtra("url","http://contact.example/");
                        startActivity(intentContactus);
                        break;
                    case R.id.help:
                        Intent intenthelp=new Intent(MainActivity.this,WebViewActivty.class);
                        intenthelp.putExtra("url",help);
                        startActivity(intenthelp);
                        break;
                    // Logout writes "0" to "login" and empties "mobile" and "type" through
                    // Assest.saveSharePref, then finishes this activity. The exit icon's dialog
                    // does the same three writes.
                    case R.id.nav_exit:
                        Assest.saveSharePref(MainActivity.this,"login","0");
                        Assest.saveSharePref(MainActivity.this,"mobile","");
                        Assest.saveSharePref(MainActivity.this,"type","");
                        finish();
                        break;
                }




                // Returning false tells NavigationView not to show the tapped item as selected.
                // Nothing here closes the drawer.
                return false;
            }
        });
    }



    /**
     * Every field used by onCreate and the callbacks is looked up here by id in the main_nav
     * layout.
     */
    private void init() {
        txt_day=(TextView)findViewById(R.id.txt_day);
        txt_hourse=(TextView)findViewById(R.id.txt_hourse);
        txt_min=(TextView)findViewById(R.id.txt_min);
        img_exit=(ImageView)findViewById(R.id.img_exit);
        lin_old_konkur=(LinearLayout)findViewById(R.id.lin_old_konkur);
        drawerLayout=(DrawerLayout) findViewById(R.id.draw_main);
        navigationView=(NavigationView)findViewById(R.id.navigationview);
        img_menu=(ImageView)findViewById(R.id.img_menu);
        lin_dot=(LinearLayout)findViewById(R.id.lin_sliderDots_store);
        viewPager=(ViewPager)findViewById(R.id.viewpager_store);
        lin_gotokonkur=(LinearLayout)findViewById(R.id.lin_gotokonkur);
        lin_go_profile=(LinearLayout)findViewById(R.id.lin_go_profile);
        lin_moshaver=(LinearLayout)findViewById(R.id.lin_moshaver);
        lin_quiz=(LinearLayout)findViewById(R.id.lin_quiz);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id, which only matches for views that onCreate
        // registered. Any other id falls through and does nothing.
        switch (v.getId())
        {
            case R.id.img_menu:
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.lin_gotokonkur:
                Intent intent2=new Intent(MainActivity.this , KonKoorListActivity.class);
                startActivity(intent2);
                break;
            case R.id.lin_go_profile:
                startActivity(new Intent(MainActivity.this , ProfileActivity.class));
                break;
            case R.id.lin_moshaver:
                Intent intent1=new Intent(MainActivity.this,ChatActivity.class);
                intent1.putExtra("mode","1");
                startActivity(intent1);
                break;
            case R.id.lin_old_konkur:
                startActivity(new Intent(this,OldKonkurActivity.class));
                break;
            case R.id.img_exit:
                // Logging out needs confirmation. Only the positive button clears the preferences
                // and finishes; the negative button's empty listener simply lets the dialog close.
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                builder.setTitle("خروج از حساب کاربری؟!");
                builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Assest.saveSharePref(MainActivity.this,"login","0");
                        Assest.saveSharePref(MainActivity.this,"mobile","");
                        Assest.saveSharePref(MainActivity.this,"type","");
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
            case R.id.lin_quiz:
                // This tile opens no screen. It only shows a message dialog, which the user
                // dismisses with back or an outside tap.
                AlertDialog.Builder builder1=new AlertDialog.Builder(this);
                builder1.setMessage("این بخش در آپدیت های بعدی برنامه اضافه می شود");
                builder1.show();
                break;


        }
    }


    /////////////////////////////////////////////////////////////////slider part/////////////////////////////////
    private void loadData(){
        // Starts one asynchronous request. Retrofit on Android delivers onResponse and onFailure
        // on the main thread, which is why the callbacks can set views directly.
        KonkoorProvider konkoorProvider=new KonkoorProvider();
        Call<AppInfoResponseModel> call=konkoorProvider.getKonkoorService().getAppInfo();
        call.enqueue(new Callback<AppInfoResponseModel>() {
            @Override
            public void onResponse(Call<AppInfoResponseModel> call, Response<AppInfoResponseModel> response) {
                // Non-2xx replies show a toast, and so does a network error in onFailure. Either way the
                // slider stays empty, the countdown keeps its layout text and the links stay null.
                if(response.isSuccessful()){

                    // response.body() is read several times without a null check, so a successful
                    // reply is expected to carry a body.
                    about=response.body().getContact_link();
                    law=response.body().getLaw_link();
                    help=response.body().getHelp_link();
                    String slide=response.body().getSlider();
                    // The slider value is a ';'-separated list of image addresses, and each piece
                    // is trimmed. For example, "a.jpg; b.jpg;" gives ["a.jpg", "b.jpg"], because
                    // String.split drops the trailing empty piece.
                    String[] token=slide.split(";");
                    List<String> imgAddress=new ArrayList<>();
                    for(int i=0;i<token.length;i++){
                        imgAddress.add(token[i].trim());
                    }
                    Assest assest=new Assest();
                    assest.createSlider(viewPager,lin_dot,imgAddress);

                    // Only a positive countdown updates the three texts. Zero or a negative value
                    // keeps whatever the layout already shows.
                    if (response.body().getCountdown()>0){
                        String ret=Assest.milisecondsToDayHoursMin(response.body().getCountdown());
                        // The helper's result is expected to hold at least three ';'-separated
                        // parts, in day, hour, minute order. With fewer parts, indexing time[2]
                        // would throw.
                        String[] time=ret.split(";");
                        txt_day.setText(time[0]);
                        txt_hourse.setText(time[1]);
                        txt_min.setText(time[2]);
                    }

                }else{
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
