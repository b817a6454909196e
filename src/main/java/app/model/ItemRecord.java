package app.model;

/**
 * Plain mutable record with public fields; the no-arg constructor leaves label null and the
 * numbers zero.
 */
public class ItemRecord {
    public int index;
    public String label;
    public int size;
    public int color;

    public ItemRecord() {
    }

    public ItemRecord(int index, String label, int size, int color) {
        this.index = index;
        this.label = label;
        this.size = size;
        this.color = color;
    }
}
