/*
 * Feeds the banner ViewPager. Each page is an inflated name view, made when the pager asks for it
 * and removed when the pager drops it, and the page view itself serves as the pager's key object.
 * Taps go, with the page's position, to the callback set through setItemClickCallback.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.misclics.flowhot.R;
import com.misclics.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import app.ui.model.Banner;

/** The banner pager's pages, each showing a banner's name; a tap on one goes to the item click callback. */
public class BannerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<Banner> banners;
    /**
     * Read when a page is tapped, not when it is made, so it may be set after the pages exist.
     */
    private RecyclerItemClickListener.ItemClickCallback callback;

    public BannerAdapter(Context context, ArrayList<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    public void setItemClickCallback(RecyclerItemClickListener.ItemClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        TextView page = (TextView) LayoutInflater.from(context).inflate(R.layout.item_name, container, false);
        page.setText(banners.get(position).getName());
        page.setBackgroundColor(0xFF00695C);
        page.setTextColor(0xFFFFFFFF);
        // position is captured for each page, so every page reports its own index.
        page.setOnClickListener(view -> callback.onItemClick(view, position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        // This works because instantiateItem returns the very view it added.
        return view == page;
    }
}
