package torsavan.Model;

import java.util.ArrayList;

/**
 * Gson target of a genre albums reply: {"data": [album, ...]}.
 */
public class GsonGenresAllAbums1
{
    private ArrayList<GsonDJMixesAllAlbumData> data;

    public ArrayList<GsonDJMixesAllAlbumData> getData() {
        return data;
    }
}
