/*
 * Shows the user's favourite image messages in a swipeable pager and lets the user like, unlike,
 * unfavourite, share, download or set each image as wallpaper. onCreate and onResume build the
 * messages list from the UIDs in the favourites table FAV_MSGS, look each one up in MAINTAB of the
 * main database, and give that list to the inner ImagePagerAdapter. A page-scroll listener
 * refreshes the counters and icons for the page in view and rebinds the action buttons to its UID.
 * Share, wallpaper and download pass a storage-permission gate, then fetch the image on a worker
 * thread and finish on the UI thread.
 */
package com.brinoria.tamilsms;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import app.shared.ads.util.AdChecker;
import app.feed.core.AppDatabase;
import app.sms.core.ExitNoClickListener;
import app.sms.core.ExitYesClickListener;
import app.sms.core.ExitAdListener;
import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;
import app.feed.core.data.MessageItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.facebook.ads.InterstitialAd;
import com.brinoria.tamilsms.ImageZoom.ExtendedViewPager;
import com.brinoria.tamilsms.ImageZoom.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

/**
 * Uses two database sources. The favourites helpers hold the FAV_MSGS, LIKE_COUNT, UNLIKE_COUNT
 * and FAVS_COUNT tables. mainDb holds MAINTAB, whose LIKE, UNLIKE and SHARE counters the click
 * handlers read and increment in place.
 */
public class Fav_Image_Msg extends AppCompatActivity {
    /**
     * favDbHelper supplies readDb for every lookup. favDbWriter is opened in onCreate and does the
     * like and unlike inserts, and provides the writable handle writeDb used for the favourite
     * deletes.
     */
    public DatabaseHelper favDbHelper, favDbWriter;
    public SQLiteDatabase readDb, writeDb;
    public Toolbar toolbar;
    /**
     * Holds the last bitmap decoded by a wallpaper or share worker thread. All three workers write
     * this one field, so it holds whichever download finished last.
     */
    public Bitmap downloadedBitmap;
    public AppDatabase mainDb;
    /**
     * Holds one MessageItem per active favourite image. The pager adapter keeps this same list
     * object, so counter edits made to an item here are what later page refreshes read.
     */
    public ArrayList<MessageItem> messages = new ArrayList<>();
    /**
     * Holds the index of the page shown first, read from the FAVPOS preference in onCreate and
     * onResume.
     */
    public int currentPos = 0;
    /**
     * Scratch value that holds the UID of the FAV_MSGS row being processed while the list is
     * built.
     */
    public int currentUid = 0;
    /**
     * Type filter applied to both the FAV_MSGS and MAINTAB queries, so only image messages are
     * listed.
     */
    public String msgType = "img";
    public PrefsHelper prefs;
    /**
     * Holds the most recently built alert dialog. The wallpaper confirmation and the offline
     * prompts all reuse this field.
     */
    public AlertDialog upalert;
    public ImagePagerAdapter pagerAdapter;
    public LinearLayout adLay;
    /**
     * Exit interstitial. onBackPressed asks for exit confirmation only once this ad reports it has
     * loaded.
     */
    public InterstitialAd insta;
    public ExtendedViewPager imgPager;
    public TextView txLike, txUnlike, txShares, txFav, userText;
    public ImageButton wallBtn, downBtn;
    public ImageView likeImg, unlikeImg, shareImg, favImg;

