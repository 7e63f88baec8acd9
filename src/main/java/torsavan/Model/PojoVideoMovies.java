/*
 * Holds one video row as four strings fixed at construction, in the order name, link, image, date.
 * There are no setters, so a changed video needs a new object.
 */
package torsavan.Model;

/**
 * One video: name, link, image URL and date.
 */
public class PojoVideoMovies
{
    private String name;
    private String data_link;
    private String image;
    private String date;

    public PojoVideoMovies(String name, String data_link, String image, String date) {
        this.name = name;
        this.data_link = data_link;
        this.image = image;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public String getData_link() {
        return data_link;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }
}
