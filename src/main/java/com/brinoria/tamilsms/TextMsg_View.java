/*
 * Shows one sub-category's text messages in a swipeable pager and lets the user like, unlike,
 * favourite, share, copy or edit the one on screen. onCreate loads the rows for the sub-category
 * saved in preferences into the shared messages list, which the inner pager adapter renders and
 * the toolbar counters read from. Each scroll callback updates currentPosition, refreshes the
 * counters and button icons from the per-user LIKE_COUNT, UNLIKE_COUNT and FAVS_COUNT tables, and
 * re-attaches click listeners bound to that page. Those listeners write both the per-user tables
 * and the shared MAINTAB totals, and also patch the cached item so onResume can redraw without
 * re-querying MAINTAB.
 */
package com.brinoria.tamilsms;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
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

public class TextMsg_View extends AppCompatActivity
{
  /**
   * Loaded once in onCreate; the same list instance is handed to the adapter, so count edits made
   * by click handlers are seen by onResume.
   */
  public ArrayList<MessageItem> messages = new ArrayList<>();
  public ViewPager textPager;
  public TextMsg_View.MessagePagerAdapter pagerAdapter;
  public LinearLayout adsLayout;
  public ImageButton likeButton, unlikeButton, shareButton, favButton, copyButton, editButton;
  public TextView likeText, unlikeText, shareText, favsText, userName, msgText;
  /**
   * Decoded text of the message being shared; written by the share click and read later by the
   * share-list item click.
   */
  public String messageToShare = "";
  public Toolbar toolbar;
  /**
   * Index of the page last reported by the scroll callback; onResume uses it to redraw counters,
   * and it starts from the saved TEXTPOS preference.
   */
  public int currentPosition = 0;
  /**
   * Two helpers over the same database class: the first supplies readableDb for lookups, the
   * second performs the inserts for likes, unlikes and favourites.
   */
  public DatabaseHelper readDbHelper, writeDbHelper;
  public SQLiteDatabase readableDb, writableDb;
  public PrefsHelper prefs;
  /**
   * Wraps MAINTAB, which holds message text and the LIKE, UNLIKE, SHARE and FAVOURITES totals as
   * string columns.
   */
  public AppDatabase mainTableHelper;
  public MessageItem currentMessage = new MessageItem();
  public PackageManager packageManager;
  public List<ResolveInfo> resolvedShareApps;
  public ClipboardManager clipboardManager;
  public ClipData clipData;

  public InterstitialAd exitAd;
  public String copiedText = "";

