/*
 * Waits two seconds on a background thread, then opens the next screen based on stored
 * preferences. A "login" of "1" leads to MainActivity when "type" is also "1", and to
 * MoshaverMainActivity for any other type. Any other login value leads to LoginActivity. The
 * splash finishes after the chosen screen starts, so back does not return to it.
 */
package com.zendenex.konkoor.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.R;

public class SplachActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splach);
        Thread thread=new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // The delay runs on the new thread, so onCreate returns at once and the splash
                    // layout stays visible meanwhile.
                    sleep(2000);
                    if (Assest.loadPref(SplachActivity.this,"login").equals("1")){
                        if (Assest.loadPref(SplachActivity.this,"type").equals("1")){
                            Intent intent=new Intent(SplachActivity.this,MainActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent=new Intent(SplachActivity.this,MoshaverMainActivity.class);
                            startActivity(intent);
                        }

                    }else {
                        Intent intent=new Intent(SplachActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }

                    // An exception from the sleep or the preference checks is caught below and
                    // skips both the navigation and this finish.
                    finish();
                }catch (Exception e){

                }
            }
        };
        thread.start();
    }
}
