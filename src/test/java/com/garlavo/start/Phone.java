/*
 * Test code moves the app only through this object. home() or launch() builds it, then tap() and
 * its kin act on the dialog or screen in front, and each action ends with run(). Each step of
 * run() moves the main looper's clock and then calls follow(). follow() is the one place that
 * reacts to the app: it opens started screens onto the stack, starts services once per class,
 * closes finishing screens and returns their results, and prints new dialogs, toasts, widget texts
 * and media. Nothing advances between calls, so a check after an action sees only what the
 * following run let happen.
 */
package com.garlavo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.garlavo.smartphone.nhl.android.live.SplashActivity;
import com.garlavo.smartphone.nhl.android.live.main.HomeScreenActivity;
import com.garlavo.stubs.FeedServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part under Robolectric: starts SplashActivity as the launcher does, opens every
 * screen the app starts (for result too), starts its services, hands results back when a screen
 * closes, lets the main looper run in bounded steps while the app's AsyncTasks work on real
 * threads, and taps views by id name or by text, as the touch screen would. It also plays the
 * media player (any stream plays), the Search key, the home screen's widget host, the GPS and the
 * finger's swipe, and prints what a saved screen can't show: the video, audio and web page played.
 */
public class Phone {
    /**
     * Only intents whose component is in this package open as screens; any other intent goes to
     * outside. Id names are looked up in this package too.
     */
    private static final String PACKAGE = "com.garlavo.smartphone.nhl.android.live";

    /** One open screen and what started it. */
    private static class Screen {
        /**
         * Drives the activity's lifecycle; get() returns the activity itself.
         */
        ActivityController<? extends Activity> controller;
        Intent intent;
        /**
         * -1 when nobody waits for a result; a result is handed back only when this is 0 or more.
         */
        int requestCode;
        /**
         * The front screen when this one opened, or null. A result goes back to it only while it
         * is still on the stack.
         */
        Screen caller;
    }

    /**
     * Open screens in the order they opened; the last entry is the one in front.
     */
    private final List<Screen> stack = new ArrayList<Screen>();
    /**
     * Intents meant for other apps, in the order they were sent, so tests read the nth one at
     * index n.
     */
    public final List<Intent> outside = new ArrayList<Intent>();
    /**
     * At most one instance for each service class.
     */
    public final List<Service> services = new ArrayList<Service>();
    /**
     * Every printed report, without the "[phone] " prefix.
     */
    public final List<String> log = new ArrayList<String>();
    /**
     * What follow() and played() last reported, so each dialog, toast, widget text, video and page
     * is printed once, when it first appears.
     */
    private Dialog lastDialog;
    private Toast lastToast;
    /**
     * 0 until placeWidget() sets it; follow() reads the widget only when this is not 0.
     */
    private int widgetId;
    private String lastWidget;
    private String lastVideo;
    private String lastPage;
    /**
     * The last GPS fix, or null; once set, step() sends it again every tenth step.
     */
    private Location fix;
    /**
     * Counts steps only while a fix is set, because of the short circuit in step().
     */
    private int steps;

