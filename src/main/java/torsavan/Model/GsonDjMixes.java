package torsavan.Model;

import java.util.ArrayList;

/**
 * Gson target of a DJ's mixes reply: {"image": "...", "data": [song, ...]}.
 */
public class GsonDjMixes
{
    private String image;
    private ArrayList<GsonFeaturingDjsSongs2> data;

    public String getImage() {
        return image;
    }

    public ArrayList<GsonFeaturingDjsSongs2> getData() {
        return data;
    }
}
