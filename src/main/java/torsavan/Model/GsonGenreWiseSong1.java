package torsavan.Model;

import java.util.ArrayList;

/**
 * Gson target of a genre songs reply: {"data": [song, ...]}.
 */
public class GsonGenreWiseSong1
{
    private ArrayList<GsonGenreWiseSong2> data;

    public ArrayList<GsonGenreWiseSong2> getData() {
        return data;
    }
}
