package torsavan.Model;

/**
 * One notification: the time and date it carries, and the message.
 */
public class GsonInboxPojo
{
    private String time;
    private String date;
    private String msg;

    public GsonInboxPojo(String time, String date, String msg) {
        this.time = time;
        this.date = date;
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getMsg() {
        return msg;
    }
}
