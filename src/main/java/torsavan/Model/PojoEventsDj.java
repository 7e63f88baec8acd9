/*
 * Holds one event row as four strings set by the constructor, in the order name, date, place,
 * image. The date stays as unparsed text, so any sorting or reformatting of events is left to the
 * caller.
 */
package torsavan.Model;

/**
 * One event: its name, date, place and image URL.
 */
public class PojoEventsDj
{
    private String event_name;
    private String event_date;
    private String event_place;
    private String image;

    public PojoEventsDj(String event_name, String event_date, String event_place, String image) {
        this.event_name = event_name;
        this.event_date = event_date;
        this.event_place = event_place;
        this.image = image;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getEvent_date() {
        return event_date;
    }

    public String getEvent_place() {
        return event_place;
    }

    public String getImage() {
        return image;
    }
}
