package torsavan.Model;

/**
 * One slide of the home pager: its id, title and image URL.
 */
public class View_Pager_Detail
{
    private String id;
    private String title;
    private String image;

    public String getImage() {
        return image;
    }
}
