/*
 * Drives the image screens from the launcher against PNG files written to a temporary directory
 * and served by StubHosts, with matching GREETINGS image rows in MAINTAB. Each image is 120 high
 * with its own width and colour, so a bitmap's width tells which row a view shows and pixel
 * colours tell whether text was drawn. Helpers open the images tab or the most tab, tap grid cells
 * and follow started activities. They wait on worker threads by running the main looper until a
 * condition holds, then read what was shared, downloaded or set as wallpaper. Tests cover counts,
 * favourites, storage permission, lost network and ad slots.
 */
package com.brinoria.tamilsms;

import static com.brinoria.tamilsms.AppTestSupport.ALREADY_LIKED;
import static com.brinoria.tamilsms.AppTestSupport.ALREADY_UNLIKED;
import static com.brinoria.tamilsms.AppTestSupport.column;
import static com.brinoria.tamilsms.AppTestSupport.userRows;
import static com.brinoria.tamilsms.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;


import app.colorpicker.ColorPickerDialog;
import app.feed.core.AppDatabase;
import app.feed.core.PrefsHelper;
import app.textinput.TextInputDialog;
import stubhosts.StubHosts;

/**
 * The image screens from the app's start, on image rows of MAINTAB and image files served by the
 * stand-in image host. The images differ in width, which tells which one a view shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageScreensTest {

    /**
     * Three images fall under MORNING and one under NIGHT; text row 30 also uses MORNING but is a
     * LOVE text.
     */
    static final String MORNING = "காலை வணக்கம்", NIGHT = "இரவு வணக்கம்";
    /**
     * The order matters, because one test compares the requested permissions with this array
     * element by element.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    File imagesDir;
    StubHosts server;
    Application app;
    MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache, but each test has its own external storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        imagesDir = Files.createTempDirectory("images").toFile();
        // The host serves files straight from imagesDir, so deleting a file there makes its
        // download fail.
        server = StubHosts.start(imagesDir);
        // Widths 200, 210, 220 and 230 map to UIDs 11, 12, 13 and 20; their likes are 5, 9, 2 and
        // 20.
        image(11, "m1.png", 200, Color.RED, MORNING, "ravi", 5);
        image(12, "m2.png", 210, Color.GREEN, MORNING, "mala", 9);
        image(13, "m3.png", 220, Color.BLUE, MORNING, "siva", 2);
        image(20, "n1.png", 230, Color.YELLOW, NIGHT, "kavi", 20);
        // This text row has the most likes of all rows (50) and shares the MORNING sub-category,
        // so the image grids must filter by type as well as by sub-category.
        AppTestSupport.addRow(30, "txt", "LOVE", MORNING, "அன்பே", "kavi", 50, false);
    }

    @After
    public void tearDown() {
        // The host is stopped after each test so the next setUp can start a new one on its own
        // directory.
        server.stop();
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class, which SDK 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = bitmap;
            return 1;
        }
    }

    /** A MAINTAB image row and its file on the image host: {@code width} x 120, one colour. */
    void image(int uid, String name, int width, int color, String sub, String user, int likes) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(imagesDir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppTestSupport.addRow(uid, "img", "GREETINGS", sub, name, user, likes, false);
    }

    void grantStorage() {
        // Grants both storage permissions and SET_WALLPAPER; tests that skip this see the runtime
        // request instead.
        shadowOf(app).grantPermissions(STORAGE[0], STORAGE[1], Manifest.permission.SET_WALLPAPER);
    }

    static int shownWidth(ImageView view) {
        Drawable drawable = view == null ? null : view.getDrawable();
        // -1 stands for no view, or for a drawable that is not a bitmap; no test image has that
        // width.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    /** The home screen's tab {@code tab} (1 images of SUB_CAT, 2 most) and its grid. */
    RecyclerView grid(int tab) throws InterruptedException {
        home.viewPager.setCurrentItem(tab);
        AppTestSupport.idle();
        Fragment page = (Fragment) home.tabsAdapter.instantiateItem(home.viewPager, tab);
        // Tab 1 holds its grid in cnt_list, tab 2 in images_list.
        RecyclerView list = page.getView().findViewById(tab == 1 ? R.id.cnt_list : R.id.images_list);
        // The grid fills from worker threads, so a single idle() is not enough; waitFor runs the
        // looper until a child appears.
        waitFor("grid laid out", () -> list.getChildCount() > 0);
        return list;
    }

    static ImageView cell(RecyclerView list, int index) {
        // Scrolling first makes the holder exist; null is returned if the row is still not laid
        // out.
        list.scrollToPosition(index);
        AppTestSupport.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
        return holder == null ? null : (ImageView) holder.itemView.findViewById(R.id.grid_image);
    }

    /** Starts the app, picks the MORNING sub-category (as the home board does) and shows its images. */
    RecyclerView imagesTab() throws Exception {
        home = AppTestSupport.startApp();
        // SUB_CAT is written after start, as the board would on a menu tap, and before the tab is
        // shown, because the images tab reads it when shown.
        new PrefsHelper().putString(home, "SUB_CAT", URLEncoder.encode(MORNING, "UTF-8"));
        return grid(1);
    }

    static void tap(RecyclerView list, int index) {
        cell(list, index);
        // cell() scrolls the row into view first; without that, the holder for an off-screen
        // position would be null.
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    ImageMsg_View openViewer(int index) throws Exception {
        tap(imagesTab(), index);
        ImageMsg_View viewer = AppTestSupport.follow(home, ImageMsg_View.class);
        // Waits for a first layout, so pager pages and their positions exist before tests read
        // them.
        waitFor("viewer laid out", () -> viewer.viewPager.getWidth() > 0);
        return viewer;
    }

    static void assertShows(String what, ImageView view, int width) throws InterruptedException {
        waitFor(what + " shows the image " + width + " wide", () -> shownWidth(view) == width);
    }

    /** The page the pager shows. */
    static ImageView currentImage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        AppTestSupport.idle();
        return dialog;
    }

    /** Taps "share" and the share dialog's button 1 (as it is) or 2 (after editing). */
    static void share(Activity viewer, int button) throws InterruptedException {
        viewer.findViewById(R.id.shares_count_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button == 1 ? R.id.button1 : R.id.button2).performClick();
        AppTestSupport.idle();
        // Both buttons start fetching the image, so the progress dialog is awaited before any
        // result is read.
        awaitProgress();
    }

    /** Waits until the progress dialog the last tap opened is closed: the image is fetched off the main thread. */
    static void awaitProgress() throws InterruptedException {
        // The progress dialog must be the latest dialog when this runs, so the call has to come
        // right after the tap that opens it.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the progress dialog closed", () -> !progress.isShowing());
    }

    static Uri sharedStream(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; the image Uri is that inner
        // intent's EXTRA_STREAM.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    static int whitePixels(Bitmap bitmap) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Counts pixels within 55 of white in each channel, so the softened edges of white
                // text count too.
                n += near(bitmap.getPixel(x, y), Color.WHITE, 56) ? 1 : 0;
            }
        }
        return n;
    }

    static boolean near(int color, int expected, int by) {
        // Red, green and blue must each differ by less than by, and alpha is ignored: with by 16,
        // a pixel (15, 240, 15) is near GREEN but (16, 240, 15) is not.
        return Math.abs(Color.red(color) - Color.red(expected)) < by && Math.abs(Color.green(color) - Color.green(expected)) < by
                && Math.abs(Color.blue(color) - Color.blue(expected)) < by;
    }

    // ---- what a user does on these screens, from the app's start ----

    @Test
    public void imagesTabShowsTheSubCategoryImagesAndATapOpensTheViewerThere() throws Exception {
        RecyclerView list = imagesTab();
        // Three MORNING images; NIGHT image 20 and text row 30 are left out.
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertShows("cell " + i, cell(list, i), 220 - 10 * i); // newest UID first: 13, 12, 11
        }
        tap(list, 1);
        ImageMsg_View viewer = AppTestSupport.follow(home, ImageMsg_View.class);

        assertEquals(MORNING, viewer.getSupportActionBar().getTitle());
        // The viewer opens at the tapped position, 1, which is image 12.
        assertEquals(1, viewer.viewPager.getCurrentItem());
        assertEquals("9", text(viewer, R.id.like_image));
        // This screen puts # before the user name, and the most screen puts ~.
        assertEquals("#mala", text(viewer, R.id.user_name));
        waitFor("a page laid out", () -> currentImage(viewer.viewPager) != null);
        // Width 210 confirms that the page shown is image 12's file, not just its counts.
        assertShows("the viewer", currentImage(viewer.viewPager), 210);
    }

    @Test
    public void mostTabAndItsViewerShowTheTopImagesForCount() throws Exception {
        home = AppTestSupport.startApp();
        RecyclerView list = grid(2);
        // The most tab lists all four images across sub-categories, without the text row.
        assertEquals(4, list.getAdapter().getItemCount());
        int[] widths = {230, 210, 200, 220}; // by LIKE: 20, 12, 11, 13
        for (int i = 0; i < 4; i++) {
            assertShows("cell " + i, cell(list, i), widths[i]);
        }
        tap(list, 1);
        Most_Viewpager_Image most = AppTestSupport.follow(home, Most_Viewpager_Image.class);
        assertEquals(4, most.imagePager.getAdapter().getCount());
        // The most screen also opens at the tapped position and pages through the same four
        // images.
        assertEquals(1, most.imagePager.getCurrentItem());
        assertEquals("9", text(most, R.id.like_image));
        assertEquals("~mala", text(most, R.id.user_name));
        waitFor("a page laid out", () -> currentImage(most.imagePager) != null);
        assertShows("most", currentImage(most.imagePager), 210);
    }

    @Test
    public void favouriteImagesScreenShowsTheFavourites() throws Exception {
        grantStorage();
        ImageMsg_View viewer = openViewer(1);
        // Marks image 12 as a favourite before leaving the viewer.
        viewer.findViewById(R.id.favour_count_img).performClick();
        viewer.finish();
        // Menu item 2 opens the favourite images now that one exists.
        home.onOptionsItemSelected(new RoboMenuItem(2));
        Fav_Image_Msg favs = AppTestSupport.follow(home, Fav_Image_Msg.class);

        assertEquals(app.getString(R.string.myfav), favs.getSupportActionBar().getTitle());
        assertEquals(1, favs.imgPager.getAdapter().getCount());
        assertEquals("1", text(favs, R.id.favs_image));
        assertEquals("9", text(favs, R.id.like_image));
        waitFor("a page laid out", () -> currentImage(favs.imgPager) != null);
        assertShows("favourites", currentImage(favs.imgPager), 210);
    }

    @Test
    public void likeUnlikeAndFavouriteChangeTheCountsAndRowsOnce() throws Exception {
        // Rows 12 and 13 start with 3 dislikes, so a refused dislike can be seen to leave the
        // count at 3.
        new AppDatabase(app).execute("UPDATE MAINTAB SET UNLIKE='3' WHERE UID IN (12, 13)");
        ImageMsg_View viewer = openViewer(1); // image 12
        View like = viewer.findViewById(R.id.like_count_img), unlike = viewer.findViewById(R.id.unlike_count_img);
        View fav = viewer.findViewById(R.id.favour_count_img);

        like.performClick();
        // The second like is ignored: 9 becomes 10, not 11, and LIKE_COUNT gains a single row.
        like.performClick();
        assertEquals("10", text(viewer, R.id.like_image));
        assertEquals("10", column(12, "LIKE"));
        assertEquals(1, userRows("SELECT * FROM LIKE_COUNT WHERE UID=12"));
        unlike.performClick(); // already liked: refused
        assertEquals(ALREADY_LIKED, ShadowToast.getTextOfLatestToast());
        assertEquals("3", column(12, "UNLIKE"));
        assertEquals(0, userRows("SELECT * FROM UNLIKE_COUNT WHERE UID=12"));

        fav.performClick();
        // The second tap changes nothing: the count stays at 1, and FAV_MSGS and FAVS_COUNT hold
        // one row each.
        fav.performClick();
        assertEquals("1", text(viewer, R.id.favs_image));
        assertEquals("1", column(12, "FAVOURITES"));
        assertEquals(1, userRows("SELECT * FROM FAV_MSGS WHERE UID=12"));
        assertEquals(1, userRows("SELECT * FROM FAVS_COUNT WHERE UID=12"));

        viewer.viewPager.setCurrentItem(0, false); // image 13, UNLIKE 3
        // Waits for image 13's like count, 2, because the counts are bound after the page change.
        waitFor("page 0 bound", () -> "2".equals(text(viewer, R.id.like_image)));
        unlike.performClick();
        unlike.performClick();
        // Two taps raise 3 to 4 only once.
        assertEquals("4", text(viewer, R.id.unlike_image));
        assertEquals("4", column(13, "UNLIKE"));
        like.performClick(); // already disliked: refused
        assertEquals(ALREADY_UNLIKED, ShadowToast.getTextOfLatestToast());
        assertEquals("2", column(13, "LIKE"));
        assertEquals(0, userRows("SELECT * FROM LIKE_COUNT WHERE UID=13"));
    }

    @Test
    public void removingAFavouriteDropsItsRowsAndItsPage() throws Exception {
        grantStorage();
        ImageMsg_View viewer = openViewer(0);
        viewer.findViewById(R.id.favour_count_img).performClick(); // 13
        viewer.viewPager.setCurrentItem(2, false);
        // Image 11 has 5 likes, which shows that page 2 is bound before the tap.
        waitFor("page 2 bound", () -> "5".equals(text(viewer, R.id.like_image)));
        viewer.findViewById(R.id.favour_count_img).performClick(); // 11
        viewer.finish();
        home.onOptionsItemSelected(new RoboMenuItem(2));
        Fav_Image_Msg favs = AppTestSupport.follow(home, Fav_Image_Msg.class);
        // Both favourites, images 13 and 11, are listed.
        assertEquals(2, favs.imgPager.getAdapter().getCount());
        // The heart on the first page removes image 13: its rows leave both tables, while image
        // 11's stay.
        favs.findViewById(R.id.favour_count_img).performClick();
        assertEquals(0, userRows("SELECT * FROM FAV_MSGS WHERE UID=13"));
        assertEquals(0, userRows("SELECT * FROM FAVS_COUNT WHERE UID=13"));
        assertEquals(1, userRows("SELECT * FROM FAV_MSGS WHERE UID=11"));
        Drawable icon = ((ImageView) favs.findViewById(R.id.favour_count_img)).getDrawable();
        // The icon is compared by the resource it was created from, and it has switched to the fav
        // drawable.
        assertEquals(shadowOf(app.getDrawable(R.drawable.fav)).getCreatedFromResId(), shadowOf(icon).getCreatedFromResId());

        // Reopening the screen, instead of reading the old pager, shows that the removal lasts;
        // the remaining page is image 11, with 5 likes.
        home.onOptionsItemSelected(new RoboMenuItem(2));
        Fav_Image_Msg again = AppTestSupport.follow(home, Fav_Image_Msg.class);
        assertEquals(1, again.imgPager.getAdapter().getCount());
        assertEquals("5", text(again, R.id.like_image));
    }

    @Test
    public void downloadWritesTheImageUnderTamilSmsDownloads() throws Exception {
        grantStorage();
        ImageMsg_View viewer = openViewer(2); // image 11
        viewer.findViewById(R.id.download).performClick();
        awaitProgress();
        File[] saved = external("TamilSms/Downloads").listFiles();
        assertEquals(1, saved.length);
        // The file is named Image- followed by digits and .jpg, whatever the source format.
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        // The saved bytes equal the served PNG exactly, so the file is written as fetched despite
        // its .jpg name.
        assertArrayEquals(Files.readAllBytes(new File(imagesDir, "m1.png").toPath()), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void shareAsItIsSendsImage1WithTheImage() throws Exception {
        grantStorage();
        ImageMsg_View viewer = openViewer(1); // image 12, green
        share(viewer, 1);
        Uri stream = sharedStream(viewer);
        // Sharing as it is writes the image to TamilSms/Image-1.jpg and shares that path.
        assertEquals(external("TamilSms/Image-1.jpg").getAbsolutePath(), stream.getPath());
        Bitmap sent = BitmapFactory.decodeFile(stream.getPath());
        assertEquals(210, sent.getWidth());
        // The point (100, 60) lies inside the 210 by 120 image, and green confirms image 12.
        assertTrue(near(sent.getPixel(100, 60), Color.GREEN, 16));
        assertEquals("1", text(viewer, R.id.share_image));
        // Sharing raises both the count shown and the row's SHARE column from 0 to 1.
        assertEquals("1", column(12, "SHARE"));
    }

    @Test
    public void shareAfterEditingPutsTheTextOnTheSharedImage() throws Exception {
        grantStorage();
        ImageMsg_View viewer = openViewer(2); // image 11, red
        share(viewer, 2);
        ImageEditor editor = AppTestSupport.follow(viewer, ImageEditor.class);
        // The editor loads image 11, the red one that is 200 wide.
        assertEquals(200, shownWidth(editor.imageView));

        editor.addTextButton.performClick();
        TextInputDialog input = (TextInputDialog) ShadowDialog.getLatestDialog();
        input.inputField.setText("வணக்கம் நண்பா");
        input.colorsButton.performClick();
        // The chooser's more button opens the RGB picker; all three bars at 255 give white.
        ShadowDialog.getLatestDialog().findViewById(R.id.more).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        picker.redSeekBar.setProgress(255);
        picker.greenSeekBar.setProgress(255);
        picker.blueSeekBar.setProgress(255);
        picker.okColorButton.performClick();
        input.doneButton.performClick();
        assertFalse(input.isShowing());

        editor.shareButton.performClick();
        Uri stream = sharedStream(editor);
        File edited = external("TamilSms/Image-Edited.jpg");
        // The edited image is shared as Image-Edited.jpg, apart from Image-1.jpg, which
        // share(viewer, 2) had already written.
        assertEquals(edited.getName(), stream.getLastPathSegment());
        Bitmap sent = BitmapFactory.decodeFile(edited.getAbsolutePath());
        Bitmap original = BitmapFactory.decodeFile(external("TamilSms/Image-1.jpg").getAbsolutePath());
        // The unedited file has no white, so any white in the shared file comes from the added
        // text.
        assertEquals(0, whitePixels(original));
        assertTrue("white text on the shared image", whitePixels(sent) > 30);
        // A corner pixel is still red: the text is drawn over the image and does not replace it.
        assertTrue(near(sent.getPixel(3, 3), Color.RED, 16));
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void setAsWallpaperAsksDownloadsCropsAndSetsTheCroppedImage() throws Exception {
        grantStorage();
        // The field is static, so it is cleared before the test.
        WallpaperShadow.wallpaper = null;
        ImageMsg_View viewer = openViewer(0); // image 13
        viewer.findViewById(R.id.wall).performClick();
        // Answering yes to the wallpaper question starts the download to Image-1.jpg.
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitProgress();
        assertEquals(220, BitmapFactory.decodeFile(external("TamilSms/Image-1.jpg").getAbsolutePath()).getWidth());

        ShadowActivity.IntentForResult crop = shadowOf(viewer).getNextStartedActivityForResult();
        // The crop is requested with request code 1, with the output file given in EXTRA_OUTPUT.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(1, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 40 by 30 magenta bitmap written to the crop output serves as the crop result, and its
        // width and colour then identify it as the wallpaper.
        Bitmap cropped = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK for the crop makes the viewer read the output file and set it
        // through WallpaperManager, which the shadow records.
        shadowOf(viewer).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Bitmap wallpaper = WallpaperShadow.wallpaper;
        assertEquals(40, wallpaper.getWidth());
        assertTrue(near(wallpaper.getPixel(5, 5), Color.MAGENTA, 16));
    }

    @Test
    public void withoutStoragePermissionTheRequestComesFirst() throws Exception {
        ImageMsg_View viewer = openViewer(2);
        viewer.findViewById(R.id.download).performClick();
        // Without storage permission, confirming the dialog requests both storage permissions with
        // request code 10 and downloads nothing.
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNull(external("TamilSms/Downloads").listFiles());

        // granted: the next tap downloads
        grantStorage();
        // A grant result of 0 is PERMISSION_GRANTED; the viewer then stores 1 under permission in
        // its preferences.
        viewer.onRequestPermissionsResult(10, STORAGE, new int[]{0, 0});
        assertEquals(1, new PrefsHelper().getInt(viewer, "permission"));
        viewer.findViewById(R.id.download).performClick();
        awaitProgress();
        assertEquals(1, external("TamilSms/Downloads").listFiles().length);
    }

    @Test
    public void withoutNetworkTheTurnOnInternetDialogShows() throws Exception {
        grantStorage();
        ImageMsg_View viewer = openViewer(1);
        // With no active network, the download tap shows the turn-on-internet dialog.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        viewer.findViewById(R.id.download).performClick();
        AlertDialog dialog = answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("படங்களை தரவிறக்கம் செய்ய இணையத்தை ஆன் செய்யவும்.", shadowOf(dialog).getMessage().toString());
        // The dialog's positive button opens the system settings, and nothing is downloaded.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(viewer).getNextStartedActivity().getAction());
        assertNull(external("TamilSms/Downloads").listFiles());
    }

    @Test
    public void aFailedDownloadClosesItsProgressAndTheScreenGoesOn() throws Exception {
        grantStorage();
        ImageMsg_View viewer = openViewer(2); // image 11
        // Deleting the served file makes the host fail the request for image 11.
        assertTrue(new File(imagesDir, "m1.png").delete()); // the host no longer has it
        viewer.findViewById(R.id.download).performClick();
        awaitProgress();
        // The failure closes the progress dialog and shows a toast, so the screen is not left
        // waiting.
        assertEquals("இணையதள சேவையை சரிபார்க்கவும்", ShadowToast.getTextOfLatestToast());

        viewer.viewPager.setCurrentItem(1, false); // image 12
        waitFor("page 1 bound", () -> "9".equals(text(viewer, R.id.like_image)));
        viewer.findViewById(R.id.download).performClick();
        // The progress dialog is still showing when performClick returns, so the fetch runs off
        // the main thread.
        assertTrue("the tap returns while the image is fetched", ShadowDialog.getLatestDialog().isShowing());
        awaitProgress();
        // Empty files are filtered out; exactly one non-empty file is saved, and it holds image
        // 12's bytes.
        File[] saved = external("TamilSms/Downloads").listFiles((dir, name) -> new File(dir, name).length() > 0);
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(new File(imagesDir, "m2.png").toPath()), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void aFirstDislikeIsRecorded() throws Exception {
        ImageMsg_View viewer = openViewer(2); // image 11, UNLIKE 0
        viewer.findViewById(R.id.unlike_count_img).performClick();
        // From 0, a first dislike gives 1 on screen and in MAINTAB, and adds one UNLIKE_COUNT row.
        assertEquals("1", text(viewer, R.id.unlike_image));
        assertEquals("1", column(11, "UNLIKE"));
        assertEquals(1, userRows("SELECT * FROM UNLIKE_COUNT WHERE UID=11"));
    }

    @Test
    public void afterPagingAndResumingShareAndLikeGoToTheImageShown() throws Exception {
        grantStorage();
        tap(imagesTab(), 1); // image 12
        AppTestSupport.idle();
        // The controller is kept so the screen can be paused and resumed later; follow() would
        // return only the activity.
        ActivityController<ImageMsg_View> screen = Robolectric.buildActivity(ImageMsg_View.class, shadowOf(home).getNextStartedActivity()).setup();
        ImageMsg_View viewer = screen.get();
        waitFor("page 1 bound", () -> "9".equals(text(viewer, R.id.like_image)));
        viewer.viewPager.setCurrentItem(0, false); // image 13
        waitFor("page 0 bound", () -> "2".equals(text(viewer, R.id.like_image)));
        share(viewer, 1);
        // Sharing on page 0 raised image 13's SHARE, while page 1 still shows 0 shares for image
        // 12.
        assertEquals("1", column(13, "SHARE"));
        viewer.viewPager.setCurrentItem(1, false);
        waitFor("page 1 bound", () -> "9".equals(text(viewer, R.id.like_image)));
        assertEquals("0", text(viewer, R.id.share_image));

        viewer.viewPager.setCurrentItem(0, false);
        waitFor("page 0 bound", () -> "2".equals(text(viewer, R.id.like_image)));
        screen.pause().stop().restart().start().resume(); // away to the share chooser and back
        assertEquals("2", text(viewer, R.id.like_image));
        // After resuming, the like goes to image 13, the one on page 0: 2 becomes 3, and image 12
        // stays at 9.
        viewer.findViewById(R.id.like_count_img).performClick();
        assertEquals("3", column(13, "LIKE"));
        assertEquals("9", column(12, "LIKE"));
        assertEquals("3", text(viewer, R.id.like_image));
    }

    // ---- the rules these screens rest on ----

    @Test
    public void adSlotsTakeAFullRowAndATapAfterOneStillOpensItsImage() throws Exception {
        image(14, "m4.png", 240, Color.CYAN, MORNING, "arun", 1);
        image(15, "m5.png", 250, Color.BLACK, MORNING, "bala", 1);
        image(16, "m6.png", 260, Color.GRAY, MORNING, "chitra", 1);
        RecyclerView list = imagesTab();
        assertEquals(7, list.getAdapter().getItemCount()); // 6 images and an ad slot at index 4
        // The ad slot's image view is GONE, and its row is more than 1.5 times as wide as an image
        // cell.
        assertEquals(View.GONE, cell(list, 4).getVisibility());
        int adWidth = list.findViewHolderForAdapterPosition(4).itemView.getWidth();
        assertTrue(adWidth > 1.5 * list.findViewHolderForAdapterPosition(3).itemView.getWidth());

        tap(list, 5); // the 5th image: UID 12
        // Adapter position 5 is image index 4 once the ad slot at 4 is skipped, so VIEW_POS holds
        // 4.
        assertEquals(4, new PrefsHelper().getInt(home, "VIEW_POS"));
        ImageMsg_View viewer = AppTestSupport.follow(home, ImageMsg_View.class);
        assertEquals("#mala", text(viewer, R.id.user_name));
    }

    @Test
    public void theMostTabRanksByTheCountChosen() throws Exception {
        // Image 13 gets the most shares (7) and image 11 the most favourites (4).
        new AppDatabase(app).execute("UPDATE MAINTAB SET SHARE='7' WHERE UID=13");
        new AppDatabase(app).execute("UPDATE MAINTAB SET FAVOURITES='4' WHERE UID=11");
        home = AppTestSupport.startApp();
        new PrefsHelper().putString(home, "COUNT", "Share");
        // COUNT is set after start but before the most tab is shown, so the tab ranks by shares
        // and its first cell is image 13, 220 wide.
        assertShows("top shared", cell(grid(2), 0), 220);

        new PrefsHelper().putString(home, "COUNT", "Favs");
        // Going to tab 3 first makes tab 2 be shown again, so it reads the new COUNT.
        home.viewPager.setCurrentItem(3);
        RecyclerView favs = grid(2);
        assertShows("top favourite", cell(favs, 0), 200);
        tap(favs, 0);
        Most_Viewpager_Image most = AppTestSupport.follow(home, Most_Viewpager_Image.class);
        // The most screen shows the favourite count of the top-ranked image, 4.
        assertEquals("4", text(most, R.id.favs_image));
    }
}
