package c.j.a.grid;

import android.view.View;

import app.model.ItemGroup;

public class GridLongClickListener implements View.OnLongClickListener {
    public final GridPage owner;
    public final ItemGroup item;

    public GridLongClickListener(GridPage owner, ItemGroup item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        // The item with group id 99999 ignores long presses; the event is still consumed.
        if (item.groupId != 99999) {
            // The view tag must hold an Integer index, or this cast fails.
            int index = (Integer) view.getTag();
            owner.group.setEditMode(false, index);
        }
        return true;
    }
}
