/*
 * Shows the messages whose stored text contains the term that SearchActivity saved in preferences
 * under "SEARCH". onCreate shows a progress dialog and an empty ResultAdapter, then starts a
 * worker thread. The worker encodes and escapes the term, runs a LIKE query on MAINTAB, copies
 * each row into results as a MessageItem, closes the cursor, waits five seconds and messages a
 * UI-thread handler. The handler titles the toolbar with the decoded term and the match count,
 * installs a ResultAdapter over results, and dismisses both its own dialog and SearchActivity's
 * static one. Each bound row also looks up the message's like, unlike and favourite marks by uid
 * to style its icons.
 */
package com.brinoria.tamilsms;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.ads.util.AdChecker;

import app.feed.core.AppDatabase;
import app.tamil.sms.AppThemeHelper;
import app.tamil.sms.CopyClickListener;
import app.tamil.sms.EditClickListener;
import app.tamil.sms.FavoriteClickListener;
import app.tamil.sms.LikeClickListener;
import app.feed.core.PrefsHelper;
import app.tamil.sms.ShareClickListener;
import app.tamil.sms.TextClickListener;
import app.tamil.sms.UnlikeClickListener;

import app.feed.core.data.DatabaseHelper;
import app.feed.core.data.MessageItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Search_View extends AppCompatActivity {
    /**
     * Written by the worker and read by the handler, which calls getCount only after the worker
     * has closed it.
     */
    public Cursor cursor;
    /**
     * Starts as the raw saved term. The worker URL-encodes and then escapes it in place, and only
     * the escaped form reaches the query.
     */
    public String encodedQuery;
    /**
     * Holds the URL-encoded term without the LIKE escaping, so that decoding it in the handler
     * gives back the typed text.
     */
    public String title;
    public String blank = "";
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public AppDatabase searchDbHelper;
    public LinearLayout adLayout;
    public PrefsHelper prefs = new PrefsHelper();
    public DatabaseHelper dbHelper;
    public ResultAdapter adapter;
    public Toolbar toolbar;
    public SQLiteDatabase database;
    /**
     * Filled only by the worker thread before it messages the handler. It is read by the handler
     * and by ResultAdapter.onBindViewHolder, and it is cleared before each refill.
     */
    public ArrayList<MessageItem> results = new ArrayList<>();

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.content_fragment);
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, which is why both flags are changed first.
        window.setStatusBarColor(Color.parseColor("#303f9f"));
        this.dbHelper = new DatabaseHelper(this);
        this.prefs = new PrefsHelper();
        this.database = this.dbHelper.getReadableDatabase();
        this.searchDbHelper = new AppDatabase(this);
        this.adLayout = (LinearLayout) findViewById(R.id.ad_lay);
        // Shown before the worker starts and dismissed only by the handler, so it stays up for the
        // whole query plus the five-second wait.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("காத்திருக்கவும்...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // An empty list until the worker has filled results, so no layout reads it while it changes.
        this.adapter = new ResultAdapter(this, new ArrayList<MessageItem>());
        this.recyclerView = (RecyclerView) findViewById(R.id.cnt_list);
        // A grid with one column lays the results out as a single vertical list.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.recyclerView.getContext(), 1));
        this.recyclerView.setAdapter(this.adapter);
        PrefsHelper prefsHelper = this.prefs;
        // Prefixing "" means that if getString returns null, the term becomes the text "null" and
        // is searched as such.
        String query = "" + prefsHelper.getString(this, "SEARCH");
        this.encodedQuery = query;
        // title takes the encoded query below, before the escaping, so the toolbar decodes it back
        // to the typed text.
        this.title = query;
        // Created on the UI thread in onCreate, so handleMessage runs there and may touch the
        // toolbar, the RecyclerView and the dialogs.
        final Handler handler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message message) {
                try {
                    // For the typed term "a b", title holds "a+b", decoding gives "a b", and with
                    // three matches the toolbar reads "a b(3)". With no match the count shows as
                    // (0).
                    Search_View.this.getSupportActionBar().setTitle(URLDecoder.decode("" + Search_View.this.title, "UTF-8") + "(" + Search_View.this.cursor.getCount() + ")");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A new adapter over the results list. The worker thread fills the list
                // before it sends any message.
                ResultAdapter resultAdapter = new ResultAdapter(Search_View.this, Search_View.this.results);
                Search_View search_View = Search_View.this;
                search_View.adapter = resultAdapter;
                search_View.recyclerView.setAdapter(Search_View.this.adapter);
                Search_View.this.progressDialog.dismiss();
                // Dismisses the dialog that SearchActivity left showing when it started this
                // screen. That dialog is read through SearchActivity's static field.
                com.brinoria.tamilsms.SearchActivity.progressDialog.dismiss();
            }
        };
        new Thread() {
            public void run() {
                try {
                    // If encoding throws, encodedQuery stays the raw term and title keeps the raw
                    // term assigned in onCreate.
                    Search_View.this.encodedQuery = URLEncoder.encode(Search_View.this.encodedQuery, "UTF-8");
                    Search_View.this.title = Search_View.this.encodedQuery;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Stored texts are URL-encoded; '%' and '_' are escaped so LIKE matches them literally
                Search_View.this.encodedQuery = Search_View.this.encodedQuery.replace("%", "\\%").replace("_", "\\_");
                Search_View search_View = Search_View.this;
                // The same pattern and ESCAPE clause as in SearchActivity, so a term that passed
                // the check there also matches here.
                search_View.cursor = search_View.searchDbHelper.getReadableDatabase().rawQuery("select * from  MAINTAB where TEXT like ? ESCAPE '\\'", new String[]{"%" + Search_View.this.encodedQuery + "%"});
                // When the count is zero, results stays empty and the handler still runs, showing
                // the title and an empty list.
                if (Search_View.this.cursor.getCount() != 0) {
                    if (Search_View.this.cursor.moveToFirst()) {
                        Search_View.this.results.clear();
                        do {
                            MessageItem messageItem = new MessageItem();
                            // Columns are looked up by name on each row. LIKE, UNLIKE, SHARE and
                            // FAVOURITES are kept as strings and shown as they are, while UID is
                            // read as an int that later serves as view tag and lookup key.
                            messageItem.text = Search_View.this.cursor.getString(Search_View.this.cursor.getColumnIndex("TEXT"));
                            messageItem.userName = Search_View.this.cursor.getString(Search_View.this.cursor.getColumnIndex("USERNAME"));
                            messageItem.likes = Search_View.this.cursor.getString(Search_View.this.cursor.getColumnIndex("LIKE"));
                            messageItem.unlikes = Search_View.this.cursor.getString(Search_View.this.cursor.getColumnIndex("UNLIKE"));
                            messageItem.shares = Search_View.this.cursor.getString(Search_View.this.cursor.getColumnIndex("SHARE"));
                            messageItem.favourites = Search_View.this.cursor.getString(Search_View.this.cursor.getColumnIndex("FAVOURITES"));
                            messageItem.uid = Search_View.this.cursor.getInt(Search_View.this.cursor.getColumnIndex("UID"));
                            Search_View.this.results.add(messageItem);
                        } while (Search_View.this.cursor.moveToNext());
                    }
                }
                // Closed on every path. The handler reads only the count, which getCount kept.
                Search_View.this.cursor.close();
                try {
                    // The wait comes after the query, so the progress dialogs stay up at least
                    // five seconds even when the search is fast. An interrupt only ends the wait
                    // early.
                    Thread.sleep(5000);
                } catch (Exception ignored) {
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    public void onResume() {
        super.onResume();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home arrow finishes the screen, returning to whatever started it.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Binds Search_View.results. getItemCount uses items while onBindViewHolder reads
     * Search_View.this.results, so items must be that same list whenever it holds rows.
     */
    public class ResultAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;
        public ArrayList<MessageItem> items;
        public Context context;
        public PrefsHelper prefs;
        public DatabaseHelper dbHelper;
        public SQLiteDatabase db;
        public SQLiteDatabase cacheDb;
        public ClipboardManager clipboard;
        public ClipData clip;
        public DatabaseHelper countDbHelper;
        public AppDatabase searchDbHelper;
        public String decodedText = "";
        public ResultViewHolder holder;

        /**
         * items is the list getItemCount reports on. onCreate passes an empty list, and the
         * handler passes Search_View.results.
         */
        public ResultAdapter(Context context, ArrayList<MessageItem> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            ResultViewHolder resultViewHolder = (ResultViewHolder) viewHolder;
            // The helpers are made and opened once per adapter, at its first bind.
            if (this.dbHelper == null) {
                this.searchDbHelper = new AppDatabase(this.context);
                this.dbHelper = new DatabaseHelper(this.context);
                this.db = this.dbHelper.getReadableDatabase();
                this.countDbHelper = new DatabaseHelper(this.context);
                this.countDbHelper.openDatabase();
            }
            // A fresh PrefsHelper is made on each bind and left in the field for the click
            // listeners created below, which receive this adapter.
            this.prefs = new PrefsHelper();
            MessageItem messageItem = Search_View.this.results.get(i);
            try {
                // Stored texts are URL-encoded, so decoding turns "a+b" back into "a b". Prefixing
                // "" turns a null text into "null" instead of throwing.
                this.decodedText = URLDecoder.decode("" + messageItem.text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            resultViewHolder.textView.setText(this.decodedText);
            resultViewHolder.textView.setTextColor(AppThemeHelper.current.getTextColor());
            resultViewHolder.userNameView.setText("#" + messageItem.userName);
            resultViewHolder.likeCountView.setText(messageItem.likes);
            resultViewHolder.unlikeCountView.setText(messageItem.unlikes);
            resultViewHolder.shareCountView.setText(messageItem.shares);
            resultViewHolder.favCountView.setText(messageItem.favourites);
            // Any LIKE_COUNT row for this uid tints the like icon dark (#212121), and none tints
            // it white. The loop sets the same tint on each row, so only whether a row exists
            // matters. Both branches must set a tint because holders are reused, and otherwise a
            // previous row's tint would remain.
            Cursor likeCursor = this.db.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + messageItem.uid + "'", null);
            if (likeCursor.getCount() != 0) {
                likeCursor.moveToFirst();
                do {
                    resultViewHolder.likeIcon.setColorFilter(Color.parseColor("#212121"));
                } while (likeCursor.moveToNext());
            } else {
                resultViewHolder.likeIcon.setColorFilter(Color.parseColor("#ffffff"));
            }
            likeCursor.close();
            // The same rule as for likes, applied to the unlike icon with UNLIKE_COUNT.
            Cursor unlikeCursor = this.db.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + messageItem.uid + "'", null);
            if (unlikeCursor.getCount() != 0) {
                unlikeCursor.moveToFirst();
                do {
                    resultViewHolder.unlikeIcon.setColorFilter(Color.parseColor("#212121"));
                } while (unlikeCursor.moveToNext());
            } else {
                resultViewHolder.unlikeIcon.setColorFilter(Color.parseColor("#ffffff"));
            }
            unlikeCursor.close();
            // Any FAVS_COUNT row for this uid shows the aft_fav drawable, and none shows b_fav.
            // Both branches set an image so that a reused holder is reset.
            Cursor favCursor = this.db.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID='" + messageItem.uid + "'", null);
            if (favCursor.getCount() != 0) {
                favCursor.moveToFirst();
                while (true) {
                    resultViewHolder.favIcon.setImageResource(R.drawable.aft_fav);
                    if (!favCursor.moveToNext()) {
                        break;
                    }
                }
            } else {
                resultViewHolder.favIcon.setImageResource(R.drawable.b_fav);
            }
            favCursor.close();
            // Only the text view is tagged with the list position; the buttons and icons below are
            // tagged with the message uid. The text, favourite, copy and edit listeners also
            // receive the position directly.
            resultViewHolder.textView.setTag(Integer.valueOf(i));
            resultViewHolder.textView.setOnClickListener(new TextClickListener(this, i));
            resultViewHolder.shareButton.setTag(Integer.valueOf(messageItem.uid));
            resultViewHolder.shareButton.setOnClickListener(new ShareClickListener(this, resultViewHolder));
            resultViewHolder.likeIcon.setTag(Integer.valueOf(messageItem.uid));
            resultViewHolder.likeIcon.setOnClickListener(new LikeClickListener(this, resultViewHolder));
            resultViewHolder.unlikeIcon.setTag(Integer.valueOf(messageItem.uid));
            resultViewHolder.unlikeIcon.setOnClickListener(new UnlikeClickListener(this, resultViewHolder));
            resultViewHolder.favIcon.setTag(Integer.valueOf(messageItem.uid));
            resultViewHolder.favIcon.setOnClickListener(new FavoriteClickListener(this, resultViewHolder, i));
            resultViewHolder.copyButton.setTag(Integer.valueOf(messageItem.uid));
            resultViewHolder.copyButton.setOnClickListener(new CopyClickListener(this, i));
            resultViewHolder.editButton.setTag(Integer.valueOf(messageItem.uid));
            resultViewHolder.editButton.setOnClickListener(new EditClickListener(this, i));
            // Native ad on the second row and every sixth row after it
            if (((i + 5) % 6 != 0 && i != 1) || !AdChecker.canShowAds(this.context)) {
                resultViewHolder.nativeAdsLayout.setVisibility(View.GONE);
            } else {
                com.brinoria.tamilsms.MainActivity.loadNativeAd(this.context, resultViewHolder.adsLayout);
                resultViewHolder.nativeAdsLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The inflater is fetched again from the system service on each call. The holder field
            // keeps only the most recently created holder.
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = this.inflater.inflate(R.layout.like_text_viewer, viewGroup, false);
            this.holder = new ResultViewHolder(view);
            return this.holder;
        }

        public class ResultViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout adsLayout;
            public ImageView favIcon;
            public TextView favCountView;
            public ImageButton shareButton;
            public TextView shareCountView;
            public ImageView likeIcon;
            public TextView likeCountView;
            public ImageView unlikeIcon;
            public TextView unlikeCountView;
            public ImageButton copyButton;
            public ImageButton editButton;
            public RelativeLayout nativeAdsLayout;
            public TextView textView;
            public TextView userNameView;

            /**
             * All child views are looked up once here, so each bind reuses them without further
             * searches.
             */
            public ResultViewHolder(View view) {
                super(view);
                this.adsLayout = (LinearLayout) view.findViewById(R.id.ads_lay);
                this.nativeAdsLayout = (RelativeLayout) view.findViewById(R.id.native_ads_lay);
                this.textView = (TextView) view.findViewById(R.id.text_view);
                this.userNameView = (TextView) view.findViewById(R.id.txt_user_name);
                this.likeCountView = (TextView) view.findViewById(R.id.txt_lik_count);
                this.unlikeCountView = (TextView) view.findViewById(R.id.txt_ul_count);
                this.favCountView = (TextView) view.findViewById(R.id.txt_fav_count);
                this.shareCountView = (TextView) view.findViewById(R.id.txt_share_count);
                this.likeIcon = (ImageView) view.findViewById(R.id.text_like);
                this.unlikeIcon = (ImageView) view.findViewById(R.id.text_unlike);
                this.shareButton = (ImageButton) view.findViewById(R.id.share_text);
                this.favIcon = (ImageView) view.findViewById(R.id.fav_text);
                this.copyButton = (ImageButton) view.findViewById(R.id.copy_text);
                this.editButton = (ImageButton) view.findViewById(R.id.edit_text);
            }
        }
    }
}
