package com.garlavo.smartphone.nhl.android.live.game;
import android.location.LocationListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.garlavo.android.nhl.activity.NHLBaseActivity;
import com.garlavo.smartphone.nhl.android.live.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a player's profile statistics as stacked seven-column tables, with separate column sets
 * for goalies and skaters.
 */
public class GameActivity extends NHLBaseActivity implements LocationListener {
    private TextView mPlayer_PlayerProfileInfoText;
    private ProgressBar mPlayer_PlayerProfileLoading;
    private LinearLayout mPlayer_PlayerProfileMainContent;
    private FrameLayout mPlayer_PlayerProfileInfoPanel;
    /**
     * Null means the profile failed to load, and the panel then shows the network error text.
     */
    private JSONObject playerProfile;
    /**
     * Compared to "G", ignoring case, to choose goalie or skater columns. Null counts as a skater.
     */
    private String pos;

    /**
     * Rebuilds the profile panel from playerProfile. It draws the season, recent-game, career and
     * playoff tables in that order. Each table is a separator, a header row, and one row per
     * comma-separated string in that section's "data" array. A missing section key or "data" key
     * skips that table. It touches views, so it belongs on the UI thread.
     */
    private void updatePlayerProfileView() {
        // Clearing first keeps a repeated call from stacking a second copy of every table under
        // the first.
        mPlayer_PlayerProfileMainContent.removeAllViews();
        // A null profile is treated as a failed load. Only the info panel with the network message
        // is shown, and the content list stays empty and gone.
        if (this.playerProfile == null) {
            this.mPlayer_PlayerProfileInfoText.setText("Network Error: Please make sure you have a valid network connection.");
            this.mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
            this.mPlayer_PlayerProfileInfoPanel.setVisibility(View.VISIBLE);
            this.mPlayer_PlayerProfileMainContent.setVisibility(View.GONE);
            return;
        }
        // Success state: loading indicator and info panel hidden, content list shown, before any
        // rows are added.
        this.mPlayer_PlayerProfileInfoText.setText("");
        this.mPlayer_PlayerProfileLoading.setVisibility(View.INVISIBLE);
        this.mPlayer_PlayerProfileInfoPanel.setVisibility(View.GONE);
        this.mPlayer_PlayerProfileMainContent.setVisibility(View.VISIBLE);
        // Always true here, because the null case returned above.
        if (this.playerProfile != null) {
            try {
                TextView cell;
                JSONArray data;
                View separator;
                View v;
                TextView column1;
                TextView column2;
                TextView column3;
                TextView column4;
                TextView column5;
                TextView column6;
                TextView column7;
                int i;
                String row;
                String[] columns;
                String tmpValue;
                String c1Value;
                String c2Value;
                String c3Value;
                String c4Value;
                String c5Value;
                String c6Value;
                String c7Value;
                // The season heading is added even when the profile has no "season" key, so it can
                // stand alone with nothing under it.
                TextView cell2 = new TextView(this);
                cell2.setTextSize(16.0f);
                // ARGB 0xFF00FFFF, opaque cyan. The same colour is used for the career heading.
                cell2.setTextColor(-16711681);
                cell2.setText("SEASON STATISTICS");
                this.mPlayer_PlayerProfileMainContent.addView(cell2);
                if (this.playerProfile.has("season")) {
                    JSONObject season = this.playerProfile.getJSONObject("season");
                    if (season.has("data")) {
                        data = season.getJSONArray("data");
                        separator = new View(this);
                        separator.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
                        // ARGB 0x33FFFFFF, white at about 20% opacity.
                        separator.setBackgroundColor(872415231);
                        this.mPlayer_PlayerProfileMainContent.addView(separator);
                        // The separator is added even for an empty data array. The header and rows
                        // appear only when the array has at least one entry.
                        if (data != null && data.length() > 0) {
                            int statCount = data.length();
                            // A pos of "G", in any case, selects the goalie columns. Null or any
                            // other value selects the skater columns. Every section repeats this
                            // test, so all four tables switch together.
                            if (this.pos == null || !this.pos.equalsIgnoreCase("G")) {
                                // Inflating with a null root drops the layout root's layout_
                                // attributes. Each header and row is a new view appended to the
                                // bottom of the list, so sections appear in the order they are
                                // built.
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                // The first header cell is not set and keeps the layout's own
                                // text.
                                column2.setText("GP");
                                column3.setText("G");
                                column4.setText("A");
                                column5.setText("P");
                                column6.setText("+/-");
                                column7.setText("PIM");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < statCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        // A row opening with a comma gets a blank first field,
                                        // which trims to an empty label.
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        // String.split drops trailing empty fields, so a row whose
                                        // last values are blank yields fewer columns and can fail
                                        // the length check below. Such a row is skipped with no
                                        // placeholder row.
                                        columns = row.split(",");
                                        // Skater season rows need at least 7 fields, shown in
                                        // order under the seven columns. Shorter rows are dropped.
                                        if (columns.length >= 7) {
                                            tmpValue = columns[0].trim();
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c3Value = columns[3].trim();
                                            c4Value = columns[4].trim();
                                            c5Value = columns[5].trim();
                                            c6Value = columns[6].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            // A first field containing "Leauge" is displayed with
                                            // "League".
                                            column1.setText(tmpValue.replace("Leauge", "League"));
                                            column2.setText(c1Value);
                                            column3.setText(c2Value);
                                            column4.setText(c3Value);
                                            column5.setText(c4Value);
                                            column6.setText(c5Value);
                                            column7.setText(c6Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            } else {
                                // Goalie season header. The first cell is again left as inflated.
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column2.setText("GP");
                                column3.setText("W");
                                column4.setText("L");
                                column5.setText("SV%");
                                column6.setText("GAA");
                                column7.setText("MIN");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < statCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Goalie season rows need at least 13 fields. Only fields
                                        // 0-3, 8, 9 and 12 are shown, with fields 1-3, 8, 9 and 12
                                        // under GP, W, L, SV%, GAA and MIN. Fields 4-7, 10 and 11
                                        // are read past.
                                        if (columns.length >= 13) {
                                            tmpValue = columns[0].trim();
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c3Value = columns[3].trim();
                                            c4Value = columns[8].trim();
                                            c5Value = columns[9].trim();
                                            c6Value = columns[12].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            // Same text substitution as for skater season rows.
                                            column1.setText(tmpValue.replace("Leauge", "League"));
                                            column2.setText(c1Value);
                                            column3.setText(c2Value);
                                            column4.setText(c3Value);
                                            column5.setText(c4Value);
                                            column6.setText(c5Value);
                                            column7.setText(c6Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                }
                // Recent games come after the season table and before the career heading, with no
                // heading of their own.
                if (this.playerProfile.has("recentGames")) {
                    JSONObject recentGames = this.playerProfile.getJSONObject("recentGames");
                    if (recentGames.has("data")) {
                        data = recentGames.getJSONArray("data");
                        separator = new View(this);
                        separator.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
                        separator.setBackgroundColor(872415231);
                        this.mPlayer_PlayerProfileMainContent.addView(separator);
                        if (data != null && data.length() > 0) {
                            int gameCount = data.length();
                            if (this.pos == null || !this.pos.equalsIgnoreCase("G")) {
                                String[] headers1 = new String[8];
                                headers1[0] = "Last 5 Games";
                                headers1[2] = "G";
                                headers1[3] = "A";
                                headers1[4] = "P";
                                headers1[5] = "+/-";
                                headers1[6] = "PIM";
                                headers1[7] = "TOI";
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                // The first column holds the first field, shortened below when it
                                // is 20 characters long.
                                column1.setText("Last 5 Games");
                                column2.setText("G");
                                column3.setText("A");
                                column4.setText("P");
                                column5.setText("+/-");
                                column6.setText("PIM");
                                column7.setText("TOI");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < gameCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Skater recent-game rows need at least 12 fields. Fields
                                        // 1-5 and 11 fill G, A, P, +/-, PIM and TOI, and fields
                                        // 6-10 are not shown.
                                        if (columns.length >= 12) {
                                            tmpValue = columns[0].trim();
                                            if (tmpValue != null && tmpValue.length() == 20) {
                                                // A first field of exactly 20 characters keeps
                                                // indexes 0-6, 11-13, 15 and 17-19 and drops the
                                                // rest. For example, "ABCDEFGHIJKLMNOPQRST" becomes
                                                // "ABCDEFGLMNPRST" (14 characters). A field of any
                                                // other length is shown unchanged.
                                                tmpValue = tmpValue.substring(0, 7) + tmpValue.substring(11, 14) + tmpValue.substring(15, 16) + tmpValue.substring(17);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c4Value = columns[3].trim();
                                            c5Value = columns[4].trim();
                                            c6Value = columns[5].trim();
                                            c7Value = columns[11].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue);
                                            column2.setText(c1Value);
                                            column3.setText(c2Value);
                                            column4.setText(c4Value);
                                            column5.setText(c5Value);
                                            column6.setText(c6Value);
                                            column7.setText(c7Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            } else {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                // Goalie recent-game header. The seventh cell is not given a
                                // label.
                                column1.setText("Last 5 Games");
                                column2.setText("DEC");
                                column3.setText("GA");
                                column4.setText("SV");
                                column5.setText("SV%");
                                column6.setText("TOI");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < gameCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Goalie recent-game rows need at least 9 fields. Fields
                                        // 1, 2, 4, 5 and 8 fill DEC, GA, SV, SV% and TOI, and
                                        // fields 3, 6 and 7 are not shown. The seventh cell is
                                        // never set in this table, in the header or in a row, so
                                        // it keeps the layout's own text.
                                        if (columns.length >= 9) {
                                            tmpValue = columns[0].trim();
                                            if (tmpValue != null && tmpValue.length() == 20) {
                                                // Same 20-character shortening as for skater recent
                                                // games: "ABCDEFGHIJKLMNOPQRST" becomes
                                                // "ABCDEFGLMNPRST".
                                                tmpValue = tmpValue.substring(0, 7) + tmpValue.substring(11, 14) + tmpValue.substring(15, 16) + tmpValue.substring(17);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c4Value = columns[4].trim();
                                            c5Value = columns[5].trim();
                                            c6Value = columns[8].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue);
                                            column2.setText(c1Value);
                                            column3.setText(c2Value);
                                            column4.setText(c4Value);
                                            column5.setText(c5Value);
                                            column6.setText(c6Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                }
                // The career heading is likewise added whether or not "career" or "careerPlayoff"
                // data exists.
                cell = new TextView(this);
                cell.setTextSize(16.0f);
                cell.setTextColor(-16711681);
                cell.setText("CAREER STATISTICS");
                this.mPlayer_PlayerProfileMainContent.addView(cell);
                if (this.playerProfile.has("career")) {
                    JSONObject career = this.playerProfile.getJSONObject("career");
                    if (career.has("data")) {
                        data = career.getJSONArray("data");
                        separator = new View(this);
                        separator.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
                        separator.setBackgroundColor(872415231);
                        this.mPlayer_PlayerProfileMainContent.addView(separator);
                        if (data != null && data.length() > 0) {
                            int careerStatCount = data.length();
                            if (this.pos == null || !this.pos.equalsIgnoreCase("G")) {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column1.setText("Regular    Team");
                                column2.setText("GP");
                                column3.setText("G");
                                column4.setText("A");
                                column5.setText("P");
                                column6.setText("+/-");
                                column7.setText("PIM");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < careerStatCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Skater career rows need at least 8 fields, and all eight
                                        // are used. Fields 0 and 1 share the first cell under the
                                        // "Regular    Team" header, and fields 2-7 fill GP through
                                        // PIM in order.
                                        if (columns.length >= 8) {
                                            tmpValue = columns[0].trim();
                                            if (tmpValue != null && tmpValue.length() == 9) {
                                                // A first field of exactly 9 characters keeps
                                                // indexes 2-4 and 7-8, so "ABCDEFGHI" becomes
                                                // "CDEHI". Other lengths pass through unchanged. The
                                                // result is then joined to field 1 with a space to
                                                // fill the first cell.
                                                tmpValue = tmpValue.substring(2, 5) + tmpValue.substring(7);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c3Value = columns[3].trim();
                                            c4Value = columns[4].trim();
                                            c5Value = columns[5].trim();
                                            c6Value = columns[6].trim();
                                            c7Value = columns[7].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue + " " + c1Value);
                                            column2.setText(c2Value);
                                            column3.setText(c3Value);
                                            column4.setText(c4Value);
                                            column5.setText(c5Value);
                                            column6.setText(c6Value);
                                            column7.setText(c7Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            } else {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column1.setText("Regular    Team");
                                column2.setText("GP");
                                column3.setText("W");
                                column4.setText("L");
                                column5.setText("SV%");
                                column6.setText("GAA");
                                column7.setText("MIN");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < careerStatCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Goalie career rows need at least 13 fields. Fields 0 and
                                        // 1 share the first cell, then fields 2, 3, 4, 10, 11 and
                                        // 12 fill GP, W, L, SV%, GAA and MIN. Fields 5-9 are not
                                        // shown.
                                        if (columns.length >= 13) {
                                            tmpValue = columns[0].trim();
                                            if (tmpValue != null && tmpValue.length() == 9) {
                                                tmpValue = tmpValue.substring(2, 5) + tmpValue.substring(7);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c4Value = columns[3].trim();
                                            c5Value = columns[4].trim();
                                            c6Value = columns[10].trim();
                                            c7Value = columns[11].trim();
                                            String c8Value = columns[12].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue + " " + c1Value);
                                            column2.setText(c2Value);
                                            column3.setText(c4Value);
                                            column4.setText(c5Value);
                                            column5.setText(c6Value);
                                            column6.setText(c7Value);
                                            column7.setText(c8Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                }
                // The playoff table uses the same row formats as the career table, under a
                // "Playoff    Team" first header.
                if (this.playerProfile.has("careerPlayoff")) {
                    JSONObject playoff = this.playerProfile.getJSONObject("careerPlayoff");
                    if (playoff.has("data")) {
                        data = playoff.getJSONArray("data");
                        separator = new View(this);
                        separator.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
                        separator.setBackgroundColor(872415231);
                        this.mPlayer_PlayerProfileMainContent.addView(separator);
                        if (data != null && data.length() > 0) {
                            int playoffStatCount = data.length();
                            if (this.pos == null || !this.pos.equalsIgnoreCase("G")) {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column1.setText("Playoff    Team");
                                column2.setText("GP");
                                column3.setText("G");
                                column4.setText("A");
                                column5.setText("P");
                                column6.setText("+/-");
                                column7.setText("PIM");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < playoffStatCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Same field layout as skater career rows: 0 and 1 share
                                        // the first cell, then 2-7 fill GP through PIM.
                                        if (columns.length >= 8) {
                                            tmpValue = columns[0].trim();
                                            if (tmpValue != null && tmpValue.length() == 9) {
                                                tmpValue = tmpValue.substring(2, 5) + tmpValue.substring(7);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c3Value = columns[3].trim();
                                            c4Value = columns[4].trim();
                                            c5Value = columns[5].trim();
                                            c6Value = columns[6].trim();
                                            c7Value = columns[7].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue + " " + c1Value);
                                            column2.setText(c2Value);
                                            column3.setText(c3Value);
                                            column4.setText(c4Value);
                                            column5.setText(c5Value);
                                            column6.setText(c6Value);
                                            column7.setText(c7Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            } else {
                                v = this.mInflater.inflate(R.layout.stat_table_header, null);
                                column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_1);
                                column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_2);
                                column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_3);
                                column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_4);
                                column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_5);
                                column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_6);
                                column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Header_7);
                                column1.setText("Playoff    Team");
                                column2.setText("GP");
                                column3.setText("W");
                                column4.setText("L");
                                column5.setText("SV%");
                                column6.setText("GAA");
                                column7.setText("MIN");
                                this.mPlayer_PlayerProfileMainContent.addView(v);
                                i = 0;
                                while (i < playoffStatCount) {
                                    row = data.getString(i);
                                    if (row != null) {
                                        if (row.startsWith(",")) {
                                            row = " " + row;
                                        }
                                        columns = row.split(",");
                                        // Same field layout as goalie career rows: 0 and 1 share
                                        // the first cell, then 2, 3, 4, 10, 11 and 12.
                                        if (columns.length >= 13) {
                                            tmpValue = columns[0].trim();
                                            if (tmpValue != null && tmpValue.length() == 9) {
                                                tmpValue = tmpValue.substring(2, 5) + tmpValue.substring(7);
                                            }
                                            c1Value = columns[1].trim();
                                            c2Value = columns[2].trim();
                                            c4Value = columns[3].trim();
                                            c5Value = columns[4].trim();
                                            c6Value = columns[10].trim();
                                            c7Value = columns[11].trim();
                                            String c9Value = columns[12].trim();
                                            v = this.mInflater.inflate(R.layout.stat_table_row, null);
                                            column1 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_1);
                                            column2 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_2);
                                            column3 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_3);
                                            column4 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_4);
                                            column5 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_5);
                                            column6 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_6);
                                            column7 = (TextView) v.findViewById(R.id.Player_Stat_Table_Column_7);
                                            column1.setText(tmpValue + " " + c1Value);
                                            column2.setText(c2Value);
                                            column3.setText(c4Value);
                                            column4.setText(c5Value);
                                            column5.setText(c6Value);
                                            column6.setText(c7Value);
                                            column7.setText(c9Value);
                                            this.mPlayer_PlayerProfileMainContent.addView(v);
                                        }
                                    }
                                    i++;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException, for example when "season" holds something other than an object,
                // stops the build at that point. Views already added stay on screen, since the
                // content panel is already visible, and the later sections are not drawn.
                e.printStackTrace();
            }
        }
    }
}
