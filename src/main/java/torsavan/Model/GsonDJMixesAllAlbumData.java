package torsavan.Model;

/**
 * One album (or genre) row. Field names are the JSON keys Gson fills; the hand-built rows carry
 * the id, the name and the image.
 */
public class GsonDJMixesAllAlbumData
{
    private String album_id;
    private String album_name;
    private String album_image;
    private String genres_id;
    private String genres_name;

    public GsonDJMixesAllAlbumData(String album_id, String album_name, String album_image) {
        this.album_id = album_id;
        this.album_name = album_name;
        this.album_image = album_image;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getAlbum_image() {
        return album_image;
    }

    public String getGenres_id() {
        return genres_id;
    }

    public String getGenres_name() {
        return genres_name;
    }
}
