/*
 * Shows the user's saved text messages as swipeable pages and lets them like, unlike, share, copy
 * or edit the message on screen. onCreate reads favourite UIDs from the local favourites table and
 * matches each one to the active rows of the main message table. The resulting list feeds
 * MessagePagerAdapter, and the header counters and button handlers under the pager read the same
 * list by index. A like, unlike or share updates three things together: the header label, the
 * in-memory MessageItem and the MAINTAB row. An exit interstitial loads depending on a counter
 * kept in preferences, and a banner ad is requested on every resume.
 */
package com.brinoria.tamilsms;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.shared.ads.util.AdChecker;
import app.feed.core.AppDatabase;
import app.tamil.sms.AppThemeHelper;
import app.feed.core.PrefsHelper;
import app.sms.core.ShareAppAdapter;
import app.feed.core.data.DatabaseHelper;
import app.feed.core.data.MessageItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class Fav_Text_Msg extends AppCompatActivity {
    /**
     * Built once in onCreate and shared by reference with the pager adapter. Page index N in the
     * pager is index N in this list.
     */
    public ArrayList<MessageItem> favourites = new ArrayList<>();
    /**
     * position holds the start page read from preferences. uid is only scratch space for the
     * loading loop in onCreate.
     */
    public int position = 0, uid = 0;
    /**
     * Filled by the share click and read later by the share-target click. A failed decode leaves
     * the previous message in place.
     */
    public String decodedMessage = "";
    public String decodedCopyText = "";
    public TextView likeText,unlikeText,shareText,favsText,messageText,userNameText;
    public ImageView likeCountView,unlikeCountView,sharesCountView;
    public ImageButton copyButton, editButton;
    public DatabaseHelper likeDbHelper, favDbHelper;
    public AppDatabase mainDbHelper;
    public SQLiteDatabase writeDb;
    public PrefsHelper prefsHelper;
    public SQLiteDatabase readDb;
    public ClipData clipData;
    public ClipboardManager clipboard;
    public LinearLayout adLayout;
    public Toolbar toolbar;
    public InterstitialAd exitAd;
    public ViewPager textPager;
    public MessagePagerAdapter pagerAdapter;
    public List<ResolveInfo> shareTargets;

    @Override
    public void onBackPressed() {
        // The confirmation dialog appears only once the interstitial has finished loading. If the
        // ad never loaded, the activity finishes at once. The dialog's yes button finishes the
        // activity and its no button only closes the dialog.
        if (exitAd.isAdLoaded()) {
            final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
            dialog.setContentView(R.layout.app_like);
            TextView text = (TextView) dialog.findViewById(R.id.lik);
            text.setText("நீங்கள் வெளியேற விரும்புகிறீர்களா ?");
            Button ok = (Button) dialog.findViewById(R.id.yes);
            Button cancel = (Button) dialog.findViewById(R.id.no);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }

        // Logs the stored exit counter after either branch. By the time this runs, finish() may
        // already have been called.
        System.out.println("------xxx-- exit_add onBackPressed :" + prefsHelper.getInt(Fav_Text_Msg.this, "exit_add"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_msg);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mainDbHelper = new AppDatabase(this);
        // Replaces the VM policy with one that detects nothing. The permit-all thread policy stops
        // the thread policy from flagging the database queries this activity runs on the UI
        // thread.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        prefsHelper = new PrefsHelper();
        System.out.println("------xxx exit_add :" + prefsHelper.getInt(Fav_Text_Msg.this, "exit_add"));
        exitAd = new InterstitialAd(Fav_Text_Msg.this, getString(R.string.cat_Exit_Ins));
        InterstitialAdListener exitAdListener = new InterstitialAdListener() {

            public void onInterstitialDisplayed(Ad ad) {

            }

            public void onInterstitialDismissed(Ad ad) {

            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {

            }

            public void onAdClicked(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }

        };

        // Starting from a stored 0, the counter steps 0→1→2→3→1→2→3, as the next block shows. The
        // ad therefore loads on the first opening and again whenever the stored value is 3.
        if (prefsHelper.getInt(Fav_Text_Msg.this,"exit_add") == 0 || prefsHelper.getInt(Fav_Text_Msg.this,"exit_add") == 3) {
            exitAd.loadAd(exitAd.buildLoadAdConfig().withAdListener(exitAdListener).build());
        }

        // Both this check and the one above read the value before it is rewritten, so they agree.
        // For example, a stored 3 loads the ad here and is reset to 1. A stored 2 skips the load
        // and becomes 3.
        if (prefsHelper.getInt(Fav_Text_Msg.this,"exit_add") == 0 || prefsHelper.getInt(Fav_Text_Msg.this,"exit_add") == 3) {
            prefsHelper.putInt(Fav_Text_Msg.this,"exit_add",1);
        } else {
            int exitCount = prefsHelper.getInt(Fav_Text_Msg.this,"exit_add");
            int nextCount = exitCount + 1;
            prefsHelper.putInt(Fav_Text_Msg.this,"exit_add",nextCount);
        }

        // This helper opens the database that the like and unlike writes use. favDbHelper below is
        // a second instance that supplies the read handle.
        likeDbHelper = new DatabaseHelper(this);
        likeDbHelper.openDatabase();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.myfav));

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.parseColor("#303f9f"));

        favDbHelper = new DatabaseHelper(this);
        readDb = favDbHelper.getReadableDatabase();
        adLayout = (LinearLayout) findViewById(R.id.ad_lay);
        // Newest favourites come first because of ID DESC. The ordering of this list sets the page
        // order.
        Cursor favCursor = readDb.rawQuery("Select * from FAV_MSGS where TYPE='" + "txt" + "' order by ID DESC", null);
        if (favCursor.getCount() != 0) {
            if (favCursor.moveToFirst()) {
                favourites.clear();
                do {
                    uid = favCursor.getInt(favCursor.getColumnIndex("UID"));
                    // Only rows of type txt with isactive '0' become pages. A favourite with no
                    // such row is skipped, so pages need not match FAV_MSGS rows one to one.
                    // Several matching rows for one UID would each add a page.
                    Cursor cur = mainDbHelper.query("SELECT * FROM MAINTAB WHERE UID='" + uid + "'" + " AND TYPE='" + "txt" + "' AND isactive='0'");
                    if (cur.getCount() != 0) {
                        cur.moveToFirst();
                        do {
                            MessageItem feedItem = new MessageItem();
                            feedItem.text = cur.getString(cur.getColumnIndex("TEXT"));
                            feedItem.userName = cur.getString(cur.getColumnIndex("USERNAME"));
                            feedItem.likes = cur.getString(cur.getColumnIndex("LIKE"));
                            feedItem.unlikes = cur.getString(cur.getColumnIndex("UNLIKE"));
                            feedItem.shares = cur.getString(cur.getColumnIndex("SHARE"));
                            feedItem.favourites = cur.getString(cur.getColumnIndex("FAVOURITES"));
                            feedItem.uid = cur.getInt(cur.getColumnIndex("UID"));
                            favourites.add(feedItem);

                        } while (cur.moveToNext());
                    }
                    cur.close();

                } while (favCursor.moveToNext());
            }
        }
        favCursor.close();

        likeCountView = (ImageView) findViewById(R.id.like_count);
        unlikeCountView = (ImageView) findViewById(R.id.unlike_count);
        sharesCountView = (ImageView) findViewById(R.id.shares_count);
        copyButton = (ImageButton) findViewById(R.id.copy_text_pg);
        likeText = (TextView) findViewById(R.id.like_text);
        unlikeText = (TextView) findViewById(R.id.unlike_text);
        shareText = (TextView) findViewById(R.id.share_text);
        favsText = (TextView) findViewById(R.id.favs_text);
        editButton = (ImageButton) findViewById(R.id.edit_texts);
        userNameText = (TextView)findViewById(R.id.txt_user_name);

        textPager = (ViewPager) findViewById(R.id.text_pager);
        // The adapter receives the same ArrayList object, not a copy, so later count edits to
        // items are seen by both.
        pagerAdapter = new MessagePagerAdapter(getApplicationContext(), favourites);
        pagerAdapter.notifyDataSetChanged();
        textPager.setAdapter(pagerAdapter);
        // The start page comes from the stored "FAVTEXTPOS". If that index is past the end of the
        // list, or the list is empty, the header below stays blank.
        position = prefsHelper.getInt(getApplicationContext(), "FAVTEXTPOS");
        textPager.setCurrentItem(position);
        // The tags carry the UID of the start page. The like and unlike icons turn dark (#212121)
        // only if a row for that UID exists. With no row they keep the layout's own tint, since
        // this block has no else branch.
        if (favourites.size() > position) {
            userNameText.setText("#"+favourites.get(position).userName);
            likeText.setText(favourites.get(position).likes);
            unlikeText.setText(favourites.get(position).unlikes);
            shareText.setText(favourites.get(position).shares);
            favsText.setText(favourites.get(position).favourites);
            sharesCountView.setTag(favourites.get(position).uid);
            likeCountView.setTag(favourites.get(position).uid);
            unlikeCountView.setTag(favourites.get(position).uid);
            copyButton.setTag(favourites.get(position).uid);
            editButton.setTag(favourites.get(position).uid);
            Cursor cursor2 = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + favourites.get(position).uid + "'", null);
            if(cursor2.getCount() != 0) {
                cursor2.moveToFirst();
                do {
                    String likeCountColor = "#212121";
                    likeCountView.setColorFilter(Color.parseColor(likeCountColor));
                } while (cursor2.moveToNext());
            }
            cursor2.close();
            Cursor unLikeCursor2 = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + favourites.get(position).uid + "'", null);
            if(unLikeCursor2.getCount() != 0) {
                unLikeCursor2.moveToFirst();
                do {
                    String unLikeCountColor = "#212121";
                    unlikeCountView.setColorFilter(Color.parseColor(unLikeCountColor));
                } while (unLikeCursor2.moveToNext());
            }
            unLikeCursor2.close();
        }
        // onPageSelected and onPageScrollStateChanged are empty. All per-page work happens in
        // onPageScrolled.
        textPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            // Refreshes the counters and button handlers for the page being shown
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager calls this many times during a drag, with position set to the leftmost
                // visible page. So the header can show a neighbouring page's numbers mid-swipe,
                // and every call rebuilds all the listeners below.
                likeText.setText(favourites.get(position).likes);
                unlikeText.setText(favourites.get(position).unlikes);
                shareText.setText(favourites.get(position).shares);
                favsText.setText(favourites.get(position).favourites);
                userNameText.setText("#"+favourites.get(position).userName);

                // Unlike the start-page block, this one also resets the icon to white when no row
                // exists. Otherwise a dark tint would carry over from the previous page.
                Cursor likeCursor = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + favourites.get(position).uid + "'", null);
                if(likeCursor.getCount() == 0) {
                    likeCountView.setColorFilter(Color.parseColor("#ffffff"));
                }else {
                    likeCursor.moveToFirst();
                    do {
                        String likeCountColor = "#212121";
                        likeCountView.setColorFilter(Color.parseColor(likeCountColor));
                    } while (likeCursor.moveToNext());
                }
                likeCursor.close();
                Cursor unLikeCursor = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + favourites.get(position).uid + "'", null);
                if(unLikeCursor.getCount() == 0) {
                    unlikeCountView.setColorFilter(Color.parseColor("#ffffff"));
                }else {
                    unLikeCursor.moveToFirst();
                    do {
                        String unLikeCountColor = "#212121";
                        unlikeCountView.setColorFilter(Color.parseColor(unLikeCountColor));
                    } while (unLikeCursor.moveToNext());
                }
                unLikeCursor.close();

                sharesCountView.setTag(favourites.get(position).uid);
                // Each listener captures the final position passed to this callback. The buttons
                // act only after at least one scroll callback has set them, and they target the
                // page that callback reported.
                sharesCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The wait dialog cannot be cancelled by the user. It closes only after
                        // the share dialog has been shown, inside the try below.
                        final ProgressDialog dialog = new ProgressDialog(Fav_Text_Msg.this, R.style.ProgressDialog);
                        dialog.setIndeterminate(true);
                        dialog.setCancelable(false);
                        dialog.setMessage("தயவு செய்து காத்திருக்கவும்...");
                        dialog.show();

                        int shares;
                        int id = favourites.get(position).uid;

                        Cursor shareCursor = mainDbHelper.query("SELECT * FROM MAINTAB WHERE UID='"+ id + "'");
                        shareCursor.moveToFirst();
                        // The count comes from MAINTAB, not from the in-memory item. For example,
                        // a stored SHARE of 4 becomes 5 in the label, the item and the table. This
                        // happens before any target is chosen, so closing the share dialog still
                        // counts as a share.
                        shares = shareCursor.getInt(shareCursor.getColumnIndex("SHARE")) + 1;
                        shareText.setText("" + shares);

                        favourites.get(position).shares = String.valueOf(shares);
                        mainDbHelper.execute("UPDATE MAINTAB SET SHARE='" + shares + "' WHERE UID='" +id +"'");
                        shareCursor.close();
                        Cursor cursor = mainDbHelper.query("SELECT * FROM MAINTAB WHERE UID='" + id + "'");
                        cursor.moveToFirst();
                        // The message is re-read from MAINTAB, not taken from the list, and then
                        // URL-decoded into the shared field that the target click reads.
                        String strMessage = cursor.getString(cursor.getColumnIndex("TEXT"));
                        cursor.close();
                        try {
                            decodedMessage = URLDecoder.decode("" + strMessage,"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        try {
                                final Dialog dialog2 = new Dialog(Fav_Text_Msg.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                                dialog2.setContentView(R.layout.share_dialog);
                                ListView shareAppListView = (ListView) dialog2.findViewById(R.id.share_list);
                                // Lists every activity that accepts a plain-text ACTION_SEND. Each
                                // row of the dialog maps by index to one entry in shareTargets.
                                shareTargets = queryShareTargets(Fav_Text_Msg.this);
                                if (shareTargets != null) {
                                    ShareAppAdapter shareAppAdapter = new ShareAppAdapter(Fav_Text_Msg.this, getPackageManager(), shareTargets);
                                    shareAppListView.setAdapter(shareAppAdapter);
                                    shareAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            ResolveInfo target = shareTargets.get(position);
                                            String decodedShareMessage = decodedMessage;

                                            // For this one package the send is rebuilt as
                                            // ACTION_VIEW on a send URI, with the whole text
                                            // URI-encoded into its query. setData clears the
                                            // earlier text type, and setPackage keeps the intent
                                            // inside that app.
                                            if (target.activityInfo.packageName.equals("com.whatsapp")) {
                                                Intent sendIntent = new Intent();
                                                sendIntent.setAction(Intent.ACTION_SEND);
                                                sendIntent.setType("text/*");
                                                String s = "Lumora தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: \n\nhttps://share.example/app\n\n" + decodedShareMessage;
                                                Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(s));
                                                sendIntent.setAction(Intent.ACTION_VIEW);
                                                sendIntent.setData(uri);
                                                sendIntent.setPackage("com.whatsapp");
                                                startActivity(sendIntent);
                                            } else {
                                                // Any other target gets an explicit component, so no
                                                // chooser appears. The decoded message is sent after
                                                // the app-promotion text, with a fixed subject.
                                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Lumora தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: \n\nhttps://share.example/app\n\n" + decodedShareMessage);
                                                shareIntent.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
                                                shareIntent.setType("text/*");
                                                startActivity(shareIntent);
                                            }
                                            dialog2.dismiss();
                                        }
                                    });
                                }
                                dialog2.show();
                                dialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                likeCountView.setTag(favourites.get(position).uid);
                likeCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int likecount;
                        int id = favourites.get(position).uid;
                        // A recorded unlike for this UID blocks the like and shows a toast. An
                        // existing like row does nothing at all, so a second tap neither adds nor
                        // removes a like.
                        Cursor unlikeCursor = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + id + "'", null);
                        if(unlikeCursor.getCount() == 0) {
                            Cursor cursor = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + id + "'", null);
                            if(cursor.getCount() == 0)
                            {
                                writeDb = likeDbHelper.getWritableDatabase();
                                // Records the like locally first and then bumps LIKE in MAINTAB
                                // from its stored value. For example, LIKE 10 becomes 11 in the
                                // label, the item and the table.
                                likeDbHelper.insertLike(id,1);
                                likeCountView.setColorFilter(Color.parseColor("#212121"));

                                Cursor likeCursor = mainDbHelper.query("SELECT * FROM MAINTAB WHERE UID='" + id + "'");
                                likeCursor.moveToFirst();
                                likecount = likeCursor.getInt(likeCursor.getColumnIndex("LIKE")) + 1;
                                likeText.setText("" + likecount);
                                favourites.get(position).likes = String.valueOf(likecount);
                                mainDbHelper.execute("UPDATE MAINTAB SET LIKE='" + likecount + "' WHERE UID='" +id +"'");
                                likeCursor.close();
                            }
                            cursor.close();
                        }else {
                            Toast.makeText(getApplicationContext(),"ஏற்கனவே பிடிக்காதவையில் சேர்க்கப்பட்டது",Toast.LENGTH_SHORT).show();
                        }
                        unlikeCursor.close();

                    }
                });

                unlikeCountView.setTag(favourites.get(position).uid);
                unlikeCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int unlikecount;
                        int id = favourites.get(position).uid;
                        // MAINTAB is queried only for the gate below. The incremented value is
                        // read again from a fresh cursor.
                        Cursor unCursor = mainDbHelper.query("SELECT * FROM MAINTAB WHERE UID='" + id + "'");
                        unCursor.moveToFirst();
                        // Any stored UNLIKE total, 0 included, lets the tap through.
                        if(unCursor.getInt(unCursor.getColumnIndex("UNLIKE") ) >= 0){

                            Cursor likeCursor = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" +
                                    id + "'", null);
                            likeCursor.moveToFirst();
                            // The rules mirror the like button. An existing like blocks the unlike
                            // with a toast, and an existing unlike makes the tap do nothing.
                            if(likeCursor.getCount() == 0)
                            {
                                Cursor cursor = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + id + "'", null);
                                if(cursor.getCount() == 0)
                                {
                                    writeDb = likeDbHelper.getWritableDatabase();
                                    // For example, a stored UNLIKE of 2 becomes 3 in the label,
                                    // the item and MAINTAB once the local unlike row is inserted.
                                    likeDbHelper.insertUnlike(id,1);
                                    unlikeCountView.setColorFilter(Color.parseColor("#212121"));

                                    Cursor unCursors = mainDbHelper.query("SELECT * FROM MAINTAB WHERE UID='" + id + "'");
                                    unCursors.moveToFirst();
                                    unlikecount = unCursors.getInt(unCursors.getColumnIndex("UNLIKE")) + 1;
                                    unlikeText.setText("" + unlikecount);

                                    favourites.get(position).unlikes = String.valueOf(unlikecount);

                                    mainDbHelper.execute("UPDATE MAINTAB SET UNLIKE='" + unlikecount + "' WHERE UID='" +id +"'");
                                    unCursors.close();
                                }
                                cursor.close();
                            }else {
                                Toast.makeText(getApplicationContext(),"ஏற்கனவே பிடித்தவையில் சேர்க்கப்பட்டது",Toast.LENGTH_SHORT).show();
                            }
                            likeCursor.close();
                        }
                        unCursor.close();

                    }
                });


                copyButton.setTag(favourites.get(position).uid);

                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Decodes the in-memory text, not MAINTAB. If decoding fails, the text
                            // copied by the previous tap is used again.
                            decodedCopyText = URLDecoder.decode("" + favourites.get(position).text,"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // The clipboard gets the message followed by the promotion text and link.
                        // The clip label is "text".
                        String result = "" + decodedCopyText + "\n\nLumora தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய:\n\nhttps://share.example/get\n\n";
                        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipData = ClipData.newPlainText("text", result);
                        clipboard.setPrimaryClip(clipData);
                        Toast.makeText(getApplicationContext(),"நகல் எடுக்கப்பட்டது",Toast.LENGTH_SHORT).show();
                    }
                });

                editButton.setTag(favourites.get(position).uid);
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the raw, still URL-encoded text and this activity's name in
                        // preferences for the editor screen to read. Nothing is passed through the
                        // intent itself.
                        prefsHelper.putString(Fav_Text_Msg.this, "My_value", favourites.get(position).text);
                        prefsHelper.putString(Fav_Text_Msg.this, "Current_activity", "Fav_Text_Msg");
                        Intent in = new Intent(Fav_Text_Msg.this, KeyBoard_Activity.class);
                        startActivity(in);
                    }
                });


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the interstitial whether or not it ever loaded.
        if (exitAd != null) {
            exitAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Routes the toolbar up button through the same exit confirmation as the back key.
                // The superclass result is still returned afterwards.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The returned list comes directly from PackageManager. The ArrayList created first is
     * replaced, not filled.
     */
    public static List<ResolveInfo> queryShareTargets(Fav_Text_Msg activity) {

        List<ResolveInfo> matches = new ArrayList<ResolveInfo>();

        // The extras do not change which activities match. Matching depends on the action and the
        // text/plain type.
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Lumora தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: \n\nhttps://share.example/app");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");

        PackageManager packageManager = activity.getPackageManager();

        matches = packageManager.queryIntentActivities(shareIntent, 0);

        return matches;
    }

    /**
     * Builds each page as an inflated view holding one decoded message. The view itself serves as
     * the page key.
     */
    public class MessagePagerAdapter extends PagerAdapter {

        public ArrayList<MessageItem> items;
        public LayoutInflater inflater;
        public String decodedText;

        /**
         * Keeps the caller's list by reference. The context argument is not stored, and inflation
         * uses the enclosing activity.
         */
        public MessagePagerAdapter(Context context, ArrayList<MessageItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the inflated view itself as the key.
            return view == ((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Runs for every page the ViewPager builds, including neighbouring pages it keeps
            // offscreen.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.text_message, container, false);

            // Writes the activity's shared messageText field. It ends up pointing at the last page
            // built, which may not be the page on screen.
            messageText = (TextView) view.findViewById(R.id.msgs);
            try {
                // If decoding fails, decodedText still holds the previously built page's text, and
                // that text is shown instead.
                decodedText = URLDecoder.decode("" + items.get(position).text,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            messageText.setText(decodedText);

            // The text colour comes from the current app theme when the page is built. Pages
            // already built keep their colour.
            int msg_color = AppThemeHelper.current.getTextColor();
            messageText.setTextColor(msg_color);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added.
            container.removeView((View) object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A banner is requested on every resume, including the first one after onCreate, but only
        // if AdChecker allows ads.
        if (AdChecker.canShowAds(Fav_Text_Msg.this)) {
            MainActivity.loadBannerAd(getApplicationContext(), adLayout);
        }
    }

}
