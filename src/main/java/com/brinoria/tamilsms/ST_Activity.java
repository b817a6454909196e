/*
 * Shows one stored notification message full screen and lets the user share it. onCreate reads the
 * id, title and message from the launching intent's extras and makes sure the SQLite tables exist.
 * It then marks the row as closed and renders the message in a WebView, either as a remote page or
 * wrapped in an HTML template. The share button lists every activity that accepts plain-text
 * ACTION_SEND and sends the title plus the trimmed message to the chosen one. The "Noti_add" and
 * "Noti_list" preference values decide which banner path is used and whether the exit interstitial
 * is fetched. onBackPressed reads them again to either finish or restart the app, and onDestroy
 * releases the ads and closes the database opened in onCreate.
 */
package com.brinoria.tamilsms;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import app.feed.core.PrefsHelper;
import app.shared.ads.util.AdChecker;
import app.sms.core.BannerAdListener;
import app.sms.core.ExitAdListener;
import app.sms.core.ExitNoClickListener;
import app.sms.core.ExitYesClickListener;
import app.sms.core.ShareAppAdapter;
import app.text.TextTrimmer;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ST_Activity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy, so it is only usable between those two
     * callbacks.
     */
    public SQLiteDatabase database_s;
    public ImageView backdrop;
    public WebView webView;
    public NestedScrollView scrollView;
    /**
     * id comes from the "idd" extra and stays 0 when there are no extras; notiAdd mirrors the
     * "Noti_add" extra and is written to preferences.
     */
    public int id ,notiAdd;
    public String title = "", message = "";
    public String tablename = "noti_cal", sharetitle = "";
    /**
     * Holds the first four characters of the message; it stays "" when the message is four
     * characters or shorter, which forces the HTML branch.
     */
    public String urlScheme = "";
    public LinearLayout adslay;
    public RelativeLayout lay_ads;
    /**
     * Created on every onCreate but loaded only when "Noti_list" reads 0 or 3, so isAdLoaded in
     * onBackPressed is false on the other visits.
     */
    public InterstitialAd interstitialAd_exit;
    /**
     * Stays null unless onCreate saw "Noti_add" equal to 1, which is why onDestroy checks it
     * before destroying.
     */
    public AdView adViewbanner = null;
    public PrefsHelper Preferences;
    public PackageManager packageManager;
    /**
     * Filled when the share dialog opens; the item click indexes into this same list by position,
     * so the adapter and the listener must use one list.
     */
    public List<ResolveInfo> list;
    public AppCompatButton closebtn_id;

    @Override
    public void onBackPressed() {
        System.out.println("------xxx-- Noti_list onBackPressed :" + Preferences.getInt(ST_Activity.this, "Noti_list"));

        // When the exit interstitial has loaded, a confirm dialog is shown instead, and the yes/no
        // listeners take over what happens next.
        if (interstitialAd_exit.isAdLoaded()) {

            Dialog dialog = new Dialog(ST_Activity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
            dialog.setContentView(R.layout.app_like);
            TextView name = (TextView) dialog.findViewById(R.id.lik);
            name.setText("\u0ba8\u0bc0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bc6\u0bb3\u0bbf\u0baf\u0bc7\u0bb1 \u0bb5\u0bbf\u0bb0\u0bc1\u0bae\u0bcd\u0baa\u0bc1\u0b95\u0bbf\u0bb1\u0bc0\u0bb0\u0bcd\u0b95\u0bb3\u0bbe ?");
            Button yes = (Button) dialog.findViewById(R.id.yes);
            Button no = (Button) dialog.findViewById(R.id.no);
            yes.setOnClickListener(new ExitYesClickListener(this,dialog));
            no.setOnClickListener(new ExitNoClickListener(this,dialog));
            dialog.show();
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            // Get the date today using Calendar object.
            Date today = Calendar.getInstance().getTime();
            System.out.println("Current time => " + today);
            // Using DateFormat format method we can create a string
            // representation of a date with the defined format.
            String reportDate = dateFormat.format(today);

            // A value of 1 means this screen was opened with the "Noti_add" extra set, as stored
            // in onCreate; it is reset to 0 first so a later back press simply finishes.
            if (Preferences.getInt(ST_Activity.this, "Noti_add") == 1) {
                Preferences.putInt(getApplicationContext(), "Noti_add",0);
                // "indroScreen" is compared as text against today in the same dd-MMM-yyyy form;
                // any mismatch, including a different locale's month name, routes through the
                // splash screen.
                if (!Preferences.getString(ST_Activity.this, "indroScreen").equals(reportDate)){
                    // finishAffinity clears this task's activities so the newly started screen
                    // becomes the only one.
                    finishAffinity();
                    startActivity(new Intent(ST_Activity.this,splash.class));
                }else {
                    finishAffinity();
                    startActivity(new Intent(ST_Activity.this,MainActivity.class));
                }

            } else {
                finish();
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_lay);

        Preferences = new PrefsHelper();
        // "myDB" is private to the app; the same file is opened, not recreated, on later visits.
        database_s = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);

        // Created if missing so the update and select below do not fail on a fresh install.
        database_s.execSQL("CREATE TABLE IF NOT EXISTS " + tablename
                + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");

        database_s.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");

        database_s.execSQL("CREATE TABLE IF NOT EXISTS notify_mark (uid integer NOT NULL PRIMARY KEY AUTOINCREMENT,id integer);");

        // remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        packageManager = getPackageManager();

        backdrop = (ImageView) findViewById(R.id.backdrop);

        webView = (WebView) findViewById(R.id.web);
        scrollView = (NestedScrollView) findViewById(R.id.scrool);

        adslay = (LinearLayout) findViewById(R.id.ads_lay);
        lay_ads = (RelativeLayout) findViewById(R.id.ads_layview);
        database_s.execSQL("update " + tablename + " set isclose='1' where id='" + id + "'");

        // bundle intent
        Bundle extras = getIntent().getExtras();
        // Without extras, title and message keep their "" defaults and id stays 0.
        if (extras != null) {

            id = extras.getInt("idd");
            notiAdd = extras.getInt("Noti_add");
            title = extras.getString("title");
            message = extras.getString("message");
            extras.getInt("notifrag");

            // Stored so that onResume and onBackPressed, which read preferences rather than the
            // field, see the value from this launch.
            Preferences.putInt(getApplicationContext(), "Noti_add", notiAdd);
            sharetitle = title;

        }


        // Only the notification-launched path builds its own banner here; the other path gets one
        // in onResume through MainActivity.loadBannerAd.
        if (Preferences.getInt(ST_Activity.this, "Noti_add") == 1) {
            adViewbanner = new AdView(ST_Activity.this, getString(R.string.noti_Banner), AdSize.BANNER_HEIGHT_50);
            try {
                // Clears anything already in the container so only this new banner is shown.
                adslay.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            adslay.addView(adViewbanner);
            BannerAdListener adsListener = new BannerAdListener(ST_Activity.this,adslay);
            // Request an ad
            adViewbanner.loadAd(adViewbanner.buildLoadAdConfig().withAdListener(adsListener).build());
        }

        System.out.println("------xxx Noti_list :" + Preferences.getInt(ST_Activity.this, "Noti_list"));
        interstitialAd_exit = new InterstitialAd(this,getString(R.string.noti_Exit_Ins));
    ExitAdListener adListener = new ExitAdListener(ST_Activity.this);
        // Trace of the counter below: 0 loads and sets 1, 1 sets 2, 2 sets 3, 3 loads and sets 1
        // again, so the ad is fetched on the first visit and then every third visit.
        if (Preferences.getInt(this, "Noti_list") == 0 || Preferences.getInt(this, "Noti_list") == 3) {
            // Load an ad in the background.
        interstitialAd_exit.loadAd(interstitialAd_exit.buildLoadAdConfig().withAdListener(adListener).build());
        }

        // Cycle the visit counter that decides when the exit ad is loaded
        if (Preferences.getInt(ST_Activity.this, "Noti_list") == 0 || Preferences.getInt(ST_Activity.this, "Noti_list") == 3) {
            // Both the fresh value 0 and the wrap value 3 restart the cycle at 1; any other value
            // is incremented.
            Preferences.putInt(ST_Activity.this, "Noti_list", 1);
        } else {
            int count = Preferences.getInt(this, "Noti_list") + 1;
            Preferences.putInt(ST_Activity.this, "Noti_list", count);
        }

        // Marks the row whose id came from the extras as closed by setting isclose to 1.
        database_s.execSQL("update " + tablename + " set isclose='1' where id='" + id + "'");
        // Counts notify_mark rows for this id; the cursor is closed right away, and only the count
        // is kept.
        Cursor markCursor = database_s.rawQuery("select * from notify_mark where id =" + id + " ", null);
        int check_list = markCursor.getCount();
        markCursor.close();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_share);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String htmlAsString = "" + message;
                // Html.fromHtml turns the stored HTML into styled text, and toString drops the
                // markup, leaving plain text for sharing.
                Spanned htmlAsSpanned = Html.fromHtml(htmlAsString);
                String m = htmlAsSpanned.toString();

                String sms = TextTrimmer.trim(0,m);


                // The shared text is the title, a newline, then the trimmed plain message.
                final String sharemsg = sharetitle + "\n" + sms;
                final Dialog dialog = new Dialog(ST_Activity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.share_dialog);

                ListView mListView = (ListView) dialog.findViewById(R.id.share_list);

                // This intent is used only to query the package manager for every activity that
                // handles text/plain ACTION_SEND; it is never started.
                Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
                list = getPackageManager().queryIntentActivities(shareIntent, 0);

                if (list != null) {
                    ShareAppAdapter mAdapter = new ShareAppAdapter(ST_Activity.this, packageManager, list);
                    mListView.setAdapter(mAdapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapter, View view, int position,
                                                long arg) {
                            // The clicked position maps straight into the list queried above,
                            // because the adapter was built from that same list.
                            ResolveInfo launchable = list.get(position);
                            ActivityInfo activity = launchable.activityInfo;
                            // This one package is opened through a view URI with the text in a
                            // query parameter, rather than through a SEND intent.
                            if (activity.packageName.equals("com.whatsapp")) {

                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/*");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");

                                String shareText = "\u0bae\u0bbe\u0ba4\u0bbf\u0bb0\u0bbf \u0ba4\u0bae\u0bbf\u0bb4\u0bcd SMS \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bb5\u0bb4\u0bbf\u0baf\u0bbe\u0b95 \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf: \n\nhttps://link.example/app\n\n" + sharemsg + " \n\u0b87\u0bb2\u0bb5\u0b9a \u0ba4\u0bae\u0bbf\u0bb4\u0bcd \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0b87\u0ba8\u0bcd\u0ba4 \u0b87\u0bb2\u0bb5\u0b9a \u0b86\u0ba9\u0bcd\u0b9f\u0bbf\u0bb0\u0bbe\u0baf\u0bcd\u0b9f\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd! \n\nhttps://link.example/app";
                                // Uri.encode escapes spaces, newlines and non-ASCII characters so
                                // the whole message survives as one query value.
                                Uri myUri = Uri.parse("whatsapp://send?text=" + Uri.encode(shareText));

                                // The action set earlier is replaced with VIEW, since the data URI
                                // and not EXTRA_TEXT carries the message in this branch.
                                sendIntent.setAction(Intent.ACTION_VIEW);
                                sendIntent.setData(myUri);
                                sendIntent.setPackage("com.whatsapp");
                                startActivity(sendIntent);
                            } else {
                                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                                // An explicit component sends the intent to exactly the activity
                                // the user picked, not through a chooser.
                                whatsappIntent.setComponent(new ComponentName(activity.packageName, activity.name));
                                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
                                whatsappIntent.setType("text/*");
                                String shareText = "\u0bae\u0bbe\u0ba4\u0bbf\u0bb0\u0bbf \u0ba4\u0bae\u0bbf\u0bb4\u0bcd SMS \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bb5\u0bb4\u0bbf\u0baf\u0bbe\u0b95 \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf: \n\nhttps://link.example/app\n\n" + sharemsg + " \n\n\u0b87\u0bb2\u0bb5\u0b9a \u0ba4\u0bae\u0bbf\u0bb4\u0bcd \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0b87\u0ba8\u0bcd\u0ba4 \u0b87\u0bb2\u0bb5\u0b9a \u0b86\u0ba3\u0bcd\u0b9f\u0bcd\u0bb0\u0bbe\u0baf\u0bcd\u0b9f\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0ba4\u0bc1 \u0b95\u0bca\u0bb3\u0bcd\u0bb3\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd! \n\nhttps://link.example/app";

                                whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                startActivity(whatsappIntent);
                            }

                            // The dialog is closed after the target activity has been started, in
                            // both branches.
                            dialog.dismiss();
                        }
                    });
                }

                dialog.show();
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes the long press, so the WebView does not start its own
                // selection or context menu.
                return true;
            }
        });
        TextView titleView = findViewById(R.id.sticky);
        titleView.setText("" + sharetitle);
        webView.getSettings().setJavaScriptEnabled(true);

        String mimeType = "text/html";
        String encoding = "utf-8";
        String htmlText = message;
        String htmlPage = "";
        // Wraps the message in a page with 20px text and an @font-face that loads baamini.ttf from
        // the app assets; the three <br> tags push the text down from the top.
        htmlPage = "<!DOCTYPE html> <html><head>" + "<style> body { font-size:20px; } " +
                        "table { font-size:20px; <font face='bamini' > }" +
                        "</style>" +
                        "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') }" +
                        " </style>" + " </head> <body "+ "><br><br>" +
                        "<br>" + htmlText + "</body></html>";

        if (message.length() > 4) {
            try {
                urlScheme = ""+message.substring(0, 4);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }else {
            System.out.println("invalid input");
        }

        if (urlScheme.equals("http")){
            webView.loadUrl(""+message);
        }else {
            // An empty base URL with utf-8 keeps the Tamil text intact, and the asset font URL is
            // given in full inside the page.
            webView.loadDataWithBaseURL("", htmlPage, mimeType, encoding, null);
        }
        // The client is attached after the load call above; its page callbacks drive the shared
        // progress dialog owned by MainActivity.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // The dialog is a static in MainActivity; any exception, such as it never
                    // having been created, is caught and printed.
                    MainActivity.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    // A new progress dialog is created and shown on every page start, including
                    // redirects and link loads.
                    MainActivity.createProgressDialog(ST_Activity.this, "ஏற்றுகிறது காத்திருக்கவும்... ", true).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageStarted(view, url, favicon);
            }
            // Load errors are ignored, so the page stays as the WebView leaves it, with no message
            // to the user.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return  true;
            }
        });

        closebtn_id =(AppCompatButton) findViewById(R.id.btn_close);
        // The close button reuses the back-press logic, so it shows the same exit dialog or
        // navigation.
        closebtn_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd_exit != null) {
            interstitialAd_exit.destroy();
        }
        if (adViewbanner != null) {
            adViewbanner.destroy();
        }
        // Closes the database opened in onCreate; nothing in this activity queries it afterwards.
        database_s.close();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The key is "open" plus the day/month/year text from getTodayKey, so each calendar day
        // gets its own flag, set to 1 on the first resume that day.
        if (Preferences.getInt(ST_Activity.this, "open" + getTodayKey()) == 0) {
            Preferences.putInt(ST_Activity.this, "open" + getTodayKey(), 1);
        }

        // Hidden first, then shown only when AdChecker allows ads, so the container is never left
        // visible when ads are disabled.
        lay_ads.setVisibility(View.GONE);

        if (AdChecker.canShowAds(this)) {
            lay_ads.setVisibility(View.VISIBLE);
        }

        // With "Noti_add" at 0, onCreate built no banner, so the shared MainActivity loader fills
        // the same container.
        if (Preferences.getInt(ST_Activity.this, "Noti_add") == 0) {

            MainActivity.loadBannerAd(ST_Activity.this, adslay);

        }

    }

    public String getTodayKey() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so m + 1 turns month index 0 into 1; the day and month are
        // not zero-padded.
        int m = cal.get(Calendar.MONTH);
        int y = cal.get(Calendar.YEAR);
        return (cal.get(Calendar.DATE) + "/" + (m + 1) + "/" + y);
    }
}
