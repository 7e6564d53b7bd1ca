package com.garlavo.smartphone.nhl.android.live;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;

import com.garlavo.smartphone.nhl.android.live.main.PlayersActivity;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchableActivityTest {

    /** What the phone's search key sends through the manifest's searchable settings. */
    static Intent search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SearchableActivity.class));
        intent.putExtra(SearchManager.QUERY, query);
        return intent;
    }

    @After
    public void clearFeeds() throws Exception {
        FeedServer.start();
    }

    static String info(Phone phone) {
        return phone.text("Search_InfoText");
    }

    @Test
    public void searchListsMatchesAndOpensThePlayer() throws Exception {
        Phone phone = Phone.home();
        phone.start(search("a"));
        phone.run(2);
        assertEquals("Search for: a. 2 results found.", info(phone));
        phone.tap("Alan Ames (G)").run(2);
        phone.front(PlayersActivity.class);
        assertEquals("Alan Ames", phone.text("Player_PlayerNameText"));
        assertEquals("GOALIE - MTL", phone.text("Player_PlayerInfo").split("\n")[0]);
        phone.tap("Player_BackButton");
        phone.front(SearchableActivity.class);
    }

    @Test
    public void failedLoadShowsErrorAndTheNextSearchLoadsAgain() throws Exception {
        Phone phone = Phone.home();
        FeedServer.stop();
        phone.start(search("a"));
        phone.run(2);
        assertEquals("Network Error: Please make sure you have a valid network connection.", info(phone));
        FeedServer.start();
        phone.back().start(search("zz"));
        phone.run(2);
        assertEquals("Search for: zz. No result found.", info(phone));
    }
}
