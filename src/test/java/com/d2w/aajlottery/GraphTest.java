/*
 * Robolectric tests for the graph screen, which counts how often a chosen two-digit middle number
 * appears in stored draws and shows the counts per weekday as bars, a pie or a table. setUp stores
 * fifty draws per key for three sessions. Each start or control change triggers one background
 * count, and the helpers wait until the activity's counter reaches the expected number of loads
 * before reading a chart. Period, session, number and language controls are each checked against
 * counts worked out from the planted "00" matches.
 */
package com.d2w.aajlottery;

import static com.d2w.aajlottery.TestSupport.day;
import static com.d2w.aajlottery.TestSupport.db;
import static com.d2w.aajlottery.TestSupport.draws;
import static com.d2w.aajlottery.TestSupport.today;
import static com.d2w.aajlottery.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {
    private graph activity;

    /**
     * Segment s is the draw s+1 days back (process2), so its weekday slot is s % 7. The fillers
     * hold no "00"; the listed segments add these "00" matches: 0: two in ac, 7: aa's 2nd and 3rd
     * digits, 8: one in ab (last four of 10099), 20: one in aab (last four of 1210045), 30: one in
     * ae (week 5), 37: one in ad (week 6).
     */
    @Before
    public void setUp() {
        TinyDB db = db();
        db.putInt("wks", 3);
        // Each session day is set to a value that never equals today (today 27 gives 28, today 28
        // gives 1, today 31 gives 4), so the newest draw of every session is taken as yesterday's.
        db.putInt("anal1", today() % 28 + 1);
        db.putInt("anal2", today() % 28 + 1);
        db.putInt("anal3", today() % 28 + 1);
        String[] sessions = {"a", "b", "c"};
        for (String s : sessions) {
            db.putString(s + "a", draws(50, i -> i == 7 && s.equals("a") ? "10045" : "12345"));
            db.putString(s + "b", draws(50, i -> i == 8 && s.equals("a") ? "10099 11111" : "11111 22222"));
            db.putString(s + "c", draws(50, i -> i == 0 && !s.equals("c") ? (s.equals("a") ? "0012 0034" : "0000 0000 0000") : "1234 5678"));
            db.putString(s + "d", draws(50, i -> i == 37 && s.equals("a") ? "0000" : "2345"));
            db.putString(s + "e", draws(50, i -> i == 30 && s.equals("a") ? "0077" : "3456"));
            db.putString(s + "ab", draws(50, i -> i == 20 && s.equals("a") ? "12A10045" : "12A34567"));
        }
        // Overwrites the cc value the loop wrote, which had no match at segment 0, so the night
        // session has a single 0000 yesterday.
        db.putString("cc", draws(50, i -> i == 0 ? "0000" : "1234 5678"));
    }

    private void start() {
        activity = Robolectric.buildActivity(graph.class).setup().get();
        settle(1);
    }

    /** Waits for the background count and the poll that shows it. */
    private void settle(int loads) {
        waitFor(() -> activity.counter == loads);
    }

    private void click(int id) {
        // The target is read before clicking, so the wait covers exactly the one extra load this
        // control triggers.
        int loads = activity.counter + 1;
        activity.findViewById(id).performClick();
        settle(loads);
    }

    private void select(int spinnerId, int position) {
        int loads = activity.counter + 1;
        // The two-argument form, as Robolectric's one-argument form reports the choice twice.
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position, false);
        settle(loads);
    }

    private float[] bars() {
        BarChart chart = activity.findViewById(R.id.barChart);
        float[] values = new float[7];
        for (int i = 0; i < 7; i++) {
            values[i] = chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY();
        }
        return values;
    }

    private static String weekday(int back, Locale locale) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -back);
        return new SimpleDateFormat("EEEE", locale).format(calendar.getTime());
    }

    @Test
    public void countsOfTheMiddleNumberPerWeekdayShowAsBarsAndTable() {
        start();
        // The default period covers segments 0 to 34. Slot 0 gets 2 from segment 0 plus 1 from
        // segment 7, slots 1, 2 and 6 get segments 8, 30 and 20, and segment 37 falls outside.
        assertArrayEquals(new float[]{3, 1, 1, 0, 0, 0, 1}, bars(), 0f);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.barChart).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.t11)).getText().toString()
                .startsWith("Middle Number - 00 played in MORNING draws over the period of last 5 Weeks"));

        click(R.id.bt3);
        TableLayout table = activity.findViewById(R.id.tableLayout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll).getVisibility());
        // One header row plus one row per weekday, newest first, so row 7 is seven days back, slot
        // 6, holding segment 20's match.
        assertEquals(8, table.getChildCount());
        TableRow header = (TableRow) table.getChildAt(0);
        assertEquals("WEEK", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("COUNT", ((TextView) header.getChildAt(1)).getText().toString());
        TableRow yesterday = (TableRow) table.getChildAt(1);
        assertEquals(weekday(1, Locale.ENGLISH), ((TextView) yesterday.getChildAt(0)).getText().toString());
        assertEquals("3", ((TextView) yesterday.getChildAt(1)).getText().toString());
        assertEquals("1", ((TextView) ((TableRow) table.getChildAt(7)).getChildAt(1)).getText().toString());
    }

    @Test
    public void weekButtonsPieLanguageAndSpinnersChangeWhatIsShown() {
        start();
        click(R.id.b1);
        // The narrower period drops segment 30 from slot 2 but still keeps segment 20 in slot 6.
        assertArrayEquals(new float[]{3, 1, 0, 0, 0, 0, 1}, bars(), 0f);
        click(R.id.b2);
        // b2 widens the period far enough to reach segment 37, so slot 2 counts both segment 30
        // and segment 37.
        assertArrayEquals(new float[]{3, 1, 2, 0, 0, 0, 1}, bars(), 0f);

        click(R.id.bt2);
        PieChart pie = activity.findViewById(R.id.pieChart);
        assertEquals(View.VISIBLE, pie.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.barChart).getVisibility());
        PieDataSet slices = pie.getData().getDataSetByIndex(0);
        // Slice 2 is slot 2, three days back, holding the two matches b2 brought in.
        assertEquals(2f, slices.getEntryForIndex(2).getValue(), 0f);
        assertEquals(weekday(3, Locale.ENGLISH), slices.getEntryForIndex(2).getLabel());

        click(R.id.lg);
        // The language button ticks itself and switches the labels to Bengali weekday names, while
        // the values stay the same.
        assertEquals("বাংলা☑️", ((TextView) activity.findViewById(R.id.lg)).getText().toString());
        slices = pie.getData().getDataSetByIndex(0);
        assertEquals(weekday(1, new Locale("bn", "BD")), slices.getEntryForIndex(0).getLabel());
        assertEquals(3f, slices.getEntryForIndex(0).getValue(), 0f);

        click(R.id.bt1);
        // Over the 6 weeks still chosen, aa's 12345 and ad's 2345 both start their last four with 23.
        select(R.id.sp, 23);
        // Each slot holds six segments from aa and six from ad, giving 12. Slot 0 loses aa's
        // segment 7 (10045) and slot 2 loses ad's segment 37 (0000), giving 11.
        assertArrayEquals(new float[]{11, 12, 11, 12, 12, 12, 12}, bars(), 0f);
        select(R.id.sp, 0);
        select(R.id.sp2, 1);
        // With "00" again and the day session chosen, only bc's three 0000 at segment 0 match.
        assertArrayEquals(new float[]{3, 0, 0, 0, 0, 0, 0}, bars(), 0f);
        select(R.id.sp3, 1);
        assertTrue(((TextView) activity.findViewById(R.id.t11)).getText().toString().contains("DAY draws over the period of last 2 Weeks"));
    }

    @Test
    public void anAvoidedDateAddsNothing() {
        // Yesterday is segment 0, so avoiding it drops ac's two matches from slot 0, while segment
        // 7's one stays.
        db().putString("zavoid", day(-1, "dd-MM-yyyy"));
        start();
        assertArrayEquals(new float[]{1, 1, 1, 0, 0, 0, 1}, bars(), 0f);
    }

    @Test
    public void nightFollowsItsOwnSessionDay() {
        // Only the morning day moves to today; the night day keeps the never-today value from
        // setUp.
        db().putInt("anal1", today());
        start();
        select(R.id.sp2, 2);
        // Night's newest draw is not today's, so segment 0 is yesterday and its 0000 counts.
        assertArrayEquals(new float[]{1, 0, 0, 0, 0, 0, 0}, bars(), 0f);
    }
}
