/*
 * Supplies a ViewPager with intro pages built from three parallel arrays indexed by page position.
 * The page count comes from headings alone, so description and images must be at least as long, or
 * instantiateItem throws for the last positions. Each page's root view is also the key object the
 * pager tracks, which is why isViewFromObject compares by identity and destroyItem can cast the
 * key back to a View to remove it.
 */
package com.brivovan.pravin.speechplusbrowser.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.R;

/**
 * One intro page per entry, showing its heading, description and image.
 */
public class AppIntroPagerAdapter extends PagerAdapter {
    private Context context;
    String headings[];
    String description[];
    int images[];

    public AppIntroPagerAdapter(Context context, String[] headings, String[] description, int[] images) {
        this.context = context;
        this.headings = headings;
        this.description = description;
        this.images = images;
    }

    @Override
    public int getCount() {
        return headings.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated with attachToRoot false so that it receives the container's layout
        // params without being attached yet; the addView below attaches it, and without that step
        // the page stays blank.
        View view = LayoutInflater.from(context).inflate(R.layout.app_intro_page, container, false);
        ((ImageView) view.findViewById(R.id.intro_image)).setImageResource(images[position]);
        ((TextView) view.findViewById(R.id.intro_heading)).setText(headings[position]);
        ((TextView) view.findViewById(R.id.intro_description)).setText(description[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
