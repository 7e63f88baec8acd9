package torsavan.Model;

/**
 * One featured DJ (or artist). Field names are the JSON keys, so Gson fills the same fields as the
 * constructor.
 */
public class GsonFeaturingDjs2
{
    private String id;
    private String name;
    private String count;
    private String image;
    private String instagram;

    public GsonFeaturingDjs2(String id, String name, String count, String image, String instagram) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.image = image;
        this.instagram = instagram;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getInstagram() {
        return instagram;
    }
}
