/*
 * Fetches one game's summary as JSON from the URL GameUrls builds for a season, game type and game
 * number, and copies it into a Summary bean. Scoreboard totals, shots on goal and per-period goals
 * for both teams are required. The per-period shot list and the starting goalies are optional.
 * Each goalie comes from a structured object first and falls back to a plain description string
 * only when that object is absent. Not-found and connection failures pass through unchanged, and
 * any other failure, including a missing required key, becomes a ParserException.
 */
package com.garlavo.android.nhl.service;

import com.garlavo.android.base.connection.JSONParser;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.Goalie;
import com.garlavo.android.nhl.bean.Sog;
import com.garlavo.android.nhl.bean.Summary;

import org.json.JSONArray;
import org.json.JSONObject;

public class SummaryParser {

	public static Summary parse(String season, int type, int num)
			throws NotFoundException, ConnectionException, ParserException {
		// Stays null, and is returned as null, when JSONParser yields no object.
		Summary summary = null;
		try {
			String url = GameUrls.getGameSummaryUrl(season, type, num);
			JSONObject gameSummary = JSONParser.parse(url);
			if (gameSummary != null) {
				summary = new Summary();
				// Away team
				int awayTotal = gameSummary.getInt("sbAwayScore");
				int awaySOG = gameSummary.getInt("sbAwaySOG");
				int awayP1 = gameSummary.getInt("sbAwayP1");
				int awayP2 = gameSummary.getInt("sbAwayP2");
				int awayP3 = gameSummary.getInt("sbAwayP3");

				summary.setAwayScore(awayTotal);
				summary.setAwaySOG(awaySOG);
				summary.setAwayP1(awayP1);
				summary.setAwayP2(awayP2);
				summary.setAwayP3(awayP3);

				// Home team
				int homeTotal = gameSummary.getInt("sbHomeScore");
				int homeSOG = gameSummary.getInt("sbHomeSOG");
				int homeP1 = gameSummary.getInt("sbHomeP1");
				int homeP2 = gameSummary.getInt("sbHomeP2");
				int homeP3 = gameSummary.getInt("sbHomeP3");

				summary.setHomeScore(homeTotal);
				summary.setHomeSOG(homeSOG);
				summary.setHomeP1(homeP1);
				summary.setHomeP2(homeP2);
				summary.setHomeP3(homeP3);

				// sog
				if (gameSummary.has("sog")) {
					JSONArray sogarray = gameSummary.getJSONArray("sog");
					int arraysize = sogarray.length();
					// Adds one Sog per array entry, in array order; when the sog key is absent, no
					// Sog is added.
					for (int i = 0; i < arraysize; i++) {
						JSONObject sogjson = sogarray.getJSONObject(i);

						Sog sog = new Sog();
						sog.setPeriod(sogjson.getInt("period"));
						sog.setAway(sogjson.getInt("away"));
						sog.setHome(sogjson.getInt("home"));
						summary.addSog(sog);
					}
				}

				// awayStartingGoalie
				if (gameSummary.has("awayStartingGoalie")) {
					JSONObject awayStartingGoalie = gameSummary
							.getJSONObject("awayStartingGoalie");
					int id = awayStartingGoalie.getInt("id");
					String name = awayStartingGoalie.getString("name");
					String record = awayStartingGoalie.getString("record");

					Goalie goalie = new Goalie();
					goalie.setId(id);
					goalie.setName(name);
					goalie.setRecord(record);
					// The description puts the record in parentheses after the name; for example,
					// name N and record 10-4-2 give N(10-4-2).
					goalie.setDesc(new StringBuilder(String.valueOf(name)).append("(")
							.append(record).append(")").toString());
					summary.setAwayStartingGoalie(goalie);
				}

				// homeStartingGoalie
				if (gameSummary.has("homeStartingGoalie")) {
					JSONObject homeStartingGoalie = gameSummary
							.getJSONObject("homeStartingGoalie");
					int id = homeStartingGoalie.getInt("id");
					String name = homeStartingGoalie.getString("name");
					String record = homeStartingGoalie.getString("record");

					Goalie goalie = new Goalie();
					goalie.setId(id);
					goalie.setName(name);
					goalie.setRecord(record);
					goalie.setDesc(new StringBuilder(String.valueOf(name)).append("(")
							.append(record).append(")").toString());
					summary.setHomeStartingGoalie(goalie);
				}

				// Runs after both structured goalie blocks, so a description-only goalie is used
				// only when no structured goalie was set for that side; its id, name and record
				// are never set.
				if (summary.getAwayStartingGoalie() == null
						&& gameSummary.has("awayStartingGoalieDesc")) {
					String desc = gameSummary.getString("awayStartingGoalieDesc");
					Goalie goalie = new Goalie();
					goalie.setDesc(desc);
					summary.setAwayStartingGoalie(goalie);
				}
				
				if (summary.getHomeStartingGoalie() == null
						&& gameSummary.has("homeStartingGoalieDesc")) {
					String desc = gameSummary.getString("homeStartingGoalieDesc");
					Goalie goalie = new Goalie();
					goalie.setDesc(desc);
					summary.setHomeStartingGoalie(goalie);
				}
			}
		} catch (NotFoundException nfe) {
			throw nfe;
		} catch (ConnectionException ce) {
			throw ce;
		} catch (Exception e) {
			throw new ParserException(e);
		}
		return summary;
	}
}
