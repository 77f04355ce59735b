/*
 * Pager adapter that shows one image per path in the list it is given, building an ImageView for a
 * page on demand and removing it when the pager discards that page. Each page view is itself the
 * page key, which is why isViewFromObject compares by identity.
 */
package com.brameria.pic_utils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallalix.aboutus.R;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;

    private List<String> mImages;

    public ImagePagerAdapter(final Context context,
            final List<String> images) {
        super();
        this.context = context;
        this.mImages = images;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position,
            final Object object) {
        final ImageView view = (ImageView) object;
        if (container != null) {
            container.removeView(view);
        }
    }

    /**
     * 为每一页创建一个ImageView，先显示默认图，再异步加载图片
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.default_photo);
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(mImages.get(position),
                imageView);
        if (container != null) {
            container.addView(imageView);
        }
        return imageView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone on
        // notifyDataSetChanged, so all pages are rebuilt from the current list.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

}
