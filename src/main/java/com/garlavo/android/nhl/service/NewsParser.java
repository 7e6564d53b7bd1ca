/*
 * Downloads an RSS feed, either the news feed or by default the Twitter feed, and turns every
 * rss/channel/item into a News. A single News instance is reset when an item starts, filled by the
 * child text listeners, and copied into the result list when the item ends. That order of reset,
 * fill and copy must hold, or items leak fields into each other. The body is re-decoded before
 * parsing, and an empty result is reported as null.
 */
package com.garlavo.android.nhl.service;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.garlavo.android.base.bean.News;
import com.garlavo.android.base.connection.HttpDataService;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class NewsParser {

    public static News[] parse(boolean isNews) throws ConnectionException, ParserException, NotFoundException {
        final List<News> newsList = new ArrayList<News>();

        // Shared scratch object, final so the anonymous listeners can reach it, and never added to
        // the list itself.
        final News currentNews = new News();
        RootElement root = new RootElement("rss");
        // Only item elements directly under channel under rss are read; items placed elsewhere are
        // ignored.
        Element news = root.getChild("channel").getChild("item");
        news.setElementListener(new ElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Clears fields from the previous item, so an item lacking, say, author does not
                // inherit the last one.
                currentNews.reset();
            }

            @Override
            public void end() {
                // A copy is stored because currentNews is reused; adding it directly would leave
                // every list entry pointing at the last item's values.
                newsList.add(currentNews.copy());
            }
        });
        news.getChild("title").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setTitle(body);
            }
        });
        news.getChild("link").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setLink(body);
            }
        });
        news.getChild("description").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setDescription(body);
            }
        });
        news.getChild("author").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setAuthor(body);
            }
        });
        news.getChild("category").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setCategory(body);
            }
        });
        news.getChild("source").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setSource(body);
            }
        });
        news.getChild("pubDate").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setPubDate(body);
            }
        });
        news.getChild("team").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setTeam(body);
            }
        });
        news.getChild("shareUrl").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setShareUrl(body);
            }
        });
        news.getChild("guid").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setGuid(body);
            }
        });
        news.getChild("place").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                currentNews.setPlace(body);
            }
        });

        try {
            String url = GameUrls.getTwitterUrl();
            if(isNews){
                url = GameUrls.getNewsUrl();
            }
            String remote = HttpDataService.getRemoteData(url);
            // re-decode the response as UTF-8
            try {
                // Example: the two characters Ã© from a UTF-8 byte pair read as Latin-1 turn back
                // into é; a character outside Latin-1 would become ? in getBytes.
                remote = new String(remote.getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            Xml.parse(remote, root.getContentHandler());

            // Zero items gives null rather than an empty array; otherwise items keep feed order.
            return newsList.size() == 0 ? null : newsList.toArray(new News[newsList.size()]);
        } catch (NotFoundException nfe) {
            throw nfe;
        } catch (ConnectionException e) {
            throw e;
        } catch (Exception e) {
            throw new ParserException(e);
        }
    }

}
