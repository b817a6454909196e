/*
 * Builds the list once, in onCreateView. It reads favourite uids from the user database and looks
 * up each one in the content database. An inner adapter then renders each message with its counts
 * and with its like and dislike marks from the user database. The adapter keeps its own database
 * helpers and wires each row's views to listener objects, with the row position or uid held in
 * view tags. Nothing here reloads the list, so it reflects the tables as they stood when the view
 * was created.
 */
package app.feed.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.core.AppDatabase;
import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;
import app.feed.core.data.MessageItem;
import app.tamil.sms.AppThemeHelper;

import com.brinoria.tamilsms.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * The favourites tab: the texts kept as favourite (FAV_MSGS of TYPE 'txt', newest first) whose
 * MAINTAB rows are still active. A row's text opens Fav_Text_Msg on it; like, unlike and share act
 * on it there and then; the favourite icon takes it off the list.
 */
public class FavoritesFragment extends Fragment {

    public RecyclerView recyclerView;
    public ArrayList<MessageItem> items = new ArrayList<>();
    public FavoritesAdapter adapter;
    /**
     * Used only as the loop's current uid. It ends holding the last favourite's uid, or keeps its
     * old value when no FAV_MSGS row matches.
     */
    public int currentUid;
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public AppDatabase queryHelper;

