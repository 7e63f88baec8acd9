package torsavan.Model;

/**
 * One image of a gallery folder.
 */
public class GalleryImages
{
    private String image;

    public GalleryImages(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
