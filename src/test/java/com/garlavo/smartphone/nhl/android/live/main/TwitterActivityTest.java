/*
 * Opens the posts screen and checks how its second row is shown: the date line is matched against
 * a pattern, and the post text is compared exactly. Rows and dividers alternate in the container,
 * so the second row sits at index 2.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.start.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwitterActivityTest {

    @Test
    public void rowsShowPostedDateAndText() throws Exception {
        // Two seconds let the feed load before the rows are counted.
        Phone phone = Phone.home().tap("Twitter").run(2);
        ViewGroup rows = (ViewGroup) phone.find("Twitter_MainContent");
        assertEquals(4, rows.getChildCount()); // each row is followed by a divider
        ViewGroup second = (ViewGroup) rows.getChildAt(2);
        String date = ((TextView) second.findViewById(R.id.News_TwitterDate)).getText().toString();
        // Only the pattern of the date is fixed, because the clock time shown is local and depends
        // on the default zone of the machine running the test.
        assertTrue(date, date.matches("Posted: \\w+, March \\d, 2012, \\d+:\\d\\d [AP]M Local"));
        assertEquals("league: Final from Vancouver: Canucks 4, Flames 1",
                ((TextView) second.findViewById(R.id.News_TwitterContent)).getText().toString());
    }
}
