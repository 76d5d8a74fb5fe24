/*
 * A single test starts the server and sets up the game activity. Each step then sets the player
 * account, presses a button by its label and calls showWhatHappened. showWhatHappened settles
 * pending SDK work and prints a toast only when the shown-toast count has grown past toastsShown.
 * It then opens every activity the SDK started, prints two of its texts and taps its close button;
 * screens started by those screens are opened by the same loop. The server is stopped in finally,
 * so a failing step still shuts it down.
 */
package com.le.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.le.accountoauth.LeAccountOauthSDK;
import com.le.gameserver.GameServer;
import com.le.legamesdk.SdkTestSupport;
import com.le.legamesdk.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the example game under Robolectric against the game server stand-in: starts the game, presses
 * Login, Change account, Pay and Exit as a player would, and prints the callbacks, toasts and SDK screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {
    /**
     * Number of toasts already reported. Robolectric's count only grows, so if it reads 2 while
     * this holds 1, exactly the latest toast is printed and this becomes 2.
     */
    private int toastsShown;

    @Test
    public void play() {
        GameServer server = GameServer.start();
        try {
            System.out.println("[run] game starts");
            ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
            showWhatHappened();

            System.out.println("[run] the player signs in as 玩家一号");
            // Called before the Login press so the account is already set when the login flow
            // runs.
            LeAccountOauthSDK.setPlayer("10086", "玩家一号", "token-10086", "");
            press(game.get(), "Login");
            // Pausing and resuming runs the game's onPause and onResume, which forward to the
            // SDK's lifecycle calls.
            game.pause().resume();
            showWhatHappened();

            System.out.println("[run] the player changes to 玩家二号");
            LeAccountOauthSDK.setPlayer("10087", "玩家二号", "token-10087", "");
            press(game.get(), "Change account");
            showWhatHappened();

            press(game.get(), "Pay");
            showWhatHappened();

            press(game.get(), "Exit");
            showWhatHappened();
        } finally {
            server.stop();
        }
    }

    private static void press(Activity game, String text) {
        System.out.println("[run] press " + text);
        // The content frame's first child is the LinearLayout that the game passed to
        // setContentView, and the buttons are its children.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            // Every button whose text matches is clicked; if no label matches, nothing happens and
            // nothing is reported.
            if (text.contentEquals(button.getText())) {
                button.performClick();
            }
        }
    }

    /**
     * Prints the latest toast (if a new one was shown) and opens each SDK screen that was started;
     * notices are closed, exit is confirmed.
     */
    private void showWhatHappened() {
        for (int i = 0; i < 3; i++) {
            SdkTestSupport.settle();
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("[sdk toast] " + ShadowToast.getTextOfLatestToast().replace('\n', ' '));
        }
        Intent intent;
        // getNextStartedActivity removes the intent it returns, so the loop ends after each queued
        // screen has been opened once, including screens queued while opening earlier ones.
        while ((intent = shadowOf(SdkTestSupport.app()).getNextStartedActivity()) != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("[sdk screen] " + name.substring(name.lastIndexOf('.') + 1));
            Activity screen;
            try {
                // The screen is built with the same intent it was started with, so its extras
                // reach it; a class that cannot be loaded fails the test.
                screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            SdkTestSupport.settle();
            printText(screen, "banner_title_textview");
            printText(screen, "sdk_forcenotice_title");
            click(screen, "close_button");
            SdkTestSupport.settle();
        }
    }

    private static void printText(Activity screen, String id) {
        // A missing view, or one that is not a TextView, prints nothing, so one call works whether
        // or not a screen has that title.
        View view = screen.findViewById(ResourceUtil.getIdResource(screen, id));
        if (view instanceof TextView) {
            System.out.println("[sdk screen]   " + ((TextView) view).getText());
        }
    }

    private static void click(Activity screen, String id) {
        View view = screen.findViewById(ResourceUtil.getIdResource(screen, id));
        // Screens without a close_button are left open and nothing is printed.
        if (view != null) {
            System.out.println("[run] tap " + id + " on " + screen.getClass().getSimpleName());
            view.performClick();
        }
    }
}
