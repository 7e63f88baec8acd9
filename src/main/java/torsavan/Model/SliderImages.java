package torsavan.Model;

/**
 * One page of the image slider: a drawable resource id.
 */
public class SliderImages
{
    private int image;

    public int getImage() {
        return image;
    }
}
