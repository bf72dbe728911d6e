/*
 * The print walk turns the decor view into an indented outline, one line per visible text view or
 * view with an id, so the output reads like the screen from top to bottom.
 */
package com.d2w.aajlottery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start: launches Ticket_check under Robolectric with the Remote Config file named
 * by -Dremoteconfig.file, lets the fetch and the first session check run, and prints the screen.
 * It is run only when named (mvn test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Ticket_check activity = Robolectric.buildActivity(Ticket_check.class).setup().get();
        // One second of looper time lets the work posted during setup run before the tree is
        // printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Ticket_check (remoteconfig.file=" + System.getProperty("remoteconfig.file") + ")");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view ends the walk for its whole subtree, so nothing inside a GONE or INVISIBLE
        // container prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = text.getHint() == null ? "" : " hint=\"" + text.getHint() + "\"";
            System.out.println(indent + view.getClass().getSimpleName() + id + " \"" + text.getText() + "\"" + hint
                    + (view.isEnabled() ? "" : " (disabled)"));
        } else if (!id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only a view with an id adds an indent level, so unnamed wrapper layouts do not
                // deepen the outline.
                print(group.getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
