/*
 * Shows up to twenty image messages from the local MAINTAB table as a swipeable full-screen pager,
 * ranked by the like, share or favourite count named in the stored COUNT preference, and lets the
 * user like, unlike, favourite, download, share or set the shown image as wallpaper. The list is
 * built in onCreate and rebuilt with a fresh ImagePagerAdapter in onResume, and the pager and the
 * header counters both read the same items list. Page scroll callbacks rebind the counters, tints
 * and button listeners to the current row's UID. Storage actions check permission first, go
 * through handleStoragePermission when it is missing, then download on a background thread and
 * post results back through mainHandler. An exit interstitial is loaded on some openings, and
 * while it is loaded a back press opens a confirm dialog instead of finishing at once.
 */
package com.brinoria.tamilsms;

import android.Manifest;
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
import android.os.Handler;
import android.os.Looper;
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
import app.sms.core.ExitAdListener;
import app.sms.core.ExitNoClickListener;
import app.sms.core.ExitYesClickListener;
import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;
import app.feed.core.data.MessageItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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
 * Activity for the ranked image pager; its public fields are shared between the lifecycle methods,
 * the page listener, the click handlers and the background download threads.
 */
public class Most_Viewpager_Image extends AppCompatActivity
{

    /**
     * Index of the page to show, taken from the stored POS preference in onCreate and again in
     * onResume.
     */
    public int currentPosition;
    /**
     * Preference helper used for every stored value here: COUNT, POS, exit_add, permission,
     * Permission, TOOL_TITLE, WAPP and VIEW_POS.
     */
    public PrefsHelper prefs = new PrefsHelper();
    public ExtendedViewPager imagePager;
    public ImagePagerAdapter imageAdapter;
    /**
     * Rows shown by the pager; the adapter is handed this same list object, so clearing and
     * refilling it here changes what the adapter reads.
     */
    public ArrayList<MessageItem> items = new ArrayList<MessageItem>();
    /**
     * Filters MAINTAB on its TYPE column, so only image rows are ranked and shown.
     */
    public String messageType = "img";
    public TextView likeText, userNameText, unlikeText, shareText, favsText;
    public ImageView likeCountImage, unlikeCountImage, sharesCountImage, favourCountImage;
    public ImageButton wallButton, downloadButton;
    /**
     * Last bitmap decoded by a wallpaper or share download; the background threads write it, and
     * each overwrites the previous one.
     */
    public Bitmap downloadedBitmap;
    public AlertDialog alertDialog;
    /**
     * Created while the activity is constructed, which happens on the main thread, so Runnables
     * posted here from download threads run on the UI thread where toasts, dialogs and intents are
     * allowed.
     */
    public Handler mainHandler = new Handler(Looper.myLooper());

