package torsavan.Model;

/**
 * Gson target of a text page reply: {"data": "the page text"}.
 */
public class GsonProfilePojo
{
    private String data;

    public String getData() {
        return data;
    }
}
