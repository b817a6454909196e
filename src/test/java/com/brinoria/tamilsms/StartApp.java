package com.brinoria.tamilsms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start command: loads the MAINTAB rows of -Drows=FILE (tab-separated: UID, TYPE,
 * CATEGORY, SUB_CATEGORY, TEXT or IMAGES, USERNAME, LIKE, isnew), starts the app from its launcher
 * and prints what the first screen shows; the window is drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String rows = System.getProperty("rows", "");
        if (!rows.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(rows), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length == 8 && !line.startsWith("#")) {
                    AppTestSupport.addRow(Integer.parseInt(f[0]), f[1], f[2], f[3], f[4], f[5], Integer.parseInt(f[6]), f[7].equals("1"));
                }
            }
        }
        MainActivity home = AppTestSupport.startApp();
        View window = home.getWindow().getDecorView();
        System.out.println("== first screen: " + home.getClass().getSimpleName() + ", title: " + home.getSupportActionBar().getTitle());
        for (String text : AppTestSupport.visibleTexts(window)) {
            System.out.println(text.replace('\n', ' '));
        }
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window drawn to target/start-screen.png");
    }
}
