/*
 * Tests the playoff round screen against sample feeds served by FeedServer. serve() reads a sample
 * feed, swaps texts in it and serves the result under the feed's address. This is how tests make a
 * game start, or a later round, without new sample files. row() and text() are shared with the
 * other playoff tests: row() waits for a text and climbs to the clickable row that holds it, and
 * text() reads a TextView by id. Each test pins the default time zone and clears FeedServer
 * afterwards, so changed feeds do not carry into the next test.
 */
package com.garlavo.smartphone.nhl.android.live.po;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Round by round: rows, round buttons, refresh and the scores question. */
@RunWith(RobolectricTestRunner.class)
public class PORoundByRoundActivityTest {
    /**
     * A feed path without the scheme, which serve() adds; tests append the round's query to it.
     */
    static final String ROUND = "www.league.example/feed/league/nl/round.json";
    private TimeZone zone;

    @Before
    public void easternDevice() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restore() throws Exception {
        TimeZone.setDefault(zone);
        // Clearing FeedServer here keeps feeds changed by one test from being served in the next.
        FeedServer.clear();
    }

    /** Serves the sample feed stubs/feeds/name with texts replaced: from, to, from, to... */
    static void serve(String name, String... changes) throws Exception {
        String body = new String(Files.readAllBytes(Paths.get("stubs/feeds/" + name)), StandardCharsets.UTF_8);
        for (int i = 0; i < changes.length; i += 2) {
            // Each "from" text must occur in the sample, so a change that no longer matches fails
            // here instead of silently serving the unchanged feed. replace() changes every
            // occurrence, not just the first.
            assertTrue(body.contains(changes[i]));
            body = body.replace(changes[i], changes[i + 1]);
        }
        FeedServer.put("http://" + name, body);
    }

    /** The row (the clickable view) that shows text. */
    static View row(Phone phone, String text) {
        // Waits up to 10 seconds of app time for the text; the message names the missing text when
        // it fails.
        assertTrue(text, phone.runUntil(() -> phone.find(text) != null, 10));
        View view = phone.find(text);
        // Climbs from the text's view to the first ancestor with a click listener, which is the
        // row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void roundRowsRoundButtonsAndRefresh() throws Exception {
        Phone phone = Phone.home().tap("Playoffs");
        View bos = row(phone, "BOS (#3)");
        assertEquals("MTL (#6)", text(bos, R.id.Schedule_Row_AwayName));
        // The icon is checked by the drawable resource it was created from, through its shadow.
        assertEquals(R.drawable.canadiens, shadowOf(((ImageView) bos.findViewById(R.id.Schedule_Row_AwayIcon))
                .getDrawable()).getCreatedFromResId());
        assertEquals("Game 2", text(bos, R.id.top_info));
        assertEquals("Apr 18\n7:00 PM Local", text(bos, R.id.Schedule_Row_GameDate));
        // The trailing space is part of the text as the screen sets it.
        assertEquals("TV1 ", text(bos, R.id.tv_info_text));
        assertEquals("BOS leads 1-0 >", text(bos, R.id.bottom_info));
        View pit = row(phone, "PIT (#4)");
        assertEquals("2", text(pit, R.id.Schedule_Row_AwayGoals));
        assertEquals("3", text(pit, R.id.Schedule_Row_HomeGoals));
        assertEquals("FINAL", text(pit, R.id.Schedule_Row_GameState));
        // A round the feed does not reach yet has its button disabled.
        assertFalse(phone.find("POBtn_Round3").isEnabled());

        // Starts game 2 in the round-2 feed: its state changes from "2" to "3" and it gets a time
        // remaining. The screen has to reload the feed by itself to show this.
        serve(ROUND + "?&rid=2", "\"gameState\": \"2\"", "\"gameState\": \"3\"", "\"timeRemaining\": \"\"", "\"timeRemaining\": \"1st 12:00\"");
        // Up to 620 steps, because the new text can only appear after the screen fetches the feed
        // again.
        assertTrue(phone.runUntil(() -> phone.find("1st 12:00") != null, 62));
        assertEquals("BOS (#3)", text(row(phone, "1st 12:00"), R.id.Schedule_Row_HomeName));

        phone.tap("Round 1");
        assertEquals("FINAL OT", text(row(phone, "VAN (#1)"), R.id.Schedule_Row_GameState));
        // After switching to round 1, no row of the round-2 series is shown.
        assertNull(phone.find("BOS (#3)"));
    }

    @Test
    public void roundWithoutFeedHasNotStarted() throws Exception {
        // Served before launch, so the first load already reports round 3, for which no feed is
        // served.
        serve(ROUND, "\"roundNumber\": \"2\"", "\"roundNumber\": \"3\"");
        Phone phone = Phone.home().tap("Playoffs");
        assertTrue(phone.runUntil(() -> phone.find("This Round has not started yet.") != null, 10));
        // The screen opens on the round the feed names, so the round 3 button is the checked one.
        assertTrue(((android.widget.RadioButton) phone.find("POBtn_Round3")).isChecked());
    }

    @Test
    public void askedOnceWhetherToShowScores() throws Exception {
        // Chooses "Ask on Startup" in the settings, then goes back to the home screen.
        Phone phone = Phone.home().tap("Settings").tap("Settings_DisplaySpinner=Ask on Startup").back();
        phone.tap("Playoffs");
        assertEquals("Confirm - Do you want to see the scores?\n(You can change this in \"Settings\".)", phone.dialogText());
        // Back does not dismiss the question, so the same dialog is still shown after it.
        phone.back();
        assertEquals("Confirm - Do you want to see the scores?\n(You can change this in \"Settings\".)", phone.dialogText());
        phone.tap("NO");
        View pit = row(phone, "PIT (#4)");
        // With scores declined, goals are shown as "-".
        assertEquals("-", text(pit, R.id.Schedule_Row_HomeGoals));
        phone.back().tap("Playoffs");
        // Coming back to the screen does not ask again, and the earlier answer still hides the
        // scores.
        assertNull(phone.dialogText());
        assertEquals("-", text(row(phone, "PIT (#4)"), R.id.Schedule_Row_AwayGoals));
    }
}
