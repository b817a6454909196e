package app.main.core.grid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.feed.core.PrefsHelper;
import app.model.ItemGroup;
import app.model.ItemRecord;

import c.j.a.grid.GridItemCallback;
import c.j.a.grid.GridLongClickListener;
import c.j.a.grid.GridOwnerCallback;
import c.j.a.grid.HideAnimationListener;
import c.j.a.grid.ThoughtsHandler;

import com.brinoria.tamilsms.GridView.CustomGridView;
import com.brinoria.tamilsms.GridView.CustomGroup;
import com.brinoria.tamilsms.KeyBoard_Activity;
import com.brinoria.tamilsms.MainActivity;
import com.brinoria.tamilsms.Most_Viewpager_Text;
import com.brinoria.tamilsms.Post_ur_thoughts;
import com.brinoria.tamilsms.R;
import com.brinoria.tamilsms.TextMsg_View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The home board as the user sees it: CustomGroup's tiles in rows of three, each with its icon
 * (item.iconId), name, colour (item.backgroundColor) and new-message count, tagged with its
 * index. Under every row lies a pop menu for the sub-categories of a tile of that row. The page
 * adds its own tile at the end, the thoughts of registered users (group id 99999).
 */
public class PageGridView extends LinearLayout {

    public static final int COLUMNS = 3;
    public static final int THOUGHTS_ID = 99999;
    public static final String USERS_URL = "https://vendor.example/tamilsms/users.php";

    /** The row whose pop menu is open, or null. */
    public static PopMenuListener popMenuListener;

    public CustomGroup group;
    public Activity activity;
    public String thoughtsFlag = "";
    public ArrayList<ItemGroup> iconInfoList = new ArrayList<>();
    public ItemGroup thoughtsTile;
    public OnItemClickListener gridViewClickListener;
    public MotionEvent firstEvent;
    public PrefsHelper prefs = new PrefsHelper();

