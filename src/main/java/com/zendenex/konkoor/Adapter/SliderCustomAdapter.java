/*
 * Feeds a ViewPager with one image page per address in the slider list. Each page inflates a
 * layout, loads its image with Picasso cropped to fill, and is added to the pager. The page view
 * itself is returned as the key object. That is why isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.zendenex.konkoor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendenex.konkoor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderCustomAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<String> slider;
    public SliderCustomAdapter(Context context, List<String> slider) {
        this.context = context;
        this.slider = slider;
    }
    public SliderCustomAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return slider.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root params are dropped and the pager sizes the
        // page itself.
        View view = layoutInflater.inflate(R.layout.custom_layout_slider, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageViewSlider);
        // centerCrop needs a target size; fit supplies the view's measured size, so the two are
        // used together.
        Picasso.get().load(slider.get(position)).centerCrop().fit().into(imageView);
        ViewPager viewPager = (ViewPager) container;
        // Adding the page to the container is the adapter's duty in instantiateItem; destroyItem
        // undoes exactly this.
        viewPager.addView(view, 0);

        return view;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager viewPager = (ViewPager) container;
        View view = (View) object;
        viewPager.removeView(view);
    }
}
