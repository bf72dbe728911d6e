/*
 * Robolectric tests for pdfact, the screen that downloads the PDF named by its "link" extra,
 * renders the page into an ImageView and lets the user pan, zoom and recolour it. A local HTTP
 * server serves a large and a tiny generated PDF, and any other path answers 404 to drive the
 * failure paths. The "code" extra picks the route: with code 9 a failed download toasts its link,
 * while codes 1 and 2 end in the not-ready toast. The "bn" and "theme" preferences carry state
 * from one opened screen to the next.
 */
package com.d2w.aajlottery;

import static com.d2w.aajlottery.TestSupport.pdf;
import static com.d2w.aajlottery.TestSupport.url;
import static com.d2w.aajlottery.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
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

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PdfactTest {
    private static final String NOT_READY = "Result not ready! TRY AGAIN!!";
    private HttpServer server;
    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        // The big file draws a 150 by 150 noise image and the small one a single pixel; both pages
        // are 200 by 300 points.
        server = TestSupport.serve(Map.of("/big.pdf", pdf(200, 300, 150), "/small.pdf", pdf(200, 300, 1)));
        settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Each call builds a new activity, so a test that opens twice sees the preferences left by the
     * first.
     */
    private pdfact open(int code, String path) {
        Intent intent = new Intent().putExtra("code", code).putExtra("link", url(server, path));
        return Robolectric.buildActivity(pdfact.class, intent).setup().get();
    }

    private static void awaitVisible(pdfact activity, int id) {
        waitFor(() -> activity.findViewById(id).getVisibility() == View.VISIBLE);
    }

    private static Bitmap shown(pdfact activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.pdfview)).getDrawable()).getBitmap();
    }

    @Test
    public void theLinkedPdfIsShownThroughTheBannerThenTheInterstitial() {
        pdfact banner = open(1, "/big.pdf");
        awaitVisible(banner, R.id.rl);
        // The rendered bitmap is 2.4 times the page's 200 by 300 points in each direction.
        assertEquals(480, shown(banner).getWidth());
        assertEquals(720, shown(banner).getHeight());
        // The banner route sets bn, which is why the next open of the same link takes the
        // interstitial route and clears it again.
        assertTrue(settings.getBoolean("bn", false));

        pdfact interstitial = open(1, "/big.pdf");
        awaitVisible(interstitial, R.id.rl);
        assertEquals(View.VISIBLE, interstitial.findViewById(R.id.linethm).getVisibility());
        assertEquals(480, shown(interstitial).getWidth());
        assertFalse(settings.getBoolean("bn", true));
    }

    @Test
    public void failedOrTooSmallDownloadsEndWithoutAResult() {
        pdfact linkOnly = open(9, "/missing.pdf");
        awaitVisible(linkOnly, R.id.no);
        assertEquals("e : 2nd  " + url(server, "/missing.pdf"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, linkOnly.findViewById(R.id.pdfview).getVisibility());

        pdfact failing = open(1, "/missing.pdf");
        awaitVisible(failing, R.id.no);
        assertEquals(NOT_READY, ShadowToast.getTextOfLatestToast());

        // Clears the earlier not-ready toast, so the next assertion can only pass from the small
        // download.
        ShadowToast.reset();
        pdfact small = open(2, "/small.pdf");
        awaitVisible(small, R.id.no);
        assertEquals(NOT_READY, ShadowToast.getTextOfLatestToast());
        // The too-small download must not be left behind as tump.pdf in the files directory.
        assertFalse(new File(small.getFilesDir(), "tump.pdf").exists());
    }

    @Test
    public void themeButtonsRecolourAndPersist() {
        pdfact activity = open(9, "/missing.pdf");
        TextView title = activity.findViewById(R.id.ttx);
        View image = activity.findViewById(R.id.pdfview);
        int[] buttons = {R.id.gr, R.id.or, R.id.pr, R.id.ac, R.id.wh};
        // 0 stands for white here, because it is compared against Color.WHITE instead of a
        // resource colour.
        int[] colours = {R.color.mint, R.color.orr, R.color.lav, R.color.pink, 0};
        int[] stored = {3, 2, 4, 5, 0};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            int colour = colours[i] == 0 ? Color.WHITE : activity.getResources().getColor(colours[i]);
            assertEquals(colour, title.getCurrentTextColor());
            assertEquals(colour, ((ColorDrawable) image.getBackground()).getColor());
            assertEquals(stored[i], settings.getInt("theme", -1));
        }
        // Leaves theme 4 stored, so the next screen is checked to start with the lavender title
        // colour.
        activity.findViewById(R.id.pr).performClick();
        pdfact next = open(9, "/missing.pdf");
        assertEquals(activity.getResources().getColor(R.color.lav), ((TextView) next.findViewById(R.id.ttx)).getCurrentTextColor());
    }

    @Test
    public void retryShowsTheResultAndBackReturnsToItBeforeLeaving() {
        pdfact activity = open(9, "/missing.pdf");
        activity.findViewById(R.id.rs).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rs).getVisibility());

        // The first back only closes the result view and brings back retry; the second one
        // finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.rl).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rs).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a MotionEvent with one pointer per x, y pair, numbering the pointer ids from 0.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    @Test
    public void dragPansAndPinchZoomsThePage() {
        pdfact activity = open(1, "/big.pdf");
        awaitVisible(activity, R.id.rl);
        ImageView page = activity.findViewById(R.id.pdfview);

        page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        Matrix expected = new Matrix(page.getImageMatrix());
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 260));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 260));
        // The finger moved from (100, 200) to (130, 260), so the image must shift 30 right and 60
        // down.
        expected.postTranslate(30, 60);
        assertArrayEquals(values(expected), values(page.getImageMatrix()), 0.001f);

        page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // A pointer-down action with pointer index 1 packed into its index bits, so the event
        // reads as a second finger landing.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        page.dispatchTouchEvent(touch(secondDown, 100, 100, 200, 100));
        // The expected matrix is taken after the second finger lands, because the zoom is measured
        // from there.
        expected = new Matrix(page.getImageMatrix());
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        // The fingers go from 100 apart to 200 apart around their midpoint (150, 100), a 2x zoom
        // centred there.
        expected.postScale(2, 2, 150, 100);
        assertArrayEquals(values(expected), values(page.getImageMatrix()), 0.001f);
    }
}
