package torsavan.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.RelativeLayout;

import torsavan.Fragments.FragmentFeaturedArtistSongs;
import torsavan.Model.GsonFeaturingDjs2;

import java.util.ArrayList;

/**
 * Featured artists: each row shows the artist's picture and name. Tapping a row opens that
 * artist's songs (FragmentFeaturedArtistSongs) with id and name in its arguments.
 */
public class AdapterFeaturedArtist extends AdapterFeaturingDjs {

    public AdapterFeaturedArtist(Context context, ArrayList<GsonFeaturingDjs2> arrayList, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        super(context, arrayList, fragmentManager, rl_fragments_header);
    }

    @Override
    protected void open(GsonFeaturingDjs2 bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putString("name", bean.getName());
        pushInnerFragment(new FragmentFeaturedArtistSongs(context, rl_fragments_header), "Artist", bundle);
    }
}
