/*
 * Starts the app from its launch screen and follows a user's list of taps, saving a screenshot
 * after each step. A screenshot needs a screen in front, so a closed app ends the run before any
 * more screenshots are taken.
 */
package com.garlavo.start;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app from SplashActivity as the phone's launcher does, with the feed
 * stand-in serving stubs/feeds, then taps what the user names (system property "taps", items
 * separated by "|"), printing each screen that opens and saving a PNG of the screen in front after
 * each step under target/screens/; it ends when the app closes its last screen. Run it with
 * ./start [tap ...].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Five seconds let the launch screen do its first work before the first screenshot.
        Phone phone = new Phone().launch(5);
        File dir = new File("target/screens");
        int step = 0;
        phone.screenshot(new File(dir, String.format("%02d-start.png", step)));
        // Without the property the text is empty, so the split gives a single blank item and no
        // taps are made.
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split("\\|")) {
            // Blank items are skipped, so "a||b" or a trailing "|" does no harm.
            if (tap.trim().isEmpty()) {
                continue;
            }
            // tap already runs one second, and five more let the result load before the next
            // screenshot.
            phone.tap(tap.trim()).run(5);
            // Checked before the screenshot, which needs a screen in front.
            if (phone.front() == null) {
                System.out.println("[phone] the app closed");
                return;
            }
            step++;
            // Steps are numbered with two digits, and each run of characters other than letters
            // and digits becomes "_". For example, step 1 with "Terms of Service" saves
            // "01-Terms_of_Service.png".
            File png = phone.screenshot(new File(dir, String.format("%02d-%s.png", step, tap.trim().replaceAll("[^A-Za-z0-9]+", "_"))));
            System.out.println("[phone] in front: " + phone.front().getClass().getSimpleName() + ", saved " + png);
        }
    }
}
