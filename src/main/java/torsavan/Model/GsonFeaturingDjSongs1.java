package torsavan.Model;

import java.util.ArrayList;

/**
 * Gson target of a featured DJ's (or artist's) songs reply: {"data": [song, ...]}.
 */
public class GsonFeaturingDjSongs1
{
    private ArrayList<GsonFeaturingDjsSongs2> data;

    public ArrayList<GsonFeaturingDjsSongs2> getData() {
        return data;
    }
}