    public Phone() throws Exception {
        // Started before any screen opens, so the feeds can be requested from the first step on.
        FeedServer.start();
        // A touch screen: the screens are in touch mode, as a phone's are once it is touched.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // The phone's media player takes any stream, live ones playing for an hour.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Prints the stream's name, read by reflection from the source object's dataSource
            // field.
            print("audio: " + ReflectionHelpers.getField(source, "dataSource"));
            // The 0 is the preparation delay, so preparing a stream finishes at once.
            return new ShadowMediaPlayer.MediaInfo(3600000, 0);
        });
    }

    /** Launches the app as the phone's launcher does and lets it run for the given seconds. */
    public Phone launch(int seconds) {
        // The same intent a launcher sends: MAIN, the LAUNCHER category, a new task and
        // SplashActivity in this package. open() therefore treats it as a screen of the app, with
        // no caller and no result expected.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
        open(intent, -1, (Activity) null);
        run(seconds);
        return this;
    }

    /** Launches the app, agrees to the Terms of Service and waits for the home screen. */
    public static Phone home() throws Exception {
        // After agreeing and three more seconds, front() fails the test unless the home screen is
        // in front.
        Phone phone = new Phone().launch(5);
        phone.tap("I Agree").run(3);
        phone.front(HomeScreenActivity.class);
        return phone;
    }

    /** Opens the screen of intent as the phone would, with no caller waiting for a result. */
    public Activity start(Intent intent) {
        // The screen in front, if any, is recorded as the caller, though requestCode -1 means no
        // result ever goes back. After one step the screen returned may already be a different
        // one, if the new screen started or finished something.
        open(intent, -1, front());
        step();
        return front();
    }

    /** The screen in front, or null when every screen has closed. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T front(Class<T> type) {
        Activity activity = front();
        // Works as an assertion as well, and tests call it just for the check. The message names
        // the screen actually in front, or "none".
        if (!type.isInstance(activity)) {
            throw new AssertionError("front screen is " + name(activity) + ", not " + type.getSimpleName());
        }
        return (T) activity;
    }

    /** The dialog in front, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog still remembers a dialog after it is dismissed, so a dialog that no longer
        // shows counts as no dialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The text of the view named by id or text, on the dialog or screen in front. */
    public String text(String what) {
        return ((TextView) find(what)).getText().toString();
    }

    /** "title - message" of the dialog in front, or null. */
    public String dialogText() {
        Dialog dialog = dialog();
        if (dialog == null) {
            return null;
        }
        // Without a message view only the title is returned. With one, a title "Confirm" and a
        // message "Do you want..." give "Confirm - Do you want...".
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return shadowOf(dialog).getTitle() + (message != null ? " - " + message.getText() : "");
    }

    /** Lets the app run for the given seconds of its clock, in steps of 100 ms. */
    public Phone run(double seconds) {
        // One step for each tenth of a second, counted up to seconds * 10. run(2) makes 20 steps,
        // and run(0.25) makes 3, because i takes 0, 1 and 2 below 2.5.
        for (int i = 0; i < seconds * 10; i++) {
            step();
        }
        return this;
    }

    /** Runs until the condition holds, at most for the given seconds of the app's clock. */
    public boolean runUntil(java.util.function.BooleanSupplier condition, double seconds) {
        // Tests after every step, so it returns right after the step that made the condition true.
        // runUntil(c, 10) makes at most 100 steps, and returns false if c never holds.
        for (int i = 0; i < seconds * 10; i++) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    private void step() {
        try {
            // The real sleep gives the app's background threads wall-clock time, which the
            // looper's own clock does not provide.
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The main looper's clock then moves 100 ms, running every message and timer due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // steps grows only while a fix is set, so the fix goes out again on steps 10, 20 and so
        // on, one second of looper time apart.
        if (fix != null && ++steps % 10 == 0) {
            gps().simulateLocation(fix);
        }
        // Runs last, so it sees whatever this slice of time started or finished.
        follow();
    }

    /** Opens what the app started, closes what it finished, and notes dialogs and toasts. */
    private void follow() {
        // Each round handles at most one started screen, one started service and one finishing
        // screen, since each of these can start or finish more. Rounds repeat until one changes
        // nothing, and the guard stops after 20 rounds.
        for (int guard = 0; guard < 20; guard++) {
            boolean changed = false;
            IntentForResult started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
            if (started != null) {
                // The screen in front when the start is noticed becomes the caller that receives
                // any result.
                open(started.intent, started.requestCode, front());
                changed = true;
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            // Searched from the top down, and only the first finishing screen is closed, because
            // close() changes the list being walked. The next round finds any other.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen screen = stack.get(i);
                if (screen.controller.get().isFinishing()) {
                    close(screen);
                    changed = true;
                    break;
                }
            }
            if (!changed) {
                break;
            }
        }
        Dialog dialog = dialog();
        // Compared by identity with the last dialog reported, so a dialog is printed once however
        // long it shows.
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            print("dialog: " + dialogText());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            print("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (widgetId != 0) {
            // The widget's shown texts are joined with " - " and printed only when that string
            // changes.
            String shown = String.join(" - ", texts(widget(), new ArrayList<String>()));
            if (!shown.equals(lastWidget)) {
                lastWidget = shown;
                print("widget: " + shown);
            }
        }
        if (front() != null) {
            // Checked on every step, so a video or page given to any view of the front screen is
            // printed soon after it is set.
            played(front().getWindow().getDecorView());
        }
    }

    /** The shown, non-empty texts under view, trimmed, in order. */
    public static List<String> texts(View view, List<String> texts) {
        // Walks depth first in child order. A view that is not visible hides its whole subtree,
        // and blank TextViews add nothing. The same list is filled and returned, so callers pass
        // in a new, empty one.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** Prints the video and the web page that the screen's views were given, when they change. */
    private void played(View view) {
        // lastVideo and lastPage are shared by all screens, so the same address set again on
        // another screen is not printed a second time in a row.
        if (view instanceof VideoView) {
            String video = ((ShadowVideoView) Shadow.extract(view)).getVideoURIString();
            if (video != null && !video.equals(lastVideo)) {
                lastVideo = video;
                print("video: " + video);
            }
        } else if (view instanceof WebView) {
            String page = shadowOf((WebView) view).getLastLoadedUrl();
            if (page != null && !page.equals(lastPage)) {
                lastPage = page;
                print("page: " + page);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                played(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode, Activity caller) {
        ComponentName component = intent.getComponent();
        // An intent without a component, such as an implicit view or share intent, or one naming
        // another package, is only recorded and printed. No screen opens and the stack stays as it
        // was.
        if (component == null || !component.getPackageName().equals(PACKAGE)) {
            outside.add(intent);
            print("outside the app: " + intent.getAction() + " " + intent.getDataString()
                    + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            return;
        }
        try {
            // The class must be on the test classpath; otherwise the AssertionError below ends the
            // test.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            Screen screen = new Screen();
            screen.intent = intent;
            screen.requestCode = requestCode;
            // A caller that is no longer on the stack leaves this null, so no result will go back.
            screen.caller = caller == null ? null : screenOf(caller);
            if (!stack.isEmpty()) {
                // The old front is paused and stopped before the new screen is built, so only the
                // new screen is resumed. close() starts and resumes the old one again when it
                // comes back to the front.
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            screen.controller = Robolectric.buildActivity(type, intent);
            // Added before setup() runs create, start and resume, so front() already returns this
            // screen during those calls.
            stack.add(screen);
            print("screen: " + type.getSimpleName());
            screen.controller.setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Screen screenOf(Activity activity) {
        // Matched by identity; null when the activity is not an open screen.
        for (Screen screen : stack) {
            if (screen.controller.get() == activity) {
                return screen;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // A second start of a class that is already running is ignored, and the running
            // instance gets no further startCommand.
            for (Service running : services) {
                if (type.isInstance(running)) {
                    return;
                }
            }
            // Created, then given one start command with flags 0 and start id 1.
            Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            services.add(service);
            print("service: " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void close(Screen screen) {
        Activity activity = screen.controller.get();
        int index = stack.indexOf(screen);
        // Taken before removal, because the stack's size changes with it.
        boolean wasFront = index == stack.size() - 1;
        screen.controller.pause().stop().destroy();
        stack.remove(screen);
        print("closed: " + name(activity));
        // A result goes back only when the screen was opened for one and its caller is still open.
        // The code and data are whatever the closing activity set. They are delivered before the
        // caller resumes below.
        if (screen.requestCode >= 0 && screen.caller != null && stack.contains(screen.caller)) {
            shadowOf(screen.caller.controller.get()).receiveResult(screen.intent,
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        // Closing a screen below the front leaves the front screen as it is.
        if (wasFront && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.start().resume();
        }
    }

    /** Presses the phone's Back key on the dialog or screen in front. */
    public Phone back() {
        Dialog dialog = dialog();
        // A showing dialog takes the key first, as it would on a phone. Otherwise the screen in
        // front gets both the key-down and the key-up event.
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            Activity activity = front();
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        print("tap: Back");
        // One second lets the screen finish itself and follow() close it.
        run(1);
        return this;
    }

    /** Presses the phone's Menu key and picks the item with the given title. */
    public Phone menu(String title) {
        Activity activity = front();
        // The item is picked by its id through the activity's shadow, without any menu panel being
        // shown.
        shadowOf(activity).clickMenuItem(menuItemId(activity, title));
        print("menu: " + title);
        run(1);
        return this;
    }

    private int menuItemId(Activity activity, String title) {
        // Builds a new menu the way the system does before showing one, create then prepare, so
        // items changed in onPrepareOptionsMenu count too. The first item whose title equals the
        // text wins, and a missing item fails the test.
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i).getItemId();
            }
        }
        throw new AssertionError("no menu item " + title + " on " + name(activity));
    }

    /** Sends ACTION_SEARCH with the query to the manifest's searchable activity, as the Search key's box does. */
    public Phone search(String query) {
        // The manifest's default_searchable meta-data names the activity. A name that begins with
        // "." is relative and gets the package name put in front.
        String name = applicationInfo().metaData.getString("android.app.default_searchable");
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setClassName(PACKAGE, name.startsWith(".") ? PACKAGE + name : name);
        intent.putExtra(SearchManager.QUERY, query);
        print("search: " + query);
        start(intent);
        return this;
    }

    private static android.content.pm.ApplicationInfo applicationInfo() {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(PACKAGE, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static ShadowAppWidgetManager widgetHost() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** Places the app's widget (the manifest's widget provider) on the home screen. */
    @SuppressWarnings("unchecked")
    public Phone placeWidget() {
        Context app = RuntimeEnvironment.getApplication();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(PACKAGE);
        // The first receiver in the package that takes APPWIDGET_UPDATE is used as the provider.
        // Its provider meta-data holds the XML resource that describes the widget.
        ActivityInfo provider = app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA).get(0).activityInfo;
        XmlResourceParser info = app.getResources().getXml(provider.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        try {
            // Skips ahead to the first start tag, the root element, where initialLayout is read; 0
            // is used when the attribute is missing.
            while (info.next() != XmlResourceParser.START_TAG) {
            }
            int layout = info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
            // A non-zero id turns on the widget reporting in follow().
            widgetId = widgetHost().createWidget((Class<? extends AppWidgetProvider>) Class.forName(provider.name), layout);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        print("widget placed");
        run(1);
        return this;
    }

    /** The view the widget shows now. */
    public View widget() {
        return widgetHost().getViewFor(widgetId);
    }

    private static org.robolectric.shadows.ShadowLocationManager gps() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /** The phone's GPS gets a fix at the given place, and sends it again every second from then on. */
    public Phone location(double latitude, double longitude) {
        // Kept in fix so step() can send it again; the second of running afterwards lets listeners
        // receive the first one.
        fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        gps().simulateLocation(fix);
        print("location: " + latitude + ", " + longitude);
        run(1);
        return this;
    }

    /**
     * A finger flings across the middle of the screen in front, to the left or to the right; the
     * display then draws the screen's frames for a second, which runs its scroll animation.
     */
    public Phone swipe(boolean left) {
        View decor = front().getWindow().getDecorView();
        // Starts at 90% of the width and ends at 10% for a left swipe, and the other way round for
        // right. For example, a width of 480 goes from 432 to 48.
        float from = decor.getWidth() * (left ? 0.9f : 0.1f);
        float to = decor.getWidth() * (left ? 0.1f : 0.9f);
        long time = SystemClock.uptimeMillis();
        // Five events, i from 0 to 4: down, three moves and up, 20 ms apart, each a quarter of the
        // way further. With a width of 480 the middle move is at 432 + (48 - 432) * 2 / 4 = 240.
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            front().dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, action, from + (to - from) * i / 4, decor.getHeight() / 2f, 0));
        }
        print("swipe: " + (left ? "left" : "right"));
        // At least 1 by 1, because a bitmap cannot have a zero size before the screen has been
        // laid out.
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888));
        // Each of the 10 steps lets 100 ms pass and then draws one frame.
        for (int i = 0; i < 10; i++) {
            step();
            decor.draw(frame);
        }
        return this;
    }

    /**
     * Taps what the user names: "Back", "Menu:title", "Search:query", "Widget" (place the app's
     * widget), "Widget:tap", "Wait:seconds", "Location:lat,lon", "Swipe:left" or "Swipe:right",
     * "id=item text" (choose an item of a spinner or list), a view id, a shown text (a button's
     * word, a row's text), or "id/text" (a shown text inside the view of that id). The dialog in
     * front is searched first. A view is scrolled into sight first; a disabled one takes no tap.
     */
    public Phone tap(String what) {
        // Commands are checked first and in this order, so a shown text equal to "back" in any
        // case, or starting with one of these prefixes, cannot be tapped as a view.
        if (what.equalsIgnoreCase("Back")) {
            return back();
        }
        if (what.startsWith("Menu:")) {
            return menu(what.substring(5));
        }
        if (what.startsWith("Search:")) {
            return search(what.substring(7));
        }
        if (what.equals("Widget")) {
            return placeWidget();
        }
        if (what.equals("Widget:tap")) {
            click(widget());
            print("tap: widget");
            return run(1);
        }
        if (what.startsWith("Wait:")) {
            // For example, "Wait:1.5" runs 15 steps.
            return run(Double.parseDouble(what.substring(5)));
        }
        if (what.startsWith("Location:")) {
            // Split at the comma; "Location:43.6426,-79.3871" gives latitude 43.6426 and longitude
            // -79.3871.
            String[] place = what.substring(9).split(",");
            return location(Double.parseDouble(place[0]), Double.parseDouble(place[1]));
        }
        if (what.startsWith("Swipe:")) {
            // Any "Swipe:" other than "Swipe:left" swipes right.
            return swipe(what.equals("Swipe:left"));
        }
        // While a dialog shows, only the dialog's window is searched for the name.
        View root = dialog() != null ? dialog().getWindow().getDecorView() : front().getWindow().getDecorView();
        int eq = what.indexOf('=');
        // An "=" after the first character always means "id=item", even when a shown text contains
        // one; an "=" at the very start is treated as a plain name.
        if (eq > 0) {
            View view = find(root, what.substring(0, eq));
            if (!(view instanceof AdapterView)) {
                throw new AssertionError("no list or spinner " + what.substring(0, eq));
            }
            choose((AdapterView<?>) view, what.substring(eq + 1));
        } else {
            View view = find(root, what);
            int slash = what.indexOf('/');
            // "id/text" is tried only when nothing matches the whole name. The part before the
            // first "/" names the container, and the rest is searched as text inside it.
            View within = view == null && slash > 0 ? find(root, what.substring(0, slash)) : null;
            if (within != null) {
                view = findText(within, what.substring(slash + 1));
            }
            if (view == null) {
                throw new AssertionError("nothing to tap named " + what + " on " + name(front()));
            }
            // A disabled view is only reported, and the clock does not run.
            if (!view.isEnabled()) {
                print(what + " is disabled");
                return this;
            }
            Rect seen = new Rect();
            // getLocalVisibleRect is false when the view is wholly out of sight. A visible height
            // smaller than the view's own height means it is partly cut off.
            if (!view.getLocalVisibleRect(seen) || seen.height() < view.getHeight()) {
                // Scrolled into sight as a user scrolls to it: up to the top, as far as the content goes.
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getRootView().getHeight()), true);
            }
            click(view);
        }
        print("tap: " + what);
        // Every tap ends with one second of running, so the app has reacted before the next call.
        run(1);
        return this;
    }

    private void choose(AdapterView<?> list, String text) {
        // Items match by their String.valueOf text; the first match wins, and no match fails the
        // test. A spinner is only selected, with no click. Any other list gets an item click with
        // a row view newly built for that position.
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                if (list instanceof android.widget.Spinner) {
                    list.setSelection(i);
                } else {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                }
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** A view by id name, else the first shown view whose text is the given text. */
    public View find(View root, String what) {
        // An id name wins over a shown text, but only when the view with that id is under root.
        // The id lookup ignores visibility, while the text search skips hidden views.
        int id = root.getResources().getIdentifier(what, "id", PACKAGE);
        if (id != 0) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return findText(root, what);
    }

    public View find(String what) {
        // Searches the showing dialog first and then the screen in front; null when neither has
        // the view.
        Dialog dialog = dialog();
        View view = dialog != null ? find(dialog.getWindow().getDecorView(), what) : null;
        return view != null ? view : find(front().getWindow().getDecorView(), what);
    }

    private View findText(View view, String text) {
        // A view that is not shown hides its whole subtree from the search.
        if (!view.isShown()) {
            return null;
        }
        // Both texts are trimmed, so "TV1" finds a view whose text is "TV1 ". The first match in
        // depth-first child order is returned.
        if (view instanceof TextView && text.trim().equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest parent that takes clicks; a list row without its own listener is clicked as a row. */
    private void click(View view) {
        // Walks up from the view. The first view that is clickable or has a listener gets
        // performClick. If a view whose parent is a list comes first, it counts as that list's row
        // and is clicked with performItemClick at its position. If neither happens before the top,
        // the view itself gets performClick.
        View target = view;
        while (target != null) {
            ViewParent parent = target.getParent();
            if (target.isClickable() || target.hasOnClickListeners()) {
                target.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = parent instanceof View ? (View) parent : null;
        }
        view.performClick();
    }

    /** Draws the screen in front, and the dialog over it, into a PNG file. */
    public File screenshot(File file) throws Exception {
        View decor = front().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black first, so areas the screen leaves transparent come out black in the PNG.
        canvas.drawColor(Color.BLACK);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // Black at alpha 0x99, which is 153 of 255, dims the screen behind the dialog.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centers the dialog on the screen; a 480-wide screen and a 400-wide dialog give a
            // shift of 40.
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // Creates the missing folders, such as target/screens, before writing.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private void print(String line) {
        // Every report goes to log for tests to read and to standard output with the "[phone] "
        // prefix.
        log.add(line);
        System.out.println("[phone] " + line);
    }

    private static String name(Activity activity) {
        // "none" stands for no screen, as when every screen has closed.
        return activity == null ? "none" : activity.getClass().getSimpleName();
    }
}
