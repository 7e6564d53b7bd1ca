/*
 * Searches players from the home screen and checks the result-count text under Search_InfoText. It
 * also checks the path from a result to the player card and back through the search screen to
 * home. The second test makes the first search fail by stopping the feed server, then restarts it
 * to show that a later search fetches again. The After hook only restarts the server and does not
 * clear any feed overrides.
 */
package com.garlavo.smartphone.nhl.android.live;

import static org.junit.Assert.assertEquals;

import com.garlavo.smartphone.nhl.android.live.main.HomeScreenActivity;
import com.garlavo.smartphone.nhl.android.live.main.PlayersActivity;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchableActivityTest {

    @After
    public void clearFeeds() throws Exception {
        FeedServer.start();
    }

    /**
     * Reads the search screen's info line by view name through Phone.text, which holds both the
     * result count and the error message.
     */
    static String info(Phone phone) {
        return phone.text("Search_InfoText");
    }

    @Test
    public void searchListsMatchesAndOpensThePlayer() throws Exception {
        Phone phone = Phone.home();
        // With the stub feeds, "a" matches exactly two players, which fixes the count in the
        // expected text.
        phone.search("a").run(2);
        assertEquals("Search for: a. 2 results found.", info(phone));
        phone.tap("Alan Ames (G)").run(2);
        phone.front(PlayersActivity.class);
        assertEquals("Alan Ames", phone.text("Player_PlayerNameText"));
        // Only the first line of the player info is compared, the position and team. The lines
        // below it are not checked here.
        assertEquals("GOALIE - MTL", phone.text("Player_PlayerInfo").split("\n")[0]);
        phone.tap("Player_BackButton");
        phone.front(SearchableActivity.class);
        phone.tap("Tabs_HomeButton");
        phone.front(HomeScreenActivity.class);
    }

    @Test
    public void failedLoadShowsErrorAndTheNextSearchLoadsAgain() throws Exception {
        Phone phone = Phone.home();
        FeedServer.stop();
        phone.search("a").run(2);
        assertEquals("Network Error: Please make sure you have a valid network connection.", info(phone));
        FeedServer.start();
        // Back leaves the error screen before the second search. "zz" matches nobody, so reaching
        // the no-result wording proves the search loaded the feed again instead of keeping the
        // failure.
        phone.back().search("zz").run(2);
        assertEquals("Search for: zz. No result found.", info(phone));
    }
}
