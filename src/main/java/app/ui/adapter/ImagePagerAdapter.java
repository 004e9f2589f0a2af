/*
 * Pager adapter that shows one image per page from a list of drawable resource ids.
 * instantiateItem inflates a page, adds it to the container and returns that view as the page key;
 * isViewFromObject matches keys by identity, and destroyItem removes the same view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmerel.sixjfkd.R;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

/**
 * ViewPager适配器
 */
public class ImagePagerAdapter extends PagerAdapter {
    public List<Integer> images;
    public Context context;

    // 数据适配器构造
    public ImagePagerAdapter(Context context, List<Integer> images) {
        this.context = context;
        this.images = images;
    }

    // 设置页的数目
    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages.
        if (images == null) {
            return 0;
        }
        return images.size();
    }

    // 重写的方法
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (context == null) {
            // Without a context nothing is inflated, and the container itself is returned as the
            // page key.
            return container;
        }
        View view = View.inflate(context, R.layout.item_guide_pager, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_pager);
        imageView.setImageResource(images.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the inflated view returned from instantiateItem, so it can be removed
        // directly.
        container.removeView((View) object);
    }
}
