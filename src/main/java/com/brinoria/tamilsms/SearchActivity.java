/*
 * Lets the user type a search term into a field bound to a custom Tamil keyboard, then checks on a
 * worker thread whether any stored message contains it. The term is trimmed, URL-encoded and
 * LIKE-escaped to match how texts are stored in MAINTAB. An empty term or a search with no match
 * shows an alert dialog. On a match the trimmed term is saved in preferences under "SEARCH" and
 * Search_View is started, which reruns the query and lists the rows. The static progressDialog is
 * shared with Search_View, whose handler dismisses it once the results are shown.
 */
package com.brinoria.tamilsms;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.shared.ads.util.AdChecker;

import app.feed.core.AppDatabase;
import app.feed.core.PrefsHelper;

import app.tamil.sms.keyboard.TamilKeyboardHelper;

import app.text.TextTrimmer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchActivity extends AppCompatActivity {
    public TamilKeyboardHelper keyboard;
    public LinearLayout adsLayout;
    public Toolbar toolbar;
    public PrefsHelper prefs = new PrefsHelper();
    public Button searchButton;
    public AppCompatEditText searchText;
    /**
     * Static so that Search_View can dismiss it after loading results. It is replaced on each
     * button press, so it always refers to the dialog from the latest press.
     */
    public static ProgressDialog progressDialog;
    public AppDatabase dbHelper;

    @Override
    public void onBackPressed() {
        // Back first closes the custom keyboard if it is showing. Only a press made while the
        // keyboard is hidden finishes the activity.
        if (keyboard.keyboardView.getVisibility() == View.VISIBLE) {
            keyboard.hideCustomKeyboard();
        } else {
            finish();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_search);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // permitAll lifts the StrictMode thread checks for the process, so disk and database work
        // on any thread is not penalised.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // The helper is registered for tamil_text, the same view that is read as searchText below,
        // so that field receives the custom keyboard's input.
        keyboard = new TamilKeyboardHelper(this, R.id.keyboardview, R.xml.hexkbd);
        keyboard.registerEditText(R.id.tamil_text);
        searchText = (AppCompatEditText) findViewById(R.id.tamil_text);
        searchButton = (Button) findViewById(R.id.btn_srch);
        adsLayout = (LinearLayout) findViewById(R.id.adds);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setTitle("தேடல்");
        dbHelper = new AppDatabase(this);
        // The toolbar arrow goes through onBackPressed, so it also hides an open keyboard before
        // it leaves.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Every callback is empty, so typing starts nothing; the search runs only from the button.
        this.searchText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is non-cancelable. It is dismissed here on the empty-term and
                // no-match paths, and by Search_View's handler on a match.
                SearchActivity.progressDialog = new ProgressDialog(SearchActivity.this);
                SearchActivity.progressDialog.setMessage("காத்திருக்கவும்...");
                SearchActivity.progressDialog.setCancelable(false);
                SearchActivity.progressDialog.show();
                // Built inside onClick, which runs on the UI thread, so the handler is bound to
                // the main looper. Its handleMessage is empty, so the message sent at the end of
                // run has no visible effect.
                final Handler handler = new Handler(Looper.myLooper()) {
                    public void handleMessage(Message message) {
                    }
                };
                new Thread() {
                    public void run() {
                        // The length check runs on the raw field text, before TextTrimmer.trim is
                        // applied.
                        String query = SearchActivity.this.searchText.getText().toString();
                        if (query.length() == 0) {
                            // Dialogs must be built on the UI thread, so the worker posts this
                            // block. The progress dialog is dismissed after the alert is shown.
                            SearchActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    final Dialog dialog = new Dialog(SearchActivity.this, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
                                    dialog.setContentView(R.layout.alert);
                                    Button button = (Button) dialog.findViewById(R.id.alrt_btn);
                                    ((TextView) dialog.findViewById(R.id.alert_txt)).setText("நீங்கள்  தேட நினைப்பதை  டைப் செய்யவும்");
                                    button.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                    SearchActivity.progressDialog.dismiss();
                                }
                            });
                        } else {
                            // The term is prepared the same way Search_View prepares it, so both
                            // screens agree on whether anything matches.
                            String encoded = TextTrimmer.trim(0, query);
                            try {
                                // URLEncoder turns a space into "+" and a percent sign into "%25",
                                // and it leaves "_" unchanged. For the input "50%_a", encoding
                                // gives "50%25_a", the escaping below gives "50\%25\_a", and the
                                // pattern becomes "%50\%25\_a%". If encoding throws, the trimmed
                                // text is searched unencoded.
                                encoded = URLEncoder.encode(encoded, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                            }
                            // Stored texts are URL-encoded; '%' and '_' are escaped so LIKE matches them literally
                            String escaped = encoded.replace("%", "\\%").replace("_", "\\_");
                            SearchActivity searchActivity = SearchActivity.this;
                            // The term is bound as a parameter and wrapped in % on both sides, so
                            // any TEXT that contains the encoded term matches.
                            Cursor cursor = searchActivity.dbHelper.getReadableDatabase().rawQuery("select * from  MAINTAB where TEXT like ? ESCAPE '\\'", new String[]{"%" + escaped + "%"});
                            cursor.moveToFirst();
                            // On a match count of zero, the alert layout is shown without setting
                            // alert_txt, so its text is whatever the layout defines.
                            if (cursor.getCount() == 0) {
                                SearchActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        final Dialog dialog = new Dialog(SearchActivity.this, R.style.Theme_AppCompat_Light_Dialog_MinWidth);
                                        dialog.setContentView(R.layout.alert);
                                        ((Button) dialog.findViewById(R.id.alrt_btn)).setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                        SearchActivity.progressDialog.dismiss();
                                    }
                                });
                            } else {
                                // The trimmed raw term is saved, not the encoded one; Search_View
                                // encodes and escapes it again itself.
                                String searchWord = TextTrimmer.trim(0, query);
                                SearchActivity activity = SearchActivity.this;
                                activity.prefs.putString(activity, "SEARCH", searchWord);
                                // The progress dialog is left showing here, and Search_View
                                // dismisses it through the static field.
                                Intent intent = new Intent(SearchActivity.this.getApplicationContext(), Search_View.class);
                                SearchActivity.this.startActivity(intent);
                            }
                            // Closed on both branches once the UI work has been posted; the posted
                            // blocks do not read the cursor.
                            cursor.close();
                        }
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            }
        });
    }

    public void onResume() {
        super.onResume();
        // A banner ad is loaded into the adds layout on each resume, but only when AdChecker
        // allows ads.
        if (AdChecker.canShowAds(this)) {
            com.brinoria.tamilsms.MainActivity.loadBannerAd(this, this.adsLayout);
        }
    }
}
