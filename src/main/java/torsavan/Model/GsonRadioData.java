package torsavan.Model;

/**
 * One radio station: its id, name and stream link.
 */
public class GsonRadioData
{
    private String id;
    private String name;
    private String link;

    public GsonRadioData(String id, String name, String link) {
        this.id = id;
        this.name = name;
        this.link = link;
    }
}
