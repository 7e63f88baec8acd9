package torsavan.Model;

import java.util.ArrayList;

/**
 * Gson target of the DJ mix albums reply: {"data": [album, ...]}.
 */
public class GsonDJMixesAllAlbum
{
    private ArrayList<GsonDJMixesAllAlbumData> data;

    public ArrayList<GsonDJMixesAllAlbumData> getData() {
        return data;
    }
}
