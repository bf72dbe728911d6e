/*
 * Robolectric tests for Ticket_check, the screen where a ticket number is entered or scanned, a
 * session and draw date are chosen, and the matching result screen is opened. Each launch writes
 * the config map as the Remote Config file, builds the activity and idles the looper, so the fetch
 * stores its values through TinyDB. Values fetched by one launch are read by the next, which is
 * why some tests use loaded. Opening a result waits for the ad to report failure, and the tests
 * check the intent's extras for session, draw, ticket parts and result addresses.
 */
package com.d2w.aajlottery;

import static com.d2w.aajlottery.TestSupport.day;
import static com.d2w.aajlottery.TestSupport.db;
import static com.d2w.aajlottery.TestSupport.idleFor;
import static com.d2w.aajlottery.TestSupport.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TicketCheckTest {
    private static final String SITE = "https://keralalotterynow.files.wordpress.com/";
    private final Map<String, String> config = new LinkedHashMap<>();

    @Before
    public void setUp() {
        config.put("zprizes", "1st#Cons#2nd#3rd#4th#5th#6th");
        config.put("zlong", "5");
        // Yesterday is avoided, while 01-01-2000 lies outside any range the tests list, so only
        // yesterday's absence shows.
        config.put("zavoid", day(-1, "dd-MM-yyyy") + "#01-01-2000");
        config.put("zswitch", "false");
        // cz1 is today, so only morning is marked as out today. cz2 and cz3 use today % 28 + 1,
        // which never equals today.
        config.put("cz1", String.valueOf(today()));
        config.put("cz2", String.valueOf(today() % 28 + 1));
        config.put("cz3", String.valueOf(today() % 28 + 1));
        config.put("timing", "1PM#6PM#8PM");
        config.put("timing2", "1 PM#6 PM#8 PM");
        config.put("timing3", "1:00PM#6:00PM#8:00PM");
        config.put("timing4", "1:00 PM#6:00 PM#8:00 PM");
        config.put("morning", "https://results.example/ml.pdf");
        config.put("qr", "true");
        config.put("wks", "3");
        config.put("aab3", "12345 67890");
    }

    /** Starts Ticket_check and lets its Remote Config fetch complete. */
    private Ticket_check launch() throws Exception {
        TestSupport.remoteConfig(config);
        Ticket_check activity = Robolectric.buildActivity(Ticket_check.class).setup().get();
        // Running the pending looper tasks completes the Remote Config fetch and its callbacks
        // before the test goes on.
        idleFor(0);
        return activity;
    }

    /** A second start, which reads what the first one's fetch stored. */
    private Ticket_check loaded() throws Exception {
        launch();
        return launch();
    }

    private static void enter(Ticket_check activity, String prefix, String number) {
        ((EditText) activity.findViewById(R.id.e1)).setText(prefix);
        ((EditText) activity.findViewById(R.id.e2)).setText(number);
        activity.findViewById(R.id.pro).performClick();
    }

    /** The result screen started once the ad stand-in has reported its failure. */
    private static Intent resultStarted(Ticket_check activity) {
        ShadowActivity shadow = shadowOf(activity);
        // Nothing may have started before the looper runs, which shows the result waits for the
        // ad's failure callback.
        assertNull("started before the ad failed", shadow.peekNextStartedActivity());
        idleFor(0);
        return shadow.getNextStartedActivity();
    }

    private static void assertResult(Intent intent, Class<?> screen, int tm, int cd, String url, String url1) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(tm, intent.getIntExtra("tm", -1));
        assertEquals(cd, intent.getIntExtra("cd", -1));
        assertEquals("12A", intent.getStringExtra("a"));
        assertEquals("34567", intent.getStringExtra("b"));
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(url1, intent.getStringExtra("url1"));
    }

    private static String address(int daysBack, String suffix) {
        // For a draw on 15-06-2023 this gives SITE, then 2023/06/ml150623, then the suffix. The
        // night draw in the last test follows the same pattern with el.
        return SITE + day(-daysBack, "yyyy/MM") + "/ml" + day(-daysBack, "ddMMyy") + suffix;
    }

    @Test
    public void proceedLocksAndUpperCasesAValidTicket() throws Exception {
        Ticket_check activity = launch();
        enter(activity, "12a", "34567");
        // Once the ticket is accepted, both fields lock and the prefix is upper-cased, 12a
        // becoming 12A.
        assertFalse(activity.findViewById(R.id.e1).isEnabled());
        assertFalse(activity.findViewById(R.id.e2).isEnabled());
        assertEquals("12A", ((EditText) activity.findViewById(R.id.e1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line).getVisibility());

        Ticket_check other = launch();
        // A two-character prefix is rejected and the fields stay editable.
        enter(other, "1a", "34567");
        assertEquals("Please put full/valid ticket numbers", ShadowToast.getTextOfLatestToast());
        assertTrue(other.findViewById(R.id.e1).isEnabled());
    }

    @Test
    public void fetchStoresTheDataAndTicksTodaysSessions() throws Exception {
        Ticket_check activity = launch();
        // anal1 takes cz1's value, and the other keys are stored as fetched, including the
        // #-separated timing lists.
        assertEquals(today(), db().getInt("anal1"));
        assertEquals("6 PM", db().getString("timing2").split("#")[1]);
        assertEquals("https://results.example/ml.pdf", db().getString("morning"));
        assertTrue(db().getBoolean("qr"));
        assertEquals(3, db().getInt("wks"));
        assertEquals("12345 67890", db().getString("aab3"));

        // The one-second idle lets the screen's session check tick morning, whose day is today,
        // and leave day disabled.
        idleFor(1000);
        Button morning = activity.findViewById(R.id.b11);
        Button day = activity.findViewById(R.id.b22);
        assertTrue(morning.isEnabled());
        assertEquals("Morning  ☑️", morning.getText().toString());
        assertFalse(day.isEnabled());
        assertEquals("Day", day.getText().toString());
    }

    @Test
    public void todaysResultOpensAfterTheAdFails() throws Exception {
        Ticket_check activity = launch();
        enter(activity, "12A", "34567");
        activity.findViewById(R.id.bt1).performClick();
        // Choosing today's result records today's date in dateref before any session is picked.
        assertEquals(day(0, "dd-MM-yyyy"), db().getString("dateref"));
        activity.findViewById(R.id.b11).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Intent intent = resultStarted(activity);
        assertFalse(dialog.isShowing());
        String morning = "https://results.example/ml.pdf";
        // tm 1 is the morning session and cd 0 today's draw; both addresses are the configured
        // morning link.
        assertResult(intent, Ticket_result2.class, 1, 0, morning, morning);
    }

    @Test
    public void withZswitchTheDialogsOkLoadsTheAdAndOpensTheResult() throws Exception {
        config.put("zswitch", "true");
        Ticket_check activity = launch();
        enter(activity, "12A", "34567");
        activity.findViewById(R.id.bt1).performClick();
        activity.findViewById(R.id.b11).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idleFor(0);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        dialog.findViewById(R.id.ok).performClick();
        // The ok button hides itself once pressed, and only after that does the result start,
        // following the ad's failure.
        assertEquals(View.GONE, dialog.findViewById(R.id.ok).getVisibility());
        String morning = "https://results.example/ml.pdf";
        assertResult(resultStarted(activity), Ticket_result2.class, 1, 0, morning, morning);
    }

    @Test
    public void olderResultsListTheDaysBackWithoutAvoidedDates() throws Exception {
        Ticket_check activity = loaded();
        enter(activity, "12A", "34567");
        activity.findViewById(R.id.bt2).performClick();
        ViewGroup sessions = activity.findViewById(R.id.ln2);
        assertEquals(View.VISIBLE, sessions.getVisibility());
        // Idles before clicking the first session button, which leads to the morning dates (tm 1
        // below).
        idleFor(1000);
        sessions.getChildAt(0).performClick();

        ViewGroup dates = activity.findViewById(R.id.ln3);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < dates.getChildCount(); i++) {
            shown.add(((TextView) dates.getChildAt(i)).getText().toString());
        }
        List<String> expected = new ArrayList<>();
        // Today back to six days ago, less yesterday, gives six date buttons.
        for (int back = 0; back <= 6; back++) {
            if (back != 1) {
                expected.add(day(-back, "dd-MM-yyyy"));
            }
        }
        assertEquals(expected, shown);

        // Button 1 is two days ago, because yesterday's button is missing.
        dates.getChildAt(1).performClick();
        assertEquals(day(-2, "dd-MM-yyyy"), db().getString("dateref"));
        assertResult(resultStarted(activity), Ticket_result2.class, 1, 1, address(2, ".pdf"), address(2, "-2.pdf"));
    }

    private static void scan(Ticket_check activity, int resultCode, String text) {
        activity.findViewById(R.id.scan).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // A cancelled scan passes null data, as a scanner returning no result would.
        shadowOf(activity).receiveResult(scanner, resultCode, text == null ? null : new Intent().putExtra("SCAN_RESULT", text));
    }

    @Test
    public void scannedTicketOpensItsSessionAndDraw() throws Exception {
        Ticket_check activity = loaded();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scan).getVisibility());
        // 1PM matches the first timing, giving the morning session, and the dot-separated date is
        // yesterday's.
        scan(activity, Activity.RESULT_OK, "12A 34567 1PM " + day(-1, "dd.MM.yyyy"));
        assertEquals("12A", ((EditText) activity.findViewById(R.id.e1)).getText().toString());
        assertResult(resultStarted(activity), Ticket_result2.class, 1, 1, address(1, ".pdf"), address(1, "-2.pdf"));

        // Yesterday is avoided, so two days ago is the draw before today's, as its date button says.
        scan(activity, Activity.RESULT_OK, "12A 34567 1PM " + day(-2, "dd.MM.yyyy"));
        assertResult(resultStarted(activity), Ticket_result2.class, 1, 1, address(2, ".pdf"), address(2, "-2.pdf"));
    }

    @Test
    public void theScreenHoldsItsUpdateListenerOnlyWhileResumedAndStopsItsChecksWhenDestroyed() throws Exception {
        // Reads the config's private listener list to count the screen's registrations.
        List<?> listeners = ReflectionHelpers.getField(FirebaseRemoteConfig.getInstance(), "updateListeners");
        int before = listeners.size();
        TestSupport.remoteConfig(config);
        ActivityController<Ticket_check> controller = Robolectric.buildActivity(Ticket_check.class).setup();
        idleFor(1000);
        assertEquals(before + 1, listeners.size());
        controller.pause();
        assertEquals(before, listeners.size());
        // A further pause and resume still leaves exactly one registration, so resuming adds no
        // duplicates.
        controller.resume().pause().resume();
        assertEquals(before + 1, listeners.size());

        Button morning = controller.get().findViewById(R.id.b11);
        assertEquals("Morning  ☑️", morning.getText().toString());
        controller.pause().stop().destroy();
        assertEquals(before, listeners.size());
        // Moves morning's day away from today; the unchanged tick after two idle seconds shows no
        // check ran after destroy.
        db().putInt("anal1", today() % 28 + 1);
        idleFor(2000);
        assertEquals("Morning  ☑️", morning.getText().toString());
    }

    @Test
    public void scanRejectsCancelledUnreadableAndFutureTicketsAndRoutesOldDraws() throws Exception {
        Ticket_check activity = loaded();
        scan(activity, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());

        // Without a time no session can be matched, so the scan ends in the generic error toast.
        scan(activity, Activity.RESULT_OK, "12A 34567 " + day(-1, "dd.MM.yyyy"));
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());

        // A draw dated tomorrow is refused before any screen starts.
        scan(activity, Activity.RESULT_OK, "12A 34567 6 PM " + day(1, "dd-MM-yyyy"));
        assertEquals("Result is not ready yet..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // The lower-case pm and the slash date are still read. 8:00 pm is the third timing, so tm
        // is 3, and this older draw opens Ticket_result with the el-prefixed address.
        scan(activity, Activity.RESULT_OK, "12A 34567 8:00 pm 15/06/2023");
        idleFor(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ticket_result.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("tm", -1));
        assertEquals(SITE + "2023/06/el150623.pdf", intent.getStringExtra("url"));
    }
}
