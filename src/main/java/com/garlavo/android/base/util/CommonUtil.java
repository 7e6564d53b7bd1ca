/*
 * Static helpers for displaying game data: they shift Date instants by the device zone's offset or
 * the New York zone's offset, format dates in either zone, turn HTML fragments into plain text in
 * three styles, and rewrite date and time strings. They also map team names, period numbers and
 * event types to labels and resources, and scale rink coordinates to image pixels. No method keeps
 * state between calls, so each can be used alone.
 */
package com.garlavo.android.base.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.garlavo.smartphone.nhl.android.live.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtil {
	
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000; the l suffix makes the product a long.
	 */
	public static long MILLIS_IN_DAY = 1000l * 60 * 60 * 24;

	// Convert from UTC to current TimeZone
	public static Date UTC2Local(Date date) {
		// Adds the offset to the raw milliseconds. At UTC-5 the offset is -18,000,000, so 17:00
		// UTC comes back as an instant at 12:00 UTC.
		int offset = LocalOffset(date);

		return new Date(date.getTime() + offset);
	}

	// Convert from current TimeZone to UTC
	public static Date Local2UTC(Date date) {
		// The offset is looked up for the input date itself. The round trip with UTC2Local
		// therefore matches only when both instants fall under the same zone rule.
		int offset = LocalOffset(date);

		return new Date(date.getTime() - offset);
	}

	// Convert from UTC to EDT
	public static Date UTC2EDT(Date date) {
		int offset = EDTOffset(date);

		return new Date(date.getTime() + offset);
	}

	// Convert from EDT to UTC
	public static Date EDT2UTC(Date date) {
		int offset = EDTOffset(date);

		return new Date(date.getTime() - offset);
	}

	// get offset of EDT for the given date
	public static int EDTOffset(Date date) {
		// The date is split into fields in the device zone, and New York's offset is then asked
		// for that wall-clock reading.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		TimeZone edt = TimeZone.getTimeZone("America/New_York");
		// The last argument is the milliseconds into the day, ((h*60+m)*60+s)*1000+ms. For
		// 13:30:15.250 that is 48,615,250. New York returns -14,400,000 in daylight time and
		// -18,000,000 otherwise.
		int offset = edt.getOffset(GregorianCalendar.AD, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_WEEK),
				((calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60
						+ calendar.get(Calendar.SECOND)) * 1000 + calendar.get(Calendar.MILLISECOND));

		return offset;
	}
	
	// get offset of the default TimeZone for the given date
	public static int LocalOffset(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		TimeZone tz = TimeZone.getDefault();
		// Same computation as EDTOffset, but the zone that reads the fields is the one that
		// answers.
		int offset = tz.getOffset(GregorianCalendar.AD, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_WEEK),
				((calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60
						+ calendar.get(Calendar.SECOND)) * 1000 + calendar.get(Calendar.MILLISECOND));

		return offset;
	}

	public static String formatEDTTime(final Date date) {
		// Produces a short weekday, the full month name (MMMMM), the day, the year and a 12-hour
		// time with an AM/PM marker, always in New York time whatever the device zone is.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMMMM d, yyyy, h:mm aa");
		TimeZone tz = TimeZone.getTimeZone("America/New_York");
		dateFormat.setTimeZone(tz);
		return dateFormat.format(date);
	}
	
	public static String formatLocalTime(final Date date) {
		// Same pattern as formatEDTTime, rendered in the device's default zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMMMM d, yyyy, h:mm aa");
		TimeZone tz = TimeZone.getDefault();
		dateFormat.setTimeZone(tz);
		return dateFormat.format(date);
	}

	/**
	 * A null input returns null. Trimming comes first, so a leading "<p>" still leaves a leading
	 * space. The final \s+ collapse also turns the "\n" made from "<br/>" into a space, so the
	 * result is one line.
	 */
	public static final String htmlFormat(String str) {
		if (str != null) {
			str = str.trim();
			str = str.replace("\r\n", "");
			str = str.replace("\n", "");
			str = str.replace("<br />", " ");
			str = str.replace("<br/>", "\n");
			str = str.replace("<p>", " ");
			str = str.replace("</p>", "");
			str = str.replace("&quot;", "\"");
			// "&amp;" is decoded before "&lt;", so "&amp;lt;" ends up as "<".
			str = str.replace("&amp;", "&");
			str = str.replace("&lt;", "<");
			str = str.replace("&gt;", ">");
			str = str.replace("&ndash;", "-");
			str = str.replace("&nbsp;", " ");

			String regEx = "\\s+";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			str = m.replaceAll(" ");
		}
		return str;
	}

	/**
	 * Raw line breaks are dropped, but the tags then add new ones: "<br>" becomes one newline and
	 * "<p>" becomes a blank line. Only runs of spaces are collapsed, so these newlines and any
	 * tabs survive. There is no trim.
	 */
	public static final String htmlFormat2(String str) {
		if (str != null) {
			str = str.replace("\r\n", "");
			str = str.replace("\n", "");
			str = str.replace("<br />", "\n");
			str = str.replace("<br/>", "\n");
			str = str.replace("<p>", "\n\n");
			str = str.replace("</p>", "");
			str = str.replace("&quot;", "\"");
			str = str.replace("&amp;", "&");
			str = str.replace("&lt;", "<");
			str = str.replace("&gt;", ">");
			str = str.replace("&ndash;", "-");
			str = str.replace("&nbsp;", " ");

			String regEx = " +";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			str = m.replaceAll(" ");
		}
		return str;
	}
	
	public static final String htmlFormat3(String str) {
		if (str != null) {
			// This keeps the source's own line breaks as "\n", unlike htmlFormat2. A lone "\r" is
			// left in place.
			str = str.replace("\r\n", "\n");
			str = str.replace("<br />", "\n");
			str = str.replace("<br/>", "\n");
			str = str.replace("<p>", "\n\n");
			str = str.replace("</p>", "");
			str = str.replace("&quot;", "\"");
			str = str.replace("&amp;", "&");
			str = str.replace("&lt;", "<");
			str = str.replace("&gt;", ">");
			str = str.replace("&ndash;", "-");
			str = str.replace("&nbsp;", " ");

			String regEx = " +";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			str = m.replaceAll(" ");
		}
		return str;
	}

	public static final String pad(int c, String pattern) {
		// Pattern "00" turns 7 into "07" and leaves 123 as "123".
		DecimalFormat twoDForm = new DecimalFormat(pattern);
		return twoDForm.format(c);
	}

	public static final String splitToMultiline(String str) {
		// Every space becomes a line break, so "7:05 PM" becomes two lines. A null input throws.
		return str.replace(" ", "\n");
	}

	public static final String formatDate(String str) {
		// The year is taken to run from just after the last '/' to just before the first space, or
		// to the end of the string if there is no space.
		int yearStart = str.lastIndexOf('/') + 1;
		int yearEnd = str.indexOf(' ') - 1;
		int len = str.length();
		if (yearEnd < 0) {
			yearEnd = len - 1;
		}
		// A gap of 1 means two year digits. With the last slash at index 3 and the first space at
		// 6, yearStart is 4 and yearEnd is 5, so "20" is inserted at index 4. A four-digit year
		// gives a gap of 3 and the string is returned unchanged.
		if (yearEnd - yearStart == 1) {
			StringBuilder sb = new StringBuilder(str.substring(0, yearStart));
			sb.append("20").append(str.substring(yearStart, len));
			str = sb.toString();
		}

		return str;
	}

	public static final String formatTime(String str) {
		SimpleDateFormat simpleDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		SimpleDateFormat simpleTime = new SimpleDateFormat("h:mm a");
		String time;
		try {
			// The input is parsed as 24-hour time and printed as 12-hour time, so "19:05:00"
			// becomes "7:05 PM". parse reads only a leading match, so trailing text is ignored.
			time = simpleTime.format(simpleDate.parse(str));
		} catch (ParseException e) {
			// If the string does not parse, it is shown as is, split onto one word per line.
			time = splitToMultiline(str);
		}
		return time;
	}

	public static final int getTeamIcon(String team) {
		// Lowercasing first makes the match case-insensitive. A null name throws.
		team = team.toLowerCase();
		int id;
		if (team.equals("avalanche")) {
			id = R.drawable.avalanche;
		} else if (team.equals("blackhawks")) {
			id = R.drawable.blackhawks;
		} else if (team.equals("blue jackets")) {
			id = R.drawable.bluejackets;
		} else if (team.equals("bluejackets")) {
			id = R.drawable.bluejackets;
		} else if (team.equals("blues")) {
			id = R.drawable.blues;
		} else if (team.equals("bruins")) {
			id = R.drawable.bruins;
		} else if (team.equals("canadiens")) {
			id = R.drawable.canadiens;
		} else if (team.equals("canucks")) {
			id = R.drawable.canucks;
		} else if (team.equals("capitals")) {
			id = R.drawable.capitals;
		} else if (team.equals("coyotes")) {
			id = R.drawable.coyotes;
		} else if (team.equals("devils")) {
			id = R.drawable.devils;
		} else if (team.equals("ducks")) {
			id = R.drawable.ducks;
		} else if (team.equals("flames")) {
			id = R.drawable.flames;
		} else if (team.equals("flyers")) {
			id = R.drawable.flyers;
		} else if (team.equals("hurricanes")) {
			id = R.drawable.hurricanes;
		} else if (team.equals("islanders")) {
			id = R.drawable.islanders;
		} else if (team.equals("kings")) {
			id = R.drawable.kings;
		} else if (team.equals("lightning")) {
			id = R.drawable.lightning;
		} else if (team.equals("maple leafs")) {
			id = R.drawable.mapleleafs;
		} else if (team.equals("mapleleafs")) {
			id = R.drawable.mapleleafs;
		} else if (team.equals("oilers")) {
			id = R.drawable.oilers;
		} else if (team.equals("panthers")) {
			id = R.drawable.panthers;
		} else if (team.equals("penguins")) {
			id = R.drawable.penguins;
		} else if (team.equals("predators")) {
			id = R.drawable.predators;
		} else if (team.equals("rangers")) {
			id = R.drawable.rangers;
		} else if (team.equals("red wings")) {
			id = R.drawable.redwings;
		} else if (team.equals("redwings")) {
			id = R.drawable.redwings;
		} else if (team.equals("sabres")) {
			id = R.drawable.sabres;
		} else if (team.equals("senators")) {
			id = R.drawable.senators;
		} else if (team.equals("sharks")) {
			id = R.drawable.sharks;
		} else if (team.equals("stars")) {
			id = R.drawable.stars;
		} else if (team.equals("thrashers")) {
			id = R.drawable.thrashers;
		} else if (team.equals("wild")) {
			id = R.drawable.wild;
		} else {
			// An unknown name falls back to a transparent color resource id instead of a drawable.
			id = android.R.color.transparent;
		}
		return id;
	}

	public static final String convertPeriod(int period) {
		String str;
		// 1 to 3 become ordinals, 4 becomes "OT" and 5 becomes "SO". Any other value, including 0,
		// returns "".
		switch (period) {
		case 1:
			str = "1st";
			break;
		case 2:
			str = "2nd";
			break;
		case 3:
			str = "3rd";
			break;
		case 4:
			str = "OT";
			break;
		case 5:
			str = "SO";
			break;
		default:
			str = "";
			break;
		}
		return str;
	}

	public static final Point convertToRinkPoint(int xcoord, int ycoord) {
		// Bounds of the rink on the image
		final float RINK_IMAGE_MIN_X = -6.0f;
		final float RINK_IMAGE_MIN_Y = 26.0f;
		final float RINK_IMAGE_MAX_X = 374.0f;
		final float RINK_IMAGE_MAX_Y = 276.0f;

		// Bounds of the rink coordinate system
		final float MIN_X_COORD = -105.0f;
		final float MIN_Y_COORD = -32.0f;
		final float MAX_X_COORD = 95.0f;
		final float MAX_Y_COORD = 113.0f;
		final float LENGTH = MAX_X_COORD - MIN_X_COORD;
		final float WIDTH = MAX_Y_COORD - MIN_Y_COORD;

		// Linear map from the 200-unit length onto a 380-pixel span. For xcoord -5:
		// (-5+105)/200*380-6 = 184. Values outside the range are not clamped, and the int cast
		// truncates toward zero.
		int x = (int) (((xcoord - MIN_X_COORD) / LENGTH * (RINK_IMAGE_MAX_X - RINK_IMAGE_MIN_X)) + RINK_IMAGE_MIN_X);
		// Same map over the 145-unit width onto a 250-pixel span. For ycoord 40: 72/145*250+26 ≈
		// 150.14, which becomes 150.
		int y = (int) (((ycoord - MIN_Y_COORD) / WIDTH * (RINK_IMAGE_MAX_Y - RINK_IMAGE_MIN_Y)) + RINK_IMAGE_MIN_Y);
		return new Point(x, y);
	}

	/**
	 * The match is exact and case-sensitive. Five types give two drawables, variant 1 before
	 * variant 0, and "Camera" gives one. Any other value, null included, gives an empty list.
	 */
	public static final List<Drawable> getDrawableByType(String type, Resources res) {
		List<Drawable> drawables = new ArrayList<Drawable>();
		if ("Shot".equals(type)) {
			drawables.add(res.getDrawable(R.drawable.shot1));
			drawables.add(res.getDrawable(R.drawable.shot0));
		} else if ("Hit".equals(type)) {
			drawables.add(res.getDrawable(R.drawable.hit1));
			drawables.add(res.getDrawable(R.drawable.hit0));
		} else if ("Goal".equals(type)) {
			drawables.add(res.getDrawable(R.drawable.goal1));
			drawables.add(res.getDrawable(R.drawable.goal0));
		} else if ("Penalty".equals(type)) {
			drawables.add(res.getDrawable(R.drawable.penalty1));
			drawables.add(res.getDrawable(R.drawable.penalty0));
		} else if ("Fight".equals(type)) {
			drawables.add(res.getDrawable(R.drawable.fight1));
			drawables.add(res.getDrawable(R.drawable.fight0));
		} else if ("Camera".equals(type)) {
			drawables.add(res.getDrawable(R.drawable.camera_white));
		}

		return drawables;
	}

}
