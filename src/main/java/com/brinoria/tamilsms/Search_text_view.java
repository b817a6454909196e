/*
 * Shows the saved messages whose stored text contains the term held in preferences under SEARCH,
 * one message per page of a swipeable pager. onCreate encodes the term, queries MAINTAB, and
 * copies each matching row into items. The pager adapter and the page-change handler both read
 * from that shared list. Each time the pager reports a scroll, the counts and user name shown
 * above the page are refreshed from the item at that position, and the like, unlike, share,
 * favourite, copy and edit buttons get new click handlers. Those handlers write counts back both
 * to MAINTAB and to the item in the list.
 */
package com.brinoria.tamilsms;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import app.feed.core.AppDatabase;
import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;
import app.feed.core.data.MessageItem;
import app.shared.ads.util.AdChecker;
import app.sms.core.ExitAdListener;
import app.sms.core.ExitNoClickListener;
import app.sms.core.ExitYesClickListener;
import app.tamil.sms.AppThemeHelper;

import com.facebook.ads.InterstitialAd;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Search_text_view extends AppCompatActivity {
    /**
     * Used for the exit-ad counter, the search term, the starting page index and the hand-off
     * values for the edit screen.
     */
    public PrefsHelper prefs=null;
    public ViewPager textPager;
    /**
     * readDb answers the marker-table lookups (LIKE_COUNT, UNLIKE_COUNT, FAV_MSGS, FAVS_COUNT).
     * writeDb is only reassigned before inserts, which go through writeDbHelper.
     */
    public SQLiteDatabase readDb,writeDb;
    public DatabaseHelper readDbHelper,writeDbHelper;
    public AppDatabase appDatabase;
    public InterstitialAd exitAd;
    /**
     * Filled once in onCreate. The same list instance is handed to the pager adapter, so indexes
     * in the pager match indexes here.
     */
    public ArrayList<MessageItem> items = new ArrayList<>();
    /**
     * Page to open first, read from the TEXTPOS preference.
     */
    public int textPosition=0;
    public Toolbar toolbar;
    public LinearLayout adLayout;

    public TextView likeText,unlikeText,shareText,favouritesText,userNameView,messageView;
    public ImageButton likeCountButton,unlikeCountButton,shareButton,favouriteButton,copyButton,editButton;

    public TextPagerAdapter pagerAdapter;

    public ClipboardManager clipboardManager;
    public ClipData clipData;

    /**
     * Decoded text of the row being shared, rebuilt on every share click.
     */
    public String sharedMessage="";
    /**
     * Item shown before any page-change callback. It is replaced only when textPosition is inside
     * the list.
     */
    public MessageItem currentItem=new MessageItem();
    public String copiedText = "";

    @Override
    public void onBackPressed() {
        // When the exit ad has loaded, leaving goes through a confirmation dialog whose yes and no
        // buttons are handled by the exit listeners. Otherwise this screen is finished and the
        // search list is opened directly.
        if(exitAd.isAdLoaded()){
            Dialog dialog1 = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
            dialog1.setContentView(R.layout.app_like);

            TextView lik = dialog1.findViewById(R.id.lik);
            lik.setText("நீங்கள் வெளியேற விரும்புகிறீர்களா ?");

            Button yes = (Button) dialog1.findViewById(R.id.yes);
            Button no = (Button) dialog1.findViewById(R.id.no);
            yes.setOnClickListener(new ExitYesClickListener(this, dialog1));
            no.setOnClickListener(new ExitNoClickListener(this, dialog1));

            dialog1.show();

        }else{
            Intent intent = new Intent(this, Search_View.class);
            this.finish();
            startActivity(intent);
        }
        // Debug trace of the exit-ad counter after the back press is handled.
        System.out.println("------xxx-- exit_add onBackPressed :"+prefs.getInt(this,"exit_add"));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.max_view_text);

        // The thread policy permits everything, so the SQLite queries below and in the click
        // handlers can run on the main thread. The VM policy enables no checks.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        prefs = new PrefsHelper();
        System.out.println("------xxx exit_add :"+prefs.getInt(this, "exit_add"));
        // Interstitial created with the exit ad unit id from resources.
        exitAd = new InterstitialAd(this, getString(R.string.cat_Exit_Ins));

        ExitAdListener adListener = new ExitAdListener(this);
        // load the ad
        if(prefs.getInt(this, "exit_add")==0||prefs.getInt(this, "exit_add")==3){
            exitAd.loadAd(exitAd.buildLoadAdConfig().withAdListener(adListener).build());
        }



        // Counter cycle per visit: 0 loads the ad and becomes 1, then 1 becomes 2, and 2 becomes
        // 3. At 3 the ad loads again and the counter resets to 1. After the first visit, the ad
        // therefore loads on every third visit.
        if(prefs.getInt(this, "exit_add")!=0 && prefs.getInt(this, "exit_add")!=3){
            int add =prefs.getInt(this, "exit_add")+1;
            prefs.putInt(this,"exit_add",add);
        }else {
            prefs.putInt(this,"exit_add",1);
        }


        // Two separate helpers are created. One stays the read-only source for the marker tables,
        // and the other performs every marker insert.
        readDbHelper = new DatabaseHelper(getApplicationContext());
        readDb = readDbHelper.getReadableDatabase();

        writeDbHelper = new DatabaseHelper(getApplicationContext());
        // openDatabase runs before any handler calls getWritableDatabase on this helper.
        writeDbHelper.openDatabase();
        // MAINTAB, which holds the messages and their counts, is read and updated through this
        // object.
        appDatabase=new AppDatabase(getApplicationContext());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        adLayout=(LinearLayout)findViewById(R.id.ad_lay);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        // The status bar is given a solid colour instead of being translucent.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // finally change the color
        window.setStatusBarColor(Color.parseColor("#303f9f"));

        String name = "";

        name +=""+prefs.getString(this, "SEARCH");
        // searchText takes the encoded term, so the text shown with the count decodes back to the
        // typed term.
        String searchText = name;
        try
        {
            name=URLEncoder.encode(name,"UTF-8");
            searchText = name;
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        // Stored message text is URL-encoded, so the search term is encoded the same way before
        // matching. Its '%' and '_' signs are then escaped so LIKE treats them as literal
        // characters rather than wildcards. For example, "அ" encodes to "%E0%AE%85" and becomes
        // "\%E0\%AE\%85", which the ESCAPE '\' clause in the query matches literally.
        name = name.replace("%", "\\%").replace("_", "\\_");
        // The leading and trailing '%' make this a contains-match anywhere in TEXT. The term is
        // passed as a bound argument.
        Cursor cursor = appDatabase.getReadableDatabase().rawQuery("select * from  MAINTAB where TEXT like ? ESCAPE '\\'", new String[]{"%"+name+"%"});
        try {

            // The title is the decoded term followed by the match count, for example "love(12)"
            // when twelve rows match.
            getSupportActionBar().setTitle( URLDecoder.decode("" + searchText, "UTF-8") + "(" + cursor.getCount() + ")");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The cursor is closed after this branch, once every row has been copied into items.
        if(cursor.getCount()!=0) {
            // Each row's counts are kept as strings exactly as stored. Only UID is read as an int,
            // and the button tags later carry it.
            if (cursor.moveToFirst()) {
                items.clear();
                do {
                    MessageItem messageItem = new MessageItem();

                    messageItem.text = cursor.getString(cursor.getColumnIndex("TEXT"));
                    messageItem.userName = cursor.getString(cursor.getColumnIndex("USERNAME"));
                    messageItem.likes = cursor.getString(cursor.getColumnIndex("LIKE"));
                    messageItem.unlikes = cursor.getString(cursor.getColumnIndex("UNLIKE"));
                    messageItem.shares = cursor.getString(cursor.getColumnIndex("SHARE"));
                    messageItem.favourites = cursor.getString(cursor.getColumnIndex("FAVOURITES"));
                    messageItem.uid = cursor.getInt(cursor.getColumnIndex("UID"));
                    items.add(messageItem);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();


        likeCountButton=(ImageButton)findViewById(R.id.like_count);
        unlikeCountButton=(ImageButton)findViewById(R.id.unlike_count);
        shareButton=(ImageButton)findViewById(R.id.shares_count);
        favouriteButton=(ImageButton)findViewById(R.id.favour_count);
        copyButton=(ImageButton) findViewById(R.id.copy_text_pg);

        likeText=(TextView)findViewById(R.id.like_text);
        unlikeText=(TextView)findViewById(R.id.unlike_text);
        shareText=(TextView)findViewById(R.id.share_text);
        favouritesText=(TextView)findViewById(R.id.favs_text);

        editButton = (ImageButton) findViewById(R.id.edit_texts);
        userNameView = (TextView) findViewById(R.id.user_name);
        textPager = (ViewPager) findViewById(R.id.text_pager);
        // The adapter keeps a reference to items, not a copy, so its page count follows the list
        // filled above.
        pagerAdapter = new TextPagerAdapter(getApplicationContext(), items);
        textPager.setAdapter(pagerAdapter);
        textPosition = prefs.getInt(getApplicationContext(), "TEXTPOS");
        textPager.setCurrentItem(textPosition);


        // A saved position outside this result list leaves the header fields and button tags unset
        // until the first page-change callback.
        if(items.size() > textPosition) {
            currentItem=items.get(textPosition);

            userNameView.setText("#" + currentItem.userName);
            likeText.setText(currentItem.likes);
            unlikeText.setText(currentItem.unlikes);
            shareText.setText(currentItem.shares);
            favouritesText.setText(currentItem.favourites);

            // Each action button carries the UID of the shown row in its tag. The click handlers
            // read the row id back from the view rather than from the position.
            shareButton.setTag(currentItem.uid);
            likeCountButton.setTag(currentItem.uid);
            unlikeCountButton.setTag(currentItem.uid);
            favouriteButton.setTag(currentItem.uid);
            copyButton.setTag(currentItem.uid);
            editButton.setTag(currentItem.uid);
        }

//Loading all message details with page change.
        textPager.getCurrentItem();

        // All the work is done in onPageScrolled, which fires repeatedly while a page moves. Each
        // call redraws the header from items at that position and installs fresh click handlers
        // that capture the position.
        textPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                likeText.setText(items.get(position).likes);
                unlikeText.setText(items.get(position).unlikes);
                shareText.setText(items.get(position).shares);
                favouritesText.setText(items.get(position).favourites);
                userNameView.setText(("#"+items.get(position).userName));


                // The tag is updated on each callback, so the handler below reads the UID of the
                // page currently reported.
                shareButton.setTag(items.get(position).uid);
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final ProgressDialog progressDoalog;
                        // A progress dialog that cannot be cancelled is shown while the row is
                        // read. It is dismissed only after the chooser has been started.
                        progressDoalog = new ProgressDialog(Search_text_view.this, R.style.ProgressDialog);
                        progressDoalog.setIndeterminate(true);
                        progressDoalog.setCancelable(false);
                        progressDoalog.setMessage("தயவு செய்து காத்திருக்கவும்...");
                        progressDoalog.show();

                        int UserId = (Integer) v.getTag();
                        Cursor countQuery = appDatabase.query("SELECT * FROM MAINTAB WHERE UID='" + UserId + "'");
                        int social = 0;
                        // The share count is read from MAINTAB, not from the list, and incremented
                        // by one. A stored "4" is shown and written back as 5, and the item in the
                        // list is updated to match.
                        social += countQuery.getInt(countQuery.getColumnIndex("SHARE"));
                        social++;
                        shareText.setText("" + social);
                        items.get(position).shares = social + "";
                        appDatabase.execute("UPDATE MAINTAB SET SHARE='" + social + "' WHERE UID='" + UserId + "'");
                        countQuery.close();

                        // The row is fetched again to get its encoded text. That text is decoded
                        // and appended to the promotional message in the shared text.
                        countQuery = appDatabase.query("SELECT * FROM MAINTAB WHERE UID='" + UserId + "'");
                        String finaltext = countQuery.getString(countQuery.getColumnIndex("TEXT"));
                        try {
                            sharedMessage = URLDecoder.decode("" + finaltext, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                        try {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "மாதிரி தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: \n\nhttps://sms-app.example/a\n\n"+sharedMessage);
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                            progressDoalog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                likeCountButton.setTag(items.get(position).uid);
                likeCountButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int UserId = (Integer) v.getTag();
                        // Liking is allowed only if this UID has no UNLIKE_COUNT row. If it has
                        // one, a toast is shown and nothing is written.
                        Cursor unlikeCount=readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='"+UserId+"'",null);
                        if (unlikeCount.getCount()==0){

                            Cursor likeCount=readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='"+UserId+"'",null);

                            // With no LIKE_COUNT row yet, a marker row is inserted and MAINTAB's
                            // LIKE is raised by one, for example from 7 to 8. A UID that already
                            // has a marker falls through silently, so each UID is counted once.
                            if(likeCount.getCount()==0) {
                                //Records the like and updates the like count.

                                writeDb = writeDbHelper.getWritableDatabase();
                                writeDbHelper.insertLike(UserId, 1);

                                int social = 0;
                                Cursor countQuery = appDatabase.query("SELECT * FROM MAINTAB WHERE UID='" + UserId + "'");
                                social += countQuery.getInt(countQuery.getColumnIndex("LIKE"));
                                social++;
                                likeText.setText("" + social);
                                items.get(position).likes = social + "";
                                appDatabase.execute("UPDATE MAINTAB SET LIKE='" + social + "' WHERE UID='" + UserId + "'");
                                countQuery.close();
                            }
                            likeCount.close();

                        }else{
                            Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடிக்காதவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();

                        }
                        unlikeCount.close();
                    }
                });

                unlikeCountButton.setTag(items.get(position).uid);
                unlikeCountButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int UserId = (Integer) v.getTag();

                        // MAINTAB's row for the UID is read first, and its UNLIKE value gates the
                        // path below.
                        Cursor row = appDatabase.query("SELECT * FROM MAINTAB WHERE UID='" + UserId + "'");
                        // The unlike path continues from any stored UNLIKE value, 0 included.
                        if (row.getInt(row.getColumnIndex("UNLIKE")) >= 0) {

                            Cursor likeCount = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + UserId + "'", null);
                            likeCount.moveToFirst();

                            // An existing like blocks the unlike and shows a toast. Otherwise
                            // UNLIKE_COUNT decides, in the same way as the like path, whether this
                            // is the first unlike for the UID.
                            if (likeCount.getCount() == 0) {

                                Cursor unlikeCount = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + UserId + "'", null);

                                //Records the unlike and updates the unlike count.
                                if (unlikeCount.getCount() == 0) {

                                    writeDb = writeDbHelper.getWritableDatabase();
                                    // The marker insert comes before the count update, so a repeat
                                    // tap finds the marker and skips the increment.
                                    writeDbHelper.insertUnlike(UserId, 1);

                                    unlikeCount.close();

                                    int social = 0;
                                    Cursor countQuery = appDatabase.query("SELECT * FROM MAINTAB WHERE UID='" + UserId + "'");
                                    social += countQuery.getInt(countQuery.getColumnIndex("UNLIKE"));
                                    social++;
                                    unlikeText.setText("" + social);
                                    items.get(position).unlikes = social + "";
                                    appDatabase.execute("UPDATE MAINTAB SET UNLIKE='" + social + "' WHERE UID='" + UserId + "'");
                                    countQuery.close();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "ஏற்கனவே பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                favouriteButton.setTag(items.get(position).uid);
                favouriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int UserId = (Integer) v.getTag();
                        // FAV_MSGS and FAVS_COUNT are checked independently. The first records the
                        // message as a favourite of type "txt", and the second gates the one-time
                        // increment of MAINTAB's FAVOURITES.
                        Cursor favMsgs=readDb.rawQuery("SELECT * FROM FAV_MSGS WHERE UID='"+UserId+"'",null);
                        writeDb = writeDbHelper.getWritableDatabase();
                        if (favMsgs.getCount()==0){
                            writeDbHelper.insertFavourite(UserId, "txt");
                            favMsgs.close();
                        }

                        Cursor favouritesCount=readDb.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='"+UserId+"'",null);
                        writeDb = writeDbHelper.getWritableDatabase();
                        if(favouritesCount.getCount()==0) {

                            writeDbHelper.insertFavCount(UserId, 1);
                            favouritesCount.close();

                            Cursor row = appDatabase.query("SELECT * FROM MAINTAB WHERE UID='" + UserId + "'");
                            // The count is read from MAINTAB, incremented, and then written to the
                            // view, the list item and MAINTAB. A stored 2 becomes 3.
                            int favouriteCount = row.getInt(row.getColumnIndex("FAVOURITES"));
                            favouriteCount++;
                            favouritesText.setText("" + favouriteCount);
                            items.get(position).favourites = favouriteCount + "";
                            appDatabase.execute("UPDATE MAINTAB SET FAVOURITES='" + favouriteCount + "' WHERE UID='" + UserId + "'");
                            row.close();
                        }
                    }
                });

                copyButton.setTag(items.get(position).uid);
                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // Stored text is URL-encoded, so it is decoded before the promotional
                            // footer is appended and the result is placed on the clipboard.
                            copiedText = URLDecoder.decode("" + items.get(position).text, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String finalText = "" + copiedText;
                        finalText+="\n\nமாதிரி தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய:\n\nhttps://sms-app.example/b\n\n";
                        clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipData = ClipData.newPlainText("text", finalText);
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(getApplicationContext() ,"நகல் எடுக்கப்பட்டது" ,Toast.LENGTH_SHORT).show();
                    }
                });

                editButton.setTag(items.get(position).uid);
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The raw encoded text and this screen's name are stored under My_value
                        // and Current_activity before the keyboard screen is opened.
                        prefs.putString(Search_text_view.this, "My_value", items.get(position).text);
                        prefs.putString(Search_text_view.this, "Current_activity", "Search_text_view");
                        Intent intent = new Intent(Search_text_view.this, KeyBoard_Activity.class);
                        startActivity(intent);
                    }
                });

                // The favourite icon switches to the filled drawable whenever at least one
                // FAVS_COUNT row exists for the page's UID. The loop sets the same image once per
                // row.
                Cursor msgCount = readDb.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + items.get(position).uid + "'", null);
                if (msgCount.getCount() == 0) {
                    favouriteButton.setImageResource(R.drawable.b_fav);
                } else {
                    msgCount.moveToFirst();
                    do {
                        favouriteButton.setImageResource(R.drawable.aft_fav);
                        System.out.println("Itm_List : " + items.get(position).favourites);
                    } while (msgCount.moveToNext());
                }
                msgCount.close();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the interstitial when the screen is destroyed. The null check covers the case
        // where it was never created.
        if (exitAd != null) {
            exitAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow takes the same route as the back button, including the exit
            // dialog.
            case android.R.id.home:
                this.onBackPressed();
                break;

            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one page per message from the shared list. Each page is the inflated view itself,
     * which also serves as the page key.
     */
    public class TextPagerAdapter extends PagerAdapter {
        public ArrayList<MessageItem> pageItems;
        public LayoutInflater inflater;
        public String decodedText;

        public TextPagerAdapter(Context context, ArrayList<MessageItem> listItem) {
            // The context argument is not kept. Inflation uses the activity's application context
            // instead.
            pageItems = listItem;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(LAYOUT_INFLATER_SERVICE);

            View itemView = inflater.inflate(R.layout.text_message,
                    container, false);

            // The outer messageView field is overwritten on every inflation, so it holds the most
            // recently built page, which is not necessarily the one on screen.
            messageView = itemView.findViewById(R.id.msgs);
            try {
                // decodedText is a field. If decoding throws UnsupportedEncodingException, the
                // page shows the previously decoded text.
                decodedText = URLDecoder.decode("" + pageItems.get(position).text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            messageView.setText(decodedText);

            // The text colour comes from the current app theme, so it is applied each time a page
            // is built.
            int textColor = AppThemeHelper.current.getTextColor();
            messageView.setTextColor(textColor);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public int getCount() {
            return pageItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view as its key object.
            return (view == object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Matches instantiateItem, which added the view to the container.
            container.removeView((View) object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A banner is requested on every resume, but only when a network connection is reported.
        if(AdChecker.isNetworkAvailable(this)){
            MainActivity.loadBannerAd(this, adLayout);
        }
    }

}
