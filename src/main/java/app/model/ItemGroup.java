package app.model;

import java.util.ArrayList;

public class ItemGroup {

    public int groupId, width, height,count;
    public String name, iconPath,description;
    public ArrayList<ItemRecord> items = new ArrayList<ItemRecord>();

    public ItemGroup() {
    }

    /**
     * The drawableId argument is stored in count, not in a drawable field, and items keeps the
     * caller's list itself.
     */
    public ItemGroup(int groupId, String groupTitle, String iconPath, String description, int width, int height, ArrayList<ItemRecord> pageInfoList, int drawableId) {
        this.groupId = groupId;
        this.name = groupTitle;
        this.width = width;
        this.height = height;

        this.items = pageInfoList;
        this.iconPath = iconPath;
        this.count=drawableId;
        this.description=description;
    }

}
