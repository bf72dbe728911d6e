/*
 * Robolectric tests for the three ticket-result screens. setUp stores the draw lists in TinyDB and
 * starts a local HTTP server that holds two PDFs with different page sizes. open() launches a
 * screen with the ticket and both addresses as extras, and each test then reads back the header,
 * the verdict, the matched prize rows and the rendered PDF. verdict() expects the verdict to be
 * hidden at first and shown after ten seconds of idle time, and shownPdf() waits for the
 * background download to finish.
 */
package com.d2w.aajlottery;

import static com.d2w.aajlottery.TestSupport.db;
import static com.d2w.aajlottery.TestSupport.idleFor;
import static com.d2w.aajlottery.TestSupport.pdf;
import static com.d2w.aajlottery.TestSupport.url;
import static com.d2w.aajlottery.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TicketResultTest {
    /**
     * Text a screen puts into a tier's match marker (d1, d12, d3) when the ticket falls in that
     * tier.
     */
    private static final String MATCH = "Match   \uD83C\uDF89 \uD83C\uDF8A";
    /**
     * Started afresh in setUp and stopped in tearDown, so no test sees another test's server.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TinyDB db = db();
        // Tier names in order, as seen in z12 ("2nd") and in verdicts such as "You Won -
        // Consolation Prize".
        db.putString("zprizes", "1st#Consolation#2nd#3rd#4th#5th#6th");
        // Base of the header line, which shows it as "15-06-2023 (Thursday) (Morning)".
        db.putString("dateref", "15-06-2023");
        // Morning draws, newest first: cd 1 is the second segment of each list.
        db.putString("aa", "99999###54321");
        // The series for cd 1 is 12A, so 12A 54321 wins the first prize while 13B 54321 only wins
        // the consolation prize.
        db.putString("aaa", "77Z#12A");
        // The cd 1 entries 55555 and 66666 are whole numbers checked for Ticket_result's 2nd
        // prize.
        db.putString("ab", "11111 22222###55555 66666");
        // A 4-digit list: 94444 ends in 4444 and so wins Ticket_result's 3rd prize.
        db.putString("ac", "1111 2222###3333 4444");
        db.putString("ad", "5555###6666");
        db.putString("ae", "7777###8888");
        // Ticket_result2 matches series and number together: cd 1 holds 12A34567, which matches
        // 12A 34567 and is shown as "12A 34567 55B 11111".
        db.putString("aab", "98X76543###12A34567 55B11111");
        // Ticket_result3 reads this list instead; it has numbers only, giving "34567 11111".
        db.putString("aab3", "00000###34567 11111");
        // The two pages differ in size, so the bitmap size shows which address was rendered:
        // Ticket_result draws second.pdf 500 wide and first.pdf 250 wide.
        server = TestSupport.serve(Map.of("/first.pdf", pdf(100, 100, 1), "/second.pdf", pdf(200, 300, 1)));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Ticket_result3 reads the second address from "url2" and the others read it from "url1";
     * "url" always carries the first. setup() takes the activity through create, start and resume
     * before it is returned.
     */
    private <T extends Activity> T open(Class<T> screen, String series, String number, int cd, String first, String second) {
        Intent intent = new Intent().putExtra("tm", 1).putExtra("cd", cd).putExtra("a", series).putExtra("b", number)
                .putExtra("url", url(server, first)).putExtra(screen == Ticket_result3.class ? "url2" : "url1", url(server, second));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The verdict once the staged reveal has run. */
    private static String verdict(Activity activity) {
        // The verdict starts hidden. Idling 10000 ms must cover every delay of the reveal, or the
        // visibility check below fails.
        assertEquals(View.GONE, activity.findViewById(R.id.mt).getVisibility());
        idleFor(10000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mt).getVisibility());
        return text(activity, R.id.mt);
    }

    private static Bitmap shownPdf(Activity activity) {
        ImageView view = activity.findViewById(R.id.im1);
        // The PDF arrives from the server off the main thread, so the drawable is polled for
        // rather than read at once.
        waitFor(() -> view.getDrawable() != null);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void ticketResultFindsTheFirstPrizeAndShowsTheSecondAddressesPdf() {
        Ticket_result activity = open(Ticket_result.class, "12A", "54321", 1, "/first.pdf", "/second.pdf");
        // With tm 1 the header ends in (Morning), and the ticket part joins series and number with
        // a space.
        assertEquals("Draw date : 15-06-2023 (Thursday) (Morning)\n Ticket : 12A 54321", text(activity, R.id.zdate));
        assertEquals("You Won - 1st Prize", verdict(activity));
        assertEquals(MATCH, text(activity, R.id.d1));
        assertEquals("12A 54321", text(activity, R.id.z11));
        assertEquals("55555 66666", text(activity, R.id.z22));
        // second.pdf is shown even though first.pdf is also served: the second address wins when
        // it works.
        Bitmap bitmap = shownPdf(activity);
        assertEquals(500, bitmap.getWidth());
        assertEquals(750, bitmap.getHeight());
    }

    @Test
    public void ticketResult2MatchesTheSeriesSecondPrize() {
        Ticket_result2 activity = open(Ticket_result2.class, "12A", "34567", 1, "/first.pdf", "/second.pdf");
        assertEquals("You Won - 2nd Prize", verdict(activity));
        assertEquals(MATCH, text(activity, R.id.d12));
        assertEquals("12A 34567 55B 11111", text(activity, R.id.z122));
        assertEquals("2nd", text(activity, R.id.z12));
        // Ticket_result2 draws second.pdf 480 wide, against 500 in Ticket_result.
        assertEquals(480, shownPdf(activity).getWidth());
    }

    @Test
    public void ticketResult3ReadsItsSecondPrizeAndUrl2() {
        Ticket_result3 activity = open(Ticket_result3.class, "12A", "34567", 1, "/first.pdf", "/second.pdf");
        assertEquals("You Won - 2nd Prize", verdict(activity));
        // aab3 has no series, so the row shows only the numbers.
        assertEquals("34567 11111", text(activity, R.id.z122));
        assertEquals(720, shownPdf(activity).getHeight());
    }

    @Test
    public void verdictNamesTheHighestMatchingTier() {
        // The first prize's number under another series gives the consolation prize.
        assertEquals("You Won - Consolation Prize", verdict(open(Ticket_result.class, "13B", "54321", 1, "/", "/")));
        // 55555 is a whole entry of the 2nd-prize list "ab".
        assertEquals("You Won - 2nd Prize", verdict(open(Ticket_result.class, "12A", "55555", 1, "/", "/")));
        Ticket_result lastFour = open(Ticket_result.class, "12A", "94444", 1, "/", "/");
        assertEquals("You Won - 3rd Prize", verdict(lastFour));
        assertEquals(MATCH, text(lastFour, R.id.d3));
        // 10101 matches no whole entry and no last four digits.
        assertEquals("NO PRIZE", verdict(open(Ticket_result.class, "12A", "10101", 1, "/", "/")));
        // Ticket_result2 counts the series row as the 2nd prize, so its 4-digit lists start at the 4th.
        assertEquals("You Won - 4th Prize", verdict(open(Ticket_result2.class, "12A", "34444", 1, "/", "/")));
        // A first prize whose last four digits also stand in a lower tier stays the first prize.
        db().putString("ad", "5555###4321");
        assertEquals("You Won - 1st Prize", verdict(open(Ticket_result.class, "12A", "54321", 1, "/", "/")));
        assertEquals("You Won - 1st Prize", verdict(open(Ticket_result2.class, "12A", "54321", 1, "/", "/")));
    }

    @Test
    public void theHighlightMarksTheWholeEntryNotTheSameDigitsInsideAnother() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        TextViewHighlighter.setAndHighlightText(List.of("15", "5"), view, "5");
        Spanned text = (Spanned) view.getText();
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        // Entries are joined with one character between them. So for "5" the only bold span starts
        // at 3, at the entry "5", and not at 1 inside "15".
        assertEquals(1, bold.length);
        assertEquals(3, text.getSpanStart(bold[0]));
    }

    @Test
    public void aDrawBeyondTheStoredOnesIsNotAvailable() {
        // cd 2 would need a third segment, and every stored list holds only two.
        Ticket_result activity = open(Ticket_result.class, "12A", "54321", 2, "/", "/");
        assertEquals("Result of this date is not available!", ShadowToast.getTextOfLatestToast());
        idleFor(10000);
        // No verdict is revealed even after the full delay.
        assertEquals(View.GONE, activity.findViewById(R.id.mt).getVisibility());
    }

    @Test
    public void theFirstAddressIsUsedWhenTheSecondFails() {
        // missing.pdf is not served, so the screen falls back to first.pdf, drawn 250 wide.
        Bitmap bitmap = shownPdf(open(Ticket_result.class, "12A", "54321", 1, "/first.pdf", "/missing.pdf"));
        assertEquals(250, bitmap.getWidth());
    }

    @Test
    public void whenBothAddressesFailTheViewStaysEmpty() {
        Ticket_result2 activity = open(Ticket_result2.class, "12A", "54321", 1, "/missing.pdf", "/missing.pdf");
        // downloadError2 reaches 1 once both downloads have failed; idleFor(0) then gives the main
        // thread a turn before the image is checked.
        waitFor(() -> activity.downloadError2 == 1);
        idleFor(0);
        assertNull(((ImageView) activity.findViewById(R.id.im1)).getDrawable());
    }
}
