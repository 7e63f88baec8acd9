package torsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torsavan.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import torsavan.Activites.HomeActivity;
import torsavan.utility.Prefs;

/** The menu guide (btn_more) and the screens of its rows. */
public class MenuGuideTest extends AppHarness {

    private HomeActivity home;

    @Before
    public void openHome() {
        home = launchApp();
    }

    @Test
    public void biographyShowsTheText() {
        openRow(R.id.biography);
        TextView text = inScreen(R.id.tv_more);
        waitUntil("biography", () -> text.length() > 0);
        assertEquals("Biography", title());
        assertTrue(text.getText().toString().startsWith("Started behind the decks"));
    }

    @Test
    public void shareAppSendsTheShareTextThroughTheChooser() {
        openRow(R.id.share_app);
        waitForLoad();
        inScreen(R.id.share_app).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to the best DJ mixes"));
    }

    @Test
    public void inboxListsTheNotificationsWithDateAndTime() {
        openRow(R.id.Inbox);
        RecyclerView list = inScreen(R.id.rv_inbox);
        View first = row(list, 0, 3);
        assertEquals("Notifications", title());
        assertEquals("New mix out now: Midnight Sessions Part 2 by DJ Marlowe.", text(first, R.id.tv_msg));
        assertEquals("2024-05-03", text(first, R.id.tv_date));
        assertEquals("18:20", text(first, R.id.tv_time));
    }

    @Test
    public void eventsListTheEvents() {
        openRow(R.id.event);
        View first = row(inScreen(R.id.rv_events), 0, 2);
        assertEquals("Events", title());
        assertEquals("Midnight Sessions Live", text(first, R.id.tv_event_name));
        assertEquals("2024-07-13", text(first, R.id.tv_event_date));
        assertEquals("Harbour Hall, Port Example", text(first, R.id.tv_event_place));
    }

