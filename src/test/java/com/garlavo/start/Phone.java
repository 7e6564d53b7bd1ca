package com.garlavo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's part under Robolectric: starts SplashActivity as the launcher does, opens every
 * screen the app starts (for result too), starts its services, hands results back when a screen
 * closes, lets the main looper run in bounded steps while the app's AsyncTasks work on real
 * threads, and taps views by id name or by text, as the touch screen would.
 */
public class Phone {
    private static final String PACKAGE = "com.garlavo.smartphone.nhl.android.live";

    /** One open screen and what started it. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode;
        Screen caller;
    }

    private final List<Screen> stack = new ArrayList<Screen>();
    public final List<Intent> outside = new ArrayList<Intent>();
    public final List<Service> services = new ArrayList<Service>();
    public final List<String> log = new ArrayList<String>();
    private Dialog lastDialog;
    private Toast lastToast;

    public Phone() throws Exception {
        FeedServer.start();
        // A touch screen: the screens are in touch mode, as a phone's are once it is touched.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** Launches the app as the phone's launcher does and lets it run for the given seconds. */
    public Phone launch(int seconds) {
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
        Phone phone = new Phone().launch(5);
        phone.tap("I Agree").run(3);
        phone.front(HomeScreenActivity.class);
        return phone;
    }

    /** Opens the screen of intent as the phone would, with no caller waiting for a result. */
    public Activity start(Intent intent) {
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
        if (!type.isInstance(activity)) {
            throw new AssertionError("front screen is " + name(activity) + ", not " + type.getSimpleName());
        }
        return (T) activity;
    }

    /** The dialog in front, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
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
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return shadowOf(dialog).getTitle() + (message != null ? " - " + message.getText() : "");
    }

    /** Lets the app run for the given seconds of its clock, in steps of 100 ms. */
    public Phone run(double seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            step();
        }
        return this;
    }

    /** Runs until the condition holds, at most for the given seconds of the app's clock. */
    public boolean runUntil(java.util.function.BooleanSupplier condition, double seconds) {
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
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow();
    }

    /** Opens what the app started, closes what it finished, and notes dialogs and toasts. */
    private void follow() {
        for (int guard = 0; guard < 20; guard++) {
            boolean changed = false;
            IntentForResult started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
            if (started != null) {
                open(started.intent, started.requestCode, front());
                changed = true;
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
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
        if (dialog != null && dialog != lastDialog) {
            lastDialog = dialog;
            print("dialog: " + dialogText());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            print("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode, Activity caller) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(PACKAGE)) {
            outside.add(intent);
            print("outside the app: " + intent.getAction() + " " + intent.getDataString()
                    + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            Screen screen = new Screen();
            screen.intent = intent;
            screen.requestCode = requestCode;
            screen.caller = caller == null ? null : screenOf(caller);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            screen.controller = Robolectric.buildActivity(type, intent);
            stack.add(screen);
            print("screen: " + type.getSimpleName());
            screen.controller.setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Screen screenOf(Activity activity) {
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
            for (Service running : services) {
                if (type.isInstance(running)) {
                    return;
                }
            }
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
        boolean wasFront = index == stack.size() - 1;
        screen.controller.pause().stop().destroy();
        stack.remove(screen);
        print("closed: " + name(activity));
        if (screen.requestCode >= 0 && screen.caller != null && stack.contains(screen.caller)) {
            shadowOf(screen.caller.controller.get()).receiveResult(screen.intent,
                    shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (wasFront && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.start().resume();
        }
    }

    /** Presses the phone's Back key on the dialog or screen in front. */
    public Phone back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            Activity activity = front();
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        print("tap: Back");
        run(1);
        return this;
    }

    /** Presses the phone's Menu key and picks the item with the given title. */
    public Phone menu(String title) {
        Activity activity = front();
        shadowOf(activity).clickMenuItem(menuItemId(activity, title));
        print("menu: " + title);
        run(1);
        return this;
    }

    private int menuItemId(Activity activity, String title) {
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

    /**
     * Taps what the user names: "Back", "Menu:title", "id=item text" (choose an item of a
     * spinner or list), a view id, or a shown text (a button's word, a row's text). The dialog in
     * front is searched first.
     */
    public Phone tap(String what) {
        if (what.equalsIgnoreCase("Back")) {
            return back();
        }
        if (what.startsWith("Menu:")) {
            return menu(what.substring(5));
        }
        View root = dialog() != null ? dialog().getWindow().getDecorView() : front().getWindow().getDecorView();
        int eq = what.indexOf('=');
        if (eq > 0) {
            View view = find(root, what.substring(0, eq));
            if (!(view instanceof AdapterView)) {
                throw new AssertionError("no list or spinner " + what.substring(0, eq));
            }
            choose((AdapterView<?>) view, what.substring(eq + 1));
        } else {
            View view = find(root, what);
            if (view == null) {
                throw new AssertionError("nothing to tap named " + what + " on " + name(front()));
            }
            click(view);
        }
        print("tap: " + what);
        run(1);
        return this;
    }

    private void choose(AdapterView<?> list, String text) {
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
        Dialog dialog = dialog();
        View view = dialog != null ? find(dialog.getWindow().getDecorView(), what) : null;
        return view != null ? view : find(front().getWindow().getDecorView(), what);
    }

    private View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
        canvas.drawColor(Color.BLACK);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private void print(String line) {
        log.add(line);
        System.out.println("[phone] " + line);
    }

    private static String name(Activity activity) {
        return activity == null ? "none" : activity.getClass().getSimpleName();
    }
}
