/*
 * Pages a short course through a view pager, one page per drawable id in the images array.
 * instantiateItem inflates a fresh page each time, sets its image as a background, adds it to the
 * container and returns the view itself as the page key. isViewFromObject compares by identity,
 * and destroyItem removes that same view. Only the final page shows the start button, whose
 * listener receives the adapter so it can read the activity and update info through the getters.
 */
package com.fenvelio.gamestrategy.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.bean.UpdateInfo;

import unnamed.CourseStartClickListener;

public class UserCourseAdapter extends PagerAdapter {
    private Activity activity;
    private int[] images;
    private UpdateInfo updateInfo;
    public UserCourseAdapter(Activity activity, int[] images, UpdateInfo updateInfo) {
        this.images = images;
        this.updateInfo = updateInfo;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The images array must be non-null, and its length is the page count.
        return images.length;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the added view as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(activity,R.layout.user_course_item,null);
        ImageView image = (ImageView) view.findViewById(R.id.user_couse_desc_image);
        image.setBackgroundResource(images[position]);
        Button start_btn = (Button) view.findViewById(R.id.start_btn);
        // only the last page shows the start button
        if (position == (images.length - 1)){
            start_btn.setVisibility(View.VISIBLE);
            start_btn.setOnClickListener(new CourseStartClickListener(this));
        }else {
            start_btn.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    public Activity getActivity(){
        return activity;
    }

    public UpdateInfo getUpdateInfo(){
        return updateInfo;
    }
}