    public FavoritesFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_fragment, container, false);
        dbHelper = new DatabaseHelper(getContext());
        database = dbHelper.getReadableDatabase();
        queryHelper = new AppDatabase(getContext());

        // The same list, in the same order, as Fav_Text_Msg pages through, so a row's position is
        // its page there.
        items.clear();
        // Only rows whose TYPE is 'txt' are read; favourites of any other type are left out.
        Cursor favs = database.rawQuery("SELECT * FROM FAV_MSGS WHERE TYPE=? ORDER BY ID DESC", new String[]{"txt"});
        while (favs.moveToNext()) {
            currentUid = favs.getInt(favs.getColumnIndex("UID"));
            // The content database is read directly because AppDatabase.query() leaves its cursor
            // on the first row, and the moveToNext loop would then skip that row. UID is MAINTAB's
            // primary key, so each favourite adds at most one item. A favourite adds none when its
            // row is missing, is of another type or has isactive other than '0'.
            Cursor message = queryHelper.getReadableDatabase().rawQuery("SELECT * FROM MAINTAB WHERE UID=? AND TYPE=? AND isactive='0'",
                    new String[]{String.valueOf(currentUid), "txt"});
            while (message.moveToNext()) {
                MessageItem item = new MessageItem();
                item.text = message.getString(message.getColumnIndex("TEXT"));
                item.userName = message.getString(message.getColumnIndex("USERNAME"));
                // The counts are read as strings because MAINTAB stores them as TEXT, and they are
                // shown without parsing.
                item.likes = message.getString(message.getColumnIndex("LIKE"));
                item.unlikes = message.getString(message.getColumnIndex("UNLIKE"));
                item.shares = message.getString(message.getColumnIndex("SHARE"));
                item.favourites = message.getString(message.getColumnIndex("FAVOURITES"));
                item.uid = message.getInt(message.getColumnIndex("UID"));
                items.add(item);
            }
            // Each inner cursor is closed before the next uid is looked up, so at most one content
            // cursor is open at a time.
            message.close();
        }
        favs.close();

        // The adapter keeps a reference to this same list, not a copy, so later changes to items
        // show in its getItemCount.
        adapter = new FavoritesAdapter(getContext(), items);
        recyclerView = view.findViewById(R.id.cnt_list);
        // A grid of one column, so rows span the full width like a plain list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(adapter);

        return view;
    }

    public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoritesViewHolder> {
        public Context context;
        public FavoritesFragment fragment = FavoritesFragment.this;
        public ArrayList<MessageItem> items;
        public PrefsHelper prefs = new PrefsHelper();
        /**
         * Two helpers work on the same file. readDb serves the mark queries in onBindViewHolder,
         * while writeHelper caches a writable handle in its db field through openDatabase.
         */
        public DatabaseHelper readHelper, writeHelper;
        public SQLiteDatabase readDb, writeDb;
        public AppDatabase queryHelper;
        public String decodedText = "";

        public FavoritesAdapter(Context context, ArrayList<MessageItem> items) {
            this.context = context;
            this.items = items;
            readHelper = new DatabaseHelper(context);
            readDb = readHelper.getReadableDatabase();
            writeHelper = new DatabaseHelper(context);
            writeHelper.openDatabase();
            queryHelper = new AppDatabase(context);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public FavoritesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.like_text_viewer, parent, false);
            return new FavoritesViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FavoritesViewHolder holder, int position) {
            MessageItem item = items.get(position);
            String text = "";
            try {
                // The text is decoded as URL-encoded UTF-8; for example, "Hi%20there" and
                // "Hi+there" both show as "Hi there". Prefixing the empty string turns a null text
                // into "null", so decode never receives null. If UTF-8 were reported unsupported,
                // the row would show an empty string.
                text = URLDecoder.decode("" + item.text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            holder.messageView.setText(text);
            // The colour comes from the current theme at bind time, so after a theme change a row
            // picks it up on its next bind.
            holder.messageView.setTextColor(AppThemeHelper.current.getTextColor());
            holder.userNameView.setText("#" + item.userName);
            holder.likeCountView.setText(item.likes);
            holder.unlikeCountView.setText(item.unlikes);
            holder.favCountView.setText(item.favourites);
            holder.shareCountView.setText(item.shares);

            // A LIKE_COUNT or UNLIKE_COUNT row marks the message as liked or disliked here; both
            // states are set, since a recycled row keeps the last one's image.
            Cursor liked = readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID=?", new String[]{String.valueOf(item.uid)});
            // For example, two LIKE_COUNT rows for the same uid give a count of 2, which is still
            // non-zero, so the liked image shows.
            holder.likeButton.setImageResource(liked.getCount() != 0 ? R.drawable.aft_lik : R.drawable.b_l);
            liked.close();
            Cursor unliked = readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID=?", new String[]{String.valueOf(item.uid)});
            holder.unlikeButton.setImageResource(unliked.getCount() != 0 ? R.drawable.aft_ul : R.drawable.b_ul);
            unliked.close();
            // Every row in this list is a favourite, so the marked favourite icon is set without a
            // query.
            holder.favButton.setImageResource(R.drawable.aft_fav);

            // The text carries the row's position (its page in Fav_Text_Msg), the buttons the uid.
            holder.messageView.setTag(position);
            // Each bind attaches fresh listener objects in place of the old ones, so a recycled
            // row does not keep the previous item's handlers.
            holder.messageView.setOnClickListener(new FavTextClickListener(this, holder));
            holder.likeButton.setTag(item.uid);
            holder.likeButton.setOnClickListener(new LikeClickListener(this, holder));
            holder.unlikeButton.setTag(item.uid);
            holder.unlikeButton.setOnClickListener(new UnlikeClickListener(this, holder));
            holder.shareButton.setTag(item.uid);
            holder.shareButton.setOnClickListener(new ShareClickListener(this, holder));
            holder.favButton.setTag(item.uid);
            holder.favButton.setOnClickListener(new RemoveFavoriteClickListener(this));
        }

        public class FavoritesViewHolder extends RecyclerView.ViewHolder {
            public TextView messageView, userNameView;
            public ImageView likeButton, unlikeButton, favButton;
            public TextView likeCountView, unlikeCountView, favCountView, shareCountView;
            public ImageButton shareButton;

            public FavoritesViewHolder(View view) {
                super(view);
                messageView = view.findViewById(R.id.text_view);
                userNameView = view.findViewById(R.id.txt_user_name);
                likeButton = view.findViewById(R.id.text_like);
                likeCountView = view.findViewById(R.id.txt_lik_count);
                unlikeButton = view.findViewById(R.id.text_unlike);
                unlikeCountView = view.findViewById(R.id.txt_ul_count);
                favButton = view.findViewById(R.id.fav_text);
                favCountView = view.findViewById(R.id.txt_fav_count);
                shareButton = view.findViewById(R.id.share_text);
                shareCountView = view.findViewById(R.id.txt_share_count);
                // A favourite row has no copy or edit action.
                view.findViewById(R.id.copy_text).setVisibility(View.GONE);
                view.findViewById(R.id.edit_text).setVisibility(View.GONE);
            }
        }
    }
}
