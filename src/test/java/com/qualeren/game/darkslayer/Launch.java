/*
 * obbFile gives the path of main expansion file version 4, which DarkSlayerTest shares. start
 * follows the app's own launch intent. It then runs whatever the last step started, taking
 * services before activities, until neither queue has anything left.
 */
package com.qualeren.game.darkslayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The app's start (not a test), hosted by Robolectric: runs the launcher, then what each step starts,
 * printing what runs and what the screen shows. -Dobb=PATH first copies in that expansion file.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    static File obbFile() {
        Application app = RuntimeEnvironment.getApplication();
        // The downloader helpers compute the same name and folder, so a file put here is the one
        // the size check finds.
        return Helpers.getExpansionFile(app, Helpers.getExpansionAPKFileName(app, true, 4));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("obb") != null) {
            obbFile().getParentFile().mkdirs();
            // REPLACE_EXISTING lets a later run overwrite an earlier copy.
            Files.copy(Paths.get(System.getProperty("obb")), obbFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        do {
            Class<?> type = Class.forName(next.getComponent().getClassName());
            System.out.println(type.getSimpleName() + " runs");
            if (Service.class.isAssignableFrom(type)) {
                // A service leaves screen as the last activity, whose state is printed again.
                Robolectric.buildService(type.asSubclass(Service.class), next).create().startCommand(0, 1);
            } else {
                screen = Robolectric.buildActivity(type.asSubclass(Activity.class), next).setup().get();
            }
            TextView status = screen.findViewById(R.id.statusText);
            // A finishing screen prints "finished", and one with a status view is the download
            // screen. Otherwise the class of the first content view prints, such as
            // Cocos2dxGLSurfaceView for the game.
            System.out.println("  screen: " + (screen.isFinishing() ? "finished"
                    : status != null ? "download, \"" + status.getText() + "\"" : ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).getClass().getSimpleName()));
        } while ((next = shadowOf(app).getNextStartedService()) != null || (next = shadowOf(app).getNextStartedActivity()) != null);
    }
}