  @Override
  public void onBackPressed()
  {
    // The confirmation dialog is only shown when the exit interstitial finished loading; otherwise
    // back leaves at once.
    if (exitAd.isAdLoaded())
    {
      final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
      dialog.setContentView(R.layout.app_like);
      TextView tx = (TextView) dialog.findViewById(R.id.lik);
      tx.setText("நீங்கள் வெளியேற விரும்புகிறீர்களா ?");
      Button yes = (Button) dialog.findViewById(R.id.yes);
      Button no = (Button) dialog.findViewById(R.id.no);
      // What the yes and no buttons do, including any ad display, is left to these listener
      // classes; both receive the dialog so they can close it.
      yes.setOnClickListener(new ExitYesClickListener(this, dialog));
      no.setOnClickListener(new ExitNoClickListener(this, dialog));
      dialog.show();
    }
    else
    {
      finish();
    }
    System.out.println("------xxx-- exit_add onBackPressed :" + prefs.getInt(this, "exit_add"));
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // Hides the status bar for the whole activity window before the layout is set.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // An empty VM policy turns VM checks off, and permitAll lets the many synchronous database
    // queries below run on the main thread without StrictMode reporting them.
    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
    packageManager = this.getPackageManager();

    setContentView(R.layout.activity_text_msg__view);

    prefs = new PrefsHelper();

    System.out.println("------xxx exit_add :" + prefs.getInt(this, "exit_add"));

    exitAd = new InterstitialAd(this, this.getString(R.string.cat_Exit_Ins));
    ExitAdListener exitAdListener = new ExitAdListener(TextMsg_View.this);

    // The exit_add preference is a visit counter: 0 or 3 loads the ad and resets to 1, otherwise
    // it is increased. Traced from 0: load then 1, 2, 3, then load again and back to 1, so an ad
    // is fetched on the first visit and every third after.
    if (prefs.getInt(this, "exit_add") == 0 || prefs.getInt(this, "exit_add") == 3)
    {
      exitAd.loadAd(exitAd.buildLoadAdConfig().withAdListener(exitAdListener).build());
    }

    if (prefs.getInt(this, "exit_add") == 0 || prefs.getInt(this, "exit_add") == 3)
      prefs.putInt(this, "exit_add", 1);
    else
    {
      prefs.putInt(this, "exit_add", prefs.getInt(this, "exit_add") + 1);
    }

    readDbHelper = new DatabaseHelper(getApplicationContext());
    readableDb = readDbHelper.getReadableDatabase();

    writeDbHelper = new DatabaseHelper(getApplicationContext());
    // Writes go through this second helper; its insert methods are called later from the like,
    // unlike and favourite handlers.
    writeDbHelper.openDatabase();

    mainTableHelper = new AppDatabase(getApplicationContext());

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    try
    {
      // SUB_CAT is stored URL-encoded and only decoded for display; prefixing with an empty string
      // turns a null preference into the text null rather than throwing.
      getSupportActionBar().setTitle(URLDecoder.decode("" + prefs.getString(getApplicationContext(), "SUB_CAT"), "UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    adsLayout = (LinearLayout) findViewById(R.id.ads_lay);

    Window window = this.getWindow();
    // Setting a status bar colour needs the draws-system-bar-backgrounds flag and no translucent
    // status flag, otherwise the colour is ignored.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setStatusBarColor(Color.parseColor("#303f9f"));

    String sub_cat = prefs.getString(getApplicationContext(), "SUB_CAT");
    // Selects active text messages of the sub-category, newest UID first; the still-encoded
    // SUB_CAT value is escaped and compared as stored.
    Cursor cursor = mainTableHelper.query("SELECT * FROM MAINTAB WHERE SUB_CATEGORY=" + DatabaseUtils.sqlEscapeString("" + sub_cat) + " AND TYPE='txt' AND isactive='0' ORDER BY UID DESC");
    messages.clear();

    // An empty result leaves messages empty and the pager with zero pages.
    if (cursor.moveToFirst())
    {
      do
      {
        //Cursor Execution
        MessageItem items = new MessageItem();
        String text = cursor.getString(cursor.getColumnIndex("TEXT"));
        String user_name = cursor.getString(cursor.getColumnIndex("USERNAME"));
        String like_count = cursor.getString(cursor.getColumnIndex("LIKE"));
        String unlike_count = cursor.getString(cursor.getColumnIndex("UNLIKE"));
        String share_count = cursor.getString(cursor.getColumnIndex("SHARE"));
        String favs_count = cursor.getString(cursor.getColumnIndex("FAVOURITES"));
        // UID is the key every later lookup and update uses; it is copied into each button's tag.
        int id = cursor.getInt(cursor.getColumnIndex("UID"));
        //set to the Pojo
        items.text = text;
        items.userName = user_name;
        items.likes = like_count;
        items.unlikes = unlike_count;
        items.shares = share_count;
        items.favourites = favs_count;
        items.uid = id;
        //Add to the Array
        messages.add(items);
      }
      while (cursor.moveToNext());
    }
    cursor.close();

    likeButton = (ImageButton) findViewById(R.id.like_count);
    unlikeButton = (ImageButton) findViewById(R.id.unlike_count);
    shareButton = (ImageButton) findViewById(R.id.shares_count);
    favButton = (ImageButton) findViewById(R.id.favour_count);
    copyButton = (ImageButton) findViewById(R.id.copy_text_pg);

    likeText = (TextView) findViewById(R.id.like_text);
    unlikeText = (TextView) findViewById(R.id.unlike_text);
    shareText = (TextView) findViewById(R.id.share_text);
    favsText = (TextView) findViewById(R.id.favs_text);

    editButton = (ImageButton) findViewById(R.id.edit_texts);
    userName = (TextView) findViewById(R.id.user_name);

    textPager = (ViewPager) findViewById(R.id.text_pager);
    pagerAdapter = new TextMsg_View.MessagePagerAdapter(getApplicationContext(), messages);
    textPager.setAdapter(pagerAdapter);

    // Restores the page chosen before this activity opened; the size check below skips binding
    // when that index is past the end, for example TEXTPOS 7 with only 5 messages.
    int te_pos = prefs.getInt(getApplicationContext(), "TEXTPOS");
    currentPosition = te_pos;
    textPager.setCurrentItem(te_pos);
    if (messages.size() > currentPosition)
    {
      currentMessage = messages.get(currentPosition);
      userName.setText("~" + currentMessage.userName);
      likeText.setText(currentMessage.likes);
      unlikeText.setText(currentMessage.unlikes);
      shareText.setText(currentMessage.shares);
      favsText.setText(currentMessage.favourites);
      shareButton.setTag(currentMessage.uid);
      likeButton.setTag(currentMessage.uid);
      unlikeButton.setTag(currentMessage.uid);
      favButton.setTag(currentMessage.uid);
      copyButton.setTag(currentMessage.uid);
      editButton.setTag(currentMessage.uid);

      // The row loops only repeat the same image, so the effect is just "row exists, show the
      // marked icon"; no row leaves the layout's default icon.
      String lik_cur = "SELECT * FROM LIKE_COUNT WHERE UID='" + messages.get(currentPosition).uid + "'";
      Cursor likCount = readableDb.rawQuery(lik_cur, null);
      if (likCount.getCount() != 0)
      {
        likCount.moveToFirst();
        do
        {
          likeButton.setImageResource(R.drawable.aft_lik);
        }
        while (likCount.moveToNext());
      }
      likCount.close();

      String sel_cur = "SELECT * FROM UNLIKE_COUNT WHERE UID='" + messages.get(currentPosition).uid + "'";
      Cursor unLikCount = readableDb.rawQuery(sel_cur, null);
      if (unLikCount.getCount() != 0)
      {
        unLikCount.moveToFirst();
        do
        {
          unlikeButton.setImageResource(R.drawable.aft_ul);
        }
        while (unLikCount.moveToNext());
      }
      unLikCount.close();

      String querys = "SELECT * FROM FAVS_COUNT WHERE UID='" + messages.get(currentPosition).uid + "'";
      Cursor Fav = readableDb.rawQuery(querys, null);
      if (Fav.getCount() != 0)
      {
        favButton.setImageResource(R.drawable.b_fav);
        Fav.moveToFirst();
        do
        {
          favButton.setImageResource(R.drawable.aft_fav);
        }
        while (Fav.moveToNext());
      }
      Fav.close();
    }
    // All toolbar listeners are attached inside the scroll callback, so each set captures the
    // position the pager reported and is replaced on the next callback.
    textPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position)
      {
      }

      @Override
      public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels)
      {
        // onPageScrolled fires repeatedly during a swipe, so this whole refresh, including three
        // queries, runs many times per page change.
        currentPosition = position;
        likeText.setText(messages.get(position).likes);
        unlikeText.setText(messages.get(position).unlikes);
        shareText.setText(messages.get(position).shares);
        favsText.setText(messages.get(position).favourites);
        userName.setText("~" + messages.get(position).userName);

        String qeury = "SELECT * FROM LIKE_COUNT WHERE UID='" + messages.get(position).uid + "'";
        Cursor check1 = readableDb.rawQuery(qeury, null);
        // Unlike the onCreate pass, each lookup here also resets the icon to the unmarked image
        // when no row exists, since the buttons are reused across pages.
        if (check1.getCount() == 0)
        {
          likeButton.setImageResource(R.drawable.b_l);
        }
        else
        {
          check1.moveToFirst();
          do
          {
            likeButton.setImageResource(R.drawable.aft_lik);
          }
          while (check1.moveToNext());
        }
        check1.close();

        String query2 = "SELECT * FROM UNLIKE_COUNT WHERE UID='" + messages.get(position).uid + "'";
        Cursor check2 = readableDb.rawQuery(query2, null);
        if (check2.getCount() == 0)
        {
          unlikeButton.setImageResource(R.drawable.b_ul);
        }
        else
        {
          check2.moveToFirst();
          do
          {
            unlikeButton.setImageResource(R.drawable.aft_ul);
          }
          while (check2.moveToNext());
        }
        check2.close();

        String query3 = "SELECT * FROM FAVS_COUNT WHERE UID='" + messages.get(position).uid + "'";
        Cursor check3 = readableDb.rawQuery(query3, null);
        if (check3.getCount() == 0)
        {
          favButton.setImageResource(R.drawable.b_fav);
        }
        else
        {
          check3.moveToFirst();
          do
          {
            favButton.setImageResource(R.drawable.aft_fav);
          }
          while (check3.moveToNext());
        }
        check3.close();

        shareButton.setTag(messages.get(position).uid);
        shareButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v)
          {
            // The progress dialog is shown and dismissed within this same synchronous handler,
            // around the queries and dialog setup.
            final ProgressDialog pd = new ProgressDialog(TextMsg_View.this, R.style.ProgressDialog);
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.setMessage("Please Wait...");
            pd.show();

            int id = (Integer) v.getTag();
            Cursor cur2_1 = mainTableHelper.query("SELECT * FROM MAINTAB WHERE UID='" + id + "'");
            cur2_1.moveToFirst();
            // Every share click adds one to the stored total, unconditionally: a SHARE value of 9
            // becomes 10 on screen, in the cached item and in MAINTAB.
            int shareCount = cur2_1.getInt(cur2_1.getColumnIndex("SHARE")) + 1;
            shareText.setText("" + shareCount);
            messages.get(position).shares = String.valueOf(shareCount);
            mainTableHelper.execute("UPDATE MAINTAB SET SHARE='" + shareCount + "' WHERE UID='" + id + "'");
            cur2_1.close();

            Cursor cur2_2 = mainTableHelper.query("SELECT * FROM MAINTAB WHERE UID='" + id + "'");
            cur2_2.moveToFirst();
            // The text is read again from MAINTAB by UID and URL-decoded; if decoding fails,
            // messageToShare keeps whatever the previous share set.
            String text2 = cur2_2.getString(cur2_2.getColumnIndex("TEXT"));
            cur2_2.close();
            try
            {
              messageToShare = URLDecoder.decode("" + text2, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
            }

            final Dialog dialog = new Dialog(TextMsg_View.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
            dialog.setContentView(R.layout.share_dialog);

            ListView list = (ListView) dialog.findViewById(R.id.share_list);

            // Collect the apps that can receive shared plain text
            Intent sendIntent = new Intent(Intent.ACTION_SEND, null);
            // Only action and MIME type matter for resolving targets; this placeholder text is
            // never sent, since the chosen target gets a new intent.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
            // Each resolved activity becomes one row of the share list, and the row index picks
            // the same entry back out in the item click.
            resolvedShareApps = getPackageManager().queryIntentActivities(sendIntent, 0);
            if (resolvedShareApps != null)
            {
              list.setAdapter(new ShareAppAdapter(TextMsg_View.this, packageManager, resolvedShareApps));
              list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int which, long rowId)
                {
                  ResolveInfo info = resolvedShareApps.get(which);
                  String message = messageToShare;
                  // One package is handled by opening its own send URI with ACTION_VIEW, the
                  // message URI-encoded after a fixed promotional prefix; every other target gets
                  // an explicit ACTION_SEND to the resolved component.
                  if (info.activityInfo.packageName.equals("com.whatsapp"))
                  {
                    Intent whatsappIntent = new Intent();
                    whatsappIntent.setAction(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/*");
                    Uri uri = Uri.parse("whatsapp://send?text=மாதிரி தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: \n\nhttps://download.example/share\n\n" + Uri.encode(message));
                    whatsappIntent.setAction(Intent.ACTION_VIEW);
                    whatsappIntent.setData(uri);
                    whatsappIntent.setPackage("com.whatsapp");
                    startActivity(whatsappIntent);
                  }
                  else
                  {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "மாதிரி தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: \n\nhttps://download.example/share\n\n" + message);
                    ActivityInfo activityInfo = info.activityInfo;
                    shareIntent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                    shareIntent.setType("text/*");
                    startActivity(shareIntent);
                  }
                  dialog.dismiss();
                }
              });
            }
            dialog.show();
            pd.dismiss();
          }
        });

        likeButton.setTag(messages.get(position).uid);
        likeButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v)
          {
            int id = (Integer) v.getTag();

            // A like is refused while an unlike row exists for this UID, and silently ignored when
            // a like row already exists, so each message can be liked once.
            String unlik = "SELECT * FROM UNLIKE_COUNT WHERE UID='" + id + "'";
            Cursor ul_data = readableDb.rawQuery(unlik, null);
            if (ul_data.getCount() == 0)
            {
              String likes = "SELECT * FROM LIKE_COUNT WHERE UID='" + id + "'";
              Cursor d_data = readableDb.rawQuery(likes, null);
              if (d_data.getCount() == 0)
              {
                writableDb = writeDbHelper.getWritableDatabase();
                writeDbHelper.insertLike(id, 1);

                likeButton.setImageResource(R.drawable.aft_lik);

                Cursor cur2 = mainTableHelper.query("SELECT * FROM MAINTAB WHERE UID='" + id + "'");
                cur2.moveToFirst();
                // The new total is read from MAINTAB rather than the cached string: a stored LIKE
                // of 4 becomes 5 in MAINTAB, on screen and in messages.
                int likeCount = cur2.getInt(cur2.getColumnIndex("LIKE")) + 1;
                likeText.setText("" + likeCount);
                messages.get(position).likes = String.valueOf(likeCount);
                mainTableHelper.execute("UPDATE MAINTAB SET LIKE='" + likeCount + "' WHERE UID='" + id + "'");
                cur2.close();
              }
              d_data.close();
            }
            else
            {
              Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடிக்காதவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
            }
            ul_data.close();
          }
        });

        unlikeButton.setTag(messages.get(position).uid);
        unlikeButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v)
          {
            int id = (Integer) v.getTag();

            Cursor cur3_1 = mainTableHelper.query("SELECT * FROM MAINTAB WHERE UID='" + id + "'");
            cur3_1.moveToFirst();
            int storedUnlikes = cur3_1.getInt(cur3_1.getColumnIndex("UNLIKE"));
            cur3_1.close();
            // The unlike path runs for any stored UNLIKE count, 0 included.
            if (storedUnlikes >= 0)
            {
              String likes = "SELECT * FROM LIKE_COUNT WHERE UID='" + id + "'";
              Cursor d_data = readableDb.rawQuery(likes, null);
              // Mirrors the like rule: an existing like row blocks the unlike with a toast, and an
              // existing unlike row makes the click do nothing.
              d_data.moveToFirst();
              if (d_data.getCount() == 0)
              {
                //To check the UnLike_Count whether ID exists or not
                String unlikes = "SELECT * FROM UNLIKE_COUNT WHERE UID='" + id + "'";
                Cursor ul_data = readableDb.rawQuery(unlikes, null);
                if (ul_data.getCount() == 0)
                {
                  writableDb = writeDbHelper.getWritableDatabase();
                  writeDbHelper.insertUnlike(id, 1);

                  unlikeButton.setImageResource(R.drawable.aft_ul);

                  Cursor cur3_2 = mainTableHelper.query("SELECT * FROM MAINTAB WHERE UID='" + id + "'");
                  cur3_2.moveToFirst();
                  int unlikeCount = cur3_2.getInt(cur3_2.getColumnIndex("UNLIKE")) + 1;
                  unlikeText.setText("" + unlikeCount);
                  messages.get(position).unlikes = String.valueOf(unlikeCount);
                  mainTableHelper.execute("UPDATE MAINTAB SET UNLIKE='" + unlikeCount + "' WHERE UID='" + id + "'");
                  cur3_2.close();
                }
                ul_data.close();
              }
              else
              {
                Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
              }
              d_data.close();
            }
          }
        });

        favButton.setTag(messages.get(position).uid);
        favButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v)
          {
            // Favouriting writes two tables: FAV_MSGS, tagged with type txt, and FAVS_COUNT, which
            // gates the one-time increase of the FAVOURITES total.
            int actual_id = (Integer) v.getTag();
            String fav_exit = "SELECT * FROM FAV_MSGS WHERE UID='" + actual_id + "'";
            Cursor c = readableDb.rawQuery(fav_exit, null);

            writableDb = writeDbHelper.getWritableDatabase();
            // Both inserts are skipped when their row already exists, so repeated taps neither
            // duplicate rows nor raise the count again.
            if (c.getCount() == 0)
            {
              writeDbHelper.insertFavourite(actual_id, "txt");
            }
            c.close();

            String fav = "SELECT * FROM FAVS_COUNT WHERE UID='" + actual_id + "'";
            Cursor cur = readableDb.rawQuery(fav, null);

            writableDb = writeDbHelper.getWritableDatabase();
            if (cur.getCount() == 0)
            {
              writeDbHelper.insertFavCount(actual_id, 1);
              favButton.setImageResource(R.drawable.aft_fav);

              Cursor cur5_1 = mainTableHelper.query("SELECT * FROM MAINTAB WHERE UID='" + actual_id + "'");
              cur5_1.moveToFirst();
              int favCount = cur5_1.getInt(cur5_1.getColumnIndex("FAVOURITES")) + 1;
              favsText.setText("" + favCount);
              messages.get(position).favourites = String.valueOf(favCount);
              mainTableHelper.execute("UPDATE MAINTAB SET FAVOURITES='" + favCount + "' WHERE UID='" + actual_id + "'");
              cur5_1.close();
            }
            cur.close();
          }
        });

        copyButton.setTag(messages.get(position).uid);
        copyButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v)
          {
            try
            {
              // Copies the decoded text followed by a fixed promotional footer; a decoding failure
              // leaves copiedText holding the previous copy.
              copiedText = URLDecoder.decode("" + messages.get(position).text, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
            }
            String clipText = "" + copiedText + "\n\nமாதிரி தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய:\n\nhttps://download.example/copy\n\n";

            clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipData = ClipData.newPlainText("text", clipText);
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(getApplicationContext(), "நகல் எடுக்கப்பட்டது", Toast.LENGTH_SHORT).show();
          }
        });

        editButton.setTag(messages.get(position).uid);
        editButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v)
          {
            // The raw, still-encoded text and the name of this screen are passed through
            // preferences for the keyboard screen to read.
            prefs.putString(TextMsg_View.this, "My_value", messages.get(position).text);
            prefs.putString(TextMsg_View.this, "Current_activity", "TextMsg_View");

            Intent editText = new Intent(getApplicationContext(), KeyBoard_Activity.class);
            startActivity(editText);
          }
        });
      }

      @Override
      public void onPageScrollStateChanged(int state)
      {
      }
    });
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (exitAd != null)
      exitAd.destroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
      case android.R.id.home:
        // The toolbar up arrow goes through the same exit path as the back key, including the
        // confirmation dialog.
        onBackPressed();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // The banner is requested on every resume when a network is reachable, filling adsLayout.
    if (AdChecker.isNetworkAvailable(this))
    {
      MainActivity.loadBannerAd(this, adsLayout);
    }
    // Redraws counters from the cached items, which the click handlers keep current, so counts
    // changed before leaving show without re-querying MAINTAB.
    if (messages.size() > currentPosition)
    {
      currentMessage = messages.get(currentPosition);
      likeText.setText(currentMessage.likes);
      unlikeText.setText(currentMessage.unlikes);
      shareText.setText(currentMessage.shares);
      favsText.setText(currentMessage.favourites);
      shareButton.setTag(currentMessage.uid);
      likeButton.setTag(currentMessage.uid);
      unlikeButton.setTag(currentMessage.uid);
      favButton.setTag(currentMessage.uid);
      copyButton.setTag(currentMessage.uid);
      editButton.setTag(currentMessage.uid);

      String lik_cur = "SELECT * FROM LIKE_COUNT WHERE UID='" + messages.get(currentPosition).uid + "'";
      Cursor likCount = readableDb.rawQuery(lik_cur, null);
      // These lookups only switch icons to the marked state; a missing row leaves whichever icon
      // is already shown.
      if (likCount.getCount() != 0)
      {
        likCount.moveToFirst();
        do
        {
          likeButton.setImageResource(R.drawable.aft_lik);
        }
        while (likCount.moveToNext());
      }
      likCount.close();

      String sel_cur = "SELECT * FROM UNLIKE_COUNT WHERE UID='" + messages.get(currentPosition).uid + "'";
      Cursor unLikCount = readableDb.rawQuery(sel_cur, null);
      if (unLikCount.getCount() != 0)
      {
        unLikCount.moveToFirst();
        do
        {
          unlikeButton.setImageResource(R.drawable.aft_ul);
        }
        while (unLikCount.moveToNext());
      }
      unLikCount.close();

      String querys = "SELECT * FROM FAVS_COUNT WHERE UID='" + messages.get(currentPosition).uid + "'";
      Cursor Fav = readableDb.rawQuery(querys, null);
      if (Fav.getCount() != 0)
      {
        Fav.moveToFirst();
        do
        {
          favButton.setImageResource(R.drawable.aft_fav);
        }
        while (Fav.moveToNext());
      }
      Fav.close();
    }
  }

  /**
   * Builds one page per cached message, reading from the same list the activity updates.
   */
  public class MessagePagerAdapter extends PagerAdapter
  {
    public LayoutInflater inflater;
    public ArrayList<MessageItem> items;
    public String decodedText;

    public MessagePagerAdapter(Context context, ArrayList<MessageItem> items)
    {
      this.items = items;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
      // instantiateItem returns the page view itself as the key object, so identity comparison
      // matches page to key.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
      // Each page inflates its own view; the activity's msgText field ends up pointing at the most
      // recently created page, not necessarily the visible one.
      inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View view = inflater.inflate(R.layout.text_message, container, false);
      msgText = (TextView) view.findViewById(R.id.msgs);
      try
      {
        // Message text is stored URL-encoded; on a decoding failure the page keeps the layout's
        // default text.
        decodedText = URLDecoder.decode("" + items.get(position).text, "UTF-8");

        msgText.setText("" + decodedText);
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
      // Applies the colour of the currently selected theme each time a page is created.
      int textColor = AppThemeHelper.current.getTextColor();
      msgText.setTextColor(textColor);

      container.addView(view);
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {

      // Pages are removed when the pager drops them and rebuilt through instantiateItem when they
      // come back into range.
      container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
      // Zero messages gives zero pages, which is why every position-based lookup elsewhere sits
      // behind a size check or a scroll callback.
      return items.size();
    }
  }
}
