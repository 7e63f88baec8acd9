/*
 * Opens each row of the menu guide the way a user does, tapping btn_more and then the row, and
 * checks the screen that row shows: titles, list rows, loaded page URLs, toasts, dialogs and
 * started intents. The helpers inherited from MenuScreens give the current home activity, the
 * shown fragment, its title and page URL, and waits for lists and loads. Other tests cover forms
 * and pickers that validate fields in a fixed order, Back navigation, activity recreation, and the
 * offline case, where ConnectivityManager reports no active network. Short idles after each tap
 * let the fragment change settle before the next lookup.
 */
package torsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torsavan.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import torsavan.utility.Prefs;

/** The menu guide (home screen → btn_more) and the screens of its rows. */
public class MenuGuideTest extends MenuScreens {

    @Test
    public void biographyShowsTheText() {
        openRow(R.id.biography);
        TextView text = inScreen(R.id.tv_more);
        // The text arrives from the server, so the test waits for it before reading.
        waitUntil("biography", () -> text.length() > 0);
        assertEquals("Biography", title());
        assertTrue(text.getText().toString().startsWith("Started behind the decks"));
    }

    @Test
    public void closingTheAppWhileTheBiographyLoadsClosesItsLoadingDialog() {
        // The row is tapped without openRow's wait and the pending transaction is run at once, so
        // the loading dialog is still up when the activity is destroyed; destroying it must close
        // that dialog.
        home.findViewById(R.id.btn_more).performClick();
        idle(20);
        inScreen(R.id.biography).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        destroyHome();
        assertFalse(loading.isShowing());
    }

    @Test
    public void shareAppSendsTheShareTextThroughTheChooser() {
        openRow(R.id.share_app);
        waitForLoad();
        // A second tap on share_app, after the screen has loaded, starts a chooser whose send
        // intent carries the share text.
        click(R.id.share_app);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to the best DJ mixes"));
    }

    @Test
    public void inboxListsTheNotificationsWithDateAndTime() {
        openRow(R.id.Inbox);
        // The inbox must show exactly three notifications, each with message, date and time in
        // their own fields.
        View first = row(rows(R.id.rv_inbox, 3), 0);
        assertEquals("Notifications", title());
        assertEquals("New mix out now: Midnight Sessions Part 2 by DJ Marlowe.", text(first, R.id.tv_msg));
        assertEquals("2024-05-03", text(first, R.id.tv_date));
        assertEquals("18:20", text(first, R.id.tv_time));
        // Back to the inbox from another screen lists each notification once.
        home.findViewById(R.id.botm_fav).performClick();
        idle(20);
        waitForLoad();
        home.onBackPressed();
        idle(20);
        // Back must show the same three rows, not six.
        rows(R.id.rv_inbox, 3);
    }

    @Test
    public void eventsListTheEvents() {
        openRow(R.id.event);
        View first = row(rows(R.id.rv_events, 2), 0);
        assertEquals("Events", title());
        assertEquals("Midnight Sessions Live", text(first, R.id.tv_event_name));
        assertEquals("2024-07-13", text(first, R.id.tv_event_date));
        assertEquals("Harbour Hall, Port Example", text(first, R.id.tv_event_place));
    }

