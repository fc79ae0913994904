package com.landavio.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The program's start (README): the stub server, then the app from its launcher as Android starts
 * it, until the home screen has what the server sent; prints what it shows and saves a screenshot.
 * Not a test: `mvn test` leaves it out; the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stub server: " + AppHost.server().baseUrl());
        Activity home = AppHost.launchHome();
        // Lets the home tab's requests answer.
        long end = System.currentTimeMillis() + Long.getLong("landavio.wait", 3000);
        AppHost.waitFor(() -> System.currentTimeMillis() > end);
        View root = home.getWindow().getDecorView();
        System.out.println("Screen: " + home.getClass().getName());
        System.out.println("Shows: " + AppHost.visibleTexts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/home.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
