/*
 * Supplies a pager with one ImageView per row of a String[][] list. Each row's third entry is
 * looked up as a drawable name when its page is created, and the view is removed when the pager
 * discards the page. The view itself is returned as the page key, which isViewFromObject matches
 * by identity.
 */
package co.zenvotix.wwI;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page per row of the image list, showing the drawable named at index 2 of the row.
 */
public class FullImagePagerAdapter extends PagerAdapter {

    Context context;
    String[][] imageList;

    public FullImagePagerAdapter(Context context, String[][] imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // Each row needs at least three entries, and the name is looked up under the drawable type
        // in the app's own package on every page creation.
        imageView.setImageResource(context.getResources().getIdentifier(imageList[position][2], "drawable", context.getPackageName()));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
