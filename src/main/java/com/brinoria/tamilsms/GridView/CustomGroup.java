/*
 * Builds a home screen of category tiles from the MAINTAB table and keeps two child grids in step.
 * During construction, buildIconList queries every category for its active sub-categories and
 * turns each one into an ItemRecord with a palette colour and a count of rows flagged new. Each
 * category becomes an ItemGroup whose badge number comes from countNewMessages. The first 24
 * groups form pageInfoList, which both children receive: a PageGridView for normal display and a
 * GridContainer for drag editing. setEditMode swaps the visible child and copies the icon order
 * between them, onMeasure and onLayout size only the child that editMode selects, and a tile click
 * reaches resolveCategoryName, which turns the tile's name into a CATEGORY key.
 */
package com.brinoria.tamilsms.GridView;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.feed.core.PrefsHelper;
import app.feed.core.AppDatabase;
import app.feed.core.data.DatabaseHelper;
import app.main.core.grid.DelayedDragStart;
import c.j.a.grid.DragContainer;
import c.j.a.grid.GridContainer;
import app.main.core.grid.PageGridView;
import app.gridview.GridAdapter;
import app.model.ItemGroup;
import app.model.ItemRecord;
import app.util.db.helper.DbUtils;

import com.brinoria.tamilsms.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Holds exactly two children, added in a fixed order by the constructor. At any time only one of
 * them is measured and laid out, and editMode decides which one.
 */
public class CustomGroup extends ViewGroup {

    /**
     * Last sub-category name that any loader decoded. It is static and every loop overwrites it
     * row by row, so each loop copies it into a local before building a record. After
     * buildIconList it holds whatever the last processed row decoded to.
     */
    public static String currentSubCategory = "";
    /**
     * Replaced at the start of every loader block and loader method. Only the most recently
     * created helper can be reached through this static field.
     */
    public static DatabaseHelper dbHelper;
    /**
     * Set by the constructor and read by every query here, including the static countNewMessages.
     * That method therefore needs at least one CustomGroup to have been constructed first. A newer
     * instance replaces the context for all instances.
     */
    public static Context appContext;
    public GridContainer editView;
    public PageGridView pageGridView;
    /**
     * Chooses the child that onMeasure and onLayout work on. setEditMode sets it together with the
     * two children's visibility.
     */
    public boolean editMode = false;
    /**
     * Every group built by buildIconList, in the order it added them. pageInfoList is taken from
     * the first 24 entries.
     */
    public ArrayList<ItemGroup> allIconInfoList = new ArrayList<>();
    /**
     * Groups actually shown on the page grid. When edit mode ends, the reordered list from the
     * edit grid replaces its contents in place.
     */
    public ArrayList<ItemGroup> pageInfoList = new ArrayList<>();
    /**
     * Groups of allIconInfoList that did not fit on the page and have tileSize 100. buildIconList
     * creates 22 groups and the page holds 24, so as built this list ends up empty.
     */
    public ArrayList<ItemGroup> smallIconList = new ArrayList<>();
    /**
     * Wide leftovers (tileSize 300), computed the same way as smallIconList; it is also empty with
     * the 22 groups built here.
     */
    public ArrayList<ItemGroup> largeIconList = new ArrayList<>();
    public PrefsHelper prefs = new PrefsHelper();
    /**
     * Output of resolveCategoryName. It is either a MAINTAB CATEGORY key such as OTHERS, or the
     * tile's own name when the switch has no case for it.
     */
    public String categoryName;
    /**
     * URL-encoded form of currentSubCategory. Each record's count query uses it as the
     * SUB_CATEGORY value.
     */
    public String encodedSubCategory;

    /**
     * Palette of 25 colour ints. Loaders wrap it with Arrays.asList, which returns a list backed
     * by this array, so every shuffle reorders the array itself. Each later loader therefore
     * starts from the order the previous one left.
     */
    public Integer[] colorPalette = new Integer[]{-7860657, -11922292, -10011977, -12627531, -14575885, -16738680, -11751600, -1683200, -43230, -16777216, -13407970, -16689253, -16752540, -13611010, -15064194, -13558894, -5635841, -12582848, -5111808, -3075775, -821451, -16731815, -16738890, -3751034, -14536869};
    /**
     * Receives the new mode after every setEditMode call. It stays null until setEditModeListener
     * is called, and null is checked before use.
     */
    public EditModeListener editModeListener;

