/*
 * Shows up to twenty text messages as swipeable pages, chosen by the stored COUNT sort choice and
 * ordered by likes, shares or favourites, with one shared header of counts and action buttons for
 * the page in view. onCreate loads the MAINTAB rows into textList, which the inner
 * TextPagerAdapter renders by URL-decoding each message, and then fills the header for the stored
 * start position. As the pager scrolls, the header and the share, copy, like, unlike, favourite
 * and edit handlers are rebound to the reported position. Those handlers record per-message state
 * in LIKE_COUNT, UNLIKE_COUNT, FAVS_COUNT and FAV_MSGS, raise the matching MAINTAB counter and
 * update textList to match. A preference counter decides when an exit interstitial is loaded, and
 * the back action asks for confirmation only once that ad has loaded.
 */
package com.brinoria.tamilsms;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.feed.core.AppDatabase;
import app.tamil.sms.AppThemeHelper;
import app.sms.core.ExitAdListener;
import app.sms.core.ExitNoClickListener;
import app.sms.core.ExitYesClickListener;
import app.feed.core.PrefsHelper;
import app.sms.core.ShareAppAdapter;
import app.feed.core.data.DatabaseHelper;
import app.feed.core.data.MessageItem;
import app.shared.ads.util.AdChecker;

import com.facebook.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class Most_Viewpager_Text extends AppCompatActivity {
    public ViewPager textPager;
    /**
     * dbHelper supplies readDatabase for the LIKE_COUNT, UNLIKE_COUNT, FAVS_COUNT and FAV_MSGS
     * lookups, while dbHelperWriter is opened in onCreate and receives the insert calls made by
     * the click handlers.
     */
    public DatabaseHelper dbHelper, dbHelperWriter;
    public SQLiteDatabase readDatabase, writeDatabase;
    public PrefsHelper prefs = new PrefsHelper();
    /**
     * Filled once in onCreate and never cleared; the pager adapter holds this same list object,
     * and the click handlers overwrite its count strings in place so that paging back to a message
     * shows the raised counts.
     */
    public ArrayList<MessageItem> textList = new ArrayList<>();
    public TextPagerAdapter pagerAdapter;
    /**
     * These header controls are shared by every page, so each scroll callback must reset both
     * their text and their icons for the position it reports.
     */
    public ImageButton likeCountView, unlikeCountView, shareButton, favourCountButton, copyTextButton, editTextButton;
    public TextView likeText, unlikeText, shareText, favsText, messageView, userNameText;
    /**
     * Decoded text of the message last shared; the share dialog's item click reads it later, after
     * the dialog's own construction has finished.
     */
    public String sharedText = "";
    public InterstitialAd interstitialAd;
    public List<ResolveInfo> shareInfos;
    /**
     * Decoded text for the copy button; if decoding throws, the value from the previous copy is
     * kept.
     */
    public String decodedMessage = "";
    public ClipboardManager clipboardManager;
    public ClipData clipData;
    /**
     * Start page taken from the TEXTPOS preference in onCreate; it is not updated while paging.
     */
    public int textPosition = 0;
    /**
     * Handles every MAINTAB read and update in this class, separate from the two DatabaseHelper
     * instances that hold the per-message state tables.
     */
    public AppDatabase databaseHelper;
    /**
     * isAdLoaded is true only in visits where onCreate started a load and it completed, so on
     * other visits the back action closes the activity at once. The yes and no buttons receive
     * this activity and the dialog through the exit listener classes.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd.isAdLoaded()) {
            final Dialog dialog = new Dialog(Most_Viewpager_Text.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
            dialog.setContentView(R.layout.app_like);
            TextView lik = (TextView) dialog.findViewById(R.id.lik);
            lik.setText("நீங்கள் வெளியேற விரும்புகிறீர்களா ?");
            Button yes = (Button) dialog.findViewById(R.id.yes);
            Button no = (Button) dialog.findViewById(R.id.no);
            yes.setOnClickListener(new ExitYesClickListener(this, dialog));
            no.setOnClickListener(new ExitNoClickListener(this, dialog));

            dialog.show();
        } else {
            this.finish();
        }
        System.out.println("------xxx-- exit_add onBackPressed :" + prefs.getInt(Most_Viewpager_Text.this, "exit_add"));
    }
    /**
     * Banner container that onResume fills on each resume when ads are allowed.
     */
    public LinearLayout adLayout;
    /**
     * Builds the whole screen in one pass: window and toolbar setup, database handles, exit-ad
     * scheduling, loading textList, then binding the pager and the header for the start page.
     * Every query here runs synchronously on the main thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so that the first layout already has no
        // status bar space reserved.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_most__viewpager__text);
        // The empty VmPolicy drops any VM checks set earlier, and permitAll lets the many
        // synchronous disk queries in this class run on the main thread without StrictMode
        // penalties.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        // The toolbar title comes from the TOOL_TITLE preference.
        getSupportActionBar().setTitle(prefs.getString(this.getApplicationContext(), "TOOL_TITLE"));

        Window window = getWindow();
        // setStatusBarColor takes effect only while the window draws system bar backgrounds and
        // the status bar is not translucent, hence these two flag changes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.parseColor("#303f9f"));

        // Two separate DatabaseHelper objects are made: the first only gives readDatabase, and the
        // second is opened for the insert calls in the click handlers.
        dbHelper = new DatabaseHelper(this);
        prefs = new PrefsHelper();
        readDatabase = dbHelper.getReadableDatabase();
        dbHelperWriter = new DatabaseHelper(this);
        dbHelperWriter.openDatabase();
        databaseHelper = new AppDatabase(this);
        adLayout = (LinearLayout) findViewById(R.id.ad_lay);

        System.out.println("------xxx exit_add :" + prefs.getInt(Most_Viewpager_Text.this, "exit_add"));
        // The interstitial object is always created, so onBackPressed and onDestroy can use it
        // even in visits where it is never loaded.
        interstitialAd = new InterstitialAd(Most_Viewpager_Text.this, getString(R.string.cat_Exit_Ins));
        ExitAdListener adListener = new ExitAdListener(this);
        // The exit ad is loaded when the visit counter is 0 or 3; the counter then restarts at 1
        if (prefs.getInt(Most_Viewpager_Text.this, "exit_add") == 0 || prefs.getInt(Most_Viewpager_Text.this, "exit_add") == 3) {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
        }
        // The load test must run before this rewrite, or it would see the new value. Trace: the
        // first open sees 0, loads and stores 1, the next two opens store 2 and 3, and the fourth
        // sees 3, loads and stores 1 again, so the ad is loaded on opens 1, 4, 7 and so on.
        if (prefs.getInt(Most_Viewpager_Text.this, "exit_add") == 0 || prefs.getInt(Most_Viewpager_Text.this, "exit_add") == 3) {
            prefs.putInt(Most_Viewpager_Text.this, "exit_add", 1);
        } else {
            int count = prefs.getInt(Most_Viewpager_Text.this, "exit_add") + 1;
            prefs.putInt(Most_Viewpager_Text.this, "exit_add", count);
        }

        // Any value other than the three cases leaves textList empty and gives an empty pager; a
        // null value makes the string switch throw NullPointerException.
        switch (prefs.getString(Most_Viewpager_Text.this, "COUNT")) {
            case "Like":
                // The cast forces numeric order even if the counts are held as text, where '9'
                // would sort above '10'; limit 20 caps the pager at twenty pages.
                Cursor cursor = databaseHelper.query("select * from MAINTAB where TYPE='" + "txt" + "' order by cast(LIKE as int) desc limit 20");
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    // The do/while reads the current row before checking moveToNext, so every row
                    // including the first is added once; no rows leave the list empty.
                    do {
                        MessageItem text = new MessageItem();
                        // Counts are kept as strings exactly as read, so the header can show them
                        // without conversion; only UID is read as an int.
                        text.text = cursor.getString(cursor.getColumnIndex("TEXT"));
                        text.userName = cursor.getString(cursor.getColumnIndex("USERNAME"));
                        text.likes = cursor.getString(cursor.getColumnIndex("LIKE"));
                        text.unlikes = cursor.getString(cursor.getColumnIndex("UNLIKE"));
                        text.shares = cursor.getString(cursor.getColumnIndex("SHARE"));
                        text.favourites = cursor.getString(cursor.getColumnIndex("FAVOURITES"));
                        text.uid = cursor.getInt(cursor.getColumnIndex("UID"));
                        textList.add(text);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                break;

            // Same row-to-MessageItem mapping as the Like case, ranked by SHARE instead.
            case "Share":
                Cursor cursor_share = databaseHelper.query("select * from MAINTAB where TYPE='" + "txt" + "' order by cast(SHARE as int) desc limit 20");
                if (cursor_share.getCount() != 0) {
                    cursor_share.moveToFirst();
                    do {
                        MessageItem text_share = new MessageItem();
                        text_share.text = cursor_share.getString(cursor_share.getColumnIndex("TEXT"));
                        text_share.userName = cursor_share.getString(cursor_share.getColumnIndex("USERNAME"));
                        text_share.likes = cursor_share.getString(cursor_share.getColumnIndex("LIKE"));
                        text_share.unlikes = cursor_share.getString(cursor_share.getColumnIndex("UNLIKE"));
                        text_share.shares = cursor_share.getString(cursor_share.getColumnIndex("SHARE"));
                        text_share.favourites = cursor_share.getString(cursor_share.getColumnIndex("FAVOURITES"));
                        text_share.uid = cursor_share.getInt(cursor_share.getColumnIndex("UID"));
                        textList.add(text_share);
                    } while (cursor_share.moveToNext());
                }
                cursor_share.close();
                break;

            // Same mapping again, ranked by FAVOURITES.
            case "Favs":
                Cursor cursor_fav = databaseHelper.query("select * from MAINTAB where TYPE='" + "txt" + "' order by cast(FAVOURITES as int) desc limit 20");
                if (cursor_fav.getCount() != 0) {
                    cursor_fav.moveToFirst();
                    do {
                        MessageItem text_fav = new MessageItem();
                        text_fav.text = cursor_fav.getString(cursor_fav.getColumnIndex("TEXT"));
                        text_fav.userName = cursor_fav.getString(cursor_fav.getColumnIndex("USERNAME"));
                        text_fav.likes = cursor_fav.getString(cursor_fav.getColumnIndex("LIKE"));
                        text_fav.unlikes = cursor_fav.getString(cursor_fav.getColumnIndex("UNLIKE"));
                        text_fav.shares = cursor_fav.getString(cursor_fav.getColumnIndex("SHARE"));
                        text_fav.favourites = cursor_fav.getString(cursor_fav.getColumnIndex("FAVOURITES"));
                        text_fav.uid = cursor_fav.getInt(cursor_fav.getColumnIndex("UID"));
                        textList.add(text_fav);
                    } while (cursor_fav.moveToNext());
                }
                cursor_fav.close();
                break;
        }
        // Views are looked up only after textList is loaded, because the header fill just below
        // indexes into it.
        likeCountView = (ImageButton) findViewById(R.id.like_count);
        unlikeCountView = (ImageButton) findViewById(R.id.unlike_count);
        shareButton = findViewById(R.id.shares_count);
        favourCountButton = (ImageButton) findViewById(R.id.favour_count);
        copyTextButton = (ImageButton) findViewById(R.id.copy_text_pg);
        likeText = (TextView) findViewById(R.id.like_text);
        unlikeText = (TextView) findViewById(R.id.unlike_text);
        shareText = (TextView) findViewById(R.id.share_text);
        favsText = (TextView) findViewById(R.id.favs_text);
        editTextButton = (ImageButton) findViewById(R.id.edit_texts);
        userNameText = (TextView) findViewById(R.id.user_name);
        textPager = (ViewPager) findViewById(R.id.text_pager);
        // The adapter keeps a reference to textList rather than a copy, so getCount follows the
        // list's current size.
        pagerAdapter = new TextPagerAdapter(Most_Viewpager_Text.this, textList);
        textPager.setAdapter(pagerAdapter);
        // ViewPager clamps setCurrentItem to the adapter's range, so a stored TEXTPOS of 25 with
        // 20 texts shows page 19, while the size check below then skips the header fill.
        textPosition = prefs.getInt(Most_Viewpager_Text.this, "TEXTPOS");
        textPager.setCurrentItem(textPosition);
        // With no texts the pager is empty and the header stays blank.
        if (textList.size() > textPosition) {
            // The start page shows the user name with a leading tilde.
            userNameText.setText("~" + textList.get(textPosition).userName);
            likeText.setText(textList.get(textPosition).likes);
            unlikeText.setText(textList.get(textPosition).unlikes);
            shareText.setText(textList.get(textPosition).shares);
            favsText.setText(textList.get(textPosition).favourites);
            shareButton.setTag(textList.get(textPosition).uid);
            likeCountView.setTag(textList.get(textPosition).uid);
            unlikeCountView.setTag(textList.get(textPosition).uid);
            favourCountButton.setTag(textList.get(textPosition).uid);
            copyTextButton.setTag(textList.get(textPosition).uid);
            editTextButton.setTag(textList.get(textPosition).uid);

            // A row for this UID in LIKE_COUNT marks the message as liked; the loop sets the same
            // icon once per row, so one row is enough. With no row the layout's default icon
            // stays.
            Cursor cursor1 = readDatabase.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + (textList.get(textPosition).uid) + "'", null);
            if (cursor1.getCount() != 0) {
                cursor1.moveToFirst();
                do {
                    likeCountView.setImageResource(R.drawable.aft_lik);
                } while (cursor1.moveToNext());
            }
            cursor1.close();
            Cursor cursor2 = readDatabase.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + (textList.get(textPosition).uid) + "'", null);
            if (cursor2.getCount() != 0) {
                cursor2.moveToFirst();
                do {
                    unlikeCountView.setImageResource(R.drawable.aft_ul);
                } while (cursor2.moveToNext());
            }
            cursor2.close();
            Cursor cursor3 = readDatabase.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + (textList.get(textPosition).uid) + "'", null);
            if (cursor3.getCount() != 0) {
                cursor3.moveToFirst();
                do {
                    favourCountButton.setImageResource(R.drawable.aft_fav);
                } while (cursor3.moveToNext());
            }
            cursor3.close();
        }

        // All page handling lives in onPageScrolled, which ViewPager calls repeatedly while a page
        // moves and passes the index of the leftmost visible page, so each call repeats the three
        // lookups and rebinds six click listeners.
        textPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // Unlike the start-page fill, the name is set here without the tilde prefix.
                likeText.setText(textList.get(position).likes);
                unlikeText.setText(textList.get(position).unlikes);
                shareText.setText(textList.get(position).shares);
                favsText.setText(textList.get(position).favourites);
                userNameText.setText(textList.get(position).userName);

                // Unlike onCreate, each lookup here has an else branch that restores the default
                // icon, because the icons still show the state of the page viewed before.
                Cursor cursor_like = readDatabase.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + (textList.get(position).uid) + "'", null);
                if (cursor_like.getCount() == 0) {
                    likeCountView.setImageResource(R.drawable.b_l);
                } else {
                    cursor_like.moveToFirst();
                    do {
                        likeCountView.setImageResource(R.drawable.aft_lik);
                    } while (cursor_like.moveToNext());
                }
                cursor_like.close();
                Cursor cursor_unlike = readDatabase.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + (textList.get(position).uid) + "'", null);
                if (cursor_unlike.getCount() == 0) {
                    unlikeCountView.setImageResource(R.drawable.b_ul);
                } else {
                    cursor_unlike.moveToFirst();
                    do {
                        unlikeCountView.setImageResource(R.drawable.aft_ul);
                    } while (cursor_unlike.moveToNext());
                }
                cursor_unlike.close();
                Cursor cursor_fav = readDatabase.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + (textList.get(position).uid) + "'", null);
                if (cursor_fav.getCount() == 0) {
                    favourCountButton.setImageResource(R.drawable.b_fav);
                } else {
                    cursor_fav.moveToFirst();
                    do {
                        favourCountButton.setImageResource(R.drawable.aft_fav);
                    } while (cursor_fav.moveToNext());
                }
                cursor_fav.close();
                // Each listener captures the final position of this callback, and at click time it
                // re-reads textList for that index, so a tap acts on the page reported by the last
                // scroll callback.
                shareButton.setTag((textList.get(position).uid));
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The non-cancelable progress dialog stays up until the share dialog has
                        // been shown.
                        final ProgressDialog dialog = new ProgressDialog(Most_Viewpager_Text.this, R.style.ProgressDialog);
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(false);
                        dialog.setMessage("தயவு செய்து காத்திருக்கவும்...");
                        dialog.show();
                        // The share count is raised as soon as the button is tapped, before any
                        // app is picked: a stored SHARE of 4 becomes 5 in the label, in textList
                        // and in MAINTAB.
                        int uid = textList.get(position).uid;
                        Cursor cursor = databaseHelper.query("SELECT * FROM MAINTAB WHERE UID='" + uid + "'");
                        cursor.moveToFirst();
                        int share = cursor.getInt(cursor.getColumnIndex("SHARE")) + 1;
                        shareText.setText("" + share);
                        textList.get(position).shares = String.valueOf(share);
                        databaseHelper.execute("UPDATE MAINTAB SET SHARE='" + share + "' WHERE UID='" + uid + "'");
                        cursor.close();
                        // TEXT is read again by UID from MAINTAB rather than taken from textList.
                        cursor = databaseHelper.query("SELECT * FROM MAINTAB WHERE UID='" + uid + "'");
                        cursor.moveToFirst();
                        String text = (cursor.getString(cursor.getColumnIndex("TEXT")));
                        cursor.close();

                        try {
                            // URLDecoder turns plus signs into spaces and decodes percent escapes,
                            // so "a+b%21" becomes "a b!"; UTF-8 is always supported, so the catch
                            // is not reached in practice.
                            sharedText = URLDecoder.decode("" + text, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        try {
                            final Dialog dialoglang = new Dialog(Most_Viewpager_Text.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                            dialoglang.setContentView(R.layout.share_dialog);
                            ListView listview = (ListView) dialoglang.findViewById(R.id.share_list);
                            // The share dialog lists every activity that accepts a text/plain
                            // ACTION_SEND, and a tap passes the chosen ResolveInfo on to
                            // shareWith.
                            shareInfos = queryShareActivities();
                            if (shareInfos != null) {
                                listview.setAdapter(new ShareAppAdapter(Most_Viewpager_Text.this, Most_Viewpager_Text.this.getPackageManager(), shareInfos));
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                                        ResolveInfo info = shareInfos.get(position1);
                                        shareWith(info, sharedText);
                                        dialoglang.dismiss();
                                    }
                                });
                            }
                            dialoglang.show();
                            // The progress dialog is dismissed only after the share dialog is
                            // shown, so if building the share dialog throws, the progress dialog
                            // stays up.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                copyTextButton.setTag((textList.get(position).uid));
                copyTextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The copy reads the stored text from textList by the captured position
                        // and decodes it like the share path.
                        String encodedText = textList.get(position).text;
                        try {
                            decodedMessage = URLDecoder.decode("" + encodedText, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // A fixed promotional footer with a download link follows the message,
                        // separated by blank lines.
                        String finalMessage = "" + decodedMessage + "\n\nமாதிரி தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய:\n\nhttps://app-link.example/copy\n\n";
                        clipboardManager = (ClipboardManager) Most_Viewpager_Text.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipData = ClipData.newPlainText("text", finalMessage);
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(getApplicationContext(), "நகல் எடுக்கப்பட்டது", Toast.LENGTH_SHORT).show();
                    }
                });
                likeCountView.setTag((textList.get(position).uid));
                likeCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A like is refused with a toast if the message already has an
                        // UNLIKE_COUNT row, so a message can hold a like or an unlike but not
                        // both.
                        int uid = textList.get(position).uid;
                        Cursor check_likes =
                                readDatabase.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + uid + "'", null);
                        if (check_likes.getCount() == 0) {
                            Cursor cursor =
                                    readDatabase.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + uid + "'", null);
                            // Only the first like counts: once the LIKE_COUNT row exists, later
                            // taps change nothing.
                            if (cursor.getCount() == 0) {
                                writeDatabase = dbHelperWriter.getWritableDatabase();
                                dbHelperWriter.insertLike(uid, 1);
                                likeCountView.setImageResource(R.drawable.aft_lik);
                                Cursor like_Cursor = databaseHelper.query("SELECT * FROM MAINTAB WHERE UID='" + uid + "'");
                                like_Cursor.moveToFirst();
                                // Trace: a stored LIKE of 12 becomes 13 in the label, in textList
                                // and in MAINTAB.
                                int likes = like_Cursor.getInt(like_Cursor.getColumnIndex("LIKE")) + 1;
                                likeText.setText("" + likes);
                                textList.get(position).likes = String.valueOf(likes);
                                databaseHelper.execute("UPDATE MAINTAB SET LIKE='" + likes + "' WHERE UID='" + uid + "'");
                                like_Cursor.close();
                            }
                            cursor.close();
                        } else {
                            Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடிக்காதவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
                        }
                        check_likes.close();
                    }
                });
                unlikeCountView.setTag((textList.get(position).uid));
                unlikeCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int userID = textList.get(position).uid;
                        Cursor check_dislike = databaseHelper.query("SELECT * FROM MAINTAB WHERE UID='" + userID + "'");
                        check_dislike.moveToFirst();
                        // This path continues for any stored UNLIKE count in MAINTAB, 0 included.
                        if (check_dislike.getInt(check_dislike.getColumnIndex("UNLIKE")) >= 0) {
                            // The unlike path mirrors the like path: an existing LIKE_COUNT row
                            // blocks it with a toast, and only the first unlike inserts a row and
                            // raises UNLIKE by one.
                            Cursor cursor = readDatabase.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + userID + "'", null);
                            // moveToFirst on an empty cursor just returns false, so the row count
                            // check below still decides the path.
                            cursor.moveToFirst();
                            if (cursor.getCount() == 0) {
                                Cursor unlike =
                                        readDatabase.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + userID + "'", null);
                                if (unlike.getCount() == 0) {
                                    writeDatabase = dbHelperWriter.getWritableDatabase();
                                    dbHelperWriter.insertUnlike(userID, 1);
                                    unlikeCountView.setImageResource(R.drawable.aft_ul);
                                    Cursor unlike_Cursor = databaseHelper.query("SELECT * FROM MAINTAB WHERE UID='" + userID + "'");
                                    unlike_Cursor.moveToFirst();
                                    int unlikes = unlike_Cursor.getInt(unlike_Cursor.getColumnIndex("UNLIKE")) + 1;
                                    unlikeText.setText("" + unlikes);
                                    textList.get(position).unlikes = String.valueOf(unlikes);
                                    databaseHelper.execute("UPDATE MAINTAB SET UNLIKE='" + unlikes + "' WHERE UID='" + userID + "'");
                                    unlike_Cursor.close();
                                }
                                unlike.close();
                            } else {
                                Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
                            }
                            cursor.close();
                        }
                        check_dislike.close();
                    }
                });
                favourCountButton.setTag((textList.get(position).uid));
                favourCountButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int userID = textList.get(position).uid;
                        // The message is added to FAV_MSGS with the "txt" tag only if it is not
                        // already there, and FAVOURITES is raised only on the first favouriting,
                        // when FAVS_COUNT has no row.
                        Cursor cursor =
                                readDatabase.rawQuery("SELECT * FROM FAV_MSGS WHERE UID='" + userID + "'", null);
                        // Both FAV_MSGS and FAVS_COUNT are read through readDatabase, while the
                        // inserts go through dbHelperWriter.
                        writeDatabase = dbHelperWriter.getWritableDatabase();
                        if (cursor.getCount() == 0) {
                            dbHelperWriter.insertFavourite(userID, "txt");
                        }
                        cursor.close();
                        Cursor res =
                                readDatabase.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + userID + "'", null);
                        writeDatabase = dbHelperWriter.getWritableDatabase();
                        if (res.getCount() == 0) {
                            dbHelperWriter.insertFavCount(userID, 1);
                            favourCountButton.setImageResource(R.drawable.aft_fav);
                            Cursor favs_Cursor = databaseHelper.query("SELECT * FROM MAINTAB WHERE UID='" + userID + "'");
                            favs_Cursor.moveToFirst();
                            // Trace: a stored FAVOURITES of 7 becomes 8 on the first favouriting;
                            // later taps find the FAVS_COUNT row and leave it at 8.
                            int favs = favs_Cursor.getInt(favs_Cursor.getColumnIndex("FAVOURITES")) + 1;
                            favsText.setText("" + favs);
                            textList.get(position).favourites = String.valueOf(favs);
                            databaseHelper.execute("UPDATE MAINTAB SET FAVOURITES='" + favs + "' WHERE UID='" + userID + "'");
                            favs_Cursor.close();
                        }
                        res.close();
                    }
                });
                editTextButton.setTag((textList.get(position).uid));
                editTextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The raw, still URL-encoded stored text is passed through the My_value
                        // preference, and Current_activity names this screen, before the
                        // KeyBoard_Activity is opened.
                        prefs.putString(Most_Viewpager_Text.this, "My_value", textList.get(position).text);
                        prefs.putString(Most_Viewpager_Text.this, "Current_activity", "Most_Viewpager_Text");
                        Intent intent = new Intent(Most_Viewpager_Text.this, KeyBoard_Activity.class);
                        startActivity(intent);
                    }
                });
            }

            // Page changes are handled entirely in onPageScrolled, so these two callbacks do
            // nothing.
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends the footer and the message to the chosen app, using a URI-based view intent for the
     * one package matched by name and an explicit ACTION_SEND for every other app.
     */
    private void shareWith(ResolveInfo info, String share) {
        if (info.activityInfo.packageName.equals("com.whatsapp")) {
            Intent waIntent = new Intent();
            waIntent.setAction(Intent.ACTION_SEND);
            waIntent.setType("text/*");
            // Only the message is passed through Uri.encode before it is placed in the URI's text
            // query parameter; the footer is concatenated as written.
            Uri uri = Uri.parse("whatsapp://send?text=" + "மாதிரி தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: \n" + "\n" + "https://app-link.example/share" + "\n\n" + Uri.encode(share));
            // The later ACTION_VIEW replaces ACTION_SEND, and setData clears the text type set
            // above, so the intent that is started carries only the view action, the URI and the
            // package.
            waIntent.setAction(Intent.ACTION_VIEW);
            waIntent.setData(uri);
            waIntent.setPackage("com.whatsapp");
            startActivity(waIntent);
        } else {
            // Only for this branch does the text go in EXTRA_TEXT, with the footer before the
            // message.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
            String shareBody = "மாதிரி தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: " + "\n" + "\n" + "https://app-link.example/share" + "\n\n" + share;
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The explicit component from the picked ResolveInfo makes the system start that
            // activity directly, with no chooser.
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            intent.setType("text/*");
            startActivity(intent);
        }
    }

    /**
     * Lists the activities that can handle a text/plain ACTION_SEND, used to fill the custom share
     * dialog.
     */
    private List queryShareActivities() {
        Intent it = new Intent(Intent.ACTION_SEND, null);
        // Intent matching uses the action and type, not extras, so this sample text and the
        // subject do not change which activities are returned.
        it.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
        return this.getPackageManager().queryIntentActivities(it, 0);
    }

    /**
     * Renders one inflated page per entry of the shared message list; instantiateItem returns the
     * page view itself as the key, which is why isViewFromObject compares by identity.
     */
    public class TextPagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public Context context;
        public ArrayList<MessageItem> texts;
        public String decodedMessage;

        public TextPagerAdapter(Context context, ArrayList<MessageItem> texts) {
            this.context = context;
            this.texts = texts;
        }

        @Override
        public int getCount() {
            return texts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's TextView is stored in the activity's messageView field, so that field
            // always points to the page inflated last, which may be an offscreen neighbour and not
            // the page in view.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.text_message, container, false);
            messageView = (TextView) itemView.findViewById(R.id.msgs);
            try {
                // If decoding throws, this adapter-level field keeps the text of the page inflated
                // before, and that text is shown.
                decodedMessage = URLDecoder.decode("" + (texts.get(position).text), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            messageView.setText((decodedMessage));

            int textColor = AppThemeHelper.current.getTextColor();
            messageView.setTextColor(textColor);

            // The view is inflated without attaching and then added here, because PagerAdapter
            // expects instantiateItem to add the page to the container itself.
            container.addView(itemView);
            return itemView;
        }

        // Destroy an item from the container
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            (container).removeView((View) object);

        }

    }


    /**
     * The interstitial is released when the activity is destroyed, whether or not it was ever
     * loaded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * The back key finishes the activity here directly, before the superclass handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar's Up arrow goes through onBackPressed, so this path shows the exit dialog when
     * the ad has loaded.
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
     * The banner is requested again on every resume, but only while AdChecker allows ads for this
     * context.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AdChecker.canShowAds(Most_Viewpager_Text.this)) {
            MainActivity.loadBannerAd(getApplicationContext(), adLayout);
        }
    }
}
