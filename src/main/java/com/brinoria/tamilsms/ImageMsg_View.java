/*
 * Shows the images of one sub-category as a full-screen swipeable pager and lets the user like,
 * unlike, favourite, share, download or set each image as wallpaper. onCreate and onResume fill
 * imageList from MAINTAB rows of the current sub-category with TYPE 'img' and isactive '0', newest
 * UID first, and ImagePagerAdapter draws each item from that same list. The page-scroll callback
 * refreshes the counter labels and re-binds every action button to the item under the pager. Like,
 * unlike and favourite taps record the UID in local tables through DatabaseHelper and raise the
 * matching count in MAINTAB through AppDatabase. Share, wallpaper and download fetch the image
 * over HTTP on a worker thread, write it to external storage and hand control back to the main
 * thread through handler. On API 23 and later, storage permission is checked first, and
 * requestStoragePermission resumes the action remembered in the "Permission" preference.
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.facebook.ads.InterstitialAd;
import com.brinoria.tamilsms.ImageZoom.ExtendedViewPager;
import com.brinoria.tamilsms.ImageZoom.TouchImageView;

import app.feed.core.AppDatabase;
import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;
import app.feed.core.data.MessageItem;
import app.shared.ads.util.AdChecker;
import app.sms.core.ExitAdListener;
import app.sms.core.ExitNoClickListener;
import app.sms.core.ExitYesClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;

public class ImageMsg_View extends AppCompatActivity {
    /**
     * Index of the page shown. onCreate reads it from the VIEW_POS preference, and onResume takes
     * it again from the pager. The button listeners do not read it; they use the position they
     * were given when they were bound.
     */
    public int position;
    /**
     * readDbHelper only supplies readDb for the LIKE_COUNT, UNLIKE_COUNT, FAVS_COUNT and FAV_MSGS
     * lookups. writeDbHelper is opened in onCreate and performs every insert into those tables.
     */
    public DatabaseHelper readDbHelper, writeDbHelper;
    public SQLiteDatabase writeDb, readDb;
    public LinearLayout adLayout;
    public ExtendedViewPager viewPager;
    /**
     * The adapter is given this exact list object, so refilling it in place with clear/add changes
     * what the pager's items refer to without creating a new list.
     */
    public ArrayList<MessageItem> imageList = new ArrayList<>();
    /**
     * Holds the item whose counts fill the labels in onCreate and onResume. It is replaced by
     * imageList.get(position) whenever that index exists.
     */
    public MessageItem currentItem = new MessageItem();
    /**
     * Created on the looper of the thread that builds the activity, which is the main thread, so
     * every Runnable posted from the download threads runs where views and dialogs may be touched.
     */
    public Handler handler = new Handler(Looper.myLooper());
    public PrefsHelper prefs;
    /**
     * The exit interstitial. It is created in every onCreate, but a load is requested only on some
     * openings, as traced below. onBackPressed asks it whether an ad is ready.
     */
    public InterstitialAd exitAd;
    public ImagePagerAdapter pagerAdapter;
    public AlertDialog alertDialog;
    public ImageButton wallButton, downloadButton;
    /**
     * "img" selects image rows in the MAINTAB queries and is also stored as the kind of item when
     * a favourite is inserted.
     */
    public String type = "img", subCategory;
    public ImageView likeCountImg, unlikeCountImg, shareCountImg, favourCountImg;
    /**
     * Written by whichever download thread last decoded an image. Share, edit and wallpaper all
     * assign it, and each one compresses it right after decoding.
     */
    public Bitmap bitmap;
    public AppDatabase dataDb;
    public Toolbar toolbar;
    public TextView likeText, unlikeText, shareText, favourText, userNameText;

    /**
     * Acts only on request code 1, the crop started by setAsWallpaper. The settings screens opened
     * with request code 0 pass through the super call and nothing else.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropped image is written to IMAGES.jpg and then set as the wallpaper
        if (requestCode == 1) {
            Bitmap bitmap = null;
            // A cancelled crop, or one that returns no Intent, leaves the wallpaper unchanged. Any
            // failure while decoding or setting the image is only printed, and no message is shown
            // to the user.
            if (data != null && resultCode == RESULT_OK) {
                try {
                    bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGES.jpg");
                    WallpaperManager wManager = WallpaperManager.getInstance(getApplicationContext());
                    wManager.setBitmap(bitmap);

                    Toast.makeText(ImageMsg_View.this, "படம் வால்பேப்பராக அமைக்கப்பட்டது", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    System.out.println("" + e);
                }
            }
        }
    }

    /**
     * With a loaded exit ad, a yes/no dialog is shown and the two listener classes decide what
     * happens next. Otherwise the activity finishes at once, and only on this path is VP_INT reset
     * to 0.
     */
    @Override
    public void onBackPressed() {
        if (exitAd.isAdLoaded()) {
            final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
            dialog.setContentView(R.layout.app_like);
            TextView message = (TextView) dialog.findViewById(R.id.lik);
            message.setText("நீங்கள் வெளியேற விரும்புகிறீர்களா ?");
            Button yes = (Button) dialog.findViewById(R.id.yes);
            Button no = (Button) dialog.findViewById(R.id.no);
            yes.setOnClickListener(new ExitYesClickListener(this, dialog));
            no.setOnClickListener(new ExitNoClickListener(this, dialog));
            dialog.show();
        } else {
            finish();
            prefs.putInt(getApplicationContext(), "VP_INT", 0);
        }
        System.out.println("------xxx-- exit_add onBackPressed :" + prefs.getInt(this, "exit_add"));
    }

    /**
     * Order matters here. The layout must be set before any findViewById, both databases must be
     * open before the first MAINTAB query, and imageList must be filled before the adapter is
     * attached and the starting page is chosen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_msg__view);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // permitAll lifts the thread checks, so the database reads and file work that run directly
        // on the main thread here and in the click handlers do not trip StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        prefs = new PrefsHelper();

        System.out.println("------xxx exit_add :" + prefs.getInt(this, "exit_add"));
        exitAd = new InterstitialAd(this, getString(R.string.cat_Exit_Ins));

        ExitAdListener exitAdListener = new ExitAdListener(this);

        // The ad is requested only when the counter reads 0 (never set) or 3, so the request is
        // made on the first opening and on every third opening after that.
        if (prefs.getInt(this, "exit_add") == 0 || prefs.getInt(this, "exit_add") == 3) {
            // Load a new interstitial.
            exitAd.loadAd(exitAd.buildLoadAdConfig().withAdListener(exitAdListener).build());
        }


        // Trace of the counter across openings: 0 loads the ad and becomes 1, then 1 becomes 2,
        // then 2 becomes 3, then 3 loads the ad and resets to 1. Any other stored value just keeps
        // counting up.
        if (prefs.getInt(this, "exit_add") == 0 || prefs.getInt(this, "exit_add") == 3) {
            prefs.putInt(this, "exit_add", 1);
        } else {
            int exitCount = prefs.getInt(this, "exit_add");
            exitCount++;
            prefs.putInt(this, "exit_add", exitCount);
        }

        // setStatusBarColor takes effect only when the window draws the system bar background and
        // the status bar is not translucent, so both flags are set first.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.parseColor("#303f9f"));

        readDbHelper = new DatabaseHelper(getApplicationContext());
        readDb = readDbHelper.getReadableDatabase();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        adLayout = (LinearLayout) findViewById(R.id.ad_lay);

        // SUB_CAT is stored URL-encoded and decoded as UTF-8 only for the title. The "" +
        // concatenation means a null value would show as the text null.
        try {
            getSupportActionBar().setTitle(URLDecoder.decode("" + prefs.getString(getApplicationContext(), "SUB_CAT"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // dataDb serves all MAINTAB reads and count updates. writeDbHelper.openDatabase must run
        // before the click handlers call its insert methods.
        dataDb = new AppDatabase(getApplicationContext());
        writeDbHelper = new DatabaseHelper(getApplicationContext());
        writeDbHelper.openDatabase();

        // The undecoded SUB_CAT value is the one the queries match against SUB_CATEGORY, unlike
        // the decoded title above.
        subCategory = prefs.getString(getApplicationContext(), "SUB_CAT");

        // The image list is this sub-category's active image rows, newest UID first; a pager position
        // maps to imageList.get(position), so this order must match the order the pager was opened with.
        Cursor cur_msg = dataDb.query("SELECT * FROM MAINTAB WHERE SUB_CATEGORY='" + subCategory + "' AND TYPE='" + type + "' AND isactive='0' ORDER BY UID DESC");
        imageList.clear();
        // Each row becomes one MessageItem, and the likes, unlikes, shares and favourites counts
        // stay as the strings read from the cursor. An empty result leaves imageList empty, so the
        // pager shows no pages.
        if (cur_msg.getCount() != 0) {
            if (cur_msg.moveToFirst()) {
                do {
                    MessageItem item = new MessageItem();
                    item.image = cur_msg.getString(cur_msg.getColumnIndex("IMAGES"));
                    item.userName = cur_msg.getString(cur_msg.getColumnIndex("USERNAME"));
                    item.likes = cur_msg.getString(cur_msg.getColumnIndex("LIKE"));
                    item.unlikes = cur_msg.getString(cur_msg.getColumnIndex("UNLIKE"));
                    item.shares = cur_msg.getString(cur_msg.getColumnIndex("SHARE"));
                    item.favourites = cur_msg.getString(cur_msg.getColumnIndex("FAVOURITES"));
                    item.uid = cur_msg.getInt(cur_msg.getColumnIndex("UID"));
                    imageList.add(item);
                } while (cur_msg.moveToNext());
            }
            cur_msg.close();
        }

        likeCountImg = (ImageView) findViewById(R.id.like_count_img);
        unlikeCountImg = (ImageView) findViewById(R.id.unlike_count_img);
        shareCountImg = (ImageView) findViewById(R.id.shares_count_img);
        favourCountImg = (ImageView) findViewById(R.id.favour_count_img);
        wallButton = (ImageButton) findViewById(R.id.wall);
        downloadButton = (ImageButton) findViewById(R.id.download);
        likeText = (TextView) findViewById(R.id.like_image);
        unlikeText = (TextView) findViewById(R.id.unlike_image);
        shareText = (TextView) findViewById(R.id.share_image);
        favourText = (TextView) findViewById(R.id.favs_image);
        userNameText = (TextView) findViewById(R.id.user_name);

        viewPager = (ExtendedViewPager) findViewById(R.id.image_pager);
        pagerAdapter = new ImagePagerAdapter(this, imageList);
        viewPager.setAdapter(pagerAdapter);

        // VIEW_POS is written by the adapter's image click. Reopening the activity lands on the
        // last image tapped, as long as the list order has not changed.
        position = prefs.getInt(getApplicationContext(), "VIEW_POS");
        viewPager.setCurrentItem(position);


        // Guards against a stored position past the end of the list. For example, VIEW_POS 5 with
        // only 3 rows leaves the labels and tags unset and skips the tint lookups.
        if (imageList.size() > position) {
            currentItem = imageList.get(position);
            userNameText.setText("#" + currentItem.userName);
            likeText.setText(currentItem.likes);
            unlikeText.setText(currentItem.unlikes);
            shareText.setText(currentItem.shares);
            favourText.setText(currentItem.favourites);
            shareCountImg.setTag(currentItem.uid);
            likeCountImg.setTag(currentItem.uid);
            unlikeCountImg.setTag(currentItem.uid);
            favourCountImg.setTag(currentItem.uid);
            wallButton.setTag(currentItem.uid);

            // One or more rows for the UID tints the icon dark. The loop only repeats the same
            // filter per row, so one row and many rows look the same. Freshly inflated icons need
            // no white reset here.
            final Cursor likeCur = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + imageList.get(position).uid + "'", null);
            if (likeCur.getCount() != 0) {
                likeCur.moveToFirst();
                do {
                    likeCountImg.setColorFilter(Color.parseColor("#212121"));
                } while (likeCur.moveToNext());
            }
            likeCur.close();

            final Cursor unlikeCur = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + imageList.get(position).uid + "'", null);
            if (unlikeCur.getCount() != 0) {
                unlikeCur.moveToFirst();
                do {
                    unlikeCountImg.setColorFilter(Color.parseColor("#212121"));
                } while (unlikeCur.moveToNext());
            }
            unlikeCur.close();

            final Cursor Curfav = readDb.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + imageList.get(position).uid + "'", null);
            if (Curfav.getCount() != 0) {
                Curfav.moveToFirst();
                do {
                    favourCountImg.setColorFilter(Color.parseColor("#212121"));
                } while (Curfav.moveToNext());
            }
            Curfav.close();

        }

        int count = viewPager.getCurrentItem();

        // The share, wallpaper, download, like, unlike and favourite icons get click listeners
        // only inside onPageScrolled, so they do nothing until this callback has run at least
        // once.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // position is the index of the leftmost visible page. While the user drags toward the
            // next page it keeps the current index until the scroll settles. The callback fires
            // many times per swipe and re-runs the queries and re-binding each time.
            @Override
            public void onPageScrolled(final int position, float offset, int offsetPixels) {

                // An index outside imageList throws here. The callback relies on the pager
                // offering only indexes that the adapter's getCount allows.
                likeText.setText(imageList.get(position).likes);
                unlikeText.setText(imageList.get(position).unlikes);
                shareText.setText(imageList.get(position).shares);
                favourText.setText(imageList.get(position).favourites);
                userNameText.setText("#" + imageList.get(position).userName);

                // Unlike the onCreate pass, each icon is reset to white when its table has no row.
                // Without this, a dark tint left from the previous image would carry over to one
                // the user has not marked.
                final Cursor likeCur = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + imageList.get(position).uid + "'", null);
                if (likeCur.getCount() == 0) {
                    likeCountImg.setColorFilter(Color.parseColor("#ffffff"));
                } else {
                    likeCur.moveToFirst();
                    do {
                        likeCountImg.setColorFilter(Color.parseColor("#212121"));
                    } while (likeCur.moveToNext());
                }
                likeCur.close();

                final Cursor unLikeCur = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + imageList.get(position).uid + "'", null);
                if (unLikeCur.getCount() == 0) {
                    unlikeCountImg.setColorFilter(Color.parseColor("#ffffff"));
                } else {
                    unLikeCur.moveToFirst();
                    do {
                        unlikeCountImg.setColorFilter(Color.parseColor("#212121"));
                    } while (unLikeCur.moveToNext());
                }
                unLikeCur.close();


                final Cursor favCur = readDb.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + imageList.get(position).uid + "'", null);
                if (favCur.getCount() == 0) {
                    favourCountImg.setColorFilter(Color.parseColor("#ffffff"));
                } else {
                    favCur.moveToFirst();
                    do {
                        favourCountImg.setColorFilter(Color.parseColor("#212121"));
                    } while (favCur.moveToNext());
                }
                favCur.close();

                // Each button is given a fresh listener on every scroll callback. The final
                // position captured here decides which image a later tap acts on.
                shareCountImg.setTag(imageList.get(position).uid);
                shareCountImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The value passed on is the image's UID, not its pager index; every
                        // handler below looks the row up in MAINTAB by this UID.
                        int uid = imageList.get(position).uid;
                        // WRITE_EXTERNAL_STORAGE is checked at run time only from API 23. Before
                        // that it is granted at install, so the action runs at once.
                        if (Build.VERSION.SDK_INT >= 23) {
                            int hasStorageWrite = ContextCompat.checkSelfPermission(ImageMsg_View.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (hasStorageWrite == PackageManager.PERMISSION_GRANTED) {
                                showShareDialog(uid);
                            } else {
                                // The letter saved here, S for share, W for wallpaper or D for
                                // download, is what requestStoragePermission reads to resume the
                                // action when permission turns out to be granted already.
                                prefs.putString(getApplicationContext(), "Permission", "S");
                                requestStoragePermission(uid, 1);
                            }
                        } else {
                            showShareDialog(uid);
                        }
                    }
                });

                // Wallpaper uses request type 2 in requestStoragePermission, which picks the
                // wallpaper wording for its dialog.
                wallButton.setTag(imageList.get(position).uid);
                wallButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int uid = imageList.get(position).uid;
                        if (Build.VERSION.SDK_INT >= 23) {
                            int hasStorageWrite = ContextCompat.checkSelfPermission(ImageMsg_View.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (hasStorageWrite == PackageManager.PERMISSION_GRANTED) {
                                setAsWallpaper(uid);
                            } else {
                                prefs.putString(getApplicationContext(), "Permission", "W");
                                requestStoragePermission(uid, 2);
                            }
                        } else {
                            setAsWallpaper(uid);
                        }
                    }
                });

                // The download button tag is set here but not read; the listener takes the UID
                // from imageList by the captured position.
                downloadButton.setTag(imageList.get(position).uid);
                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int uid = imageList.get(position).uid;
                        if (Build.VERSION.SDK_INT >= 23) {
                            int hasStorageWrite = ContextCompat.checkSelfPermission(ImageMsg_View.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (hasStorageWrite == PackageManager.PERMISSION_GRANTED) {
                                download(uid);
                            } else {
                                prefs.putString(getApplicationContext(), "Permission", "D");
                                requestStoragePermission(uid, 3);
                            }
                        } else {
                            download(uid);
                        }
                    }
                });

                // The like, unlike and favourite handlers identify the image by the view tag,
                // which holds the UID, rather than by pager index.
                likeCountImg.setTag(imageList.get(position).uid);
                likeCountImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tag is unboxed as Integer. Every setTag call in this class stores a
                        // uid int, so the cast matches.
                        int i = (Integer) v.getTag();

                        // Like and unlike exclude each other per UID. A recorded unlike blocks the
                        // like and shows a toast, while a second like on an already liked UID does
                        // nothing.
                        Cursor countUnCur = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + i + "'", null);
                        if (countUnCur.getCount() == 0) {

                            Cursor countCur = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + i + "'", null);
                            if (countCur.getCount() == 0) {

                                writeDb = writeDbHelper.getWritableDatabase();
                                writeDbHelper.insertLike(i, 1);
                                likeCountImg.setColorFilter(Color.parseColor("#212121"));
                                countUnCur.close();

                                // The new count is taken from MAINTAB, not from the label. For
                                // example, a stored LIKE of 7 becomes 8 in the label, in imageList
                                // at this position and in MAINTAB.
                                Cursor LikeCur = dataDb.query("SELECT * FROM MAINTAB WHERE UID='" + i + "'");
                                LikeCur.moveToFirst();
                                int like = LikeCur.getInt(LikeCur.getColumnIndex("LIKE")) + 1;
                                likeText.setText("" + like);
                                imageList.get(position).likes = String.valueOf(like);

                                dataDb.execute("UPDATE MAINTAB SET LIKE='" + like + "' WHERE UID='" + i + "'");
                                countCur.close();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடிக்காதவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Mirrors the like handler with the tables swapped. A recorded like blocks the
                // unlike with a toast, and a repeated unlike is a no-op.
                unlikeCountImg.setTag(imageList.get(position).uid);
                unlikeCountImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int i = (Integer) v.getTag();

                        Cursor curUnLike = dataDb.query("SELECT * FROM MAINTAB WHERE UID='" + i + "'");
                        curUnLike.moveToFirst();
                        // The unlike flow runs for any stored UNLIKE count, 0 included.
                        if (curUnLike.getInt(curUnLike.getColumnIndex("UNLIKE")) >= 0) {

                            Cursor countCur = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + i + "'", null);
                            countCur.moveToFirst();
                            // getCount is not affected by the moveToFirst above. An empty
                            // LIKE_COUNT result is what allows the unlike.
                            if (countCur.getCount() == 0) {

                                Cursor countUnCur = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + i + "'", null);
                                if (countUnCur.getCount() == 0) {

                                    writeDb = writeDbHelper.getWritableDatabase();
                                    writeDbHelper.insertUnlike(i, 1);
                                    unlikeCountImg.setColorFilter(Color.parseColor("#212121"));
                                    countUnCur.close();

                                    Cursor unLikeCur = dataDb.query("SELECT * FROM MAINTAB WHERE UID='" + i + "'");
                                    unLikeCur.moveToFirst();
                                    // Same increment as for likes. A stored UNLIKE of 0 becomes 1
                                    // in the label, the list item and MAINTAB.
                                    int unlike = unLikeCur.getInt(unLikeCur.getColumnIndex("UNLIKE")) + 1;
                                    unlikeText.setText("" + unlike);
                                    imageList.get(position).unlikes = String.valueOf(unlike);

                                    dataDb.execute("UPDATE MAINTAB SET UNLIKE='" + unlike + "' WHERE UID='" + i + "'");
                                    unLikeCur.close();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                // Two independent steps, each guarded by its own table. FAV_MSGS records the image
                // as a favourite of kind type, and FAVS_COUNT records that this UID's favourite
                // count was raised, so repeated taps change neither.
                favourCountImg.setTag(imageList.get(position).uid);
                favourCountImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int r = (Integer) v.getTag();

                        Cursor cur = readDb.rawQuery("SELECT * FROM FAV_MSGS WHERE UID='" + r + "'", null);
                        writeDb = writeDbHelper.getWritableDatabase();
                        if (cur.getCount() == 0) {
                            writeDbHelper.insertFavourite(r, type);
                            cur.close();
                        }

                        // Only this second step tints the icon and raises FAVOURITES. If FAV_MSGS
                        // already had the row but FAVS_COUNT did not, the count is still raised
                        // once.
                        Cursor cur1 = readDb.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + r + "'", null);
                        writeDb = writeDbHelper.getWritableDatabase();
                        if (cur1.getCount() == 0) {
                            writeDbHelper.insertFavCount(r, 1);
                            favourCountImg.setColorFilter(Color.parseColor("#212121"));
                            cur1.close();

                            Cursor FavCur = dataDb.query("SELECT * FROM MAINTAB WHERE UID='" + r + "'");
                            FavCur.moveToFirst();
                            // For example, FAVOURITES 2 in MAINTAB becomes 3 in favourText, in the
                            // list item and in MAINTAB.
                            int favi = FavCur.getInt(FavCur.getColumnIndex("FAVOURITES")) + 1;
                            favourText.setText("" + favi);
                            imageList.get(position).favourites = String.valueOf(favi);

                            dataDb.execute("UPDATE MAINTAB SET FAVOURITES='" + favi + "' WHERE UID='" + r + "'");
                            FavCur.close();
                        }
                    }
                });
            }

            // Both remaining callbacks are empty. All per-page updates depend on onPageScrolled
            // alone.
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });

    }

    /**
     * Releases the interstitial created in onCreate. The null check covers a destroy that follows
     * an onCreate which did not reach its creation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (exitAd != null) {
            exitAd.destroy();
        }
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so it shows the same exit dialog or
     * finishes the same way as the system back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only request code 10, the code used by requestStoragePermission, is handled. The pending
     * share, wallpaper or download is not resumed here; the user has to tap the button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // Only the first result, for WRITE_EXTERNAL_STORAGE, is considered. Values 0 and
                // -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED. The preference
                // records 1 for granted.
                if (grantResults.length > 0
                        && grantResults[0] == 0) {
                    prefs.putInt(this, "permission", 1);
                } else if (grantResults.length > 0 && grantResults[0] == -1) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        prefs.putInt(this, "permission", 2);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        prefs.putInt(this, "permission", 0);
                    }
                }
                break;
        }
    }

    /**
     * Runs after onCreate on the first start too, so the list is read twice then. Later resumes
     * pick up counts changed while the activity was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The banner is requested on every resume that has a network, into the ad_lay container
        // found in onCreate.
        if (AdChecker.isNetworkAvailable(this)) {
            MainActivity.loadBannerAd(ImageMsg_View.this, adLayout);
        }

        // Same query and row mapping as in onCreate. Because the list is refilled in place, the
        // adapter's items reference sees the new objects.
        Cursor cur_msg = dataDb.query("SELECT * FROM MAINTAB WHERE SUB_CATEGORY='" + subCategory + "' AND TYPE='" + type + "' AND isactive='0' ORDER BY UID DESC");
        imageList.clear();
        if (cur_msg.getCount() != 0) {
            if (cur_msg.moveToFirst()) {
                do {
                    MessageItem item = new MessageItem();
                    item.image = cur_msg.getString(cur_msg.getColumnIndex("IMAGES"));
                    item.userName = cur_msg.getString(cur_msg.getColumnIndex("USERNAME"));
                    item.likes = cur_msg.getString(cur_msg.getColumnIndex("LIKE"));
                    item.unlikes = cur_msg.getString(cur_msg.getColumnIndex("UNLIKE"));
                    item.shares = cur_msg.getString(cur_msg.getColumnIndex("SHARE"));
                    item.favourites = cur_msg.getString(cur_msg.getColumnIndex("FAVOURITES"));
                    item.uid = cur_msg.getInt(cur_msg.getColumnIndex("UID"));
                    imageList.add(item);
                } while (cur_msg.moveToNext());
            }
            cur_msg.close();
        }

        // position is taken from the page shown, so after a resume the counter labels and the
        // tags stay with the image on screen.
        position = viewPager.getCurrentItem();
        if (imageList.size() > position) {
            currentItem = imageList.get(position);
            userNameText.setText("#" + currentItem.userName);
            likeText.setText(currentItem.likes);
            unlikeText.setText(currentItem.unlikes);
            shareText.setText(currentItem.shares);
            favourText.setText(currentItem.favourites);
            shareCountImg.setTag(currentItem.uid);
            likeCountImg.setTag(currentItem.uid);
            unlikeCountImg.setTag(currentItem.uid);
            favourCountImg.setTag(currentItem.uid);
            wallButton.setTag(currentItem.uid);
        }
    }

    /**
     * Inner class, so instantiateItem can use the activity's prefs and getApplicationContext. Each
     * page is one inflated image_messages layout holding a zoomable TouchImageView.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public TouchImageView touchImage;
        public DatabaseHelper dbHelper;
        public Context context;
        /**
         * The same ArrayList as the activity's imageList, not a copy, so getCount follows every
         * refill.
         */
        public ArrayList<MessageItem> items;

        public ImagePagerAdapter(Context context, ArrayList<MessageItem> images) {
            this.context = context;
            this.items = images;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * ViewPager calls this for the page shown and its neighbours, so several pages can be
         * alive at once. The fields inflater, dbHelper and touchImage end up holding whatever the
         * latest call created.
         */
        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View imageLayout = inflater.inflate(R.layout.image_messages, view, false);
            // A new helper is created and openDatabase is called for every page instantiated, so
            // the tables must already exist or the creation must be idempotent.
            dbHelper = new DatabaseHelper(context);
            dbHelper.openDatabase();

            touchImage = (TouchImageView) imageLayout.findViewById(R.id.images);

            MessageItem item = items.get(position);
            System.out.println("LoadImage : " + item.image);
            // Picasso fetches the file named in the item's IMAGES column from the image host. It
            // shows the loading drawable until the bitmap arrives, and the null callback means
            // failures are not reported here.
            RequestCreator request = Picasso.get().load("https://images.example/tamilsms/images/" + item.image);
            request.placeholder(R.drawable.loading);
            request.into(touchImage, null);
            // Tapping the image stores WAPP and this page's index as VIEW_POS. This stored index
            // is the position onCreate reopens at.
            touchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    prefs.putString(getApplicationContext(), "WAPP", "SUB_CAT");
                    prefs.putInt(getApplicationContext(), "VIEW_POS", position);
                }
            });

            view.addView(imageLayout);
            return imageLayout;
        }

        /**
         * The page object is the inflated layout itself, which matches the view == object check in
         * isViewFromObject.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }
    }

    /**
     * Runs only after the user confirms in a yes/no dialog. The result reaches the wallpaper only
     * through the crop activity and onActivityResult.
     */
    public void setAsWallpaper(final int wall_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageMsg_View.this);
        builder.setMessage("நீங்கள்  இந்த படத்தை வால்பேப்பராக அமைக்க வேண்டுமா?");
        builder.setPositiveButton("ஆம்", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Offline, the user gets a dialog that can open system settings, and no download
                // is attempted.
                if (AdChecker.isNetworkAvailable(ImageMsg_View.this)) {
                    final ProgressDialog loadingDialog = new ProgressDialog(ImageMsg_View.this, R.style.ProgressDialog);
                    loadingDialog.setIndeterminate(true);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setMessage("காத்திரு...");
                    loadingDialog.show();
                    // Share, edit-then-share and wallpaper all use TamilSms/Image-1.jpg, and each
                    // deletes the old copy first, so only the latest fetched image is kept there.
                    String path = Environment.getExternalStorageDirectory().toString();
                    File directory = new File(path + "/TamilSms");
                    directory.mkdirs();
                    File file = new File(directory, "Image-1.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    // The row is read on the main thread, but its IMAGES column is read later from
                    // the worker thread through the same cursor.
                    String sql = "SELECT * FROM MAINTAB WHERE UID='" + wall_id + "'";
                    Cursor cursor_wallpaper = dataDb.query(sql);
                    cursor_wallpaper.moveToFirst();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL("https://images.example/tamilsms/images/" + cursor_wallpaper.getString(cursor_wallpaper.getColumnIndex("IMAGES")));
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.setDoInput(true);
                                // The download, decode and JPEG write run on this worker thread; the
                                // crop is started back on the main thread.
                                connection.connect();
                                InputStream input = connection.getInputStream();
                                // If the server's bytes do not decode, bitmap is null and compress
                                // throws. The catch below then turns that into downloadFailed, the
                                // same as a network error.
                                bitmap = BitmapFactory.decodeStream(input);

                                FileOutputStream fos = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                fos.flush();
                                fos.close();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (file.exists()) {
                                            loadingDialog.dismiss();
                                            // Let the user crop the image; the result comes back in onActivityResult
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                Intent intent = new Intent("com.android.camera.action.CROP");
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                // FileProvider gives the crop activity a content Uri
                                                // for the file under the fileProvider authority, and
                                                // the read-grant flag lets it open that Uri.
                                                Uri uri = FileProvider.getUriForFile(ImageMsg_View.this, "com.brinoria.tamilsms.fileProvider", file);
                                                intent.setDataAndType(uri, "image/*");
                                                intent.putExtra("scale", true);
                                                intent.putExtra("circleCrop", new String(""));
                                                intent.putExtra("return-data", false);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGES.jpg")));

                                                startActivityForResult(intent, 1);
                                            } else {
                                                // Before API 24 the crop activity receives a plain
                                                // file Uri. The crop output path is the same
                                                // IMAGES.jpg on both branches.
                                                Uri uri = Uri.fromFile(file);
                                                Intent intent = new Intent("com.android.camera.action.CROP");
                                                intent.setDataAndType(uri, "image/*");
                                                intent.putExtra("scale", true);
                                                intent.putExtra("circleCrop", new String(""));
                                                intent.putExtra("return-data", false);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGES.jpg")));

                                                startActivityForResult(intent, 1);
                                            }
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                System.out.println("" + e.getMessage());
                                downloadFailed(loadingDialog);
                            }
                        }
                    }).start();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImageMsg_View.this);
                    builder.setMessage("இந்த Image-ஐ Wallpaper ஆக set செய்ய இணையத்தை ஆன் செய்யவும்.");
                    builder.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Request code 0 is ignored by onActivityResult, so coming back from
                            // settings does not retry the wallpaper.
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
                    builder.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog = builder.create();
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                }
            }
        });
        builder.setNegativeButton("இல்லை", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * iShare is the image UID. Both buttons count a share and download the image to Image-1.jpg;
     * they differ in what happens once the file exists.
     */
    public void showShareDialog(final int iShare) {

        // getInstance takes this activity as its context. The title, message, colours, effect and
        // both listeners are set before show.
        final NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(this);
        dialog.withTitle("படத்தை பகிர");
        dialog.withMessage("படத்தை எவ்வாறு பகிர விரும்புகிறீர்கள்?");
        dialog.isCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.withDialogColor("#f44336");

        dialog.withButton1Text("அப்படியே \nபகிரவும்");
        dialog.withButton2Text("தொகுத்த பின் பகிரவும்");

        // These set the dialog's animation length of 300, which the library presumably treats as
        // milliseconds, and a slide-from-bottom effect. Button 1 is the share-as-is button and button 2
        // is the edit-then-share button.
        dialog.withDuration(300);
        dialog.withEffect(Effectstype.SlideBottom);
        dialog.withDividerColor(Color.WHITE);

        // The share count is raised before the download starts, so it counts even when the
        // download then fails.
        View.OnClickListener shareAsIsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AdChecker.isNetworkAvailable(ImageMsg_View.this)) {
                    final ProgressDialog loadingDialog = new ProgressDialog(ImageMsg_View.this, R.style.ProgressDialog);
                    loadingDialog.setIndeterminate(true);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setMessage("தயவு செய்து காத்திருக்கவும்...");
                    loadingDialog.show();
                    String path = Environment.getExternalStorageDirectory().toString();
                    File directory = new File(path + "/TamilSms");
                    directory.mkdirs();
                    File file = new File(directory, "Image-1.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    // For example, a SHARE of 4 becomes 5 in shareText, in the list item at the
                    // page shown and in MAINTAB under iShare.
                    Cursor curInsert = dataDb.query("SELECT * FROM MAINTAB WHERE UID='" + iShare + "'");
                    curInsert.moveToFirst();
                    int share = curInsert.getInt(curInsert.getColumnIndex("SHARE")) + 1;
                    shareText.setText("" + share);
                    // The share count is written into imageList at the page shown, the one
                    // shared, and into MAINTAB by iShare.
                    imageList.get(viewPager.getCurrentItem()).shares = String.valueOf(share);
                    dataDb.execute("UPDATE MAINTAB SET SHARE='" + share + "' WHERE UID='" + iShare + "'");
                    curInsert.close();

                    String sql = "SELECT * FROM MAINTAB WHERE UID='" + iShare + "'";
                    Cursor cursor_wallpaper = dataDb.query(sql);
                    cursor_wallpaper.moveToFirst();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL("https://images.example/tamilsms/images/" + cursor_wallpaper.getString(cursor_wallpaper.getColumnIndex("IMAGES")));
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream input = connection.getInputStream();
                                // Decoding and re-encoding as JPEG at quality 90 means the shared
                                // file is a re-compressed copy, not the server's original bytes.
                                bitmap = BitmapFactory.decodeStream(input);

                                FileOutputStream fos = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                fos.flush();
                                fos.close();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (file.exists()) {

                                            Uri imguri = Uri.fromFile(file);

                                            Intent sharingIntent = new Intent();
                                            sharingIntent.setAction(Intent.ACTION_SEND);
                                            sharingIntent.setType("image/*");
                                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
                                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Example தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: \n\nhttps://app.example/tamilsms");

                                            sharingIntent.putExtra(Intent.EXTRA_STREAM, imguri);

                                            startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));
                                            loadingDialog.dismiss();

                                        }
                                    }
                                });
                            } catch (Exception e) {
                                System.out.println("" + e);
                                downloadFailed(loadingDialog);
                            }
                        }
                    }).start();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImageMsg_View.this);
                    builder.setMessage("இந்த Image-ஐ பகிர இணையத்தை ஆன் செய்யவும்.");
                    builder.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
                    builder.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog = builder.create();
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                }
            }
        };
        dialog.setButton1Click(shareAsIsListener);
        // Counts the share and downloads the image the same way as the share-as-is button, then
        // opens ImageEditor instead of the share sheet.
        View.OnClickListener editThenShareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (AdChecker.isNetworkAvailable(ImageMsg_View.this)) {

                    final ProgressDialog loadingDialog = new ProgressDialog(ImageMsg_View.this, R.style.ProgressDialog);
                    loadingDialog.setIndeterminate(true);
                    loadingDialog.setCancelable(false);
                    loadingDialog.setMessage("தயவு செய்து காத்திருக்கவும்...");
                    loadingDialog.show();
                    String path = Environment.getExternalStorageDirectory().toString();
                    File directory = new File(path + "/TamilSms");
                    directory.mkdirs();
                    File file = new File(directory, "Image-1.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    Cursor curInsert = dataDb.query("SELECT * FROM MAINTAB WHERE UID='" + iShare + "'");
                    curInsert.moveToFirst();
                    int share = curInsert.getInt(curInsert.getColumnIndex("SHARE")) + 1;
                    shareText.setText("" + share);
                    imageList.get(viewPager.getCurrentItem()).shares = String.valueOf(share);
                    dataDb.execute("UPDATE MAINTAB SET SHARE='" + share + "' WHERE UID='" + iShare + "'");
                    curInsert.close();

                    String sql = "SELECT * FROM MAINTAB WHERE UID='" + iShare + "'";
                    Cursor cursor_wallpaper = dataDb.query(sql);
                    cursor_wallpaper.moveToFirst();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                URL url = new URL("https://images.example/tamilsms/images/" + cursor_wallpaper.getString(cursor_wallpaper.getColumnIndex("IMAGES")));
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.setDoInput(true);
                                connection.connect();
                                InputStream input = connection.getInputStream();
                                bitmap = BitmapFactory.decodeStream(input);

                                FileOutputStream fos = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                fos.flush();
                                fos.close();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (file.exists()) {

                                            loadingDialog.dismiss();
                                            // The intent carries no extras. The downloaded image
                                            // is left at TamilSms/Image-1.jpg when ImageEditor
                                            // starts.
                                            Intent i = new Intent(getApplicationContext(), ImageEditor.class);
                                            startActivity(i);


                                        } else {
                                            // Reached only if the file write finished without an
                                            // exception yet the file is missing. The user then
                                            // sees the same connectivity toast as downloadFailed.
                                            loadingDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "இணையதள சேவையை சரிபார்க்கவும்", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                System.out.println("" + e);
                                downloadFailed(loadingDialog);
                            }
                        }
                    }).start();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ImageMsg_View.this);
                    builder.setMessage("இந்த Image-ஐ பகிர இணையத்தை ஆன் செய்யவும்.");
                    builder.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
                    builder.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog = builder.create();
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                }
            }
        };
        dialog.setButton2Click(editThenShareListener);

        dialog.show();

    }

    /**
     * Saves the raw server bytes, with no decoding, under TamilSms/Downloads. The UID only selects
     * the MAINTAB row whose IMAGES column names the file.
     */
    public void download(final int id) {
        // The file name carries a random number from 0 to 999. For example, n = 42 gives
        // Image-42.jpg, and a later download that draws the same number deletes and replaces that
        // file.
        Random rand = new Random();
        int n = rand.nextInt(1000);
        final String imgUrl = String.valueOf(n);
        if (AdChecker.isNetworkAvailable(ImageMsg_View.this)) {
            final ProgressDialog pd = new ProgressDialog(ImageMsg_View.this, R.style.ProgressDialog);
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.setMessage("Downloading...");
            pd.show();

            Cursor sms_cur = dataDb.query("SELECT * FROM MAINTAB WHERE UID='" + id + "'");
            sms_cur.moveToFirst();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    try {
                        // Connectivity is checked again on the worker thread. If it is gone by
                        // then, the block is skipped and nothing is written.
                        if (AdChecker.isNetworkAvailable(getApplicationContext())) {
                            URL url = new URL("https://images.example/tamilsms/images/" + sms_cur.getString(sms_cur.getColumnIndex("IMAGES")));
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            // The request is a GET. Data is read only from the input stream.
                            connection.setRequestMethod("GET");
                            connection.setDoOutput(true);
                            connection.connect();
                            String PATH = Environment.getExternalStorageDirectory().toString();
                            final File file = new File(PATH + "/TamilSms/Downloads");
                            file.mkdirs();
                            File outputFile = new File(file, "Image-" + imgUrl + ".jpg");
                            if (outputFile.exists()) {
                                outputFile.delete();
                            }
                            fos = new FileOutputStream(outputFile);
                            InputStream is = connection.getInputStream();
                            // Copies in 1 KB chunks until read returns -1 at end of stream. The >
                            // 0 test also stops on a zero-length read.
                            byte[] buffer = new byte[1024];
                            int bytesRead = 0;
                            while ((bytesRead = is.read(buffer)) > 0) {
                                fos.write(buffer, 0, bytesRead);
                            }
                            // The toast is posted through the handler created on this activity's looper,
                            // so it is shown on the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(ImageMsg_View.this.getApplicationContext(), "Image Saved in:" + file, Toast.LENGTH_SHORT).show();
                                }
                            });
                            pd.dismiss();
                            fos.close();
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        System.out.println("Errror : " + e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.out.println("Errror 1 : " + e);
                        downloadFailed(pd);
                        try {
                            if (fos != null) fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }).start();
        } else {
            // Offline, no progress dialog is shown. The user may open system settings, and the
            // return from there is ignored by onActivityResult.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("படங்களை தரவிறக்கம் செய்ய இணையத்தை ஆன் செய்யவும்.");
            builder.setPositiveButton("ஆன் செய்யவும்", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
            builder.setNegativeButton("வேண்டாம்", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertDialog = builder.create();
            if (!isFinishing()) {
                alertDialog.show();
            }
        }
    }

    /** Closes the progress dialog of a download that failed and says so, on the main thread. */
    public void downloadFailed(final ProgressDialog dialog) {
        // Can be called from the download threads, since the dismiss and the toast are posted
        // through handler to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "இணையதள சேவையை சரிபார்க்கவும்", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * storageId is the image UID to act on once access exists. type is 1 for share, 2 for
     * wallpaper or 3 for download, and it only selects the dialog text.
     */
    public void requestStoragePermission(final int storageId, final int type) {

        // This checks the read permission, while the callers checked write. If read is already
        // granted, the action runs from here even though write was not.
        int hasStorageRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Any value other than PERMISSION_GRANTED (0) counts as not granted.
        if (hasStorageRead != 0) {
            // A stored value of 2 means the user chose "don't ask again", so only the settings screen can grant it
            if (prefs.getInt(ImageMsg_View.this, "permission") == 2) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Permission Request");
                if (type == 1) {
                    dialog.setMessage("இந்த படத்தை பகிர மற்றும் தரவிறக்கம் செய்ய settings பகுதியில் உள்ள storage permission - ஐ  allow செய்ய வேண்டும்.");
                } else if (type == 2) {
                    dialog.setMessage("இந்த படத்தை wallpaper-அக set செய்ய settings பகுதியில் உள்ள storage permission - ஐ  allow செய்ய வேண்டும்.");
                } else if (type == 3) {
                    dialog.setMessage("இந்த படத்தை தரவிறக்கம் செய்ய settings பகுதியில் உள்ள storage permission - ஐ  allow செய்ய வேண்டும்.");
                }
                dialog.setPositiveButton("சரி", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings, in a new task that is
                        // kept out of history and recents, since the runtime dialog can no longer
                        // be shown.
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

                AlertDialog alert = dialog.create();
                alert.show();

            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Permission Request");
                if (type == 1) {
                    dialog.setMessage("இந்த படத்தை பகிர பின்வரும் permission - ஐ  allow செய்ய வேண்டும்.");
                } else if (type == 2) {
                    dialog.setMessage("இந்த படத்தை wallpaper-அக set செய்ய பின்வரும் permission - ஐ  allow செய்ய வேண்டும்.");
                } else if (type == 3) {
                    dialog.setMessage("இந்த படத்தை தரவிறக்கம் செய்ய பின்வரும் permission - ஐ  allow செய்ய வேண்டும்.");
                }

                // Asks for write and read together under request code 10, which
                // onRequestPermissionsResult handles.
                dialog.setPositiveButton("சரி", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ActivityCompat.requestPermissions(ImageMsg_View.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                    }
                });
                AlertDialog alert = dialog.create();
                alert.show();
            }
        } else {
            // S runs the share dialog and D the download. Any other stored value, including W,
            // falls through to the wallpaper flow.
            if (prefs.getString(getApplicationContext(), "Permission").equals("S")) {
                showShareDialog(storageId);
            } else if (prefs.getString(getApplicationContext(), "Permission").equals("D")) {
                download(storageId);
            } else {
                setAsWallpaper(storageId);
            }
        }
    }


}