    /**
     * Request code 1 comes from the crop activity that setAsWallpaper starts, which was told to
     * write its output to IMAGES.jpg at the external storage root. On RESULT_OK with a non-null
     * Intent, that file is decoded and set as the wallpaper. Any other request code, a cancelled
     * crop or a null Intent does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int request = 1;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == request && data != null) {

            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Reads the cropped file back from the path that was passed as EXTRA_OUTPUT,
                    // not from data, because the crop was started with return-data false.
                    Bitmap bmp = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGES.jpg");
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(this);
                    // A failure from setBitmap is printed and skipped, so the confirmation toast
                    // does not appear.
                    try {
                        myWallpaperManager.setBitmap(bmp);
                        Toast.makeText(getApplicationContext(), "படம் வால்பேப்பராக அமைக்கப்பட்டது", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks for confirmation only when the exit interstitial has loaded. What yes and no then do is
     * up to ExitYesClickListener and ExitNoClickListener, which receive this activity and the
     * dialog. Without a loaded ad, the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (insta.isAdLoaded()) {
            final Dialog dialog = new Dialog(Fav_Image_Msg.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
            dialog.setContentView(R.layout.app_like);
            TextView lik = (TextView) dialog.findViewById(R.id.lik);
            lik.setText("நீங்கள் வெளியேற விரும்புகிறீர்களா ?");
            Button yes = (Button) dialog.findViewById(R.id.yes);
            Button no = (Button) dialog.findViewById(R.id.no);
            yes.setOnClickListener(new ExitYesClickListener(Fav_Image_Msg.this,dialog));
            no.setOnClickListener(new ExitNoClickListener(Fav_Image_Msg.this,dialog));
            dialog.show();

        } else {
            finish();
        }
        // Logs the exit_add counter that onCreate advanced.
        System.out.println("------xxx-- exit_add onBackPressed :" + prefs.getInt(Fav_Image_Msg.this, "exit_add"));

    }

    /**
     * Order matters here. prefs must exist before exit_add is read, readDb must be open before the
     * favourites query, and messages must be filled before the adapter and the counter views read
     * from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_image_msg);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        favDbHelper = new DatabaseHelper(this);
        prefs = new PrefsHelper();
        readDb = favDbHelper.getReadableDatabase();

        System.out.println("------xxx exit_add :" + prefs.getInt(Fav_Image_Msg.this, "exit_add"));
        insta = new InterstitialAd(this, getString(R.string.cat_Exit_Ins));
        ExitAdListener listener = new ExitAdListener(this);

        // exit_add cycles through 1, 2 and 3. A value of 0 (nothing stored yet) or 3 loads the ad
        // and resets the counter to 1; any other value is incremented. Worked run: the first
        // opening finds 0, loads the ad and stores 1. The next two openings store 2 and then 3.
        // The fourth finds 3, loads the ad and stores 1 again. So the ad is requested on the first
        // opening and on every third one after that.
        if (prefs.getInt(this, "exit_add") == 0 || prefs.getInt(this, "exit_add") == 3) {
            insta.loadAd(insta.buildLoadAdConfig().withAdListener(listener).build());
        }
        if (prefs.getInt(Fav_Image_Msg.this, "exit_add") != 0 && prefs.getInt(Fav_Image_Msg.this, "exit_add") != 3) {

            int exit_add = prefs.getInt(Fav_Image_Msg.this, "exit_add");
            exit_add++;
            prefs.putInt(this, "exit_add", exit_add);

         } else {
            prefs.putInt(this, "exit_add", 1);
        }
        // Allows network calls on the UI thread and file:// URIs in shared intents
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setThreadPolicy(policy);

        // mainDb gives access to MAINTAB with the shared counters. favDbWriter is a second helper
        // over the favourites database, opened here for the like, unlike and favourite writes.
        mainDb = new AppDatabase(this);
        favDbWriter = new DatabaseHelper(this);
        favDbWriter.openDatabase();
        // The toolbar shows an up arrow, and onOptionsItemSelected sends it through onBackPressed.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.myfav));
        // The status bar colour only takes effect because translucency is cleared and the window
        // is allowed to draw the system bar background.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.parseColor("#303f9f"));

        adLay = (LinearLayout) findViewById(R.id.ad_lay);
        // Each FAV_MSGS row of type img yields one UID. That UID's MAINTAB rows are fetched and
        // turned into MessageItems, so the list follows the order of the FAV_MSGS cursor.
        Cursor cursor = readDb.rawQuery("Select * from FAV_MSGS where TYPE='" + msgType + "'", null);

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                messages.clear();
                do {
                    currentUid = cursor.getInt(cursor.getColumnIndex("UID"));
                    // Only rows with isactive '0' are kept, so a favourite whose MAINTAB row is
                    // not active is left out, and the list can be shorter than FAV_MSGS. ORDER BY
                    // UID DESC only orders rows of this one UID.
                    Cursor crs = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + currentUid + "' AND TYPE='" + msgType + "' AND isactive='0' ORDER BY UID DESC");
                    if (crs.getCount() != 0) {
                        if (crs.moveToFirst()) {
                            do {
                                MessageItem item = new MessageItem();
                                // Counters are kept as the strings MAINTAB returns and are set
                                // straight into the TextViews without parsing.
                                item.image = crs.getString(crs.getColumnIndex("IMAGES"));
                                item.userName = crs.getString(crs.getColumnIndex("USERNAME"));
                                item.likes = crs.getString(crs.getColumnIndex("LIKE"));
                                item.unlikes = crs.getString(crs.getColumnIndex("UNLIKE"));
                                item.shares = crs.getString(crs.getColumnIndex("SHARE"));
                                item.favourites = crs.getString(crs.getColumnIndex("FAVOURITES"));
                                item.uid = crs.getInt(crs.getColumnIndex("UID"));
                                messages.add(item);
                            } while (crs.moveToNext());
                        }
                    }
                } while (cursor.moveToNext());
            }
        }

        likeImg = (ImageView) findViewById(R.id.like_count_img);
        unlikeImg = (ImageView) findViewById(R.id.unlike_count_img);
        shareImg = (ImageView) findViewById(R.id.shares_count_img);
        favImg = (ImageView) findViewById(R.id.favour_count_img);


        wallBtn = (ImageButton) findViewById(R.id.wall);
        downBtn = (ImageButton) findViewById(R.id.download);

        txLike = (TextView) findViewById(R.id.like_image);
        txUnlike = (TextView) findViewById(R.id.unlike_image);
        txShares = (TextView) findViewById(R.id.share_image);
        txFav = (TextView) findViewById(R.id.favs_image);
        userText = (TextView) findViewById(R.id.user_name);

        imgPager = (ExtendedViewPager) findViewById(R.id.image_pager);
        // The adapter receives this same list object, so later edits to items show through it.
        pagerAdapter = new ImagePagerAdapter(getApplicationContext(), messages);
        pagerAdapter.notifyDataSetChanged();
        imgPager.setAdapter(pagerAdapter);
        // FAVPOS names the page to open at. It is read here but not written in this class. The
        // reads below expect messages to hold an entry at that index.
        currentPos = prefs.getInt(getApplicationContext(), "FAVPOS");
        imgPager.setCurrentItem(currentPos);
        userText.setText("" + "#" + messages.get(currentPos).userName);
        txLike.setText(messages.get(currentPos).likes);
        txUnlike.setText(messages.get(currentPos).unlikes);
        txShares.setText(messages.get(currentPos).shares);
        txFav.setText(messages.get(currentPos).favourites);

        // Each control is tagged with the UID of the opening page. The like, unlike and favourite
        // handlers read their UID back from this tag.
        shareImg.setTag(messages.get(currentPos).uid);
        likeImg.setTag(messages.get(currentPos).uid);
        unlikeImg.setTag(messages.get(currentPos).uid);
        favImg.setTag(messages.get(currentPos).uid);
        wallBtn.setTag(messages.get(currentPos).uid);
        downBtn.setTag(messages.get(currentPos).uid);
        // A LIKE_COUNT row for the UID means the user has liked it, which is shown by a dark tint.
        // With no row, the icon keeps its layout tint here, whereas the scroll listener sets it to
        // white.
        Cursor likeCursor = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + messages.get(currentPos).uid + "'", null);
        if (likeCursor.getCount() == 0) {
        } else {
            if (likeCursor.moveToFirst()) {
                do {
                    // parseColor returns the ARGB int, which is turned into a string and parsed
                    // back to the same value. For example, #212121 becomes 0xFF212121, which
                    // prints as -14606047 and parses back to -14606047. The loop applies the same
                    // filter once per matching row.
                    String myColor = Color.parseColor("#212121") + "";
                    int color = Integer.parseInt(myColor);
                    likeImg.setColorFilter(color);
                } while (likeCursor.moveToNext());
            }
        }
        likeCursor.close();
        // Same check against UNLIKE_COUNT, this time tinting the unlike icon.
        Cursor cs = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + messages.get(currentPos).uid + "'", null);
        if (cs.getCount() == 0) {
        } else {
            if (cs.moveToFirst()) {
                do {
                    String myColor = Color.parseColor("#212121") + "";
                    int color = Integer.parseInt(myColor);
                    unlikeImg.setColorFilter(color);
                } while (cs.moveToNext());
            }
        }
        cs.close();
        imgPager.getCurrentItem();
        // All per-page refresh work happens in onPageScrolled; onPageSelected and
        // onPageScrollStateChanged are empty.
        imgPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int pos) {


            }

            // ViewPager calls this many times during a drag, with position set to the index of the
            // leftmost page in view. So the counters, tints, favourite icon and every button
            // handler are rebuilt for that page on each call.
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {


                txLike.setText(messages.get(position).likes);
                txUnlike.setText(messages.get(position).unlikes);
                txShares.setText(messages.get(position).shares);
                txFav.setText(messages.get(position).favourites);
                userText.setText(messages.get(position).userName);


                 // The like icon gets a dark tint when a LIKE_COUNT row exists for this UID and is
                 // white otherwise. The unlike icon below follows the same rule against
                 // UNLIKE_COUNT.
                 Cursor cursor1 = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + messages.get(position).uid + "'", null);
                if (cursor1.getCount() == 0) {

                    likeImg.setColorFilter(Color.parseColor("#ffffff"));
                } else {
                    if (cursor1.moveToFirst()) {
                        do {

                            String myColor = Color.parseColor("#212121") + "";
                            int color = Integer.parseInt(myColor);
                            likeImg.setColorFilter(color);
                        } while (cursor1.moveToNext());
                    }
                }
                cursor1.close();
                Cursor cursor2 = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + messages.get(position).uid + "'", null);
                if (cursor2.getCount() == 0) {

                    unlikeImg.setColorFilter(Color.parseColor("#ffffff"));
                } else {
                    if (cursor2.moveToFirst()) {
                        do {
                            String myColor = Color.parseColor("#212121") + "";
                            int color = Integer.parseInt(myColor);
                            unlikeImg.setColorFilter(color);
                        } while (cursor2.moveToNext());
                    }
                }
                cursor2.close();
                // A FAVS_COUNT row for the UID selects the filled favourite drawable; otherwise
                // the outline drawable is shown.
                Cursor cursor3 = readDb.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + messages.get(position).uid + "'", null);
                writeDb = favDbWriter.getWritableDatabase();

                if (cursor3.getCount() == 0) {
                    favImg.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.fav));
                } else {
                    favImg.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.myfav));

                }
                cursor3.close();


                // Each call replaces the previous click handlers. The share, wallpaper and
                // download handlers capture position and take the UID from that list index. The
                // like, unlike and favourite handlers read the view tag, which is set to the same
                // UID just before.
                shareImg.setTag(messages.get(position).uid);
                shareImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        int tag = messages.get(position).uid;

                        // From API 23, storage access is a runtime permission. When
                        // WRITE_EXTERNAL_STORAGE is already held, the share runs at once.
                        // Otherwise S is stored under Permission so that requestStoragePermission
                        // can tell which action to run, and status 1 picks the share wording.
                        // Wallpaper uses W with status 2, and download uses D with status 3.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(Fav_Image_Msg.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                shareImage(tag);
                            } else {
                                prefs.putString(getApplicationContext(), "Permission", "S");
                                requestStoragePermission(tag, 1);
                            }

                        } else {
                            shareImage(tag);
                        }


                    }
                });
                wallBtn.setTag(messages.get(position).uid);
                wallBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        int tag = messages.get(position).uid;

                        // Wallpaper passes through the same gate, storing W and requesting with
                        // status 2.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(Fav_Image_Msg.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                setAsWallpaper(tag);
                            } else {
                                prefs.putString(getApplicationContext(), "Permission", "W");
                                requestStoragePermission(tag, 2);
                            }

                        } else {
                            setAsWallpaper(tag);
                        }

                    }

                });
                downBtn.setTag(messages.get(position).uid);
                downBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = messages.get(position).uid;
                        // Download passes through the same gate, storing D and requesting with
                        // status 3.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(Fav_Image_Msg.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                downloadImage(tag);
                            } else {
                                prefs.putString(getApplicationContext(), "Permission", "D");
                                requestStoragePermission(tag, 3);
                            }
                        } else {
                            downloadImage(tag);
                        }

                    }

                });
                likeImg.setTag(messages.get(position).uid);
                // Like and unlike exclude each other per UID. An UNLIKE_COUNT row blocks the like
                // with a toast, and an existing LIKE_COUNT row makes the click do nothing, so a
                // second like is ignored.
                likeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the UID from the tag set just above, which belongs to the page at
                        // position.
                        int tag = (Integer) v.getTag();
                        Cursor cr = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + tag + "'", null);
                        if (cr.getCount() == 0) {
                            Cursor cursor1 = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + tag + "'", null);
                            if (cursor1.getCount() == 0) {
                                writeDb = favDbWriter.getWritableDatabase();
                                // Records the like locally, then increments MAINTAB's LIKE. For
                                // example, a stored 7 becomes 8, and 8 goes to the label, the
                                // cached item and MAINTAB.
                                favDbWriter.insertLike(tag, 1);
                                int myColor = Color.parseColor("#212121");
                                likeImg.setColorFilter(myColor);
                                cr.close();
                                // The counter is read fresh from MAINTAB rather than from the
                                // cached item, so the +1 applies to the stored value.
                                Cursor cs = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + tag + "'");
                                cs.moveToFirst();
                                int count = cs.getInt(cs.getColumnIndex("LIKE")) + 1;
                                txLike.setText("" + count);
                                messages.get(position).likes = "" + count;
                                mainDb.execute("UPDATE MAINTAB SET LIKE='" + count + "' WHERE UID='" + tag + "'");
                                cursor1.close();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடிக்காதவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();


                        }
                    }

                });
                unlikeImg.setTag(messages.get(position).uid);
                unlikeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int tag = (Integer) v.getTag();
                        // moveToFirst positions the cursor on the MAINTAB row before its UNLIKE
                        // column is read.
                        Cursor cr = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + tag + "'");
                        cr.moveToFirst();
                        // The unlike path runs for any stored UNLIKE count, 0 included.
                        if (cr.getInt(cr.getColumnIndex("UNLIKE")) >= 0) {
                            // A LIKE_COUNT row blocks the unlike with a toast. With no such row,
                            // an existing UNLIKE_COUNT row makes the click do nothing, so a second
                            // unlike is ignored.
                            Cursor cursor1 = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + tag + "'", null);
                            cursor1.moveToFirst();
                            if (cursor1.getCount() == 0) {
                                Cursor cursor = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + tag + "'", null);
                                if (cursor.getCount() == 0) {
                                    writeDb = favDbWriter.getWritableDatabase();
                                    // Records the unlike, then increments MAINTAB's UNLIKE. For
                                    // example, a stored 0 becomes 1 in the label, the cached item
                                    // and MAINTAB.
                                    favDbWriter.insertUnlike(tag, 1);
                                    int myColor = Color.parseColor("#212121");
                                    unlikeImg.setColorFilter(myColor);
                                    cursor.close();
                                    Cursor cs = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + tag + "'");
                                    cs.moveToFirst();
                                    int count = cs.getInt(cs.getColumnIndex("UNLIKE")) + 1;
                                    txUnlike.setText("" + count);
                                    messages.get(position).unlikes = "" + count;
                                    mainDb.execute("UPDATE MAINTAB SET UNLIKE='" + count + "' WHERE UID='" + tag + "'");
                                    cs.close();
                                }
                            } else {

                                Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                });
                favImg.setTag(messages.get(position).uid);
                // This handler can only remove a favourite. When a FAVS_COUNT row exists for the
                // UID, its FAV_MSGS and FAVS_COUNT rows are deleted and the outline icon is shown;
                // with no row, the click does nothing. The page stays in the pager until onResume
                // rebuilds the list.
                favImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int tag = (Integer) v.getTag();
                        writeDb = favDbWriter.getWritableDatabase();
                        Cursor cursor = readDb.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + tag + "'", null);
                        writeDb = favDbWriter.getWritableDatabase();
                        if (cursor.getCount() == 0) {
                        } else {
                            // rawQuery runs its statement only when the cursor is first moved, so
                            // moveToFirst is what makes each DELETE take effect.
                            writeDb.rawQuery("DELETE FROM FAV_MSGS WHERE UID='" + tag + "'", null).moveToFirst();
                            writeDb.rawQuery("DELETE FROM FAVS_COUNT WHERE UID='" + tag + "'", null).moveToFirst();
                            favImg.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.fav));
                        }

                    }

                });
            }
        });

    }

    /**
     * Frees the exit ad's resources together with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (insta != null) {
            insta.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through the same exit logic as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles request code 10 from requestStoragePermission. Only the first result, for
     * WRITE_EXTERNAL_STORAGE, is read, and it is stored under permission: 1 when granted, 2 when
     * denied with no rationale to show, and 0 when denied with a rationale available. The action
     * that prompted the request is not started here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                prefs.putInt(Fav_Image_Msg.this, "permission", 1);
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

                // After a denial, a false rationale means the system will not show the prompt
                // again. The stored 2 makes requestStoragePermission send the user to app settings
                // instead.
                if (!shouldShowRequestPermissionRationale(permissions[0])) {

                    prefs.putInt(Fav_Image_Msg.this, "permission", 2);

                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    prefs.putInt(Fav_Image_Msg.this, "permission", 0);
                }
            }
        }

    }

    /**
     * Runs after onCreate and on every return to the activity, for example from ImageEditor, the
     * crop screen or app settings. It rebuilds the list from the tables and sets a fresh adapter,
     * so the pager reflects the tables as they are now.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The banner ad is requested only when a network is available.
        if (AdChecker.isNetworkAvailable(this)) {
            MainActivity.loadBannerAd(getApplicationContext(), adLay);
        }

        Cursor cursor = readDb.rawQuery("Select * from FAV_MSGS where TYPE='" + msgType + "'", null);

        if (cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                messages.clear();
                do {
                    currentUid = cursor.getInt(cursor.getColumnIndex("UID"));
                    Cursor crs = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + currentUid + "' AND TYPE='" + msgType + "' AND isactive='0' ORDER BY UID DESC");
                    if (crs.getCount() != 0) {
                        if (crs.moveToFirst()) {
                            do {
                                MessageItem item = new MessageItem();
                                item.image = crs.getString(crs.getColumnIndex("IMAGES"));
                                item.userName = crs.getString(crs.getColumnIndex("USERNAME"));
                                item.likes = crs.getString(crs.getColumnIndex("LIKE"));
                                item.unlikes = crs.getString(crs.getColumnIndex("UNLIKE"));
                                item.shares = crs.getString(crs.getColumnIndex("SHARE"));
                                item.favourites = crs.getString(crs.getColumnIndex("FAVOURITES"));
                                item.uid = crs.getInt(crs.getColumnIndex("UID"));
                                messages.add(item);


                            } while (crs.moveToNext());
                            crs.close();
                        }
                    }
                } while (cursor.moveToNext());



            }
        }
        // A new adapter is set rather than notifying the old one, so every page is instantiated
        // again, and the pager returns to FAVPOS rather than the page last viewed.
        pagerAdapter = new ImagePagerAdapter(getApplicationContext(), messages);
        pagerAdapter.notifyDataSetChanged();
        imgPager.setAdapter(pagerAdapter);
        currentPos = prefs.getInt(getApplicationContext(), "FAVPOS");
        imgPager.setCurrentItem(currentPos);

    }

    /**
     * Saves the image under TamilSms/Downloads on external storage. The file name uses a random
     * number below 1000, so a draw of 42 gives Image-42.jpg, and a repeated draw deletes and
     * replaces the earlier file. When offline, a dialog offering the system settings is shown
     * instead.
     */
    public void downloadImage(final int tag) {
        String file_name = String.valueOf(new Random().nextInt(1000));
        if (AdChecker.isNetworkAvailable(this)) {
            final ProgressDialog p = new ProgressDialog(Fav_Image_Msg.this, R.style.ProgressDialog);
            p.setIndeterminate(true);
            p.setCancelable(false);
            p.setMessage("Downloading...");
            p.show();
            // The MAINTAB row is queried on the UI thread. The worker only reads its IMAGES column
            // to build the URL.
            Cursor cs = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + tag + "'");
            cs.moveToFirst();
            // Network and file work run on a new thread, and UI updates from it go through
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    try {
                        URL url = new URL("https://media.example/tamilsms/images/" + cs.getString(cs.getColumnIndex("IMAGES")));
                        HttpURLConnection c = (HttpURLConnection) url.openConnection();
                        c.setRequestMethod("GET");
                        c.setDoOutput(true);
                        c.connect();
                        String PATH = Environment.getExternalStorageDirectory().toString();
                        File file = new File(PATH + "/TamilSms" + "/Downloads");
                        file.mkdirs();
                        File outputFile = new File(file, "Image" + "-" + file_name + ".jpg");
                        if (outputFile.exists()) {
                            outputFile.delete();
                        }
                        fos = new FileOutputStream(outputFile);
                        InputStream is = c.getInputStream();
                        byte[] buffer = new byte[1024];
                        int bytesRead = 0;
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((bytesRead = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, bytesRead);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "Image Saved in:" + file, Toast.LENGTH_SHORT).show();
                            }
                        });
                        p.dismiss();
                        fos.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        // An I/O failure closes the progress dialog with an error toast through
                        // downloadFailed, then closes the output stream if it had been opened.
                        e.printStackTrace();
                        downloadFailed(p);
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }).start();
        } else {
            // The positive button opens the system settings screen. Its request code 0 is not one
            // that onActivityResult handles.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("படங்களை தரவிறக்கம் செய்ய இணையத்தை ஆன் செய்யவும்.");
            builder.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            });

            builder.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });

            upalert = builder.create();
            // Showing a dialog on a finishing activity fails with a bad window token, so the
            // dialog is skipped in that case.
            if (!isFinishing()) {
                upalert.show();
            }
        }

    }

    /** Closes the progress dialog of a download that failed and says so, on the main thread. */
    public void downloadFailed(final ProgressDialog dialog) {
        // Posted to the UI thread because the worker threads call this method, and views may only
        // be touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "இணையதள சேவையை சரிபார்க்கவும்", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one zoomable image page per MessageItem. items is the activity's messages list
     * itself, not a copy, so the page count and contents track that list.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public Context context;
        public ArrayList<MessageItem> items;
        public LayoutInflater inflater;
        /**
         * img, inflater and pageDbHelper are overwritten each time a page is created, so they
         * refer to the most recently built page.
         */
        public TouchImageView img;
        public DatabaseHelper pageDbHelper;

        public ImagePagerAdapter(Context context, ArrayList<MessageItem> messages) {
            this.context = context;
            this.items = messages;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by the inflated view that instantiateItem returns.
            return view == object;
        }

        @Override
        public int getCount() {
            // Read live from the shared list. The pager expects notifyDataSetChanged after the
            // list changes size.
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
            // Removes the page view that instantiateItem added to the container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The page is inflated without being attached to the container and is added explicitly
            // below, which is the step destroyItem undoes.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.image_messages, container, false);
            pageDbHelper = new DatabaseHelper(context);
            pageDbHelper.openDatabase();
            img = (TouchImageView) itemView.findViewById(R.id.images);

            MessageItem item = items.get(position);
             // Picasso loads the item's image file name from the fixed image host and shows the
             // loading drawable until the image arrives.
             RequestCreator load = Picasso.get().load("https://media.example/tamilsms/images/" + item.image);
            load.placeholder(R.drawable.loading);
            load.into(img, null);

            // Tapping a page stores FAVS under WAPP and the page index under VIEW_POS; nothing
            // else happens in this handler.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    prefs.putString(context, "WAPP", "FAVS");
                    prefs.putInt(context, "VIEW_POS", position);
                }
            });



            container.addView(itemView);
            return itemView;
        }
    }

    /**
     * Asks for confirmation, then downloads the image to TamilSms/Image-1.jpg, recompresses it as
     * JPEG at quality 90, and starts a crop activity. The crop output, IMAGES.jpg at the storage
     * root, is what onActivityResult sets as the wallpaper. Both share paths also write
     * Image-1.jpg, so the file holds whichever image was fetched last.
     */
    public void setAsWallpaper(final int tag) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Fav_Image_Msg.this);
        builder.setMessage("நீங்கள்  இந்த படத்தை வால்பேப்பராக அமைக்க வேண்டுமா?");
        builder.setPositiveButton("ஆம்", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();

                if (AdChecker.isNetworkAvailable(Fav_Image_Msg.this)) {
                    final ProgressDialog p = new ProgressDialog(Fav_Image_Msg.this, R.style.ProgressDialog);
                    p.setIndeterminate(true);
                    p.setCancelable(false);
                    p.setMessage("காத்திரு...");
                    p.show();

                    String PATH = Environment.getExternalStorageDirectory().toString();
                    File file = new File(PATH + "/TamilSms");
                    file.mkdirs();
                    // Any earlier copy is removed first, so the later outputFile.exists() check
                    // reflects this download.
                    File outputFile = new File(file, "Image" + "-" + 1 + ".jpg");
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }

                    Cursor cs = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + tag + "'");
                    cs.moveToFirst();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL("https://media.example/tamilsms/images/" + cs.getString(cs.getColumnIndex("IMAGES")));
                                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                                c.setDoInput(true);
                                c.connect();
                                InputStream input = c.getInputStream();

                                // If the stream does not decode, downloadedBitmap is null,
                                // compress throws, and the catch reports the failure through
                                // downloadFailed.
                                downloadedBitmap = BitmapFactory.decodeStream(input);

                                FileOutputStream out = new FileOutputStream(outputFile);
                                downloadedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();
                                out.close();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (outputFile.exists()) {
                                            p.dismiss();
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                Intent intent = new Intent("com.android.camera.action.CROP");

                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri mImageUri = FileProvider.getUriForFile(Fav_Image_Msg.this, "com.brinoria.tamilsms.fileProvider", outputFile);
                                                intent.setDataAndType(mImageUri, "image/*");

                                                intent.putExtra("scale", true);
                                                intent.putExtra("circleCrop", new String(""));
                // and get result in onActivityResult
                                                intent.putExtra("return-data", false);

                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGES.jpg")));

                                                startActivityForResult(intent, 1);
                                            } else {
                                                Intent intent = new Intent("com.android.camera.action.CROP");
                                                intent.setDataAndType(Uri.fromFile(outputFile), "image/*");

                                                intent.putExtra("scale", true);
                                                intent.putExtra("circleCrop", new String(""));
                // and get result in onActivityResult
                                                intent.putExtra("return-data", false);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGES.jpg")));
                                                startActivityForResult(intent, 1);

                                            }

                                        }
                                    }
                                });

                            } catch (Exception e) {

                                System.out.println("" + e.getMessage());
                                downloadFailed(p);
                            }
                        }
                    }).start();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Fav_Image_Msg.this);
                    builder.setMessage("இந்த Image-ஐ Wallpaper ஆக set செய்ய இணையத்தை ஆன் செய்யவும்.");
                    builder.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    });

                    builder.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int id) {
                            arg0.dismiss();
                        }
                    });

                    upalert = builder.create();
                    if (!isFinishing()) {
                        upalert.show();
                    }
                }
            }
        });
        builder.setNegativeButton("இல்லை", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        upalert = builder.create();
        upalert.show();
    }

    /**
     * Offers two ways to share in a dialog that slides in from the bottom. Button 1 sends the
     * downloaded image to a share chooser, and button 2 opens ImageEditor once the download is
     * done. Both increment MAINTAB's SHARE counter as soon as they are pressed, and both write the
     * image to TamilSms/Image-1.jpg.
     */
    public void shareImage(final int tag) {
        final NiftyDialogBuilder bottomSheetDialog = NiftyDialogBuilder.getInstance(this);
        bottomSheetDialog.withTitle("படத்தை பகிர");
        bottomSheetDialog.withMessage("படத்தை எவ்வாறு பகிர விரும்புகிறீர்கள்?");
        // Back presses and outside touches do not close the dialog, so the user leaves it through
        // one of its buttons.
        bottomSheetDialog.isCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.withDialogColor("#ef5350");

        bottomSheetDialog.withButton1Text("அப்படியே \nபகிரவும்");

        bottomSheetDialog.withButton2Text("தொகுத்த பின் பகிரவும்");

        bottomSheetDialog.withDuration(300);
        bottomSheetDialog.withEffect(Effectstype.SlideBottom);
        bottomSheetDialog.withDividerColor(Color.WHITE);


        View.OnClickListener shareAsIsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                if (AdChecker.isNetworkAvailable(Fav_Image_Msg.this)) {
                    final ProgressDialog p = new ProgressDialog(Fav_Image_Msg.this, R.style.ProgressDialog);
                    p.setIndeterminate(true);
                    p.setCancelable(false);
                    p.setMessage("தயவு செய்து காத்திருக்கவும்...");
                    p.show();
                    String PATH = Environment.getExternalStorageDirectory().toString();
                    File file = new File(PATH + "/TamilSms");
                    file.mkdirs();
                    File outputFile = new File(file, "Image" + "-" + 1 + ".jpg");
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    Cursor cs = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + tag + "'");
                    cs.moveToFirst();
                    // The counter is taken from the stored value and incremented, for example from
                    // 4 to 5, before the image is fetched.
                    int count = cs.getInt(cs.getColumnIndex("SHARE")) + 1;
                    txShares.setText("" + count);
                    // This updates the cached item of the page shown, the one that owns the tagged UID.
                    messages.get(imgPager.getCurrentItem()).shares = "" + count;
                    mainDb.execute("UPDATE MAINTAB SET SHARE='" + count + "' WHERE UID='" + tag + "'");
                    cs.close();

                    // A fresh cursor is opened for the worker because cs has just been closed.
                    Cursor cs1 = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + tag + "'");
                    cs1.moveToFirst();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL("https://media.example/tamilsms/images/" + cs1.getString(cs1.getColumnIndex("IMAGES")));
                                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                                c.setDoInput(true);
                                c.connect();
                                InputStream input = c.getInputStream();

                                downloadedBitmap = BitmapFactory.decodeStream(input);

                                FileOutputStream out = new FileOutputStream(outputFile);
                                downloadedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();
                                out.close();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (outputFile.exists()) {
                                            Uri path = Uri.fromFile(outputFile);
                                            Intent shareI = new Intent();
                                            shareI.setAction(Intent.ACTION_SEND);
                                            shareI.setType("image/*");
                                            shareI.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
                                            shareI.putExtra(Intent.EXTRA_STREAM, path);
                                            // The chooser receives the image stream, a subject,
                                            // and a fixed text line that carries the app link.
                                            shareI.putExtra(Intent.EXTRA_TEXT, "Example தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. " + "செயலியை தரவிறக்கம் செய்ய: \n\nhttps://link.example/app");
                                            startActivity(Intent.createChooser(shareI, "Share Image Using"));
                                            p.dismiss();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                System.out.println("" + e);
                                downloadFailed(p);
                            }
                        }
                    }).start();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Fav_Image_Msg.this);
                    builder.setMessage("இந்த Image-ஐ பகிர இணையத்தை ஆன் செய்யவும்.");
                    builder.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {

                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    });

                    builder.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int id) {
                            arg0.dismiss();
                        }
                    });

                    upalert = builder.create();
                    if (!isFinishing()) {
                        upalert.show();
                    }
                }
            }
        };
        bottomSheetDialog.setButton1Click(shareAsIsListener);

        View.OnClickListener editThenShareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                if (AdChecker.isNetworkAvailable(Fav_Image_Msg.this)) {
                    final ProgressDialog p = new ProgressDialog(Fav_Image_Msg.this, R.style.ProgressDialog);
                    p.setIndeterminate(true);
                    p.setCancelable(false);
                    p.setMessage("தயவு செய்து காத்திருக்கவும்...");
                    p.show();
                    String PATH = Environment.getExternalStorageDirectory().toString();
                    File file = new File(PATH + "/TamilSms");
                    file.mkdirs();
                    File outputFile = new File(file, "Image" + "-" + 1 + ".jpg");
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    Cursor cs = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + tag + "'");
                    cs.moveToFirst();
                    // Same counter step as the direct share, taken from MAINTAB's stored value.
                    int count = cs.getInt(cs.getColumnIndex("SHARE")) + 1;
                    txShares.setText("" + count);
                    messages.get(imgPager.getCurrentItem()).shares = "" + count;
                    mainDb.execute("UPDATE MAINTAB SET SHARE='" + count + "' WHERE UID='" + tag + "'");
                    cs.close();

                    Cursor cs1 = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + tag + "'");
                    cs1.moveToFirst();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL("https://media.example/tamilsms/images/" + cs1.getString(cs1.getColumnIndex("IMAGES")));
                                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                                c.setDoInput(true);
                                c.connect();
                                InputStream input = c.getInputStream();

                                downloadedBitmap = BitmapFactory.decodeStream(input);

                                FileOutputStream out = new FileOutputStream(outputFile);
                                downloadedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();
                                out.close();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (outputFile.exists()) {


                                            p.dismiss();

                                            // ImageEditor is started with no extras; the image has
                                            // just been written to TamilSms/Image-1.jpg.
                                            Intent i = new Intent(getApplicationContext(), ImageEditor.class);
                                            startActivity(i);


                                        } else {

                                            // If the file is missing after a download that threw
                                            // nothing, the same network error toast is shown.
                                            p.dismiss();
                                            Toast.makeText(getApplicationContext(), "இணையதள சேவையை சரிபார்க்கவும்", Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                });
                            } catch (Exception e) {
                                System.out.println("" + e);
                                downloadFailed(p);
                            }
                        }
                    }).start();

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Fav_Image_Msg.this);
                    builder.setMessage("இந்த Image-ஐ பகிர இணையத்தை ஆன் செய்யவும்.");
                    builder.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    });

                    builder.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int id) {
                            arg0.dismiss();
                        }
                    });
                    upalert = builder.create();
                    if (!isFinishing()) {
                        upalert.show();

                    }

                }
            }
        };
        bottomSheetDialog.setButton2Click(editThenShareListener);
        bottomSheetDialog.show();

    }

    /**
     * Called when WRITE_EXTERNAL_STORAGE is missing; status 1 (share), 2 (wallpaper) or 3
     * (download) only chooses the dialog text. The branch depends on READ_EXTERNAL_STORAGE. If it
     * is missing, a dialog either opens app settings (when permission is 2) or requests both
     * permissions with code 10. If it is held, the action named by the Permission preference runs
     * directly.
     */
    public void requestStoragePermission(final int tag, final int status) {

        if (ContextCompat.checkSelfPermission(Fav_Image_Msg.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {


            // onRequestPermissionsResult stores 2 once the system will no longer prompt, so only
            // the settings screen can grant the permission then.
            if (prefs.getInt(this, "permission") == 2) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Permission Request");
                if (status == 1) {
                    alertDialog.setMessage("இந்த படத்தை பகிர மற்றும் தரவிறக்கம் செய்ய settings பகுதியில் உள்ள storage permission - ஐ  allow செய்ய வேண்டும்.");

                } else if (status == 2) {
                    alertDialog.setMessage("இந்த படத்தை wallpaper-அக set செய்ய settings பகுதியில் உள்ள storage permission - ஐ  allow செய்ய வேண்டும்.");
                } else if (status == 3) {
                    alertDialog.setMessage("இந்த படத்தை தரவிறக்கம் செய்ய settings பகுதியில் உள்ள storage permission - ஐ  allow செய்ய வேண்டும்.");
                }

                alertDialog.setPositiveButton("சரி", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in Settings. NEW_TASK, NO_HISTORY and
                        // EXCLUDE_FROM_RECENTS keep that screen out of this task's back stack and
                        // out of the recents list.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);

                    }
                });
                alertDialog.create().show();


            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Permission Request");
                if (status == 1) {
                    alertDialog.setMessage("இந்த படத்தை பகிர பின்வரும் permission - ஐ  allow செய்ய வேண்டும்.");

                } else if (status == 2) {
                    alertDialog.setMessage("இந்த படத்தை wallpaper-அக set செய்ய பின்வரும் permission - ஐ  allow செய்ய வேண்டும்.");
                } else if (status == 3) {
                    alertDialog.setMessage("இந்த படத்தை தரவிறக்கம் செய்ய பின்வரும் permission - ஐ  allow செய்ய வேண்டும்.");
                }

                alertDialog.setPositiveButton("சரி", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Requests both storage permissions at once. Code 10 routes the answer to
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(Fav_Image_Msg.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                    }
                });

                alertDialog.create().show();
            }

        } else {


            // The Permission preference picks the action: S shares, D downloads, and anything
            // else, W included, sets the wallpaper. For example, a wallpaper tap stores W and ends
            // up in setAsWallpaper.
            if (prefs.getString(getApplicationContext(), "Permission").equals("S")) {
                shareImage(tag);
            } else if (prefs.getString(getApplicationContext(), "Permission").equals("D")) {
                downloadImage(tag);
            } else {
                setAsWallpaper(tag);
            }


        }


    }


}