    /**
     * readDb serves the per-UID marker lookups (LIKE_COUNT, UNLIKE_COUNT, FAVS_COUNT, FAV_MSGS);
     * writeDb is fetched again before each insert through writeDbHelper.
     */
    public SQLiteDatabase readDb, writeDb;
    public DatabaseHelper readDbHelper, writeDbHelper;
    /**
     * Database holding MAINTAB, the source of the ranked rows and of the like, unlike, share and
     * favourite totals that the click handlers raise.
     */
    public AppDatabase mainDb;
    public LinearLayout adLayout;
    /**
     * Exit interstitial, loaded in onCreate only on certain openings; onBackPressed reads its
     * loaded state and onDestroy releases it.
     */
    public InterstitialAd exitAd;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 is the crop activity launched by setAsWallpaper; request code 0 (the
        // settings screen) needs no handling.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1)
        {
            if (data != null)
            {
                // A cancelled crop, or a result with no
                // data, leaves the wallpaper unchanged. A decode or wallpaper failure is only
                // logged.
                switch (resultCode)
                {
                    case RESULT_OK:
                        try
                        {
                            // The crop activity was told through EXTRA_OUTPUT to write its result
                            // to IMAGES.jpg at the root of external storage, so the cropped image
                            // is read back from that path rather than from the result intent.
                            Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGES.jpg");
                            // On success, a confirmation toast in Tamil follows; if decoding or
                            // setting throws, the catch below only prints the trace and no toast
                            // is shown.
                            WallpaperManager.getInstance(this).setBitmap(bitmap);
                            Toast.makeText(getApplicationContext(), "படம் வால்பேப்பராக அமைக்கப்பட்டது", Toast.LENGTH_SHORT).show();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed()
            {

                // The exit dialog is shown only when the interstitial finished loading; otherwise,
                // or on openings where no ad was requested, back simply finishes the activity.
                if (exitAd.isAdLoaded())
                {
                    // Reuses the app_like layout, filling its text view with an exit question and
                    // wiring its yes and no buttons to the shared exit listeners, which receive
                    // this activity and the dialog.
                    final Dialog dialog = new Dialog(Most_Viewpager_Image.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.app_like);
                    TextView txt = (TextView) dialog.findViewById(R.id.lik);
                    txt.setText("நீங்கள் வெளியேற விரும்புகிறீர்களா ?");
                    Button yes = (Button) dialog.findViewById(R.id.yes);
                    Button no = (Button) dialog.findViewById(R.id.no);
                    yes.setOnClickListener(new ExitYesClickListener(this,dialog));
                    no.setOnClickListener(new ExitNoClickListener(this,dialog));
                    dialog.show();
                }
                else
                {
                    // Finishing without super.onBackPressed gives the same result as the default
                    // back behaviour for this activity.
                    finish();
                }


                // Debug output of the exit-ad opening counter that onCreate updated.
                System.out.println("------xxx-- exit_add onBackPressed :" + prefs.getInt(Most_Viewpager_Image.this, "exit_add"));


    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fullscreen flag hides the status bar while this pager is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // allows file:// URIs to be shared and network calls on the main thread
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The layout must be set before any findViewById call below, starting with the toolbar.
        setContentView(R.layout.activity_most__viewpager__image);

        // The toolbar becomes the action bar so that its home arrow reaches onOptionsItemSelected
        // as android.R.id.home, which finishes the activity.
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
                        setSupportActionBar(toolbar);
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        getSupportActionBar().setHomeButtonEnabled(false);
                        // Title text comes from the TOOL_TITLE preference, so the screen's heading
                        // is whatever the calling screen stored.
                        getSupportActionBar().setTitle(prefs.getString(getApplicationContext(),"TOOL_TITLE"));

        //  set the status bar color.
        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        window.setStatusBarColor(Color.parseColor("#303f9f"));

        // Read-only handle used by the tint lookups and click handlers; it stays open for the
        // activity's life.
        readDbHelper = new DatabaseHelper(getApplicationContext());
        readDb = readDbHelper.getReadableDatabase();

        System.out.println("------xxx exit_add :" + prefs.getInt(Most_Viewpager_Image.this, "exit_add"));


        //start---exit--.add
        exitAd = new InterstitialAd(Most_Viewpager_Image.this, getString(R.string.cat_Exit_Ins));



        // Listener built from the shared ExitAdListener class; it is attached only when an ad load
        // is requested below.
        InterstitialAdListener exitAdListener = new ExitAdListener(Most_Viewpager_Image.this);
        // An ad is loaded when the counter reads 0 (first use) or 3, so loads happen on the 1st,
        // 4th, 7th opening and so on: 0 loads and becomes 1, 1 becomes 2, 2 becomes 3, and 3 loads
        // again and resets to 1.
        if ((prefs.getInt(Most_Viewpager_Image.this,"exit_add") == 0) || (prefs.getInt(Most_Viewpager_Image.this, "exit_add") == 3))
        {
            exitAd.loadAd(exitAd.buildLoadAdConfig().withAdListener(exitAdListener).build());
        }


        // Must run after the load check above, which reads the value before it is advanced here.
        if ((prefs.getInt(Most_Viewpager_Image.this,"exit_add") == 0) || (prefs.getInt(Most_Viewpager_Image.this, "exit_add") == 3))
        {
            prefs.putInt(Most_Viewpager_Image.this, "exit_add", 1);
        }
        else
        {
            int p = prefs.getInt(Most_Viewpager_Image.this, "exit_add") + 1;
            prefs.putInt(Most_Viewpager_Image.this, "exit_add", p);
        }


        //end---exit--add


        adLayout = (LinearLayout) findViewById(R.id.ad_lay);
        // MAINTAB queries and updates go through mainDb; writeDbHelper's database is opened first
        // so the like, unlike and favourite markers can be inserted later.
        mainDb = new AppDatabase(getApplicationContext());
        writeDbHelper = new DatabaseHelper(getApplicationContext());
        writeDbHelper.openDatabase();
        // COUNT picks the ranking column; a value other than Like, Share or Favs leaves the list
        // empty here.
        switch (prefs.getString(getApplicationContext(), "COUNT"))
        {
            case "Like":
                // Takes the 20 highest rows for the like total; the cast makes the order numeric,
                // so a value of 10 ranks above 9 even where the counts are stored as text.
                Cursor cr = mainDb.query("select * from MAINTAB where TYPE='" + messageType + "' order by cast(LIKE as int) desc limit 20");
                if (cr.getCount() != 0)
                {
                    cr.moveToFirst();
                }
                // Cleared after the query so a repeat run replaces rather than appends rows.
                items.clear();
                // Copies each cursor row into a MessageItem: image file name, user name, the four
                // counters as strings, and the integer UID that every click handler uses as its
                // key.
                do
                {
                    MessageItem item = new MessageItem();
                    item.image = cr.getString(cr.getColumnIndex("IMAGES"));
                    item.userName = cr.getString(cr.getColumnIndex("USERNAME"));
                    item.likes = cr.getString(cr.getColumnIndex("LIKE"));
                    item.unlikes = cr.getString(cr.getColumnIndex("UNLIKE"));
                    item.shares = cr.getString(cr.getColumnIndex("SHARE"));
                    item.favourites = cr.getString(cr.getColumnIndex("FAVOURITES"));
                    item.uid = cr.getInt(cr.getColumnIndex("UID"));
                    items.add(item);
                }
                while (cr.moveToNext());
                cr.close();


                break;
            case "Share":
                // Same copy as the Like case, ranked by the share total instead.
                Cursor cr1 = mainDb.query("select * from MAINTAB where TYPE='" + messageType + "' order by cast(SHARE as int) desc limit 20");
                if (cr1.getCount() != 0)
                {
                    cr1.moveToFirst();
                }
                items.clear();
                do
                {
                    MessageItem item = new MessageItem();
                    item.image = cr1.getString(cr1.getColumnIndex("IMAGES"));
                    item.userName = cr1.getString(cr1.getColumnIndex("USERNAME"));
                    item.likes = cr1.getString(cr1.getColumnIndex("LIKE"));
                    item.unlikes = cr1.getString(cr1.getColumnIndex("UNLIKE"));
                    item.shares = cr1.getString(cr1.getColumnIndex("SHARE"));
                    item.favourites = cr1.getString(cr1.getColumnIndex("FAVOURITES"));
                    item.uid = cr1.getInt(cr1.getColumnIndex("UID"));
                    items.add(item);
                }
                while (cr1.moveToNext());
                cr1.close();

                break;


            case "Favs":
                // Same copy again, ranked by the favourite total.
                Cursor cr2 = mainDb.query("select * from MAINTAB where TYPE='" + messageType + "' order by cast(FAVOURITES as int) desc limit 20");
                if (cr2.getCount() != 0)
                {
                    cr2.moveToFirst();
                }
                items.clear();
                do
                {
                    MessageItem item = new MessageItem();
                    item.image = cr2.getString(cr2.getColumnIndex("IMAGES"));
                    item.userName = cr2.getString(cr2.getColumnIndex("USERNAME"));
                    item.likes = cr2.getString(cr2.getColumnIndex("LIKE"));
                    item.unlikes = cr2.getString(cr2.getColumnIndex("UNLIKE"));
                    item.shares = cr2.getString(cr2.getColumnIndex("SHARE"));
                    item.favourites = cr2.getString(cr2.getColumnIndex("FAVOURITES"));
                    item.uid = cr2.getInt(cr2.getColumnIndex("UID"));
                    items.add(item);
                }
                while (cr2.moveToNext());
                cr2.close();

                break;

        }

        // The four counter icons double as the like, unlike, share and favourite buttons; each
        // carries the current row's UID as its tag.
        likeCountImage = findViewById(R.id.like_count_img);
        unlikeCountImage = findViewById(R.id.unlike_count_img);
        sharesCountImage = findViewById(R.id.shares_count_img);
        favourCountImage = findViewById(R.id.favour_count_img);
        wallButton = findViewById(R.id.wall);
        downloadButton = findViewById(R.id.download);
        likeText = findViewById(R.id.like_image);
        unlikeText = findViewById(R.id.unlike_image);
        shareText = findViewById(R.id.share_image);
        favsText = findViewById(R.id.favs_image);
        userNameText = findViewById(R.id.user_name);
        imagePager = findViewById(R.id.image_pager);
        // The adapter is given the application context here, while onResume builds its replacement
        // with the activity itself.
        imageAdapter = new ImagePagerAdapter(getApplicationContext(), items);
        imagePager.setAdapter(imageAdapter);
        // POS is written by the caller and by the share click, so the pager opens on that saved
        // index, e.g. 5 opens the sixth ranked image.
        currentPosition = prefs.getInt(getApplicationContext(), "POS");
        imagePager.setCurrentItem(currentPosition);
        // The user name is shown with a leading tilde, the same format onPageScrolled uses when it
        // rebinds the header.
        userNameText.setText("~" + items.get(currentPosition).userName);
        likeText.setText(items.get(currentPosition).likes);
        unlikeText.setText(items.get(currentPosition).unlikes);
        shareText.setText(items.get(currentPosition).shares);
        favsText.setText(items.get(currentPosition).favourites);
        // Tags are set to the UID for the starting page; the page listener resets them as the user
        // swipes.
        sharesCountImage.setTag(items.get(currentPosition).uid);
        likeCountImage.setTag(items.get(currentPosition).uid);
        unlikeCountImage.setTag(items.get(currentPosition).uid);
        favourCountImage.setTag(items.get(currentPosition).uid);

        // A row for this UID in LIKE_COUNT means it was liked on this device, so the like icon is
        // tinted dark; with no row the icon keeps its default look.
        Cursor count = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + items.get(currentPosition).uid + "'", null);
        if (count.getCount() != 0)
        {
            count.moveToFirst();
            do
            {
                // The loop only repeats the same tint for each matching row; one row is enough to
                // change the look.
                likeCountImage.setColorFilter(Color.parseColor("#212121"));
            }
            while (count.moveToNext());

        }
        count.close();
        // Same marker check for UNLIKE_COUNT, tinting the unlike icon.
        Cursor count1 = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + items.get(currentPosition).uid + "'", null);
        if (count1.getCount() != 0)
        {
            count1.moveToFirst();
            do
            {
                unlikeCountImage.setColorFilter(Color.parseColor("#212121"));
            }
            while (count1.moveToNext());

        }
        count1.close();


        // Same marker check for FAVS_COUNT, tinting the favourite icon.
        Cursor count2 = readDb.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + items.get(currentPosition).uid + "'", null);
        if (count2.getCount() != 0)
        {
            count2.moveToFirst();
            do
            {
                favourCountImage.setColorFilter(Color.parseColor("#212121"));

            }
            while (count2.moveToNext());

        }
        count2.close();
        // All per-page work happens in onPageScrolled, which ViewPager calls repeatedly during a
        // swipe with the index of the page at the left edge; swiping from page 2 to 3 reports 2
        // until the pager settles, then 3.
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels)
            {
                // The counters come from the in-memory items, which the click handlers update
                // alongside MAINTAB so both stay in step.
                likeText.setText(items.get(position).likes);
                unlikeText.setText(items.get(position).unlikes);
                shareText.setText(items.get(position).shares);
                favsText.setText(items.get(position).favourites);
                userNameText.setText("~" + items.get(position).userName);

                // Unlike the onCreate checks, each lookup here also resets the icon to white when
                // no marker row exists, so a tint from the previous page does not carry over.
                Cursor count2 = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + items.get(position).uid + "'", null);
                if (count2.getCount() == 0)
                {
                    likeCountImage.setColorFilter(Color.parseColor("#ffffff"));
                }
                else
                {
                    count2.moveToFirst();
                    do
                    {
                        likeCountImage.setColorFilter(Color.parseColor("#212121"));
                    }
                    while (count2.moveToNext());

                }
                count2.close();
                Cursor count3 = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + items.get(position).uid + "'", null);
                if (count3.getCount() == 0)
                {
                    unlikeCountImage.setColorFilter(Color.parseColor("#ffffff"));
                }
                else
                {
                    count3.moveToFirst();
                    do
                    {
                        unlikeCountImage.setColorFilter(Color.parseColor("#212121"));
                    }
                    while (count3.moveToNext());

                }
                count3.close();
                Cursor count6 = readDb.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + items.get(position).uid + "'", null);
                if (count6.getCount() == 0)
                {
                    favourCountImage.setColorFilter(Color.parseColor("#ffffff"));
                }
                else
                {
                    count6.moveToFirst();
                    do
                    {
                        favourCountImage.setColorFilter(Color.parseColor("#212121"));
                    }
                    while (count6.moveToNext());

                }
                count6.close();
                // Every scroll callback replaces the listeners with new ones capturing this
                // callback's position, so a tap acts on the page most recently reported.
                sharesCountImage.setTag(items.get(position).uid);
                sharesCountImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // Saving the index lets onResume return to this page after the share
                        // chooser or image editor closes.
                        prefs.putInt(Most_Viewpager_Image.this, "POS", position);
                        int pos = items.get(position).uid;
                        // Below Android M storage access needs no runtime grant, so the share runs
                        // straight away.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            if (ContextCompat.checkSelfPermission(Most_Viewpager_Image.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            {
                                shareImage(pos);
                            }
                            else
                            {
                                // The letter S records that share is the pending action;
                                // handleStoragePermission reads it back when the permission turns
                                // out to be held.
                                prefs.putString(getApplicationContext(), "Permission", "S");
                                // Operation 1 selects the share wording in the permission dialogs.
                                handleStoragePermission(pos, 1);
                            }
                        }
                        else
                        {
                            shareImage(pos);
                        }
                    }
                });
                // Download follows the same gate as share, with letter D and operation 3.
                downloadButton.setTag(items.get(position).uid);
                downloadButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int pos = items.get(position).uid;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            if (ContextCompat.checkSelfPermission(Most_Viewpager_Image.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            {
                                downloadImage(pos);

                            }
                            else
                            {
                                prefs.putString(getApplicationContext(), "Permission", "D");

                                handleStoragePermission(pos, 3);

                            }
                        }
                        else
                        {
                            downloadImage(pos);
                        }
                    }
                });
                // Wallpaper follows the same gate, with letter W and operation 2;
                // handleStoragePermission treats any letter other than S or D as wallpaper.
                wallButton.setTag(items.get(position).uid);
                wallButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        int pos = items.get(position).uid;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            if (ContextCompat.checkSelfPermission(Most_Viewpager_Image.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            {

                                setAsWallpaper(pos);
                            }
                            else
                            {
                                prefs.putString(getApplicationContext(), "Permission", "W");
                                handleStoragePermission(pos, 2);
                            }
                        }
                        else
                        {
                            setAsWallpaper(pos);
                        }
                    }
                });


                likeCountImage.setTag(items.get(position).uid);


                // A like is refused while this UID has an unlike marker, and a second like is
                // ignored while a like marker exists, so each device adds at most one like per
                // image.
                likeCountImage.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        int pos = items.get(position).uid;


                        // Checked first because likes and unlikes exclude each other: an existing
                        // unlike leads to the toast in the else branch.
                        Cursor count8 = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + pos + "'", null);
                        if (count8.getCount() == 0)
                        {
                            Cursor count = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + pos + "'", null);
                            if (count.getCount() == 0)
                            {
                                // Marker insert and tint come before the total is raised, so later
                                // page visits show the icon tinted.
                                writeDb = writeDbHelper.getWritableDatabase();
                                writeDbHelper.insertLike(pos, 1);
                                likeCountImage.setColorFilter(Color.parseColor("#212121"));
                                count8.close();
                                Cursor cursor6 = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + pos + "'");
                                // The stored total is read fresh and raised by one, e.g. LIKE 41
                                // becomes 42, then written to the label, the in-memory item and
                                // MAINTAB.
                                int countInt1 = cursor6.getInt(cursor6.getColumnIndex("LIKE")) + 1;
                                likeText.setText("" + countInt1);
                                items.get(position).likes = String.valueOf(countInt1);

                                mainDb.execute("UPDATE MAINTAB SET LIKE='" + countInt1 + "' WHERE UID='" + pos + "'");
                                count.close();
                            }


                        }
                        else
                        {
                            // Tamil toast saying the image is already among the disliked ones.
                            Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடிக்காதவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                unlikeCountImage.setTag(items.get(position).uid);
                // Mirror of the like handler: an unlike is refused while a like marker exists and
                // ignored once an unlike marker exists.
                unlikeCountImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        final int pos = items.get(position).uid;

                        Cursor cr7 = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + pos + "'");

                        // The unlike path runs only while the stored UNLIKE total is zero or more.
                        if (cr7.getInt(cr7.getColumnIndex("UNLIKE")) >= 0)
                        {
                            // An existing like marker for this UID sends control to the toast
                            // below instead of recording an unlike.
                            Cursor count9 = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + pos + "'", null);
                            count9.moveToFirst();
                            if (count9.getCount() == 0)
                            {
                                Cursor count8 = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + pos + "'", null);
                                if (count8.getCount() == 0)
                                {
                                    writeDb = writeDbHelper.getWritableDatabase();
                                    // Marker first, then the total: UNLIKE 7 becomes 8 in the
                                    // label, the item and MAINTAB.
                                    writeDbHelper.insertUnlike(pos, 1);
                                    unlikeCountImage.setColorFilter(Color.parseColor("#212121"));
                                    count8.close();


                                    Cursor cursor9 = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + pos + "'");
                                    int countInt2 = cursor9.getInt(cursor9.getColumnIndex("UNLIKE")) + 1;
                                    unlikeText.setText("" + countInt2);
                                    items.get(position).unlikes = String.valueOf(countInt2);

                                    mainDb.execute("UPDATE MAINTAB SET UNLIKE='" + countInt2 + "' WHERE UID='" + pos + "'");

                                    cursor9.close();
                                }
                            }
                            else
                            {
                                // Tamil toast saying the image is already among the liked ones.
                                Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });


                favourCountImage.setTag(items.get(position).uid);
                // Two independent steps: the image is added to the FAV_MSGS list if absent, and
                // the favourite total is raised only the first time, guarded by the FAVS_COUNT
                // marker.
                favourCountImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        int pos = items.get(position).uid;
                        Cursor cr = readDb.rawQuery("SELECT * FROM FAV_MSGS WHERE UID='" + pos + "'", null);
                        writeDb = writeDbHelper.getWritableDatabase();
                        if (cr.getCount() == 0)
                        {
                            // Stored with the type img so the favourites list can tell image
                            // entries apart from other message kinds.
                            writeDbHelper.insertFavourite(pos, "img");
                            cr.close();
                        }
                        Cursor count = readDb.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + pos + "'", null);
                        writeDb = writeDbHelper.getWritableDatabase();
                        if (count.getCount() == 0)
                        {
                            // The marker blocks a second increment, so repeated taps leave
                            // FAVOURITES unchanged after the first.
                            writeDbHelper.insertFavCount(pos, 1);

                            favourCountImage.setColorFilter(Color.parseColor("#212121"));

                            count.close();


                            Cursor cursor7 = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + pos + "'");
                            // E.g. FAVOURITES 12 becomes 13 in the label, the item and MAINTAB.
                            int countInt3 = cursor7.getInt(cursor7.getColumnIndex("FAVOURITES")) + 1;
                            favsText.setText("" + countInt3);
                            items.get(position).favourites = String.valueOf(countInt3);

                            mainDb.execute("UPDATE MAINTAB SET FAVOURITES='" + countInt3 + "' WHERE UID='" + pos + "'");

                            cursor7.close();
                        }


                    }

                });


            }

            // State changes and selection need no work, because onPageScrolled already rebinds
            // everything.
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageSelected(int position)
            {

            }
        });
    }

    /**
     * Releases the exit interstitial, which may never have been loaded on this opening.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (exitAd != null)
        {
            exitAd.destroy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
        }
        // Home finishes the activity; the item is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the outcome of request 10 (sent by handleStoragePermission) is recorded; the pending
     * action is not started here, so the user's next tap finds the permission held and proceeds.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        switch (requestCode)
        {
            case 10:
            {
                // Value 1 records a grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    prefs.putInt(Most_Viewpager_Image.this, "permission", 1);//When Permission Granted
                }
                else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
                {
                    // A denial with no rationale to show is read as a permanent refusal and stored
                    // as 2, which makes handleStoragePermission send the user to the app settings
                    // page instead of asking again.
                    if (!shouldShowRequestPermissionRationale(permissions[0]))
                    {
                        prefs.putInt(Most_Viewpager_Image.this, "permission", 2);
                    }
                    else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0]))
                    {
                        // A denial of write storage that still allows a rationale stores 0, so the
                        // next attempt asks again.
                        prefs.putInt(Most_Viewpager_Image.this, "permission", 0);
                    }
                }
                break;
            }
        }
    }


    /**
     * Runs after onCreate on the first launch too, so the list is built twice then; later resumes
     * pick up counts changed while away.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // The banner is requested only when a network is present.
        if (AdChecker.isNetworkAvailable(Most_Viewpager_Image.this))
        {
            MainActivity.loadBannerAd(Most_Viewpager_Image.this, adLayout);

        }
        // Rebuilds the ranked list exactly as onCreate does, so a changed count can reorder the
        // twenty rows.
        switch (prefs.getString(Most_Viewpager_Image.this, "COUNT"))
        {
            case "Like":
                Cursor cr = mainDb.query("select * from MAINTAB where TYPE='" + messageType + "' order by cast(LIKE as int) desc limit 20");
                if (cr.getCount() != 0)
                {
                    cr.moveToFirst();
                }
                items.clear();
                do
                {
                    MessageItem item = new MessageItem();
                    item.image = cr.getString(cr.getColumnIndex("IMAGES"));
                    item.userName = cr.getString(cr.getColumnIndex("USERNAME"));
                    item.likes = cr.getString(cr.getColumnIndex("LIKE"));
                    item.unlikes = cr.getString(cr.getColumnIndex("UNLIKE"));
                    item.shares = cr.getString(cr.getColumnIndex("SHARE"));
                    item.favourites = cr.getString(cr.getColumnIndex("FAVOURITES"));
                    item.uid = cr.getInt(cr.getColumnIndex("UID"));
                    items.add(item);
                }
                while (cr.moveToNext());
                cr.close();


                break;
            case "Share":
                Cursor cr1 = mainDb.query("select * from MAINTAB where TYPE='" + messageType + "' order by cast(SHARE as int) desc limit 20");
                if (cr1.getCount() != 0)
                {
                    cr1.moveToFirst();
                }
                items.clear();
                do
                {
                    MessageItem item = new MessageItem();
                    item.image = cr1.getString(cr1.getColumnIndex("IMAGES"));
                    item.userName = cr1.getString(cr1.getColumnIndex("USERNAME"));
                    item.likes = cr1.getString(cr1.getColumnIndex("LIKE"));
                    item.unlikes = cr1.getString(cr1.getColumnIndex("UNLIKE"));
                    item.shares = cr1.getString(cr1.getColumnIndex("SHARE"));
                    item.favourites = cr1.getString(cr1.getColumnIndex("FAVOURITES"));
                    item.uid = cr1.getInt(cr1.getColumnIndex("UID"));
                    items.add(item);
                }
                while (cr1.moveToNext());
                cr1.close();

                break;


            case "Favs":
                Cursor cr2 = mainDb.query("select * from MAINTAB where TYPE='" + messageType + "' order by cast(FAVOURITES as int) desc limit 20");
                if (cr2.getCount() != 0)
                {
                    cr2.moveToFirst();
                }
                items.clear();
                do
                {
                    MessageItem item = new MessageItem();
                    item.image = cr2.getString(cr2.getColumnIndex("IMAGES"));
                    item.userName = cr2.getString(cr2.getColumnIndex("USERNAME"));
                    item.likes = cr2.getString(cr2.getColumnIndex("LIKE"));
                    item.unlikes = cr2.getString(cr2.getColumnIndex("UNLIKE"));
                    item.shares = cr2.getString(cr2.getColumnIndex("SHARE"));
                    item.favourites = cr2.getString(cr2.getColumnIndex("FAVOURITES"));
                    item.uid = cr2.getInt(cr2.getColumnIndex("UID"));
                    items.add(item);
                }
                while (cr2.moveToNext());
                cr2.close();

                break;

        }
        // A new adapter over the refilled list makes the pager drop its old pages and inflate
        // fresh ones.
        imageAdapter = new ImagePagerAdapter(Most_Viewpager_Image.this, items);
        imagePager.setAdapter(imageAdapter);

        // The saved POS is reapplied because replacing the adapter resets the pager to its first
        // page.
        currentPosition = prefs.getInt(Most_Viewpager_Image.this, "POS");
        imagePager.setCurrentItem(currentPosition);
        System.out.println("Position==" + currentPosition);
    }

    /**
     * Supplies one zoomable image page per item; each page loads its picture by file name from the
     * remote image folder through Picasso.
     */
    public class ImagePagerAdapter extends PagerAdapter
    {
        public Context context;
        /**
         * Same list object the activity fills, so its size is the page count.
         */
        public ArrayList<MessageItem> items;
        public LayoutInflater inflater;
        public TouchImageView imageView;
        public DatabaseHelper dbHelper;

        public ImagePagerAdapter(Context context, ArrayList<MessageItem> items)
        {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount()
        {
            // Page count follows the list size directly, up to the 20-row query limit.
            return items.size();
        }

        /**
         * The view returned by instantiateItem is itself the key object, so an identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false, because addView below adds it to the container
            // exactly once. destroyItem removes the same view.
            View viewLayout = inflater.inflate(R.layout.image_messages, container, false);
            // A fresh helper is created and opened for every page instantiated, replacing the
            // previous one in this field.
            dbHelper = new DatabaseHelper(context);
            dbHelper.openDatabase();
            imageView = (TouchImageView) viewLayout.findViewById(R.id.images);
            MessageItem item = items.get(position);
            // The item's image name is appended to the remote image folder path; Picasso shows the
            // loading drawable until the download finishes and passes no callback.
            RequestCreator requestCreator = Picasso.get().load("https://media.example/tamilsms/images/" + item.image);
            requestCreator.placeholder(R.drawable.loading);
            requestCreator.into(imageView, null);
            // Tapping an image records MOST as the source screen and the tapped index, for other
            // screens that read WAPP and VIEW_POS.
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    prefs.putString(context, "WAPP", "MOST");

                    prefs.putInt(context, "VIEW_POS", position);

                }
            });

            // The returned view is also the key object that isViewFromObject compares by identity.
            container.addView(viewLayout);
            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the same view that instantiateItem added and returned.
            container.removeView((View) object);

        }
    }

    /**
     * Saves the row's image into TamilSms/Downloads on external storage, downloading on a
     * background thread behind a non-cancelable progress dialog; without a network it offers the
     * settings screen instead.
     */
    public void downloadImage(int p)
    {
        // nextInt(1000) gives 0 to 999, so the file is named e.g. Image-417.jpg; a repeated number
        // replaces the earlier file because of the delete below.
        String ran = String.valueOf(new Random().nextInt(1000));
        if (AdChecker.isNetworkAvailable(Most_Viewpager_Image.this))
        {
            final int pos = p;
            // Non-cancelable, so it stays up until the thread dismisses it on success or
            // downloadFailed does on an IO error.
            final ProgressDialog dialog = new ProgressDialog(Most_Viewpager_Image.this,R.style.ProgressDialog);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setMessage("Downloading...");
            dialog.show();

            // The row is queried on the calling thread and then read inside the background thread
            // to get the image file name.
            Cursor cr = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + pos + "'");
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    FileOutputStream fos = null;
                    try
                    {
                        URL url = new URL("https://media.example/tamilsms/images/" + cr.getString(cr.getColumnIndex("IMAGES")));
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.setDoOutput(true);
                        connection.connect();
                        String file = Environment.getExternalStorageDirectory().toString();
                        // mkdirs creates the whole folder chain if it is missing and does nothing
                        // when it exists.
                        final File folder = new File(file + "/TamilSms/Downloads");
                        folder.mkdirs();


                        File file1 = new File(folder, "Image-" + ran + ".jpg");
                        if (file1.exists())
                        {
                            file1.delete();
                        }
                        // The stream is opened on the target file before the response body is
                        // read, so a failure while reading leaves a partial file behind.
                        fos = new FileOutputStream(file1);
                        InputStream is = connection.getInputStream();
                        byte[] buffer = new byte[1024];
                        int bytesRead = 0;
                        // Copies the response in chunks of up to 1024 bytes; read returns -1 at
                        // end of stream, which ends the loop.
                        while ((bytesRead = is.read(buffer)) > 0)
                        {
                            fos.write(buffer, 0, bytesRead);
                        }
                        // The toast is posted to the handler, so it appears on the main thread.
                        mainHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Toast.makeText(Most_Viewpager_Image.this, "Image Saved in:" + folder, Toast.LENGTH_SHORT).show();

                            }
                        });
                        // Called from the download thread rather than through mainHandler.
                        dialog.dismiss();
                        fos.close();
                    } catch (MalformedURLException e)
                    {
                        e.printStackTrace();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                        // An IO failure closes the dialog and shows a Tamil message to check the
                        // internet connection, then closes the file stream if it was opened.
                        downloadFailed(dialog);
                        try
                        {
                            if (fos != null) fos.close();
                        }
                        catch (IOException ignored)
                        {
                        }
                    }
                }
            }).start();
        }
        else
        {
            // Offline branch: a Tamil alert asks to turn on the internet, with one button opening
            // the system settings and one closing the alert.
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setMessage("படங்களை தரவிறக்கம் செய்ய இணையத்தை ஆன் செய்யவும்.");
            ad.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
            ad.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            alertDialog = ad.create();
            // Showing a dialog on a finishing activity would fail, so the alert is only shown
            // while the activity is still alive.
            if (!Most_Viewpager_Image.this.isFinishing())
            {
                alertDialog.show();
            }
        }
    }

    /**
     * Closes the progress dialog of a download that failed and says so, on the main thread.
     */
    public void downloadFailed(final ProgressDialog dialog)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "இணையதள சேவையை சரிபார்க்கவும்", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for confirmation, then downloads the row's image to TamilSms/Image-1.jpg and hands it
     * to a crop activity whose result onActivityResult sets as wallpaper.
     */
    public void setAsWallpaper(int p)
    {
        final int pos = p;
        // Tamil question asking whether to set this image as the wallpaper, with yes and no
        // buttons.
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setMessage("நீங்கள்  இந்த படத்தை வால்பேப்பராக அமைக்க வேண்டுமா?");
        ad.setPositiveButton("ஆம்", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // The network is checked only after the user confirms, so the offline alert
                // replaces the progress dialog.
                if (AdChecker.isNetworkAvailable(Most_Viewpager_Image.this))
                {
                    final ProgressDialog dialog1 = new ProgressDialog(Most_Viewpager_Image.this,R.style.ProgressDialog);
                    dialog1.setIndeterminate(true);
                    dialog1.setCancelable(false);
                    dialog1.setMessage("காத்திரு...");
                    dialog1.show();
                    String file = Environment.getExternalStorageDirectory().toString();
                    File folder = new File(file + "/TamilSms");
                    folder.mkdirs();
                    // Image-1.jpg is the same fixed path the share buttons use, so a wallpaper or
                    // share run deletes and rewrites the file of the one before.
                    File file1 = new File(folder, "Image-1.jpg");
                    if (file1.exists())
                    {
                        file1.delete();
                    }

                    // The row lookup happens on the main thread; the background thread reads the
                    // image name from this cursor.
                    Cursor cr = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + pos + "'");
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                URL url = new URL("https://media.example/tamilsms/images/" + cr.getString(cr.getColumnIndex("IMAGES")));
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream inputStream = connection.getInputStream();
                                // If the stream can't be decoded, decodeStream returns null and
                                // the compress call throws, which the catch below turns into the
                                // failure message.
                                downloadedBitmap = BitmapFactory.decodeStream(inputStream);
                                FileOutputStream fileOutputStream = new FileOutputStream(file1);
                                // Re-encodes the bitmap as JPEG at quality 90, so the file on disk
                                // is a JPEG whatever format the server sent.
                                downloadedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                mainHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Runs on the main thread, because starting an activity
                                        // and dismissing the dialog belong there.
                                        if (file1.exists())
                                        {
                                            dialog1.dismiss();
                                            // From Android N on, the file is passed as a content
                                            // URI from the app's FileProvider with a read grant;
                                            // earlier versions receive a plain file URI.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                            {
                                                Intent intent = new Intent("com.android.camera.action.CROP");
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setDataAndType(FileProvider.getUriForFile(Most_Viewpager_Image.this, "com.brinoria.tamilsms.fileProvider", file1), "image/*");

                                                intent.putExtra("scale", true);

                                                intent.putExtra("circleCrop", new String(""));

                                                intent.putExtra("return-data", false);

                                                // Both branches direct the crop output to IMAGES.jpg
                                                // at the storage root, the file onActivityResult
                                                // decodes.
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGES.jpg")));
                                                // Request code 1 is the one onActivityResult acts
                                                // on.
                                                startActivityForResult(intent, 1);
                                            }
                                            else
                                            {
                                                Intent intent = new Intent("com.android.camera.action.CROP");


                                                intent.setDataAndType(Uri.fromFile(file1), "image/*");

                                                intent.putExtra("scale", true);

                                                intent.putExtra("circleCrop", new String(""));

                                                intent.putExtra("return-data", false);

                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGES.jpg")));


                                                startActivityForResult(intent, 1);
                                            }

                                        }
                                    }
                                });
                            } catch (Exception e)
                            {
                                // Any exception, including a failed decode or write, only prints
                                // its message and then closes the progress dialog with the failure
                                // toast.
                                System.out.println("" + e.getMessage());
                                downloadFailed(dialog1);
                            }
                        }
                    }).start();

                }
                else
                {
                    // Tamil alert asking to turn on the internet to set this image as wallpaper.
                    AlertDialog.Builder ad = new AlertDialog.Builder(Most_Viewpager_Image.this);
                    ad.setMessage("இந்த Image-ஐ Wallpaper ஆக set செய்ய இணையத்தை ஆன் செய்யவும்.");
                    ad.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
                    ad.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    alertDialog = ad.create();
                    if (!Most_Viewpager_Image.this.isFinishing())
                    {
                        alertDialog.show();
                    }
                }

            }
        });
        ad.setNegativeButton("இல்லை", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        // The confirm dialog is shown without the isFinishing check used by the offline alerts.
        alertDialog = ad.create();
        alertDialog.show();
    }

    /**
     * Offers two ways to share the row's image in an animated dialog: button 1 sends it as it is
     * through the system chooser, button 2 opens ImageEditor; both raise the share count and
     * download to TamilSms/Image-1.jpg first.
     */
    public void shareImage(int p)
    {
        final int pos = p;
        // Neither back nor an outside tap closes the dialog, so one of its two buttons must be
        // chosen.
        final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(this);
        dialog.withTitle("படத்தை பகிர");
        dialog.withMessage("படத்தை எவ்வாறு பகிர விரும்புகிறீர்கள்?");
        dialog.isCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.withDialogColor("#ef5350");
        // Button texts are Tamil for share as it is and share after editing.
        dialog.withButton1Text("அப்படியே \nபகிரவும்");
        dialog.withButton2Text("தொகுத்த பின் பகிரவும்");
        dialog.withDuration(300);
        dialog.withEffect(Effectstype.SlideBottom);
        dialog.withDividerColor(Color.parseColor("#ffffff"));
        dialog.setButton1Click(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

                // The network is checked after the choice, as in setAsWallpaper.
                if (AdChecker.isNetworkAvailable(Most_Viewpager_Image.this))
                {
                    final ProgressDialog dialog1 = new ProgressDialog(Most_Viewpager_Image.this,R.style.ProgressDialog);
                    dialog1.setIndeterminate(true);
                    dialog1.setCancelable(false);
                    dialog1.setMessage("தயவு செய்து காத்திருக்கவும்...");
                    dialog1.show();
                    String file = Environment.getExternalStorageDirectory().toString();
                    File folder = new File(file + "/TamilSms");
                    folder.mkdirs();

                    // Deleted before the download so the file-exists check after it reflects only
                    // this run.
                    File file1 = new File(folder, "Image-1.jpg");
                    if (file1.exists())
                    {
                        file1.delete();
                    }


                    // The share count is raised and stored before the image is downloaded, so it
                    // stays raised even if the download or the share fails. The list copy updated
                    // is the one of the page shown.
                    int countInt = 0;
                    // E.g. SHARE 9 becomes 10 in the label and in MAINTAB.
                    Cursor cursor2 = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + pos + "'");
                    countInt = cursor2.getInt(cursor2.getColumnIndex("SHARE")) + 1;
                    shareText.setText("" + countInt);
                    items.get(imagePager.getCurrentItem()).shares = String.valueOf(countInt);

                    mainDb.execute("UPDATE MAINTAB SET SHARE='" + countInt + "' WHERE UID='" + pos + "'");
                    cursor2.close();
                    // A second query for the same UID feeds the image name to the background
                    // thread.
                    Cursor cr = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + pos + "'");
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // Downloads and re-encodes exactly as setAsWallpaper does.
                                URL url = new URL("https://media.example/tamilsms/images/" + cr.getString(cr.getColumnIndex("IMAGES")));
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream inputStream = connection.getInputStream();
                                downloadedBitmap = BitmapFactory.decodeStream(inputStream);
                                FileOutputStream fileOutputStream = new FileOutputStream(file1);
                                downloadedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                mainHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (file1.exists())
                                        {
                                            // A plain file URI is shared, which the empty VmPolicy
                                            // set in onCreate permits.
                                            Uri uri = Uri.fromFile(file1);

                                            //Share the image in other applications
                                            Intent shareIntent = new Intent();
                                            shareIntent.setAction(Intent.ACTION_SEND);
                                            shareIntent.setType("image/*");
                                            // The image is attached as the stream, with a subject
                                            // and a Tamil text naming the app and giving its
                                            // download link.
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, "மாதிரி தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: \n\nhttps://sms-app.example/download");


                                            // The progress dialog is dismissed after the chooser
                                            // starts; if the file is missing nothing is started
                                            // and the dialog stays up.
                                            startActivity(Intent.createChooser(shareIntent, "Share Image Using"));
                                            dialog1.dismiss();
                                        }
                                    }
                                });
                            } catch (Exception e)
                            {
                                // Failures print the exception and close the dialog with the
                                // failure toast.
                                System.out.println("" + e);
                                downloadFailed(dialog1);
                            }
                        }
                    }).start();
                }
                else
                {
                    AlertDialog.Builder ad = new AlertDialog.Builder(Most_Viewpager_Image.this);
                    ad.setMessage("இந்த Image-ஐ பகிர இணையத்தை ஆன் செய்யவும்.");
                    ad.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
                    ad.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    alertDialog = ad.create();
                    if (!Most_Viewpager_Image.this.isFinishing())
                    {
                        alertDialog.show();
                    }
                }
            }
        });


        // Edit path: same count raise and download as button 1, ending in ImageEditor instead of
        // the chooser.
        dialog.setButton2Click(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

                if (AdChecker.isNetworkAvailable(Most_Viewpager_Image.this))
                {
                    final ProgressDialog dialog1 = new ProgressDialog(Most_Viewpager_Image.this,R.style.ProgressDialog);
                    dialog1.setIndeterminate(true);
                    dialog1.setCancelable(false);
                    dialog1.setMessage("தயவு செய்து காத்திருக்கவும்...");
                    dialog1.show();
                    String file = Environment.getExternalStorageDirectory().toString();
                    File folder = new File(file + "/TamilSms");
                    folder.mkdirs();

                    File file1 = new File(folder, "Image-1.jpg");
                    if (file1.exists())
                    {
                        file1.delete();
                    }
                    // The share count rises here too, before any editing or sharing happens.
                    int countInt = 0;
                    Cursor cursor2 = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + pos + "'");
                    countInt = cursor2.getInt(cursor2.getColumnIndex("SHARE")) + 1;
                    shareText.setText("" + countInt);
                    // Like button 1, this updates the item of the page shown, located through the
                    // pager's current index.
                    items.get(imagePager.getCurrentItem()).shares = String.valueOf(countInt);

                    mainDb.execute("UPDATE MAINTAB SET SHARE='" + countInt + "' WHERE UID='" + pos + "'");
                    cursor2.close();
                    Cursor cr = mainDb.query("SELECT * FROM MAINTAB WHERE UID='" + pos + "'");
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                URL url = new URL("https://media.example/tamilsms/images/" + cr.getString(cr.getColumnIndex("IMAGES")));
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream inputStream = connection.getInputStream();
                                downloadedBitmap = BitmapFactory.decodeStream(inputStream);
                                FileOutputStream fileOutputStream = new FileOutputStream(file1);
                                downloadedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                mainHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (file1.exists())
                                        {
                                            dialog1.dismiss();
                                            // ImageEditor is started with no extras; the only
                                            // thing prepared for it here is the freshly written
                                            // Image-1.jpg.
                                            Intent intent = new Intent(Most_Viewpager_Image.this, ImageEditor.class);
                                            startActivity(intent);
                                        }
                                        else
                                        {
                                            // Unlike button 1, a missing file here still closes
                                            // the dialog and shows the Tamil connection message.
                                            dialog1.dismiss();
                                            Toast.makeText(getApplicationContext(), "இணையதள சேவையை சரிபார்க்கவும்", Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                });
                            } catch (Exception e)
                            {
                                System.out.println("" + e);
                                // Same failure handling as the other download paths.
                                downloadFailed(dialog1);
                            }
                        }
                    }).start();
                }
                else
                {
                    AlertDialog.Builder ad = new AlertDialog.Builder(Most_Viewpager_Image.this);
                    ad.setMessage("இந்த Image-ஐ பகிர இணையத்தை ஆன் செய்யவும்.");
                    ad.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
                    ad.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    alertDialog = ad.create();
                    if (!Most_Viewpager_Image.this.isFinishing())
                    {
                        alertDialog.show();
                    }
                }
            }
        });
        // The dialog is shown last, after both button handlers are attached.
        dialog.show();
    }

    /**
     * Called when a storage action lacks permission: it either explains and asks for the
     * permissions, or sends the user to the app settings, or, if read access is already held, runs
     * the action named by the stored Permission letter. operation 1 is share, 2 wallpaper, 3
     * download, and only selects the dialog text.
     */
    public void handleStoragePermission(int p, int operation)
    {
        final int pos = p;
        // Only read access is tested here, though the callers test write access, so a device
        // holding read but not write goes straight to the action branch.
        if (ContextCompat.checkSelfPermission(Most_Viewpager_Image.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {

            // 2 is the permanent-refusal value recorded by onRequestPermissionsResult; asking
            // again would show nothing, so the dialog points to the settings page instead.
            if (prefs.getInt(Most_Viewpager_Image.this, "permission") == 2)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(Most_Viewpager_Image.this);
                builder.setTitle("Permission Request");
                // Each Tamil message names the blocked action and says the storage permission must
                // be allowed in settings; an operation outside 1 to 3 leaves the dialog without a
                // message.
                if (operation == 1)
                {
                    builder.setMessage("இந்த படத்தை பகிர மற்றும் தரவிறக்கம் செய்ய settings பகுதியில் உள்ள storage permission - ஐ  allow செய்ய வேண்டும்.");

                }
                else if (operation == 2)
                {
                    builder.setMessage("இந்த படத்தை wallpaper-அக set செய்ய settings பகுதியில் உள்ள storage permission - ஐ  allow செய்ய வேண்டும்.");

                }
                else if (operation == 3)
                {
                    builder.setMessage("இந்த படத்தை தரவிறக்கம் செய்ய settings பகுதியில் உள்ள storage permission - ஐ  allow செய்ய வேண்டும்.");

                }

                builder.setPositiveButton("சரி", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try
                        {
                            Intent intent = new Intent();
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Opens this app's own details page in the system settings, in a new
                            // task kept out of history and recents; a failure to start it is only
                            // printed.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

                builder.create().show();
            }
            else
            {
                // Any other stored value (0, 1 or unset) leads to an explanation dialog whose OK
                // button asks for both storage permissions.
                AlertDialog.Builder builder = new AlertDialog.Builder(Most_Viewpager_Image.this);
                builder.setTitle("Permission Request");
                if (operation == 1)
                {
                    builder.setMessage("இந்த படத்தை பகிர பின்வரும் permission - ஐ  allow செய்ய வேண்டும்.");

                }
                else if (operation == 2)
                {
                    builder.setMessage("இந்த படத்தை wallpaper-அக set செய்ய பின்வரும் permission - ஐ  allow செய்ய வேண்டும்.");

                }
                else if (operation == 3)
                {
                    builder.setMessage("இந்த படத்தை தரவிறக்கம் செய்ய பின்வரும் permission - ஐ  allow செய்ய வேண்டும்.");

                }
                builder.setPositiveButton("சரி", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Request code 10 matches the case handled in onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(Most_Viewpager_Image.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                    }
                });


                builder.create().show();
            }
        }
        else
        {
            // The letter was stored by the click handler just before this call: S runs share, D
            // download.
            if (prefs.getString(getApplicationContext(), "Permission").equals("S"))
            {
                shareImage(pos);
            }
            else if (prefs.getString(getApplicationContext(), "Permission").equals("D"))
            {
                downloadImage(pos);
            }
            else
            {
                // Any other letter, W in practice, runs the wallpaper flow.
                setAsWallpaper(pos);
            }
        }
    }
}
