/*
 * Robolectric tests for the Middle screen, which reads the newest stored draws of one group of
 * keys and counts four-digit windows taken from them. The table lists either the windows' middle
 * pairs or whole windows. setUp plants hand-checked values in the two newest draws of group 1 and
 * uniform filler elsewhere, and sets zlong to 22 so the largest draw count is 22. The buttons
 * choose mode, draw count and group, and a tick shows which of each is active.
 */
package com.d2w.aajlottery;

import static com.d2w.aajlottery.TestSupport.db;
import static com.d2w.aajlottery.TestSupport.draws;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MiddleTest {
    private Middle activity;

    @Before
    public void setUp() {
        TinyDB db = db();
        db.putLong("zlong", 22);
        // Group 1: the two newest draws are worked out by hand below; older draws hold no 9999.
        db.putString("aa", "12345###67890###" + draws(20, i -> "13579"));
        db.putString("ab", "55555###55555###" + draws(20, i -> "24680 13579"));
        db.putString("ac", draws(22, i -> "1212").replaceFirst("1212###1212", "1234###1234"));
        db.putString("ad", draws(22, i -> "9999"));
        db.putString("ae", draws(22, i -> "3434").replaceFirst("3434###3434", "4545###4545"));
        for (String key : new String[]{"ba", "bb", "ca", "cb"}) {
            db.putString(key, draws(22, i -> "13579"));
        }
        for (String key : new String[]{"bc", "be", "cc", "ce"}) {
            db.putString(key, draws(22, i -> "1212"));
        }
        db.putString("bd", draws(22, i -> "7777"));
        db.putString("cd", draws(22, i -> "6666"));
        activity = Robolectric.buildActivity(Middle.class).setup().get();
    }

    /**
     * Skips row 0, the header, and maps each row's first cell to its count. LinkedHashMap keeps
     * screen order, and a repeated key keeps the last count.
     */
    private Map<String, String> table() {
        TableLayout table = activity.findViewById(R.id.tableLayout);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 1; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            rows.put(((TextView) row.getChildAt(0)).getText().toString(), ((TextView) row.getChildAt(1)).getText().toString());
        }
        return rows;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean ticked(int id) {
        return ((Button) activity.findViewById(id)).getText().toString().contains("☑️");
    }

    @Test
    public void tableCountsMiddlePairsOfTheNewestDraws() {
        assertEquals("2 DRAWS☑️", ((Button) activity.findViewById(R.id.b11)).getText().toString());
        assertEquals("12 DRAWS", ((Button) activity.findViewById(R.id.b22)).getText().toString());
        // aa "1234567890" gives 2345..7890, ac "12341234" gives 1234 2341 3412 4123 1234, ae
        // "45454545" gives 4545 5454 4545 5454 4545: the pair 45 comes once from aa and twice from
        // ae, 34 once from aa and once from ac; ab gives six 5555 windows.
        Map<String, String> rows = table();
        assertEquals("3", rows.get("45"));
        assertEquals("2", rows.get("34"));
        assertEquals("6", rows.get("55"));
        // ad's two 9999 draws join into eight nines, giving five windows, each with the middle
        // pair 99.
        assertEquals("5", rows.get("99"));
    }

    @Test
    public void buttonsSwitchModeDrawCountAndGroupAndMoveTheTick() {
        click(R.id.b2);
        // In the second mode the table holds exactly these two rows, with the same window counts
        // as in pair mode.
        assertEquals(Map.of("5555", "6", "9999", "5"), table());
        assertTrue(ticked(R.id.b2));
        assertFalse(ticked(R.id.b1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.marq).getVisibility());

        click(R.id.b22);
        // Twelve 9999 draws make 48 digits and 45 four-digit windows.
        assertEquals("45", table().get("9999"));
        click(R.id.b33);
        // zlong's 22 draws make 88 digits and 85 windows.
        assertEquals("85", table().get("9999"));
        assertTrue(ticked(R.id.b33));
        assertFalse(ticked(R.id.b11));
        assertFalse(ticked(R.id.b22));
        assertTrue(ticked(R.id.b2));

        // Choosing group 2 keeps the 22-draw count and the mode, so bd's 7777 takes the place of
        // 9999 with the same 85.
        click(R.id.b222);
        assertEquals("85", table().get("7777"));
        assertNull(table().get("9999"));
        click(R.id.b333);
        assertEquals("85", table().get("6666"));
        assertNull(table().get("7777"));
        assertTrue(ticked(R.id.b333));
        assertFalse(ticked(R.id.b111));
    }
}
