/*
 * Public-field data holder for one group: ids, icon resource, tile size, colours as strings, a
 * count and its list of ItemRecord entries.
 */
package app.model;

import java.util.ArrayList;

public class ItemGroup {

    public int groupId, iconId, tileSize,count;
    public String name, backgroundColor,textColor;
    public ArrayList<ItemRecord> items = new ArrayList<ItemRecord>();

    public ItemGroup() {
    }

    /** items keeps the caller's list itself, not a copy. */
    public ItemGroup(int groupId, String groupTitle, String backgroundColor, String textColor, int iconId, int tileSize, ArrayList<ItemRecord> items, int count) {
        this.groupId = groupId;
        // The groupTitle argument is stored as name, which the grid shows as the cell's label.
        this.name = groupTitle;
        this.iconId = iconId;
        this.tileSize = tileSize;

        this.items = items;
        this.backgroundColor = backgroundColor;
        this.count=count;
        this.textColor=textColor;
    }

}