    @Test
    public void supportLoadsTheSupportPage() {
        openRow(R.id.Support);
        waitUntil("support link", () -> pageUrl() != null);
        assertEquals("Support", title());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_fragments_header).getVisibility());
        // The home activity's header is shown while the support screen hides its own, so one
        // header appears.
        assertEquals(View.GONE, inScreen(R.id.rl_fragments_header).getVisibility());
        assertEquals("http://support.example/help", pageUrl());
    }

    @Test
    public void backFromARowsScreenThenBackAgainShowsThePlayer() {
        openRow(R.id.biography);
        home.onBackPressed();
        idle(20);
        // Back from the biography returns to the menu, where dj_mixes is visible; a second Back
        // shows the player instead of finishing the activity.
        assertEquals(View.VISIBLE, inScreen(R.id.dj_mixes).getVisibility());
        home.onBackPressed();
        idle(20);
        assertFalse(home.isFinishing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_player_mt).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_fragments).getVisibility());
    }

    @Test
    public void videosOpenTheTappedVideo() {
        openRow(R.id.videos);
        View second = row(rows(R.id.rv_video_list, 3), 1);
        assertEquals("Backstage at Harbour Hall", text(second, R.id.tv_user_name));
        // Tapping the second video sets its name as the title and loads its URL.
        second.findViewById(R.id.ll_main).performClick();
        idle(20);
        assertEquals("Backstage at Harbour Hall", title());
        assertEquals("http://media.example/videos/backstage.mp4", pageUrl());
    }

    @Test
    public void socialMediaRowsOpenTheirPagesAndEachLinkKeepsItsOwnKey() {
        openRow(R.id.social_media);
        waitForLoad();
        assertEquals("Social Media", title());
        int[] rows = {R.id.ll_fb, R.id.ll_insta, R.id.ll_twitter, R.id.ll_youtube};
        String[] pages = {"facebook", "instagram", "twitter", "youtube"};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertEquals("http://social.example/" + pages[i] + "/djcrew", pageUrl());
            home.onBackPressed();
            idle(20);
        }
        Prefs prefs = Prefs.getPrefInstance();
        // Links with no row on the screen are stored in Prefs under their own keys, each with its
        // own URL.
        assertEquals("http://social.example/soundcloud/djcrew", prefs.getValue(app, "sound", ""));
        assertEquals("http://social.example/snapchat/djcrew", prefs.getValue(app, "snap", ""));
        assertEquals("http://social.example/vimeo/djcrew", prefs.getValue(app, "vimeo", ""));
    }

    @Test
    public void galleryOpensAFolderAndATappedImageInThePopup() {
        openRow(R.id.media_gallery);
        // The gallery shows two folders; opening the second makes its name the title and lists
        // three images.
        View folder = row(rows(R.id.rv_gallery, 2), 1);
        assertEquals("Gallery", title());
        assertEquals("Studio Days", text(folder, R.id.tv_gallery_folder_name));
        folder.findViewById(R.id.ll_gallery_folder).performClick();
        idle(20);
        assertEquals("Studio Days", title());
        row(rows(R.id.rv_gallery, 3), 1).findViewById(R.id.iv_gallery_image).performClick();
        idle(20);
        // The popup opens on the tapped image; its arrows step through the folder.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        RecyclerView slider = popup.findViewById(R.id.rv_image_gallery);
        LinearLayoutManager shows = (LinearLayoutManager) slider.getLayoutManager();
        // The popup starts on the tapped image, position 1; right then left twice gives 2, 1, 0.
        assertEquals(1, shows.findFirstCompletelyVisibleItemPosition());
        int[] arrows = {R.id.iv_right, R.id.iv_left, R.id.iv_left};
        int[] then = {2, 1, 0};
        for (int i = 0; i < arrows.length; i++) {
            popup.findViewById(arrows[i]).performClick();
            idle(20);
            assertEquals(then[i], shows.findFirstCompletelyVisibleItemPosition());
        }
    }

    @Test
    public void bookingChecksEachFieldThenSendsTheBooking() {
        openRow(R.id.bookings);
        assertEquals("Bookings", title());
        EditText name = inScreen(R.id.et_booking_details1);
        EditText email = inScreen(R.id.et_booking_details3);
        // An empty form stops at the name first, with its error on that field.
        click(R.id.btn_submit);
        assertEquals("Please Enter Full Name", name.getError());
        name.setText("Ada Example");
        email.setText("ada@example");
        click(R.id.btn_submit);
        assertEquals("Please Enter valid Email", email.getError());
        email.setText("ada@mail.example");
        ((EditText) inScreen(R.id.et_booking_details2)).setText("5550100");
        ((EditText) inScreen(R.id.edt_date)).setText("2030/07/13");
        ((EditText) inScreen(R.id.edt_time)).setText("21:30");
        int[] place = {R.id.et_booking_details6, R.id.et_booking_details7, R.id.et_booking_details8,
                R.id.et_booking_details9, R.id.et_booking_details10};
        String[] messages = {"Please Enter Address", "Please Enter City", "Please Enter State",
                "Please Enter Zip Code", "Please Enter Country"};
        // Each submit reports the first still-empty place field, in order from address to country;
        // filling it moves the next submit on to the next field.
        for (int i = 0; i < place.length; i++) {
            click(R.id.btn_submit);
            EditText field = inScreen(place[i]);
            assertEquals(messages[i], field.getError());
            field.setText("Harbour " + i);
        }
        click(R.id.btn_submit);
        // With every field filled, a missing party type gives a toast instead.
        assertEquals("please select party type", ShadowToast.getTextOfLatestToast());
        click(R.id.cb_lounge);
        // Checking festival unchecks lounge, so only one party type is chosen at a time.
        click(R.id.cb_festival);
        assertFalse(((CheckBox) inScreen(R.id.cb_lounge)).isChecked());
        // Unchecking the chosen box leaves no party type.
        click(R.id.cb_festival);
        // The toast record is cleared before each submit, so the toast checked comes from that
        // submit.
        ShadowToast.reset();
        click(R.id.btn_submit);
        assertEquals("please select party type", ShadowToast.getTextOfLatestToast());
        click(R.id.cb_festival);
        ShadowToast.reset();
        click(R.id.btn_submit);
        // Sending happens in the background, so the test waits for a toast and then checks it
        // names the person and the date.
        waitUntil("booking sent", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Thank you, Ada Example. Your booking request for 2030/07/13 has been received; we will "
                + "contact you soon.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingPickersOfferNoPastDayAndFillTheFields() {
        openRow(R.id.bookings);
        click(R.id.edt_date);
        // The date picker is found in the framework fragment manager under this tag.
        DatePickerDialog datePicker = (DatePickerDialog) home.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar day = Calendar.getInstance();
        // Yesterday must be out of range; adding 2 days then gives tomorrow, which is chosen.
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(datePicker.isOutOfRange(day));
        day.add(Calendar.DAY_OF_MONTH, 2);
        datePicker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.notifyOnDateListener();
        datePicker.dismiss();
        // The field reads year/month/day with the month moved from Calendar's 0-based value, e.g.
        // July 13 2030 (month 6) gives 2030/07/13.
        assertEquals(String.format("%d/%02d/%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH)), text(shown().getView(), R.id.edt_date));
        click(R.id.edt_time);
        // The time picker is looked up under the same tag, and confirming it fills the field as
        // two-digit hours and minutes.
        TimePickerDialog timePicker = (TimePickerDialog) home.getFragmentManager().findFragmentByTag("Datepickerdialog");
        timePicker.notifyOnDateListener();
        assertTrue(text(shown().getView(), R.id.edt_time).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void signUpChecksTheFormThenSendsIt() {
        openRow(R.id.signup);
        assertEquals("Vip List", title());
        EditText name = inScreen(R.id.et_sign_up_name);
        EditText number = inScreen(R.id.et_sign_up_number);
        // Name is checked first; with name and email filled, the phone number is checked next.
        click(R.id.btn_submit);
        assertEquals("Please Enter Full Name", name.getError());
        name.setText("Ada Example");
        ((EditText) inScreen(R.id.et_sign_up_email)).setText("ada@mail.example");
        click(R.id.btn_submit);
        assertEquals("Please Enter Phone Number", number.getError());
        number.setText("5550100");
        click(R.id.btn_submit);
        waitUntil("sign-up sent", () -> ShadowToast.getTextOfLatestToast() != null);
        // Sending happens in the background, so the welcome toast is waited for.
        assertEquals("Welcome to the VIP list, Ada Example!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void musicPlayerRowAndPlayerButtonShowThePlayer() {
        // Both the menu's player row and the header's player button must show the player and hide
        // the screens.
        for (int id : new int[]{R.id.tv_main, R.id.btn_player}) {
            openRow(id);
            assertEquals(View.VISIBLE, home.findViewById(R.id.rl_player_mt).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.rl_fragments).getVisibility());
        }
    }

    @Test
    public void rotatingOnAScreenRebuildsTheHomeScreenOnThePlayer() {
        openRow(R.id.biography);
        waitForLoad();
        // After recreation the activity starts on the player with no fragment shown, and the menu
        // still opens the inbox with its three rows.
        home = recreateHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_player_mt).getVisibility());
        assertNull(shown());
        openRow(R.id.Inbox);
        rows(R.id.rv_inbox, 3);
    }

    @Test
    public void offlineTheScreensSayThereIsNoConnection() {
        // With no active network every listed row must toast "No Internet Connection", the toast
        // record being cleared before each so the check sees that row's toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.biography, R.id.Inbox, R.id.media_gallery, R.id.videos, R.id.social_media,
                R.id.share_app, R.id.Support, R.id.event}) {
            ShadowToast.reset();
            openRow(id);
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        }
    }

    private void openRow(int id) {
        home.findViewById(R.id.btn_more).performClick();
        // Gives the menu screen time to appear before its row is tapped.
        idle(20);
        click(id);
    }
}