    @Test
    public void supportLoadsTheSupportPage() {
        openRow(R.id.Support);
        WebView page = inScreen(R.id.webView);
        waitUntil("support link", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("Support", title());
        assertEquals("http://support.example/help", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void videosOpenTheTappedVideo() {
        openRow(R.id.videos);
        View second = row(inScreen(R.id.rv_video_list), 1, 3);
        assertEquals("Backstage at Harbour Hall", text(second, R.id.tv_user_name));
        second.findViewById(R.id.ll_main).performClick();
        idle(20);
        assertEquals("Backstage at Harbour Hall", title());
        WebView page = inScreen(R.id.webView);
        assertEquals("http://media.example/videos/backstage.mp4", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void socialMediaRowsOpenTheirPagesAndEachLinkKeepsItsOwnKey() {
        openRow(R.id.social_media);
        waitForLoad();
        assertEquals("Social Media", title());
        int[] rows = {R.id.ll_fb, R.id.ll_insta, R.id.ll_twitter, R.id.ll_youtube};
        String[] pages = {"facebook", "instagram", "twitter", "youtube"};
        for (int i = 0; i < rows.length; i++) {
            inScreen(rows[i]).performClick();
            idle(20);
            WebView page = inScreen(R.id.webView);
            assertEquals("http://social.example/" + pages[i] + "/djcrew", shadowOf(page).getLastLoadedUrl());
            home.onBackPressed();
            idle(20);
        }
        Prefs prefs = Prefs.getPrefInstance();
        assertEquals("http://social.example/soundcloud/djcrew", prefs.getValue(app, "sound", ""));
        assertEquals("http://social.example/snapchat/djcrew", prefs.getValue(app, "snap", ""));
        assertEquals("http://social.example/vimeo/djcrew", prefs.getValue(app, "vimeo", ""));
    }

    @Test
    public void galleryOpensAFolderAndATappedImageInThePopup() {
        openRow(R.id.media_gallery);
        View folder = row(inScreen(R.id.rv_gallery), 1, 2);
        assertEquals("Gallery", title());
        assertEquals("Studio Days", text(folder, R.id.tv_gallery_folder_name));
        folder.findViewById(R.id.ll_gallery_folder).performClick();
        idle(20);
        assertEquals("Studio Days", title());
        RecyclerView images = inScreen(R.id.rv_gallery);
        row(images, 1, 0).findViewById(R.id.iv_gallery_image).performClick();
        idle(20);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        RecyclerView slider = popup.findViewById(R.id.rv_image_gallery);
        LinearLayoutManager shows = (LinearLayoutManager) slider.getLayoutManager();
        assertEquals(3, slider.getAdapter().getItemCount());
        assertEquals(1, shows.findFirstCompletelyVisibleItemPosition());
        popup.findViewById(R.id.iv_right).performClick();
        idle(20);
        assertEquals(2, shows.findFirstCompletelyVisibleItemPosition());
        popup.findViewById(R.id.iv_left).performClick();
        idle(20);
        popup.findViewById(R.id.iv_left).performClick();
        idle(20);
        assertEquals(0, shows.findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void bookingChecksEachFieldThenSendsTheBooking() {
        openRow(R.id.bookings);
        assertEquals("Bookings", title());
        EditText name = inScreen(R.id.et_booking_details1);
        EditText email = inScreen(R.id.et_booking_details3);
        EditText date = inScreen(R.id.edt_date);
        View submit = inScreen(R.id.btn_submit);

        submit.performClick();
        assertEquals("Please Enter Full Name", name.getError());
        name.setText("Ada Example");
        email.setText("ada@example");
        submit.performClick();
        assertEquals("Please Enter valid Email", email.getError());
        email.setText("ada@mail.example");
        ((EditText) inScreen(R.id.et_booking_details2)).setText("5550100");

        // An empty date sends the user to the date picker, which offers no day before today.
        submit.performClick();
        idle(20);
        DatePickerDialog datePicker = (DatePickerDialog) home.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(datePicker.isOutOfRange(day));
        day.add(Calendar.DAY_OF_MONTH, 2);
        datePicker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.notifyOnDateListener();
        datePicker.dismiss();
        idle(20);
        assertEquals(String.format("%d/%02d/%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH)), date.getText().toString());

        EditText time = inScreen(R.id.edt_time);
        time.performClick();
        idle(20);
        TimePickerDialog timePicker = (TimePickerDialog) home.getFragmentManager().findFragmentByTag("Datepickerdialog");
        timePicker.notifyOnDateListener();
        timePicker.dismiss();
        idle(20);
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));

        int[] place = {R.id.et_booking_details6, R.id.et_booking_details7, R.id.et_booking_details8,
                R.id.et_booking_details9, R.id.et_booking_details10};
        String[] messages = {"Please Enter Address", "Please Enter City", "Please Enter State",
                "Please Enter Zip Code", "Please Enter Country"};
        for (int i = 0; i < place.length; i++) {
            submit.performClick();
            EditText field = inScreen(place[i]);
            assertEquals(messages[i], field.getError());
            field.setText("Harbour " + i);
        }
        submit.performClick();
        assertEquals("please select party type", ShadowToast.getTextOfLatestToast());
        inScreen(R.id.cb_lounge).performClick();
        inScreen(R.id.cb_festival).performClick();
        assertTrue(!((android.widget.CheckBox) inScreen(R.id.cb_lounge)).isChecked());
        submit.performClick();
        waitUntil("booking sent", () -> !"please select party type".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you, Ada Example. Your booking request"));
    }

    @Test
    public void signUpChecksTheFormThenSendsIt() {
        openRow(R.id.signup);
        assertEquals("Vip List", title());
        EditText name = inScreen(R.id.et_sign_up_name);
        EditText number = inScreen(R.id.et_sign_up_number);
        View submit = inScreen(R.id.btn_submit);
        submit.performClick();
        assertEquals("Please Enter Full Name", name.getError());
        name.setText("Ada Example");
        ((EditText) inScreen(R.id.et_sign_up_email)).setText("ada@mail.example");
        submit.performClick();
        assertEquals("Please Enter Phone Number", number.getError());
        number.setText("5550100");
        submit.performClick();
        waitUntil("sign-up sent", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Welcome to the VIP list, Ada Example!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicPlayerRowAndPlayerButtonShowThePlayer() {
        for (int id : new int[]{R.id.tv_main, R.id.btn_player}) {
            home.findViewById(R.id.btn_more).performClick();
            idle(20);
            assertEquals(View.GONE, home.findViewById(R.id.rl_player_mt).getVisibility());
            inScreen(id).performClick();
            assertEquals(View.VISIBLE, home.findViewById(R.id.rl_player_mt).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.rl_fragments).getVisibility());
        }
    }

    @Test
    public void offlineTheScreensSayThereIsNoConnection() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.biography, R.id.Inbox, R.id.media_gallery, R.id.videos, R.id.social_media,
                R.id.share_app, R.id.Support, R.id.event}) {
            ShadowToast.reset();
            openRow(id);
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        }
    }

    // ---- helpers ----

    private void openRow(int id) {
        home.findViewById(R.id.btn_more).performClick();
        idle(20);
        inScreen(id).performClick();
        idle(20);
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T inScreen(int id) {
        return (T) shown().getView().findViewById(id);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.rl_fragments_header).findViewById(R.id.name_fragment)).getText().toString();
    }

    /** Waits until the list shows its rows (count of them when count > 0), then returns row i. */
    private View row(RecyclerView list, int i, int count) {
        waitUntil("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        if (count > 0) {
            assertEquals(count, list.getAdapter().getItemCount());
        }
        list.scrollToPosition(i);
        idle(20);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private void waitForLoad() {
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("loaded", () -> !loading.isShowing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
