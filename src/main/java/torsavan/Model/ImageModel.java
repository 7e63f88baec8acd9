package torsavan.Model;

/**
 * Element type of HomeActivity's image model list, which nothing fills.
 */
public class ImageModel
{
}
