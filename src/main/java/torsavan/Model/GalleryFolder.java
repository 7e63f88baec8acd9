package torsavan.Model;

/**
 * One folder of the media gallery: its cover image, id and name.
 */
public class GalleryFolder
{
    private String image;
    private String id;
    private String name;

    public GalleryFolder(String image, String id, String name) {
        this.image = image;
        this.id = id;
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
