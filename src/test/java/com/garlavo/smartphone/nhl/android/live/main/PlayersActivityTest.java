/*
 * Robolectric tests for the player list and the player detail panels, both shown within
 * PlayersActivity. Helpers flatten a panel's rows into "|"-joined text and read which drawable
 * resource a team icon was built from. The list loads once from the FeedServer stub and is
 * filtered by name letter or by team. A row opens the detail, whose info, recent plays and profile
 * panels each load their own feed and fail on their own. The stub is cleared and restarted after
 * each test, since several tests stop it.
 */
package com.garlavo.smartphone.nhl.android.live.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.nhl.GameUrls;
import com.garlavo.smartphone.nhl.android.live.R;
import com.garlavo.smartphone.nhl.android.live.VideoPlayerActivity;
import com.garlavo.start.Phone;
import com.garlavo.stubs.FeedServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayersActivityTest {
    static final String NETWORK_ERROR = "Network Error: Please make sure you have a valid network connection.";

    @After
    public void clearFeeds() throws Exception {
        FeedServer.clear();
        FeedServer.start();
    }

    /** The resource a row's team icon was made from. */
    static int rowIcon(Phone phone, String rowText) {
        // The found text's grandparent is taken as the row, so this relies on the name sitting two
        // levels below the row view.
        View row = (View) phone.find(rowText).getParent().getParent();
        ImageView icon = (ImageView) row.findViewById(R.id.Players_PlayerTeamIcon);
        // Robolectric's shadow reports the resource id the drawable was built from, which the
        // tests compare to R.drawable values.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Each child of the panel as its texts joined by "|". */
    static List<String> rows(Phone phone, String panel) {
        List<String> rows = new ArrayList<String>();
        ViewGroup group = (ViewGroup) phone.find(panel);
        // Children with no text anywhere inside them give an empty string and are skipped.
        for (int i = 0; i < group.getChildCount(); i++) {
            String row = texts(group.getChildAt(i));
            if (row.length() > 0) {
                // substring(1) drops the leading separator: a row holding "Adam Abbott (C)" and
                // "Toronto Maple Leafs" flattens to "|Adam Abbott (C)|Toronto Maple Leafs" and is
                // kept without its first "|".
                rows.add(row.substring(1));
            }
        }
        return rows;
    }

    /**
     * Depth-first walk: a TextView yields "|" plus its text even when that text is empty, a
     * ViewGroup joins its children's results in child order, and any other view yields nothing. An
     * empty team text is why a row can end in "|", as in "Ben Boyd (D)|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "|" + ((TextView) view).getText();
        }
        String texts = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return texts;
    }

    @Test
    public void listIsLoadedOnceAndKept() throws Exception {
        Phone phone = Phone.home().tap("Players");
        assertEquals(Arrays.asList("Adam Abbott (C)|Toronto Maple Leafs", "Alan Ames (G)|Montreal Canadiens"),
                rows(phone, "Players_MainContent"));
        assertEquals(R.drawable.mapleleafs, rowIcon(phone, "Adam Abbott (C)"));
        // With the server stopped the list still shows both rows, so reopening Players from Home
        // must not refetch it.
        FeedServer.stop();
        phone.tap("Home").tap("Players");
        phone.front(PlayersActivity.class);
        assertEquals(2, rows(phone, "Players_MainContent").size());
    }

    @Test
    public void failedLoadShowsNetworkError() throws Exception {
        Phone phone = Phone.home();
        // Stopping the stub before the first open makes the only load fail; the info panel then
        // shows the error and no player rows exist.
        FeedServer.stop();
        phone.tap("Players");
        assertEquals(NETWORK_ERROR, phone.text("Players_InfoText"));
        assertTrue(phone.find("Players_InfoPanel").isShown());
        assertNull(phone.find("Adam Abbott (C)"));
    }

    @Test
    public void filtersByLetterAndByTeam() throws Exception {
        Phone phone = Phone.home().tap("Players").tap("Players_NameSpinner=B");
        assertEquals(Arrays.asList("Ben Boyd (D)|"), rows(phone, "Players_MainContent"));
        // A player with no team gets the league logo and an empty team column.
        assertEquals(R.drawable.nhllogo, rowIcon(phone, "Ben Boyd (D)"));
        phone.tap("By Team").tap("Players_TeamSpinner=Montreal Canadiens");
        // In team mode the sort button offers the way back, and rows lose the position suffix
        // shown in name mode.
        assertEquals("By Name", phone.text("Players_SortButton"));
        assertEquals(Arrays.asList("Alan Ames|Montreal Canadiens"), rows(phone, "Players_MainContent"));
        phone.tap("Players_TeamSpinner=Unsigned");
        assertEquals(Arrays.asList("Ben Boyd|"), rows(phone, "Players_MainContent"));
        phone.tap("By Name");
        // Returning to name mode shows two rows, not the single B row chosen before.
        assertEquals(2, rows(phone, "Players_MainContent").size());
    }

    @Test
    public void rowOpensPlayerDetailAndBackReturnsToList() throws Exception {
        Phone phone = Phone.home().tap("Players").tap("Adam Abbott (C)").run(2);
        assertEquals("Adam Abbott", phone.text("Player_PlayerNameText"));
        assertEquals("CENTER - TOR\n\nNUMBER: 19\nHEIGHT: 6' 1\"\nWEIGHT: 200\nSHOOTS: L\nBIRTHDATE: 01/15/1985\n"
                + "BIRTHPLACE: Toronto, ON\nDRAFTED: TOR / 2003 Draft\nROUND: 1 (12 overall)\n", phone.text("Player_PlayerInfo"));
        ImageView photo = (ImageView) phone.find("Player_PlayerIcon");
        assertEquals(1, photo.getDrawable().getIntrinsicWidth());
        ImageView team = (ImageView) phone.find("Player_TeamIcon");
        assertEquals(R.drawable.mapleleafs, shadowOf(team.getDrawable()).getCreatedFromResId());
        // Player List swaps screens inside the same activity: the list panel shows again and the
        // detail panel is hidden.
        phone.tap("Player List");
        assertTrue(phone.find("Players_Screen").isShown());
        assertTrue(!phone.find("Player_Screen").isShown());
        // System back from the detail also lands on the list, and PlayersActivity stays in front.
        phone.tap("Alan Ames (G)").run(2).back();
        assertTrue(phone.find("Players_Screen").isShown());
        phone.front(PlayersActivity.class);
    }

    @Test
    public void recentPlaysListGoalsAndSavesAndPlayClips() throws Exception {
        Phone phone = Phone.home().tap("Players").tap("Adam Abbott (C)").run(2).tap("Recent Plays");
        // A skater's recent plays are goals and a goalie's are saves, which decides the list
        // header.
        assertEquals("Recent Goal", phone.text("Player_RecentPlayListHeader"));
        assertEquals(Arrays.asList("10/15/2010 (MTL@TOR) Wrist (12:34 in 2nd)", "10/13/2010 (TOR@BOS) Slap (02:10 in OT)"),
                rows(phone, "Player_RecentPlayListContent"));
        // The play row is the text's parent; its camera icon is hidden for the 10/13 goal, which
        // has no clip, and shown for the one that has a clip.
        View noClip = (View) phone.find("10/13/2010 (TOR@BOS) Slap (02:10 in OT)").getParent();
        assertEquals(View.INVISIBLE, noClip.findViewById(R.id.Player_RecentPlayCamera).getVisibility());
        View clip = (View) phone.find("10/15/2010 (MTL@TOR) Wrist (12:34 in 2nd)").getParent();
        assertEquals(View.VISIBLE, clip.findViewById(R.id.Player_RecentPlayCamera).getVisibility());
        phone.tap("10/15/2010 (MTL@TOR) Wrist (12:34 in 2nd)");
        // Tapping a row with a clip starts VideoPlayerActivity with that clip's 250K mp4 in the
        // "url" extra.
        assertEquals("http://video.vendor.example/u/mobile/vod/league/2010/10/15/0005/android/02_0005_mtl_tor_2010_g_19_wrist_1_250K_16x9.mp4",
                phone.front(VideoPlayerActivity.class).getIntent().getStringExtra("url"));

        phone.back().tap("Player List").tap("Alan Ames (G)").run(2).tap("Recent Plays");
        assertEquals("Recent Save", phone.text("Player_RecentPlayListHeader"));
        assertEquals(Arrays.asList("10/15/2010 (MTL@TOR) on Adam Abbott (05:00 in 1st)", "10/13/2010 (BOS@MTL) on Ben Boyd (18:45 in 3rd)"),
                rows(phone, "Player_RecentPlayListContent"));
        phone.tap("10/15/2010 (MTL@TOR) on Adam Abbott (05:00 in 1st)");
        assertEquals("http://video.vendor.example/u/mobile/vod/league/2010/10/15/0005/android/02_0005_mtl_tor_2010_s_31_glove_1_250K_16x9.mp4",
                phone.front(VideoPlayerActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void profileTablesForSkaterAndGoalie() throws Exception {
        Phone phone = Phone.home().tap("Players").tap("Adam Abbott (C)").run(2);
        // Rows are the flattened profile table: section titles, then a header row and value rows
        // for each block.
        assertEquals(Arrays.asList("SEASON STATISTICS",
                "Season|GP|G|A|P|+/-|PIM", "TOR|10|3|4|7|2|6", "League Rank|45|12|30|28|80|150",
                "Last 5 Games|G|A|P|+/-|PIM|TOI", "10/15 vs MTL|1|0|1|1|0|18:22", "10/13 @ BOS|0|1|1|-1|2|17:05",
                "CAREER STATISTICS",
                "Regular    Team|GP|G|A|P|+/-|PIM", "09-10 TOR|82|20|25|45|5|30", "08-09 TOR|80|18|22|40|-3|24",
                "Playoff    Team|GP|G|A|P|+/-|PIM", "09-10 TOR|7|2|1|3|1|4", "08-09 TOR|6|1|2|3|0|2"),
                rows(phone, "Player_PlayerProfileMainContent"));

        phone.tap("Player List").tap("Alan Ames (G)").run(2);
        // The goalie table uses goalie columns; its Last 5 Games header has six labels and a
        // trailing empty cell, hence the closing "|".
        assertEquals(Arrays.asList("SEASON STATISTICS",
                "Season|GP|W|L|SV%|GAA|MIN", "MTL|10|6|3|.912|2.20|600", "League Rank|9|12|40|15|22|30",
                "Last 5 Games|DEC|GA|SV|SV%|TOI|", "10/15 @ TOR|L|3|27|.900|60:00|", "10/13 vs BOS|W|1|30|.968|60:00|",
                "CAREER STATISTICS",
                "Regular    Team|GP|W|L|SV%|GAA|MIN", "09-10 MTL|60|32|20|.915|2.45|3540", "08-09 MTL|55|28|19|.910|2.60|3200",
                "Playoff    Team|GP|W|L|SV%|GAA|MIN", "09-10 MTL|7|4|3|.925|2.10|420", "08-09 MTL|4|1|3|.890|3.10|240"),
                rows(phone, "Player_PlayerProfileMainContent"));
    }

    @Test
    public void eachPlayerPanelFailsAlone() throws Exception {
        // Malformed bodies break one feed per player: Adam Abbott's recent plays and Alan Ames's
        // profile, going by which panel shows the error below.
        FeedServer.put(GameUrls.getPlayerRecentPlayUrl("8470001"), "<player>");
        FeedServer.put(GameUrls.getPlayerProfileUrl("8470002"), "[");
        Phone phone = Phone.home().tap("Players").tap("Adam Abbott (C)").run(2);
        assertEquals(NETWORK_ERROR, phone.text("Player_InfoText"));
        // Only the failed panel gives way to the error text; that player's profile rows are still
        // filled.
        assertTrue(!phone.find("Player_MainContent").isShown());
        assertEquals("SEASON STATISTICS", rows(phone, "Player_PlayerProfileMainContent").get(0));
        phone.tap("Player List").tap("Alan Ames (G)").run(2);
        assertEquals(NETWORK_ERROR, phone.text("Player_PlayerProfileInfoText"));
        assertEquals("Alan Ames", phone.text("Player_PlayerNameText"));
    }
}
