package torsavan.Model;

/**
 * Element type of the social media screen's list, which nothing fills.
 */
public class GsonSocialPojo
{
}
