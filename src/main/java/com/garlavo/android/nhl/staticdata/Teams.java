/*
 * Holds a fixed table of 30 teams keyed by three-letter lowercase abbreviations and answers
 * lookups between abbreviation, city, nickname, combined label, index and logo name. A static
 * block fills two parallel arrays, cities and nicknames, at matching indexes. It then derives the
 * combined array and three hash tables from them, so every lookup reads that one load-time data.
 * Array scans compare ignoring case and return null when nothing matches. The table lookups
 * lowercase their argument first, so they need it to be non-null.
 */
package com.garlavo.android.nhl.staticdata;

import com.garlavo.android.base.bean.Option;

import java.util.Hashtable;

public class Teams {

    /**
     * Length of every array below. The static block writes indexes 0 to count-1 in each, so adding
     * a team means raising this value and adding an entry to both teamCity and teamName.
     */
    private static int count = 30;

    private static Option[] teams = new Option[count];

    private static Option[] teamCity = new Option[count];

    private static Option[] teamName = new Option[count];
    
    /**
     * Maps each abbreviation to its combined label. Together with teamsIndexTable (abbreviation to
     * array position) and teamLogosTable (abbreviation to logo name), all three tables use the
     * lowercase abbreviations as keys.
     */
    private static Hashtable teamsTable = new Hashtable();
    
    private static Hashtable teamsIndexTable = new Hashtable();
    
    private static Hashtable teamLogosTable = new Hashtable();

    static {
        teamCity[0] = new Option("ana", "Anaheim");
        teamCity[1] = new Option("atl", "Atlanta");
        teamCity[2] = new Option("bos", "Boston");
        teamCity[3] = new Option("buf", "Buffalo");
        teamCity[4] = new Option("cgy", "Calgary");
        teamCity[5] = new Option("car", "Carolina");
        teamCity[6] = new Option("chi", "Chicago");
        teamCity[7] = new Option("col", "Colorado");
        teamCity[8] = new Option("cbj", "Columbus");
        teamCity[9] = new Option("dal", "Dallas");
        teamCity[10] = new Option("det", "Detroit");
        teamCity[11] = new Option("edm", "Edmonton");
        teamCity[12] = new Option("fla", "Florida");
        teamCity[13] = new Option("lak", "Los Angeles");
        teamCity[14] = new Option("min", "Minnesota");
        teamCity[15] = new Option("mtl", "Montreal");
        teamCity[16] = new Option("nsh", "Nashville");
        teamCity[17] = new Option("njd", "New Jersey");
        teamCity[18] = new Option("nyi", "New York");
        teamCity[19] = new Option("nyr", "New York");
        teamCity[20] = new Option("ott", "Ottawa");
        teamCity[21] = new Option("phi", "Philadelphia");
        teamCity[22] = new Option("phx", "Phoenix");
        teamCity[23] = new Option("pit", "Pittsburgh");
        teamCity[24] = new Option("sjs", "San Jose");
        teamCity[25] = new Option("stl", "St Louis");
        teamCity[26] = new Option("tbl", "Tampa Bay");
        teamCity[27] = new Option("tor", "Toronto");
        teamCity[28] = new Option("van", "Vancouver");
        teamCity[29] = new Option("wsh", "Washington");

        teamName[0] = new Option("ana", "Ducks");
        teamName[1] = new Option("atl", "Thrashers");
        teamName[2] = new Option("bos", "Bruins");
        teamName[3] = new Option("buf", "Sabres");
        teamName[4] = new Option("cgy", "Flames");
        teamName[5] = new Option("car", "Hurricanes");
        teamName[6] = new Option("chi", "Blackhawks");
        teamName[7] = new Option("col", "Avalanche");
        teamName[8] = new Option("cbj", "Blue Jackets");
        teamName[9] = new Option("dal", "Stars");
        teamName[10] = new Option("det", "Red Wings");
        teamName[11] = new Option("edm", "Oilers");
        teamName[12] = new Option("fla", "Panthers");
        teamName[13] = new Option("lak", "Kings");
        teamName[14] = new Option("min", "Wild");
        teamName[15] = new Option("mtl", "Canadiens");
        teamName[16] = new Option("nsh", "Predators");
        teamName[17] = new Option("njd", "Devils");
        teamName[18] = new Option("nyi", "Islanders");
        teamName[19] = new Option("nyr", "Rangers");
        teamName[20] = new Option("ott", "Senators");
        teamName[21] = new Option("phi", "Flyers");
        teamName[22] = new Option("phx", "Coyotes");
        teamName[23] = new Option("pit", "Penguins");
        teamName[24] = new Option("sjs", "Sharks");
        teamName[25] = new Option("stl", "Blues");
        teamName[26] = new Option("tbl", "Lightning");
        teamName[27] = new Option("tor", "Maple Leafs");
        teamName[28] = new Option("van", "Canucks");
        teamName[29] = new Option("wsh", "Capitals");

        // The abbreviation and city come from teamCity[i] and the nickname from teamName[i], with
        // no check that their abbreviations agree, so both arrays must keep the same order.
        for (int i = 0; i < count; i++) {
            String abbr = teamCity[i].getValue();
            String city = teamCity[i].getLabel();
            String name = teamName[i].getLabel();
            // Adding the char ' ' to a String concatenates a space, so index 0 becomes "Anaheim",
            // then a space, then the nickname.
            teams[i] = new Option(abbr, city + ' ' + name);
        }

        teamsTable.clear();
        for (int i = 0; i < teams.length; i++) {
            String abbreviation = teams[i].getValue();
            String city_team = teams[i].getLabel();
            teamsTable.put(abbreviation, city_team);
        }
        
        teamsIndexTable.clear();
        for (int i = 0; i < teams.length; i++) {
            String abbreviation = teams[i].getValue();
            teamsIndexTable.put(abbreviation, new Integer(i));
        }
        
        teamLogosTable.clear();
        for (int i = 0; i < teamName.length; i++) {
            String abbreviation = teamName[i].getValue();
            // Logo names are the nickname with spaces removed and lowercased, so a two-word
            // nickname such as the one at index 8 becomes a single lowercase word.
            String name = teamName[i].getLabel().replace(" ", "");
            name = name.toLowerCase();
            teamLogosTable.put(abbreviation, name);
        }
    }

