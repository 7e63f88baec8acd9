/*
 * Pager adapter that inflates one page per slider entry and sets each page's ImageView from a
 * drawable resource id held by that entry. Each page view is itself the key object the pager
 * tracks, so isViewFromObject compares identities and destroyItem removes that same view. Two
 * private helpers replace the content of the R.id.fragment container through the given
 * FragmentManager; one of them also passes id and title arguments.
 */
package torsavan.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavan.R;

import torsavan.Model.SliderImages;

import java.util.ArrayList;

public class AdapterImageSlider extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<>();
    private Context context;
    private ArrayList<SliderImages> imageArraylist;
    private RelativeLayout rl_fragments_header, rl_player, rl_fragments;
    private FragmentManager fm;
    private boolean isFragmentLoaded = false;

    public AdapterImageSlider(ArrayList<SliderImages> imageArraylist, Context context) {
        this.imageArraylist = imageArraylist;
        this.context = context;
    }


    /**
     * Only this constructor sets fm, which both fragment helpers use.
     */
    public AdapterImageSlider(ArrayList<SliderImages> imageArraylist, Context context, RelativeLayout rl_fragments_header, RelativeLayout rl_player, RelativeLayout rl_fragments, FragmentManager fm) {

        this.context = context;
        this.imageArraylist = imageArraylist;
        this.rl_fragments = rl_fragments;
        this.rl_fragments_header = rl_fragments_header;
        this.rl_player = rl_player;
        this.fm = fm;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return imageArraylist.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.row_image_slider, container, false);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        RelativeLayout rel_slider = (RelativeLayout) view.findViewById(R.id.rel_slider);

        final ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);

        final SliderImages bean = imageArraylist.get(position);

        // getImage gives a drawable resource id here, so the image is set at once without any
        // loader.
        iv_image.setImageResource(bean.getImage());
        // The pager expects instantiateItem to add its page to the container itself. The returned
        // view is the key later handed to isViewFromObject and destroyItem.
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getItemPosition(Object object) {
        // views is never filled in this class, so indexOf returns -1 and every page reports
        // POSITION_NONE. That makes the pager rebuild its pages after notifyDataSetChanged.
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }


    private void pushInnerFragment(Fragment fragment, String tag, boolean shouldAdd, String id, String title) {
        FragmentTransaction ft = fm.beginTransaction();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("title", title);
        fragment.setArguments(args);
        ft.replace(R.id.fragment, fragment, tag);
        if (shouldAdd) {
            ft.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // at the cost of losing the change if that state is restored.
        ft.commitAllowingStateLoss();

    }

    private void pushFragment(Fragment fragment, String tag, boolean shouldAdd) {
        isFragmentLoaded = true;
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        // The pop is queued before this transaction is committed, so it runs first and clears
        // every back stack entry. When shouldAdd is true, the new fragment is then the only entry.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (shouldAdd) {
            ft.addToBackStack(tag);
        }

        ft.commitAllowingStateLoss();

    }

}
