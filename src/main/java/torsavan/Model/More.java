package torsavan.Model;

/**
 * One entry of the "More" menu: a drawable resource id and a title.
 */
public class More
{
    private int image;
    private String title;

    public More(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
