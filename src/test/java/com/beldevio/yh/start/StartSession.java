/*
 * Runs the app interactively inside Robolectric for StartApp: it launches the splash screen and
 * reads commands from standard input, one per line, until quit or end of input. Each command is
 * dispatched to an AppHost method. Errors from a command are printed and the session goes on.
 * After each command it prints any intents sent outside the app since the last command, then the
 * current screen from describe. Unknown words print the help and skip the screen dump.
 */
package com.beldevio.yh.start;

import android.content.Intent;

import com.beldevio.yh.host.AppHost;
import com.beldevio.yh.travel.AppStartAct;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app in its host, driven from standard input by {@link StartApp}: launches the splash
 * screen, then after each command prints the current screen as text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSession {
    /**
     * The text printed at start and for any word that is not a command.
     */
    private static final String HELP = "commands: tap ID | row N [LIST_ID] | longrow N [LIST_ID] | type ID TEXT | swipe PAGER_ID"
            + " | touch ID X Y | press ID X Y | drag ID X1 Y1 X2 Y2 | back | menu ID"
            + " | wait [MS] | show | restart | help | quit";

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        host.launch(AppStartAct.class);
        System.out.println(HELP);
        System.out.print(host.describe());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Counts how many outside intents were already printed, so each is reported once.
        int outside = 0;
        for (String line; (line = in.readLine()) != null; ) {
            // The limit of 3 keeps type's text whole, spaces included, as the third word.
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].equals("quit")) {
                // Returning ends the test, which ends the JUnit run started by StartApp.
                return;
            }
            try {
                switch (words[0]) {
                    case "tap":
                        host.tap(words[1]);
                        break;
                    case "row":
                        // With no list id given, null is passed on to AppHost.
                        host.row(Integer.parseInt(words[1]), words.length > 2 ? words[2] : null);
                        break;
                    case "type":
                        host.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "longrow":
                        host.longRow(Integer.parseInt(words[1]), words.length > 2 ? words[2] : null);
                        break;
                    case "touch":
                    case "press":
                    case "drag":
                        // The whole line is split again without a limit, because drag needs six
                        // words.
                        gesture(host, line.trim().split("\\s+"));
                        break;
                    case "swipe":
                        host.swipe(words[1]);
                        break;
                    case "back":
                        host.back();
                        break;
                    case "menu":
                        host.menu(words[1]);
                        break;
                    case "wait":
                        host.waitFor(words.length > 1 ? Long.parseLong(words[1]) : 1000);
                        break;
                    case "restart":
                        // a later open of the app: what it stored stays
                        while (host.top() != null) {
                            host.top().finish();
                            host.settle();
                        }
                        host.launch(AppStartAct.class);
                        break;
                    case "show":
                        break;
                    default:
                        System.out.println(HELP);
                        // continue skips the outside-intent report and the screen dump.
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("!! " + e);
            }
            // Only intents added since the last command are printed.
            for (; outside < host.outsideIntents().size(); outside++) {
                Intent intent = host.outsideIntents().get(outside);
                System.out.println("-- outside the app: " + intent.getAction() + " " + intent.getData());
            }
            System.out.print(host.describe());
        }
    }

    /** touch ID X Y, press ID X Y, drag ID X1 Y1 X2 Y2: pixels within the view. */
    private static void gesture(AppHost host, String[] words) {
        // Coordinates start at the third word; touch and press read two, drag reads four, and too
        // few words throw an ArrayIndexOutOfBoundsException, which run catches.
        float[] at = new float[words.length - 2];
        for (int i = 0; i < at.length; i++) {
            at[i] = Float.parseFloat(words[i + 2]);
        }
        if (words[0].equals("touch")) {
            host.touch(words[1], at[0], at[1]);
        } else if (words[0].equals("press")) {
            host.press(words[1], at[0], at[1]);
        } else {
            host.drag(words[1], at[0], at[1], at[2], at[3]);
        }
    }
}