    public PageGridView(Context context, CustomGroup group) {
        super(context);
        this.group = group;
        this.activity = (Activity) context;
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.gap_line));
        thoughtsTile = new ItemGroup(THOUGHTS_ID, context.getString(R.string.home_thoughts_tile),
                "#5d4037", "#ffffff", R.drawable.today_special, 100, new ArrayList<>(), 0);
    }

    public void setGridViewClickListener(OnItemClickListener listener) {
        gridViewClickListener = listener;
    }

    public ArrayList<ItemGroup> getIconInfoList() {
        return iconInfoList;
    }

    /** The press that began the current gesture (a copy: the framework reuses its events). */
    public MotionEvent getFirstEvent() {
        return firstEvent;
    }

    /** Shows list, followed by the page's own tile when the list does not hold it yet. */
    public void setPageList(ArrayList<ItemGroup> list) {
        iconInfoList.clear();
        iconInfoList.addAll(list);
        boolean hasThoughts = false;
        for (ItemGroup item : iconInfoList) {
            if (item.groupId == THOUGHTS_ID) {
                hasThoughts = true;
            }
        }
        if (!hasThoughts) {
            iconInfoList.add(thoughtsTile);
        }
        buildRows();
    }

    public void buildRows() {
        removeAllViews();
        popMenuListener = null;
        int tileHeight = getResources().getDimensionPixelSize(R.dimen.home_tile_height);
        int flagHeight = (int) (4 * getResources().getDisplayMetrics().density);
        for (int start = 0; start < iconInfoList.size(); start += COLUMNS) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            View flag = new View(getContext());
            flag.setVisibility(GONE);
            CustomGridView menu = new CustomGridView(getContext(), new GridOwnerCallback(this));
            menu.setVisibility(GONE);
            ItemHolder holder = new ItemHolder(flag, menu);
            for (int column = 0; column < COLUMNS; column++) {
                int index = start + column;
                LayoutParams params = new LayoutParams(0, tileHeight, 1f);
                if (column < COLUMNS - 1) {
                    params.rightMargin = 1;
                }
                if (index < iconInfoList.size()) {
                    row.addView(buildTile(iconInfoList.get(index), index, holder), params);
                } else {
                    View blank = new View(getContext());
                    blank.setBackgroundColor(Color.WHITE);
                    row.addView(blank, params);
                }
            }
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowParams.bottomMargin = 1;
            addView(row, rowParams);
            addView(flag, new LayoutParams(0, flagHeight));
            addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View buildTile(final ItemGroup item, int index, final ItemHolder holder) {
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        int iconSize = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout tile = new LinearLayout(getContext());
        tile.setOrientation(VERTICAL);
        tile.setGravity(Gravity.CENTER);
        tile.setPadding(padding, padding, padding, padding);
        tile.setBackgroundColor(Color.parseColor(item.backgroundColor));

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.iconId);
        tile.addView(icon, new LayoutParams(iconSize, iconSize));

        TextView name = new TextView(getContext());
        name.setText(item.name);
        name.setTextColor(Color.parseColor(item.textColor));
        name.setGravity(Gravity.CENTER);
        name.setMaxLines(2);
        tile.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView count = new TextView(getContext());
        count.setText(String.valueOf(item.count));
        count.setTextColor(Color.parseColor(item.textColor));
        count.setVisibility(item.count > 0 ? VISIBLE : GONE);
        tile.addView(count, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tile.setTag(index);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTileClick(item, holder, view);
            }
        });
        tile.setOnLongClickListener(new GridLongClickListener(this, item));
        return tile;
    }

    /** CustomGroup hears of the tap first; then the tile opens what it stands for. */
    public void onTileClick(ItemGroup item, ItemHolder holder, View tile) {
        if (gridViewClickListener != null) {
            gridViewClickListener.onItemClick(item);
        }
        if (item.items.size() > 0) {
            holder.togglePopMenu(item, tile);
            return;
        }
        if (popMenuListener != null) {
            popMenuListener.hidePopMenu();
        }
        switch (item.groupId) {
            case 3:
                prefs.putString(activity, "My_value", null);
                activity.startActivity(new Intent(activity, KeyBoard_Activity.class));
                break;
            case 21:
                openMost("Like", item);
                break;
            case 22:
                openMost("Share", item);
                break;
            case 23:
                openMost("Favs", item);
                break;
            case THOUGHTS_ID:
                checkThoughts();
                break;
            default:
                break;
        }
    }

    /** The texts of a sub-category of the tile CustomGroup last resolved, from the first. */
    public void openSubCategory(ItemRecord record) {
        prefs.putString(activity, "MAIN_CAT", group.categoryName);
        try {
            // SUB_CAT is kept URL-encoded, as MAINTAB stores SUB_CATEGORY.
            prefs.putString(activity, "SUB_CAT", URLEncoder.encode(record.label, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        prefs.putInt(activity, "TEXTPOS", 0);
        activity.startActivity(new Intent(activity, TextMsg_View.class));
    }

    /** The most liked, shared or favoured texts (count picks which), under the tile's name. */
    public void openMost(String count, ItemGroup item) {
        prefs.putString(activity, "COUNT", count);
        prefs.putString(activity, "TOOL_TITLE", item.name);
        prefs.putInt(activity, "TEXTPOS", 0);
        activity.startActivity(new Intent(activity, Most_Viewpager_Text.class));
    }

    /**
     * A user who never registered goes to Post_ur_thoughts. A registered one waits while the
     * registration server gives the user's status ("1" active), then ThoughtsHandler opens
     * My_Thoughts or tells a removed user so.
     */
    public void checkThoughts() {
        final String mobile = prefs.getString(activity, "MOBILE");
        if (mobile == null || mobile.isEmpty()) {
            activity.startActivity(new Intent(activity, Post_ur_thoughts.class));
            return;
        }
        ProgressDialog dialog = MainActivity.createProgressDialog(activity, activity.getString(R.string.home_thoughts_checking), false);
        dialog.show();
        final ThoughtsHandler handler = new ThoughtsHandler(this, Looper.getMainLooper(), dialog);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(USERS_URL).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(("mno=" + URLEncoder.encode(mobile, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    StringBuilder body = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        body.append(line);
                    }
                    reader.close();
                    connection.disconnect();
                    thoughtsFlag = body.toString().trim();
                } catch (IOException e) {
                    // No answer: thoughtsFlag keeps its value.
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        firstEvent = MotionEvent.obtain(ev);
        // After a long press has opened edit mode, the rest of that press drags the tile in the
        // edit grid, which lies where this page did.
        if (group.editMode) {
            group.editView.gridView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Takes the tap on a tile; CustomGroup's listener. */
    public interface OnItemClickListener {
        void onItemClick(ItemGroup item);
    }

    /** What listens to a row's items; it declares nothing itself. */
    public interface ItemListener {
    }

    public interface PopMenuListener {
        void hidePopMenu();
    }

    /**
     * One row's pop menu: itemView marks the tile whose sub-categories are open, and callback ties
     * this page to the row's menu grid.
     */
    public class ItemHolder implements PopMenuListener {
        public final View itemView;
        public final GridItemCallback callback;
        public int openIndex = -1;

        public ItemHolder(View itemView, CustomGridView gridView) {
            this.itemView = itemView;
            this.callback = new GridItemCallback(PageGridView.this, gridView);
        }

        /** Opens the menu on the tile's sub-categories, or closes it when they are shown already. */
        public void togglePopMenu(ItemGroup item, View tile) {
            int index = (Integer) tile.getTag();
            if (popMenuListener != null && popMenuListener != this) {
                popMenuListener.hidePopMenu();
            }
            CustomGridView menu = callback.gridView;
            if (openIndex == index) {
                hidePopMenu();
                return;
            }
            openIndex = index;
            menu.animate().cancel();
            menu.setRecords(item.items);
            menu.setAlpha(1f);
            menu.setVisibility(VISIBLE);
            itemView.setBackgroundColor(Color.parseColor(item.backgroundColor));
            LayoutParams flagParams = (LayoutParams) itemView.getLayoutParams();
            flagParams.width = tile.getWidth();
            itemView.setLayoutParams(flagParams);
            itemView.setTranslationX(tile.getLeft());
            itemView.setVisibility(VISIBLE);
            popMenuListener = this;
        }

        @Override
        public void hidePopMenu() {
            openIndex = -1;
            if (popMenuListener == this) {
                popMenuListener = null;
            }
            callback.gridView.animate().alpha(0f).setDuration(200L)
                    .setListener(new HideAnimationListener(this, callback.gridView)).start();
        }
    }
}
