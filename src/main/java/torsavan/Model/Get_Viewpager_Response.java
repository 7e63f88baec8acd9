package torsavan.Model;

import java.util.List;

/**
 * The slider response: status (1 = slides found) and the slides.
 */
public class Get_Viewpager_Response
{
    private int status;
    private List<View_Pager_Detail> data;

    public int getStatus() {
        return status;
    }

    public List<View_Pager_Detail> getData() {
        return data;
    }
}
