/*
 * Holds one genre row as four strings set once by the constructor, in the order id, name, total,
 * image. total_genres is text, so a caller that needs the count as a number must parse it.
 */
package torsavan.Model;

/**
 * One music genre: id, name, song total and image URL.
 */
public class PojoAlbum
{
    private String genres_id;
    private String genres_name;
    private String total_genres;
    private String image;

    public PojoAlbum(String genres_id, String genres_name, String total_genres, String image) {
        this.genres_id = genres_id;
        this.genres_name = genres_name;
        this.total_genres = total_genres;
        this.image = image;
    }

    public String getGenres_id() {
        return genres_id;
    }

    public String getGenres_name() {
        return genres_name;
    }

    public String getTotal_genres() {
        return total_genres;
    }

    public String getImage() {
        return image;
    }
}
