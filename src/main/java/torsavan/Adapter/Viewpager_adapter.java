/*
 * Feeds the slider's ViewPager one page per View_Pager_Detail. instantiateItem inflates a
 * row_view_pager page, loads the entry's image into it, adds it to the container and returns the
 * view itself as the page key. isViewFromObject and destroyItem both rely on that key.
 */
package torsavan.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsavan.R;

import torsavan.Model.View_Pager_Detail;
import torsavan.utility.Utils;

import java.util.List;

/**
 * The home slider: one page per slide, showing the slide's image.
 */
public class Viewpager_adapter extends PagerAdapter {

    private Context context;
    private List<View_Pager_Detail> view_pager_details;

    public Viewpager_adapter(Context context, List<View_Pager_Detail> view_pager_details) {
        this.context = context;
        this.view_pager_details = view_pager_details;
    }

    @Override
    public int getCount() {
        return view_pager_details.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added by hand below; adding it twice would
        // throw.
        View view = LayoutInflater.from(context).inflate(R.layout.row_view_pager, container, false);
        ImageView iv_view_pager = (ImageView) view.findViewById(R.id.iv_view_pager);

        Utils.getInstance().loadGlide(context, iv_view_pager, view_pager_details.get(position).getImage());

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so removing it frees a page the pager no longer keeps.
        container.removeView((View) object);
    }
}
