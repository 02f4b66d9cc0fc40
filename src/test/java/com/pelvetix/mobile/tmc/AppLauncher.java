/*
 * Runs the app once under Robolectric with native graphics and dumps what its first screen shows.
 * It starts the test API server on port 18765 and builds LoginActivity from a launcher intent. It
 * prints every visible non-empty text in view-tree order, then draws the activity window and each
 * dialog still showing onto one bitmap and writes that bitmap as a PNG. The server is stopped in
 * finally, even when setup or drawing throws.
 */
package com.pelvetix.mobile.tmc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvetix.mobile.tmc.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * The start command (README): starts the API server replacement, then the app in its host
 * (Robolectric builds TmcApplication and the launcher activity), prints the texts on the screen,
 * dialogs included, and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(18765);
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup drives the activity through create, start, resume and visible, so its views
            // are laid out and have a size before the bitmap is made.
            Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
            View screen = activity.getWindow().getDecorView();
            System.out.println("== screen: " + activity.getClass().getSimpleName());
            printTexts(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The list of shown dialogs also keeps dialogs that were later dismissed, so only
                // those still showing are printed and drawn.
                if (!dialog.isShowing()) {
                    continue;
                }
                View window = dialog.getWindow().getDecorView();
                System.out.println("== dialog");
                printTexts(window);
                canvas.save();
                // Each dialog window is drawn centred over the screen. A 300 by 200 window on a
                // 1080 by 1920 screen is drawn at 390, 860. save and restore keep this shift from
                // carrying over to the next dialog.
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
            // The target directory must already exist, or opening the stream fails.
            File png = new File(System.getProperty("user.dir"), "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + png);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible ends the walk for its whole subtree, since none of its
        // children are shown either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
