/*
 * Holds one sponsor entry as three strings fixed at construction. The argument order is image,
 * title, id, and each one is exposed through a getter.
 */
package torsavan.Model;

/**
 * One sponsor: its image URL, name and id.
 */
public class MoreSlider
{
    private String image;
    private String title;
    private String id;

    public MoreSlider(String image, String title, String id) {
        this.image = image;
        this.title = title;
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