    /**
     * Building the view also runs every category query, through buildIconList. appContext is
     * assigned first because both child constructors and all loaders read the static field.
     */
    public CustomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context;
        // pageGridView is added before editView, so it is child 0 and the edit grid is child 1.
        // Both children are created with this group as their owner.
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pageGridView = new PageGridView(appContext, this);
        addView(pageGridView, layoutParams1);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editView = new GridContainer(appContext, this);
        addView(editView, layoutParams2);
        new AppDatabase(appContext);
        // Must come after both addView calls. buildIconList installs the click listener on
        // pageGridView and fills both grids through setIconInfoList.
        buildIconList();
    }

    /**
     * Gives a category's badge number. Each new text row contributes its TEXT value and each new
     * image row its IMAGES value. UNION drops duplicate values, so two new texts with identical
     * TEXT count once. Worked case: 3 distinct new texts and 2 new images give 5. Any exception
     * during the query makes the result 0. The category is placed between single quotes unchanged,
     * and every caller in this class passes a fixed upper-case key.
     */
    public static int countNewMessages(final String pageCategory) {
        int n;
        // Opens its own AppDatabase through the static appContext. It is closed after the try
        // block, so it closes on both the normal path and the caught-exception path.
        AppDatabase appDatabase = new AppDatabase(appContext);
        try {
            Cursor cursor = appDatabase.query("select TEXT from MAINTAB where CATEGORY='" + pageCategory + "' and TYPE='txt' and  isnew='1' union select IMAGES from MAINTAB where CATEGORY='" + pageCategory + "' and TYPE='img' and  isnew='1'");
            cursor.moveToFirst();
            // getCount is the number of rows the union returned, which becomes the badge number
            // directly.
            n = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            n = 0;
        }
        appDatabase.close();

        return n;
    }

    /**
     * Copies at most the first 24 groups of allIconInfoList into pageInfoList, keeping their
     * order. A shorter list is copied whole. Clearing first means a repeated buildIconList does
     * not duplicate entries.
     */
    private void fillPageInfoList() {
        pageInfoList.clear();
        int j = 0;
        for (ItemGroup itemGroup : allIconInfoList) {
            if (j >= 24) {
                break;
            }
            pageInfoList.add(itemGroup);
            j++;
        }
    }


    /**
     * First stores the tile's display name in categoryName, then overwrites it with the matching
     * MAINTAB CATEGORY key. Names with no case, such as those of groups 3 and 4, leave the display
     * name in place. Case labels must match the ItemGroup names exactly; the health label keeps
     * the trailing space that its group name also has.
     */
    public void resolveCategoryName(ItemGroup pageInfo) {
        // Only the OTHERS case queries through this AppDatabase, but it is closed after the switch
        // for every name.
        AppDatabase appDatabase = new AppDatabase(appContext);
        switch ((categoryName = pageInfo.name)) {
            case "மற்றவை":
                categoryName = "OTHERS";
                // For OTHERS only, checks whether the category has any active sub-category and, if
                // it has none, shows a dialog; categoryName is set to OTHERS in both cases. The
                // cursor is stored in appDatabase.cursor and closed right after the check.
                if ((appDatabase.cursor = appDatabase.getReadableDatabase().rawQuery("SELECT DISTINCT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='OTHERS' AND isactive='0' ORDER BY UID DESC", null)).getCount() == 0) {

                    // The dialog is built on the static appContext. Its single OK button only
                    // dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                    builder.setMessage("No messages available");
                    builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                    builder.create().show();
                }
                appDatabase.cursor.close();
                break;
            case "இன்றைய சிந்தனை":
                categoryName = "TODAY THOUGHTS";
                break;
            case "இன்றைய வாழ்த்துக்கள்":
                categoryName = "GREETINGS";
                break;
            case "கவிதை":
                categoryName = "POETRY";
                break;
            case "காதல்":
                categoryName = "LOVE";
                break;
            case "திருவிழாக்கள்":
                categoryName = "FESTIVALS";
                break;
            case "நகைச்சுவை":
                categoryName = "COMEDY";
                break;
            case "வாழ்த்துக்கள்":
                categoryName = "WISHES";
                break;
            case "உடல்நலம் ":
                categoryName = "HEALTH TIPS";
                break;
            case "ஆன்மீகம்":
                categoryName = "GOD";
                break;
            case "தலைவர்கள் பொன்மொழி":
                categoryName = "LEADERS QUOTES";
                break;
            case "நடிகர்கள்":
                categoryName = "ACTORS";
                break;
            case "பொன்மொழி":
                categoryName = "QUOTES";
                break;
            case "தலைவர்கள் கவிதை":
                categoryName = "LEADERS POETRY";
                break;
            case "இயற்கை":
                categoryName = "NATURE";
                break;
            case "பகிர்வு":
                categoryName = "EMOTIONS";
                break;
            case "விளையாட்டு":
                categoryName = "SPORTS";
                break;
            case "அதிகம் விரும்பப்பட்டவை":
                categoryName = "MOST FAVOURITES";
                break;
            case "அதிகம் பகிரப்பட்டவை":
                categoryName = "MOST SHARED";
                break;
            case "அதிகம் பிடித்தவை":
                categoryName = "MOST LIKED";
                break;
            default:
                break;

        }
        appDatabase.close();

    }

    /**
     * The items of list whose tileSize is the given one: 100 marks the ordinary tiles
     * and 300 the wide ones in buildIconList.
     */
    public final ArrayList<ItemGroup> filterByType(ArrayList<ItemGroup> list, int tileSize) {
        // Returns a new list and leaves the input unchanged. An empty input, or one with no
        // matching size, gives an empty result.
        ArrayList<ItemGroup> arrayList = new ArrayList<>();

        for (ItemGroup itemGroup : list) {
            if (itemGroup.tileSize == tileSize) {
                arrayList.add(itemGroup);
            }
        }

        return arrayList;
    }

    /**
     * Builds one ItemRecord for each active ACTORS sub-category, newest first. Each record carries
     * a palette colour and the number of that sub-category's rows flagged new. The steps match the
     * blocks inside buildIconList. A category with no active rows gives an empty list, and the
     * list becomes group 14's records.
     */
    public final ArrayList<ItemRecord> loadActorPages() {
        List listOfColors;
        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase = new AppDatabase(appContext);
        // GROUP BY yields each sub-category once. The UID that orders them comes from one row of
        // each group, which is how SQLite treats a bare column in a grouped query.
        Cursor actorPrefs = appDatabase.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='ACTORS' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase.cursor = actorPrefs;

        ArrayList<ItemRecord> itemList = new ArrayList<>();

        listOfColors = Arrays.asList(colorPalette);
        // A Random seeded with 25 makes shuffle apply the same permutation on every call. Because
        // the list writes through to colorPalette, this call permutes whatever order earlier
        // loaders left.
        Collections.shuffle(listOfColors, new Random(colorPalette.length));

        // getCount is checked before moveToFirst. With zero rows the loop is skipped and the
        // cursor is still closed below.
        if (actorPrefs.getCount() != 0) {
            if (actorPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        // Stored sub-category values are URL-encoded, and decoding gives the
                        // display name. The "" + prefix turns a null column into the text "null"
                        // instead of passing null to decode.
                        currentSubCategory = URLDecoder.decode("" + actorPrefs.getString(actorPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Copied to a local because currentSubCategory is static and the next row
                    // overwrites it.
                    final String subCategory = currentSubCategory;

                    try {
                        // The decoded name is re-encoded to form the key for the count query. It
                        // matches stored rows only when they were encoded the way URLEncoder does
                        // it, for example a space as '+'.
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // DbUtils assembles the count query from these pieces. As written, they filter
                    // only on SUB_CATEGORY and isnew='1', not on CATEGORY or TYPE. The query runs
                    // through the same AppDatabase that owns the list cursor.
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase);
                    // Colours are taken by row index, starting over after the 25-entry palette.
                    itemList.add(new ItemRecord(1, subCategory, (Integer) listOfColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (actorPrefs.moveToNext());
            }
        }
        actorPrefs.close();

        return itemList;
    }

    /**
     * Rebuilds every group from the database and installs them in both grids. It registers the
     * click handler, loads sub-category records for each category, and creates 22 ItemGroups in a
     * fixed order. It then fills pageInfoList, moves one group to the end, splits the leftovers by
     * tile size and finally calls setIconInfoList. Every list cursor is closed after its loop.
     */
    public final void buildIconList() {
        // Every listed group id goes to resolveCategoryName; 99999 falls through with no action.
        setCustomViewClickListener((paramAnonymousItemGroup) -> {
            // Only groupId selects the case, and cases 1 to 23 all pass the group to
            // resolveCategoryName. The click result therefore depends on the group's name, not its
            // id.
            int i = paramAnonymousItemGroup.groupId;
            switch (i) {
                case 1:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 2:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 3:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 4:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 5:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 6:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 7:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 8:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 9:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 10:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 11:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 12:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 13:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 14:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 15:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 16:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 17:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    resolveCategoryName(paramAnonymousItemGroup);
                    break;
                default:
                    break;
            }
        });
        // Cleared before refilling so that repeated calls do not stack duplicates. arrayList is
        // the same list object and receives the groups at the end.
        allIconInfoList.clear();
        ArrayList<ItemGroup> arrayList = allIconInfoList;
        // Collects the groups in display order so they can be appended in one step.
        ArrayList<ItemGroup> totalList = new ArrayList<>();

        List shuffledColors;
        // Each category block repeats the same setup: replace the static dbHelper and open it,
        // open another readable helper, then query through a new AppDatabase.
        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase = new AppDatabase(appContext);
        // Sub-categories for the first group. Unlike the later blocks, this one has no getCount
        // guard and relies on moveToFirst returning false when there are no rows.
        Cursor cursor = appDatabase.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='TODAY THOUGHTS' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase.cursor = cursor;

        ArrayList<ItemRecord> itemList = new ArrayList<>();

        shuffledColors = Arrays.asList(colorPalette);
        // On the first build after construction, this shuffle starts from the declared palette
        // order. It is the first of seventeen shuffles of colorPalette during one buildIconList
        // run.
        Collections.shuffle(shuffledColors, new Random(colorPalette.length));

        if (cursor.moveToFirst()) {
            int j = 0;
            do {
                try {
                    currentSubCategory = URLDecoder.decode("" + cursor.getString(cursor.getColumnIndex("SUB_CATEGORY")
                    ), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                /* Skip the excluded sub-categories; their colour slot is still used up */
                if (!currentSubCategory.equals("வேலைவாய்ப்பு தகவல்கள் ") && !currentSubCategory.equals("இன்றைய ராசி பலன்") && !currentSubCategory.equals("இன்றைய நிகழ்வு")) {

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='"),
                            encodedSubCategory, "' and isnew='1'", appDatabase);
                    // Worked case: the 27th row has j = 26 and takes the colour at index 26 % 25 =
                    // 1 of the shuffled list, the same slot as the 2nd row.
                    itemList.add(new ItemRecord(1, subCategory, (Integer) shuffledColors.get(j % colorPalette.length), countCursor.getInt(0)));
                    countCursor.close();
                }
                j++;
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The blocks from here to the leaders-poetry one follow the actor loader's pattern:
        // shuffle, guard on getCount, then one record per sub-category with its new-row count.
        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase3 = new AppDatabase(appContext);
        // Rows for the GREETINGS group, id 2.
        Cursor greetingPrefs = appDatabase3.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='GREETINGS' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase3.cursor = greetingPrefs;
        ArrayList<ItemRecord> greetingsList = new ArrayList<>();


        shuffledColors = Arrays.asList(colorPalette);
        // Second application of the seeded permutation, this time to the order the first block
        // left. Row j here therefore takes index j of a palette permuted twice.
        Collections.shuffle(shuffledColors, new Random(colorPalette.length));


        if (greetingPrefs.getCount() != 0) {
            if (greetingPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + greetingPrefs.getString(greetingPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase3);
                    greetingsList.add(new ItemRecord(1, subCategory, (Integer) shuffledColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (greetingPrefs.moveToNext());
            }
        }
        greetingPrefs.close();

        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase1 = new AppDatabase(appContext);
        // FESTIVALS sub-categories; these become the records of group 8.
        Cursor festivalPrefs = appDatabase1.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='FESTIVALS' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase1.cursor = festivalPrefs;
        ArrayList<ItemRecord> festivalList = new ArrayList<>();


        shuffledColors = Arrays.asList(colorPalette);
        // Third shuffle in the chain. Each block's colours depend on how many shuffles ran before
        // it.
        Collections.shuffle(shuffledColors, new Random(colorPalette.length));


        if (festivalPrefs.getCount() != 0) {
            if (festivalPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + festivalPrefs.getString(festivalPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase1);
                    festivalList.add(new ItemRecord(1, subCategory, (Integer) shuffledColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (festivalPrefs.moveToNext());
            }
        }
        festivalPrefs.close();

        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase2 = new AppDatabase(appContext);
        // COMEDY sub-categories, later attached to group 9.
        Cursor comedyPrefs = appDatabase2.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='COMEDY' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase2.cursor = comedyPrefs;
        ArrayList<ItemRecord> comedyList = new ArrayList<>();


        shuffledColors = Arrays.asList(colorPalette);
        Collections.shuffle(shuffledColors, new Random(colorPalette.length));


        if (comedyPrefs.getCount() != 0) {
            if (comedyPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + comedyPrefs.getString(comedyPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase2);
                    comedyList.add(new ItemRecord(1, subCategory, (Integer) shuffledColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (comedyPrefs.moveToNext());
            }
        }
        comedyPrefs.close();

        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase5 = new AppDatabase(appContext);
        // LOVE sub-categories, attached to group 6 even though this block runs after those of
        // groups 8 and 9.
        Cursor lovePrefs = appDatabase5.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='LOVE' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase5.cursor = lovePrefs;
        ArrayList<ItemRecord> loveList = new ArrayList<>();


        shuffledColors = Arrays.asList(colorPalette);
        Collections.shuffle(shuffledColors, new Random(colorPalette.length));


        if (lovePrefs.getCount() != 0) {
            if (lovePrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + lovePrefs.getString(lovePrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase5);
                    loveList.add(new ItemRecord(1, subCategory, (Integer) shuffledColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (lovePrefs.moveToNext());
            }
        }
        lovePrefs.close();

        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase6 = new AppDatabase(appContext);
        // QUOTES sub-categories for group 15.
        Cursor quotesPrefs = appDatabase6.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='QUOTES' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase6.cursor = quotesPrefs;
        ArrayList<ItemRecord> quotesList = new ArrayList<>();


        shuffledColors = Arrays.asList(colorPalette);
        Collections.shuffle(shuffledColors, new Random(colorPalette.length));


        if (quotesPrefs.getCount() != 0) {
            if (quotesPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + quotesPrefs.getString(quotesPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase6);
                    quotesList.add(new ItemRecord(1, subCategory, (Integer) shuffledColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (quotesPrefs.moveToNext());
            }
        }
        quotesPrefs.close();

        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase7 = new AppDatabase(appContext);
        // WISHES sub-categories for group 10.
        Cursor wishesPrefs = appDatabase7.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='WISHES' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase7.cursor = wishesPrefs;
        ArrayList<ItemRecord> wishesList = new ArrayList<>();


        shuffledColors = Arrays.asList(colorPalette);
        Collections.shuffle(shuffledColors, new Random(colorPalette.length));


        if (wishesPrefs.getCount() != 0) {
            if (wishesPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + wishesPrefs.getString(wishesPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase7);
                    wishesList.add(new ItemRecord(1, subCategory, (Integer) shuffledColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (wishesPrefs.moveToNext());
            }
        }
        wishesPrefs.close();

        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase8 = new AppDatabase(appContext);
        // LEADERS QUOTES sub-categories for group 13.
        Cursor leadersQuotesPrefs = appDatabase8.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='LEADERS QUOTES' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase8.cursor = leadersQuotesPrefs;
        ArrayList<ItemRecord> leadersQuoteList = new ArrayList<>();


        shuffledColors = Arrays.asList(colorPalette);
        Collections.shuffle(shuffledColors, new Random(colorPalette.length));


        if (leadersQuotesPrefs.getCount() != 0) {
            if (leadersQuotesPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + leadersQuotesPrefs.getString(leadersQuotesPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase8);
                    leadersQuoteList.add(new ItemRecord(1, subCategory, (Integer) shuffledColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (leadersQuotesPrefs.moveToNext());
            }
        }
        leadersQuotesPrefs.close();

        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase9 = new AppDatabase(appContext);
        // POETRY sub-categories for group 5.
        Cursor poetryPrefs = appDatabase9.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='POETRY' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase9.cursor = poetryPrefs;
        ArrayList<ItemRecord> poetryList = new ArrayList<>();


        shuffledColors = Arrays.asList(colorPalette);
        Collections.shuffle(shuffledColors, new Random(colorPalette.length));


        if (poetryPrefs.getCount() != 0) {
            if (poetryPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + poetryPrefs.getString(poetryPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase9);
                    poetryList.add(new ItemRecord(1, subCategory, (Integer) shuffledColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (poetryPrefs.moveToNext());
            }
        }
        poetryPrefs.close();

        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase10 = new AppDatabase(appContext);
        // EMOTIONS sub-categories for group 18.
        Cursor emotionsPrefs = appDatabase10.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='EMOTIONS' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase10.cursor = emotionsPrefs;
        ArrayList<ItemRecord> emotionsList = new ArrayList<>();


        shuffledColors = Arrays.asList(colorPalette);
        Collections.shuffle(shuffledColors, new Random(colorPalette.length));


        if (emotionsPrefs.getCount() != 0) {
            if (emotionsPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + emotionsPrefs.getString(emotionsPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase10);
                    emotionsList.add(new ItemRecord(1, subCategory, (Integer) shuffledColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (emotionsPrefs.moveToNext());
            }
        }
        emotionsPrefs.close();

        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase11 = new AppDatabase(appContext);
        // LEADERS POETRY sub-categories for group 16.
        Cursor leadersPoetryPrefs = appDatabase11.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='LEADERS POETRY' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase11.cursor = leadersPoetryPrefs;
        ArrayList<ItemRecord> leadersPoetryList = new ArrayList<>();


        shuffledColors = Arrays.asList(colorPalette);
        Collections.shuffle(shuffledColors, new Random(colorPalette.length));


        if (leadersPoetryPrefs.getCount() != 0) {
            if (leadersPoetryPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + leadersPoetryPrefs.getString(leadersPoetryPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase11);
                    leadersPoetryList.add(new ItemRecord(1, subCategory, (Integer) shuffledColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (leadersPoetryPrefs.moveToNext());
            }
        }
        leadersPoetryPrefs.close();


        // The remaining six categories come from helper methods called after the inline blocks.
        // Each one shuffles colorPalette again, so changing this call order changes the colours of
        // every category loaded later.
        ArrayList<ItemRecord> othersList = loadOtherPages();
        ArrayList<ItemRecord> godList = loadGodPages();
        ArrayList<ItemRecord> actorList = loadActorPages();
        ArrayList<ItemRecord> natureList = loadNaturePages();
        ArrayList<ItemRecord> healthList = loadHealthPages();
        ArrayList<ItemRecord> sportsList = loadSportsPages();

        // The badge counts distinct new texts and images across the whole category. Each record's
        // number counts new rows of one sub-category of any type. The two figures need not add up
        // to each other.
        int msgCount = countNewMessages("TODAY THOUGHTS");
        // Ids run 1 to 6 and 8 to 23, 22 groups in all, added in this order. tileSize 100 marks an
        // ordinary tile.
        totalList.add(new ItemGroup(1, "இன்றைய சிந்தனை",
                "#3a3b7b", "#ffffff", R.drawable.today_special, 100, itemList, msgCount));


        msgCount = countNewMessages("GREETINGS");
        totalList.add(new ItemGroup(2, "இன்றைய வாழ்த்துக்கள்",
                "#51633a", "#ffffff", R.drawable.greetings, 100, greetingsList, msgCount));


        // Groups 3 and 4 are wide tiles (300) with no records and a fixed badge of 0. Their names
        // have no case in resolveCategoryName, so clicking them leaves the display name in
        // categoryName.
        totalList.add(new ItemGroup(3, "தமிழ் விசை",
                "#a53692", "#ffffff", R.drawable.tamil_visai, 300, new ArrayList<>(), 0));

        totalList.add(new ItemGroup(4, "வாட்ஸ்அப் கலக்கல்",
                "#207564", "#ffffff", R.drawable.wa, 300, new ArrayList<>(), 0));

        msgCount = countNewMessages("POETRY");
        totalList.add(new ItemGroup(5, "கவிதை",
                "#0c83b9", "#ffffff", R.drawable.poetry, 100, poetryList, msgCount));

        msgCount = countNewMessages("LOVE");
        totalList.add(new ItemGroup(6, "காதல்",
                "#a53692", "#ffffff", R.drawable.love, 100, loveList, msgCount));


        msgCount = countNewMessages("FESTIVALS");
        totalList.add(new ItemGroup(8, "திருவிழாக்கள்",
                "#51633a", "#ffffff", R.drawable.festival, 100, festivalList, msgCount));


        msgCount = countNewMessages("COMEDY");
        totalList.add(new ItemGroup(9, "நகைச்சுவை",
                "#3a3bb7", "#ffffff", R.drawable.comedy, 100, comedyList, msgCount));


        msgCount = countNewMessages("WISHES");
        totalList.add(new ItemGroup(10, "வாழ்த்துக்கள்",
                "#b73336", "#ffffff", R.drawable.wish, 100, wishesList, msgCount));


        msgCount = countNewMessages("HEALTH TIPS");
        totalList.add(new ItemGroup(11, "உடல்நலம் ",
                "#0c83b9", "#ffffff", R.drawable.health, 100, healthList, msgCount));


        msgCount = countNewMessages("GOD");
        totalList.add(new ItemGroup(12, "ஆன்மீகம்",
                "#3a3bb7", "#ffffff", R.drawable.god, 100, godList, msgCount));


        msgCount = countNewMessages("LEADERS QUOTES");
        totalList.add(new ItemGroup(13, "தலைவர்கள் பொன்மொழி",
                "#51633a", "#ffffff", R.drawable.leader_quotes, 100, leadersQuoteList, msgCount));


        msgCount = countNewMessages("ACTORS");
        totalList.add(new ItemGroup(14, "நடிகர்கள்",
                "#a53692", "#ffffff", R.drawable.actor, 100, actorList, msgCount));

        msgCount = countNewMessages("QUOTES");
        totalList.add(new ItemGroup(15, "பொன்மொழி",
                "#0c83b9", "#ffffff", R.drawable.quotes, 100, quotesList, msgCount));


        msgCount = countNewMessages("LEADERS POETRY");
        totalList.add(new ItemGroup(16, "தலைவர்கள் கவிதை",
                "#b73336", "#ffffff", R.drawable.tamil_poets, 100, leadersPoetryList, msgCount));

        msgCount = countNewMessages("NATURE");
        totalList.add(new ItemGroup(17, "இயற்கை",
                "#207564", "#ffffff", R.drawable.nature, 100, natureList, msgCount));

        msgCount = countNewMessages("EMOTIONS");
        totalList.add(new ItemGroup(18, "பகிர்வு",
                "#a53692", "#ffffff", R.drawable.emotion, 100, emotionsList, msgCount));

        msgCount = countNewMessages("SPORTS");
        totalList.add(new ItemGroup(19, "விளையாட்டு",
                "#51633a", "#ffffff", R.drawable.sports, 100, sportsList, msgCount));


        msgCount = countNewMessages("OTHERS");
        totalList.add(new ItemGroup(20, "மற்றவை",
                "#3a3b7b", "#ffffff", R.drawable.others, 100, othersList, msgCount));

        // The three ranking tiles are also wide and have empty record lists and a badge of 0.
        // Their names map to MOST LIKED, MOST SHARED and MOST FAVOURITES in resolveCategoryName.
        totalList.add(new ItemGroup(21, "அதிகம் பிடித்தவை",
                "#207564", "#ffffff", R.drawable.most_lk, 300, new ArrayList<>(), 0));

        totalList.add(new ItemGroup(22, "அதிகம் பகிரப்பட்டவை",
                "#b73336", "#ffffff", R.drawable.most_shr, 300, new ArrayList<>(), 0));

        totalList.add(new ItemGroup(23, "அதிகம் விரும்பப்பட்டவை",
                "#0c83b9", "#ffffff", R.drawable.most_favs, 300, new ArrayList<>(), 0));


        // Appends all 22 groups to allIconInfoList, which was cleared above, in the order they
        // were added.
        arrayList.addAll(totalList);

        // With 22 groups and a 24-slot limit, pageInfoList receives every group.
        fillPageInfoList();

        // Move the item with id 99999 to the end of the page
        boolean exists = false;
        int position = 0;

        // Searches from the front for the first group whose id equals PageGridView.THOUGHTS_ID.
        // Only that first match is moved.
        for (int i = 0; i < pageInfoList.size(); i++) {
            if (pageInfoList.get(i).groupId == PageGridView.THOUGHTS_ID) {
                exists = true;
                position = i;
                break;
            }
        }

        // Does nothing when the group is missing or already last. Otherwise remove then add shifts
        // every later group one place left. Worked case: a match at index 0 of 22 ends at index
        // 21, and the old index 1 becomes index 0.
        if (exists && position != pageInfoList.size() - 1) {
            ItemGroup item = pageInfoList.remove(position);
            pageInfoList.add(item);
        }

        ArrayList<ItemGroup> allIcons = allIconInfoList;
        ArrayList<ItemGroup> pageIcons = pageInfoList;
        // remainder ends up with the groups of allIconInfoList that are not in pageInfoList. The
        // same objects sit in both lists, so removeAll drops every paged group, and with 22 groups
        // remainder ends empty.
        ArrayList<ItemGroup> remainder = new ArrayList<>();
        remainder.addAll(allIcons);
        remainder.removeAll(pageIcons);
        // Split by tileSize. A group of any size other than 100 or 300 falls into neither list.
        smallIconList = filterByType(remainder, 100);
        largeIconList = filterByType(remainder, 300);

        // Runs last so that both grids receive pageInfoList after the reordering above.
        setIconInfoList(pageInfoList);
    }

    /**
     * Same steps as loadActorPages for the GOD category, and its list becomes group 12's records.
     * This helper creates no extra readable DatabaseHelper before querying.
     */
    public final ArrayList<ItemRecord> loadGodPages() {
        List listOfColors;
        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        AppDatabase appDatabase = new AppDatabase(appContext);

        // As in the other loaders, only sub-categories with isactive='0' are listed, one row per
        // sub-category, newest UID first.
        Cursor godCursor = appDatabase.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='GOD' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase.cursor = godCursor;

        ArrayList<ItemRecord> itemList = new ArrayList<>();

        listOfColors = Arrays.asList(colorPalette);
        Collections.shuffle(listOfColors, new Random(colorPalette.length));

        if (godCursor.getCount() != 0) {
            if (godCursor.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + godCursor.getString(godCursor.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase);
                    itemList.add(new ItemRecord(1, subCategory, (Integer) listOfColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (godCursor.moveToNext());
            }
        }
        godCursor.close();

        return itemList;
    }

    /**
     * Same steps as loadActorPages for HEALTH TIPS, and its list becomes group 11's records.
     */
    public final ArrayList<ItemRecord> loadHealthPages() {
        List listOfColors;
        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        AppDatabase appDatabase = new AppDatabase(appContext);
        Cursor healthPrefs = appDatabase.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='HEALTH TIPS' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase.cursor = healthPrefs;

        ArrayList<ItemRecord> itemList = new ArrayList<>();

        listOfColors = Arrays.asList(colorPalette);
        Collections.shuffle(listOfColors, new Random(colorPalette.length));

        if (healthPrefs.getCount() != 0) {
            if (healthPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + healthPrefs.getString(healthPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase);
                    itemList.add(new ItemRecord(1, subCategory, (Integer) listOfColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (healthPrefs.moveToNext());
            }
        }
        healthPrefs.close();

        return itemList;
    }

    /**
     * Returns the listener set by setEditModeListener, or null if none was set.
     */
    public EditModeListener getEditModeListener() {
        return editModeListener;
    }

    /**
     * Same steps as loadActorPages for OTHERS, giving group 20's records. resolveCategoryName
     * queries the same category separately, with DISTINCT, to decide whether to show its dialog.
     */
    public final ArrayList<ItemRecord> loadOtherPages() {
        List listOfColors;
        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        AppDatabase appDatabase = new AppDatabase(appContext);
        Cursor otherPref = appDatabase.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='OTHERS' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase.cursor = otherPref;

        ArrayList<ItemRecord> itemList = new ArrayList<>();

        listOfColors = Arrays.asList(colorPalette);
        Collections.shuffle(listOfColors, new Random(colorPalette.length));
        if (otherPref.getCount() != 0) {
            if (otherPref.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + otherPref.getString(otherPref.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase);
                    itemList.add(new ItemRecord(1, subCategory, (Integer) listOfColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (otherPref.moveToNext());
            }
        }
        otherPref.close();

        return itemList;
    }

    /**
     * Same steps as loadActorPages for NATURE, giving group 17's records.
     */
    public final ArrayList<ItemRecord> loadNaturePages() {
        List listOfColors;
        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        new DatabaseHelper(appContext).getReadableDatabase();
        AppDatabase appDatabase = new AppDatabase(appContext);
        Cursor natureCursor = appDatabase.getReadableDatabase().rawQuery("SELECT SUB_CATEGORY FROM MAINTAB WHERE CATEGORY='NATURE' AND isactive='0' GROUP BY SUB_CATEGORY ORDER BY UID DESC", null);
        appDatabase.cursor = natureCursor;

        ArrayList<ItemRecord> itemList = new ArrayList<>();

        listOfColors = Arrays.asList(colorPalette);
        Collections.shuffle(listOfColors, new Random(colorPalette.length));

        if (natureCursor.getCount() != 0) {
            if (natureCursor.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + natureCursor.getString(natureCursor.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase);
                    itemList.add(new ItemRecord(1, subCategory, (Integer) listOfColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (natureCursor.moveToNext());
            }
        }
        natureCursor.close();

        return itemList;
    }

    /**
     * Same steps as loadActorPages for SPORTS, giving group 19's records.
     */
    public final ArrayList<ItemRecord> loadSportsPages() {
        List listOfColors;
        dbHelper = new DatabaseHelper(appContext);
        dbHelper.openDatabase();
        AppDatabase appDatabase = new AppDatabase(appContext);
        // Here isactive is compared with the number 0 rather than the text '0' used by the other
        // loaders. In SQLite, the column's declared affinity decides whether both forms match the
        // same rows.
        Cursor sportsPrefs = appDatabase.getReadableDatabase().rawQuery("select SUB_CATEGORY from MAINTAB where CATEGORY='SPORTS' and isactive=0 GROUP BY SUB_CATEGORY order by UID desc", null);
        appDatabase.cursor = sportsPrefs;

        ArrayList<ItemRecord> itemList = new ArrayList<>();

        listOfColors = Arrays.asList(colorPalette);
        Collections.shuffle(listOfColors, new Random(colorPalette.length));

        if (sportsPrefs.getCount() != 0) {
            if (sportsPrefs.moveToFirst()) {
                int j = 0;
                do {
                    try {
                        currentSubCategory = URLDecoder.decode("" + sportsPrefs.getString(sportsPrefs.getColumnIndex("SUB_CATEGORY"))
                                , "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    final String subCategory = currentSubCategory;

                    try {
                        encodedSubCategory = URLEncoder.encode(currentSubCategory, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Cursor countCursor = DbUtils.queryCursor(DbUtils.buildQuery("select count(*) from MAINTAB where SUB_CATEGORY='")
                            , encodedSubCategory, "' and isnew='1'", appDatabase);
                    itemList.add(new ItemRecord(1, subCategory, (Integer) listOfColors.get(j % colorPalette.length),
                            countCursor.getInt(0)));
                    countCursor.close();
                    j++;
                } while (sportsPrefs.moveToNext());
            }
        }
        sportsPrefs.close();

        return itemList;
    }

    /**
     * Switches between the page grid and the edit grid; position is the one handed to the
     * delayed drag start.
     */
    public void setEditMode(boolean editing, int position) {
        // Stored first so that the layout pass requested by the visibility changes below measures
        // and places the right child.
        editMode = editing;

        if (editing) {
            // Hides any popup menu registered on PageGridView's static listener before the page
            // grid is hidden.
            PageGridView.PopMenuListener popMenuListener = PageGridView.popMenuListener;
            if (popMenuListener != null) {
                popMenuListener.hidePopMenu();
            }
            pageGridView.setVisibility(GONE);
            GridContainer containerEditView = editView;
            // The edit grid is reloaded from the list the page grid reports, so editing starts
            // from the order currently on screen.
            ArrayList<ItemGroup> arrayList = pageGridView.getIconInfoList();
            DragContainer editGridView = containerEditView.gridView;
            editGridView.iconList.clear();
            editGridView.iconList.addAll(arrayList);
            GridAdapter adapter = editGridView.adapter;
            // The selection is set to -100 before notifyDataSetChanged, so the redraw already sees
            // the reset value.
            adapter.selectedPosition = -100;
            adapter.notifyDataSetChanged();
            editView.setVisibility(VISIBLE);
            // The drag begins 100 ms later on the edit grid's handler, after the edit grid has
            // been made visible. It uses the given position and the first touch event the page
            // grid recorded.
            MotionEvent firstEvent = pageGridView.getFirstEvent();
            DragContainer dragGridView = editView.gridView;
            dragGridView.handler.postDelayed(new DelayedDragStart(dragGridView, position, firstEvent), 100L);
        } else {
            // The edited order replaces pageInfoList in place and is pushed to the page grid.
            // allIconInfoList keeps its old order.
            pageInfoList.clear();
            pageInfoList.addAll(editView.getEditList());
            pageGridView.setPageList(pageInfoList);
            pageGridView.setVisibility(VISIBLE);
            editView.setVisibility(GONE);

            // Clears the order-changed flag so the next edit session starts unflagged.
            if (editView.gridView.adapter.orderChanged) {
                editView.gridView.adapter.orderChanged = false;
            }
            GridAdapter adapter = editView.gridView.adapter;
            // hiddenPosition goes back to -1 before the refresh, so the edit grid redraws with
            // that value.
            adapter.hiddenPosition = -1;
            adapter.notifyDataSetChanged();
        }

        // Runs after either branch, so the listener hears about the new mode only once both grids
        // have been updated.
        if (editModeListener != null)
            editModeListener.onEditModeChanged(editing);
    }

    /**
     * Places only the child that editMode selects, spanning from left to right and from y 0 to its
     * measured height plus top. The other child is hidden and keeps its last bounds.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (editMode) {
            GridContainer containerEditView = editView;
            containerEditView.layout(left, 0, right, containerEditView.getMeasuredHeight() + top);
        } else {
            PageGridView pageView = pageGridView;
            pageView.layout(left, 0, right, pageView.getMeasuredHeight() + top);
        }
    }

    /**
     * Measures only the active child, using the group's own specs, and takes that child's size.
     * The group's height therefore follows whichever grid is showing, and the hidden child is not
     * measured.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int i;
        int j;
        if (editMode) {
            editView.measure(widthMeasureSpec, heightMeasureSpec);
            i = editView.getMeasuredWidth();
            j = editView.getMeasuredHeight();
        } else {
            pageGridView.measure(widthMeasureSpec, heightMeasureSpec);
            i = pageGridView.getMeasuredWidth();
            j = pageGridView.getMeasuredHeight();
        }
        setMeasuredDimension(i, j);
    }

    /**
     * Forwards to the page grid only; the edit grid gets no click listener from here.
     */
    public void setCustomViewClickListener(PageGridView.OnItemClickListener listener) {
        pageGridView.setGridViewClickListener(listener);
    }

    public void setEditModeListener(EditModeListener listener) {
        editModeListener = listener;
    }

    /**
     * Sends the list to the page grid, copies its entries into the edit grid's own iconList, and
     * rebuilds that grid's adapter. Later changes to the icons list are not reflected in the edit
     * grid until this method or setEditMode copies again, but the ItemGroup objects themselves are
     * shared.
     */
    public void setIconInfoList(ArrayList<ItemGroup> icons) {
        pageGridView.setPageList(icons);
        DragContainer editGridView = editView.gridView;
        editGridView.iconList.clear();
        editGridView.iconList.addAll(icons);
        // The new adapter is stored in editGridView.adapter before setAdapter. setEditMode later
        // reads and refreshes it through that field.
        editGridView.setAdapter(editGridView.adapter = new GridAdapter(editGridView.context, editGridView.iconList, editGridView));
        editGridView.adapter.notifyDataSetChanged();
    }

    /**
     * Callback for mode changes. setEditMode calls it with the same value it received.
     */
    public interface EditModeListener {
        void onEditModeChanged(boolean editing);
    }
}
