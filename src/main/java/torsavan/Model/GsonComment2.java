package torsavan.Model;

/**
 * One comment on a song: who wrote it and the text.
 */
public class GsonComment2
{
    private String user_id;
    private String comment;

    public GsonComment2(String user_id, String comment) {
        this.user_id = user_id;
        this.comment = comment;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getComment() {
        return comment;
    }
}