    public static Option[] getTeams() {
        return teams;
    }

    /**
     * Scans every entry and keeps the last match. For "nyi" and "nyr" it returns the same city, so
     * the city alone cannot tell those two teams apart.
     */
    public static String findTeamCity(String abbreviation) {
        String location = null;
        if (abbreviation != null) {
            for (int i = 0; i < teamCity.length; i++) {
                String abbr = teamCity[i].getValue();
                String city = teamCity[i].getLabel();
                if (abbreviation.equalsIgnoreCase(abbr)) {
                    location = city;
                }
            }
        }
        return location;
    }

    /**
     * Works like findTeamCity but over nicknames; null input or an unknown abbreviation gives
     * null.
     */
    public static String findTeamName(String abbreviation) {
        String name = null;
        if (abbreviation != null) {
            for (int i = 0; i < teamName.length; i++) {
                String abbr = teamName[i].getValue();
                String label = teamName[i].getLabel();
                if (abbreviation.equalsIgnoreCase(abbr)) {
                    name = label;
                }
            }
        }
        return name;
    }
    
    /**
     * The abbreviation must be non-null because it is lowercased before the lookup. An unknown
     * abbreviation gives null.
     */
    public static String findTeamFullName(String abbreviation) {
        abbreviation = abbreviation.toLowerCase();
        String name = (String) teamsTable.get(abbreviation);
        return name;
    }
    
    /**
     * Returns the position shared by teams, teamCity and teamName, such as 19 for "NYR" after
     * lowercasing. An unknown abbreviation gives -1.
     */
    public static int findTeamIndex(String abbreviation) {
        int index = -1;
        abbreviation = abbreviation.toLowerCase();
        Integer i = (Integer) teamsIndexTable.get(abbreviation);
        if (i != null) {
            index = i.intValue();
        }
        return index;
    }
    
    public static String findTeamLogo(String abbreviation) {
        abbreviation = abbreviation.toLowerCase();
        String logoName = (String) teamLogosTable.get(abbreviation);
        return logoName;
    }
    
    /**
     * Strips apostrophes from the input, then compares it ignoring case with each whole
     * city-and-nickname label. Null or unmatched input gives null.
     */
    public static String findTeamAbbr(String fullName) {
        String abbreviation = null;
        if (fullName != null) {
            fullName = fullName.replace("\'", "");
            for (int i = 0; i < teams.length; i++) {
                String abbr = teams[i].getValue();
                String name = teams[i].getLabel();
                
                if (fullName.equalsIgnoreCase(name)) {
                    abbreviation = abbr;
                }
            }
        }
        return abbreviation;
    }
    
}
