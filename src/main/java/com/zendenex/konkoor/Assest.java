package com.zendenex.konkoor;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zendenex.konkoor.Adapter.SliderCustomAdapter;

import java.util.List;

/**
 * Shared helpers: the "total" preference file, the home slider with its dots, and countdown text.
 */
public class Assest {

    private static final String PREF_NAME = "total";

    /**
     * Returns "" when the key was never saved.
     */
    public static String loadPref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    public static void saveSharePref(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * One page per image address, and one dot per page; the dot of the page shown is marked.
     */
    public void createSlider(ViewPager viewPager, final LinearLayout dots, List<String> images) {
        Context context = viewPager.getContext();
        viewPager.setAdapter(new SliderCustomAdapter(context, images));
        dots.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 8, 4, 8);
            dots.addView(dot, params);
        }
        markDot(dots, 0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(dots, position);
            }
        });
    }

    private static void markDot(LinearLayout dots, int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? R.drawable.slider_dot_active : R.drawable.slider_dot);
        }
    }

    /**
     * For example 90061000 ms gives "1;1;1": one day, one hour and one minute.
     */
    public static String milisecondsToDayHoursMin(int miliseconds) {
        int days = miliseconds / (24 * 60 * 60 * 1000);
        int hours = miliseconds / (60 * 60 * 1000) % 24;
        int minutes = miliseconds / (60 * 1000) % 60;
        return days + ";" + hours + ";" + minutes;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Sets a row's height to an eighth of the screen's.
     */
    public static void changeSizeHeightLinearLayout(LinearLayout linearLayout, Context context) {
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.height = context.getResources().getDisplayMetrics().heightPixels / 8;
        linearLayout.setLayoutParams(params);
    }
}
