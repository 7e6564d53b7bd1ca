/*
 * Checks the standings table as it is shown and as it is redrawn for each grouping: conference,
 * division, league, and back to conference. lines() flattens each child of the table's container
 * into one string of its TextView texts joined by spaces, so a whole row compares as a single
 * string. A row with no text is dropped, so spacer views do not count.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.start.Phone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StandingsActivityTest {
    /**
     * Starts with a space so it can follow a header word such as "Team" or a group name directly.
     */
    static final String HEADER = " GP W L OT PTS GF GA";
    static final String LEAFS = "Maple Leafs 70 32 30 8 72 200 210";
    static final String CANUCKS = "Canucks 70 45 18 7 97 220 170";

    /** The texts of each table line shown, its cells joined by spaces. */
    private static List<String> lines(Phone phone) {
        // Each direct child of the container gives one line, whatever view nesting holds its
        // cells.
        ViewGroup content = (ViewGroup) phone.find("Standings_MainContent");
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            StringBuilder line = new StringBuilder();
            collect(content.getChildAt(i), line);
            // Children that hold no TextView add nothing, so dividers leave no empty lines.
            if (line.length() > 0) {
                lines.add(line.toString().trim());
            }
        }
        return lines;
    }

    /**
     * Walks depth first in child order and adds a space after every TextView's text. trim() in
     * lines() then removes the final space, so cells "1" and "x" give "1 x".
     */
    private static void collect(View view, StringBuilder line) {
        if (view instanceof TextView) {
            line.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }

    @Test
    public void conferenceViewFirstThenDivisionAndLeagueRedraw() throws Exception {
        // Two seconds let the standings feed load before the first read.
        Phone phone = Phone.home().tap("Standings").run(2);
        assertEquals(Arrays.asList("Team" + HEADER, "1 " + LEAFS, "Team" + HEADER, "1 " + CANUCKS), lines(phone));
        phone.tap("Division");
        // Groups with no team in this feed still appear as header lines with no rows under them.
        assertEquals(Arrays.asList("Atlantic" + HEADER, "Northeast" + HEADER, "1 " + LEAFS, "Southeast" + HEADER,
                "Central" + HEADER, "Northwest" + HEADER, "1 " + CANUCKS, "Pacific" + HEADER), lines(phone));
        phone.tap("League");
        // The league view lists both teams in one table under a single header. The rank shown at
        // the start of each row comes from that view.
        assertEquals(Arrays.asList("Team" + HEADER, "1 " + CANUCKS, "18 " + LEAFS), lines(phone));
        phone.tap("Conference");
        assertEquals(Arrays.asList("Team" + HEADER, "1 " + LEAFS, "Team" + HEADER, "1 " + CANUCKS), lines(phone));
    }
}
