/*
 * Downloads the configuration XML from the address GameUrls supplies and copies the text of each
 * listed child of the result root into one Config through its setters, turning the flag elements
 * into booleans. Every listener shares that Config and an XMLParseStatus through final locals. The
 * root's end listener marks success, so a document whose result element closes is accepted even
 * when children are absent. Children with no listener are skipped by android.sax, and errors come
 * back as NotFoundException, ConnectionException or a wrapping ParserException.
 */
package com.garlavo.android.nhl.service;

import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.garlavo.android.base.connection.HttpDataService;
import com.garlavo.android.base.connection.XMLParseStatus;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.Config;

import org.xml.sax.Attributes;

public class ConfigParser {

	/**
	 * Builds the whole listener tree on each call, so each call fills a new Config and shares no
	 * parse state with other calls.
	 */
	public static Config parse() throws ConnectionException, ParserException, NotFoundException {
		final XMLParseStatus status = new XMLParseStatus();

		// Anonymous listeners can only reach final locals, which is why status and config are
		// declared final.
		final Config config = new Config();

		// Listeners are attached to direct children of result only; an element with the same name
		// nested deeper triggers nothing.
		RootElement root = new RootElement("result");
		root.setElementListener(new ElementListener() {
			@Override
			public void start(Attributes attributes) {
			}

			@Override
			public void end() {
				// Success depends only on reaching the end of result, not on which children
				// appeared.
				status.setSuccess();
			}
		});
		root.getChild("locServer").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
			}
		});
		// The locServerPremium text, not locServer, is what is stored through setLocServer.
		root.getChild("locServerPremium").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setLocServer(body);
			}
		});
		root.getChild("locGeoServer").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setLocGeoServer(body);
			}
		});
		root.getChild("locInMarket").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setLocInMarket(body);
			}
		});
		root.getChild("locEncrypt").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setLocEncrypt(body);
			}
		});
		root.getChild("locPlayerHighlights2009").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setLocPlayerHighlights2009(body);
			}
		});
		root.getChild("locPlayerHighlights").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setLocPlayerHighlights(body);
			}
		});
		root.getChild("testing").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Boolean.parseBoolean yields true only for "true" in any letter case; "1", "yes",
				// empty text or " true" with surrounding spaces all give false, since no trimming
				// is done here.
				config.setTesting(Boolean.parseBoolean(body));
			}
		});
		root.getChild("tosURL").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setTosURL(body);
			}
		});
		root.getChild("faqURL").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setFaqURL(body);
			}
		});
		root.getChild("isValid").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Same parsing rule as testing: "TRUE" sets valid, while "false" or any other text
				// clears it.
				config.setValid(Boolean.parseBoolean(body));
			}
		});
		root.getChild("upgradeAvailable").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// If this element is absent from the response, the flag keeps whatever value
				// Config starts with, since the setter is never called.
				config.setUpgradeAvailable(Boolean.parseBoolean(body));
			}
		});
		root.getChild("gaa").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setGaa(body);
			}
		});
		root.getChild("quattroServer").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setQuattroServer(body);
			}
		});
		root.getChild("quattrowirelessID").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setQuattrowirelessID(body);
			}
		});
		root.getChild("quattrowirelessSiteID").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setQuattrowirelessSiteID(body);
			}
		});
		root.getChild("invalidTitle").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setInvalidTitle(body);
			}
		});
		root.getChild("verizonMenuLink").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setVerizonMenuLink(body);
			}
		});
		root.getChild("invalidMessage").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setInvalidMessage(body);
			}
		});
		root.getChild("upgradeUnavailable").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setUpgradeUnavailable(body);
			}
		});
		root.getChild("upgradeLink").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setUpgradeLink(body);
			}
		});
		root.getChild("upgradeLinkPremium").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setUpgradeLinkPremium(body);
			}
		});
		root.getChild("upgradeLinkLive").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setUpgradeLinkLive(body);
			}
		});
		root.getChild("flurry_free").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
			}
		});
		root.getChild("flurry_premium").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
			}
		});
		root.getChild("flurry_live").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// The flurry_live text is what is stored through setFlurryID.
				config.setFlurryID(body);
			}
		});
		root.getChild("blackoutMessage").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setBlackoutMessage(body);
			}
		});
		root.getChild("schedDevicePath").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setSchedDevicePath(body);
			}
		});
		root.getChild("pbpDevicePath").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setPbpDevicePath(body);
			}
		});
		root.getChild("wcVideoFeed").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// The wc, as and hc groups each map one element to the setter of the same name; a
				// repeated element calls its setter once per occurrence, in document order.
				config.setWcVideoFeed(body);
			}
		});
		root.getChild("wcVideoFeed_nu").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
			}
		});
		root.getChild("wcBroadcastFeed").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setWcBroadcastFeed(body);
			}
		});
		root.getChild("wcMapLoc").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setWcMapLoc(body);
			}
		});
		root.getChild("wcSeatingChartLoc").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setWcSeatingChartLoc(body);
			}
		});
		root.getChild("wcGameDayLoc").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setWcGameDayLoc(body);
			}
		});
		root.getChild("wcShopFeed").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setWcShopFeed(body);
			}
		});
		root.getChild("asVideoFeed").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setAsVideoFeed(body);
			}
		});
		root.getChild("asBroadcastFeed").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setAsBroadcastFeed(body);
			}
		});
		root.getChild("asMapLoc").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setAsMapLoc(body);
			}
		});
		root.getChild("asSeatingChartLoc").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setAsSeatingChartLoc(body);
			}
		});
		root.getChild("asGameDayLoc").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setAsGameDayLoc(body);
			}
		});
		root.getChild("asShopFeed").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setAsShopFeed(body);
			}
		});

		root.getChild("asFanGuideURL").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setAsFanGuideURL(body);
			}
		});		

		root.getChild("asRosterURL").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setAsRosterURL(body);
			}
		});		


		// The hc group has video, shop and fan guide entries only; no broadcast, map, seating or
		// game day elements are read for it.
		root.getChild("hcVideoFeed").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setHcVideoFeed(body);
			}
		});
		root.getChild("hcShopFeed").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setHcShopFeed(body);
			}
		});
		root.getChild("hcFanGuideURL").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setHcFanGuideURL(body);
			}
		});
		root.getChild("showWatchLive").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// Parsed like the other flags, so only "true" in some letter case turns watch-live
				// on.
				config.setShowWatchLive(Boolean.parseBoolean(body));
			}
		});
		root.getChild("sysAlertMsg").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				config.setSysAlertMsg(body);
			}
		});

		try {
			// Built inside the try, so an unchecked failure while building the address is also
			// wrapped as a ParserException.
			String url = GameUrls.getConfigUrl();
			// getRemoteData returns the body text, which Xml.parse feeds to the content handler
			// built from root; the listeners run synchronously during this call.
			Xml.parse(HttpDataService.getRemoteData(url), root.getContentHandler());

			if (!status.isSuccess()) {
				// Raised inside the try, so the ConnectionException catch below rethrows it
				// unchanged instead of the generic catch wrapping it.
				throw new ConnectionException();
			}

			// Reached only after success is set, so a Config is never returned from a parse that
			// did not close result.
			return config;
		} catch (NotFoundException nfe) {
			// NotFoundException is caught ahead of ConnectionException so it is rethrown as
			// itself.
			throw nfe;
		} catch (ConnectionException e) {
			throw e;
		} catch (Exception e) {
			// SAX, I/O and runtime errors from fetching or parsing become a ParserException with
			// the cause kept.
			throw new ParserException(e);
		}
	}
}
