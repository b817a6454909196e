/*
 * Lists each sub-category in MAINTAB with its message count, read once on the main thread in
 * onCreate and shown in a vertical RecyclerView. Each label is the URL-decoded SUB_CATEGORY
 * followed by its count in brackets. Each row's text gets a SubCategoryClickListener that holds
 * the adapter and the row's holder. Binding a row sets MainActivity.contentSource to 3, and
 * onResume loads a banner ad into ad_lay when AdChecker allows.
 */
package com.brinoria.tamilsms;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.ads.util.AdChecker;

import app.feed.core.AppDatabase;
import app.feed.core.PrefsHelper;
import app.tamil.sms.SubCategoryClickListener;
import app.tamil.sms.SubCategoryItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Sub_Categories extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public Toolbar toolbar;
    public CategoryAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout adLayout;

    public Sub_Categories() {
        new ArrayList<>();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.sub_categorieslist);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // permitAll lets the database read below run on the main thread without StrictMode
        // penalties.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both
        // needed for setStatusBarColor to apply.
        window.setStatusBarColor(Color.parseColor("#303f9f"));

        recyclerView = (RecyclerView) findViewById(R.id.lst);

        getSupportActionBar().setTitle(R.string.subcat);

        adLayout = findViewById(R.id.ad_lay);

        /*....Sub Categories....*/

        AppDatabase db = new AppDatabase(this);
        List<SubCategoryItem> data = new ArrayList<>();
        SQLiteDatabase dbh = db.getReadableDatabase();
        // Grouping by SUB_CATEGORY gives one row per sub-category, where count(*) is that group's
        // message count and rows are ordered by CATEGORY descending. Only columns 0 and 2 are read
        // below. A sub-category with 12 messages becomes the label "X(12)", with X decoded.
        Cursor cursor = dbh.rawQuery("select distinct SUB_CATEGORY,CATEGORY,count(*) from MAINTAB group by SUB_CATEGORY order by CATEGORY desc", null);
        db.cursor = cursor;

        String decoded_listnames = "";
        for (int a = 0; a < cursor.getCount(); a++) {
            cursor.moveToPosition(a);
            try {
                // Prefixing "" turns a null SUB_CATEGORY into the label text "null" rather than
                // throwing.
                decoded_listnames = URLDecoder.decode("" + cursor.getString(0), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            int count = cursor.getInt(2);
            SubCategoryItem item = new SubCategoryItem();
            item.subCategory = decoded_listnames+"("+count+")";
            data.add(item);
        }
        // The cursor and the helper are closed once every label is copied, so the adapter holds
        // only plain items.
        cursor.close();
        db.close();
        adapter = new CategoryAdapter(this, data);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        // The layout manager is set after the adapter; rows are laid out once both are present.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));


    }


    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        /**
         * The empty default is replaced by the constructor's list. That list is the one built in
         * onCreate, so its size fixes the row count.
         */
        public List<SubCategoryItem> items = Collections.emptyList();
        public LayoutInflater inflater;
        public Context context;
        public PrefsHelper prefs;

        public CategoryAdapter(Context context, List<SubCategoryItem> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;

        }


        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View v = inflater.inflate(R.layout.subcat_text, viewGroup, false);

            CategoryViewHolder viewHolder = new CategoryViewHolder(v);

            return viewHolder;

        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            // Set on every bind, so the shared MainActivity.contentSource flag holds 3 whenever a
            // row can be clicked.
            com.brinoria.tamilsms.MainActivity.contentSource = 3;
            SubCategoryItem item = items.get(position);
            holder.textView.setText(item.subCategory);
            holder.textView.setTextColor(Color.BLACK);
            prefs = new PrefsHelper();

            // A new listener is made on each bind, holding this adapter and the current holder, so
            // a reused holder always gets a listener for its current row.
            holder.textView.setOnClickListener(new SubCategoryClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView textView ;
            public CardView cardView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.sub_text);
                cardView = (CardView) itemView.findViewById(R.id.cv);
            }
        }

    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
    }

    public void onResume() {
        super.onResume();
        // The banner ad is loaded again on each resume, but only when AdChecker allows ads.
        if (AdChecker.canShowAds(this)) {
            com.brinoria.tamilsms.MainActivity.loadBannerAd(this, adLayout);
        }
    }

}
