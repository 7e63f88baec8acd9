package torsavan.Model;

import java.util.ArrayList;

/**
 * Gson target of the featured DJs (or artists) reply: {"data": [dj, ...]}.
 */
public class GsonFeaturingDjs1
{
    private ArrayList<GsonFeaturingDjs2> data;

    public ArrayList<GsonFeaturingDjs2> getData() {
        return data;
    }
}
