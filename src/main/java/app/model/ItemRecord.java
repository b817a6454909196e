/*
 * Public-field record of one entry in a group: an index, a label, an int background colour and a
 * count.
 */
package app.model;

public class ItemRecord {
    public int index;
    public String label;
    public int backgroundColor;
    public int count;

    public ItemRecord() {
    }

    public ItemRecord(int index, String label, int backgroundColor, int count) {
        this.index = index;
        this.label = label;
        this.backgroundColor = backgroundColor;
        this.count = count;
    }
}
