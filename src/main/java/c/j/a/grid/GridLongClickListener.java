package c.j.a.grid;

import android.view.View;

import app.main.core.grid.PageGridView;
import app.model.ItemGroup;

public class GridLongClickListener implements View.OnLongClickListener {
    public final PageGridView owner;
    public final ItemGroup item;

    public GridLongClickListener(PageGridView owner, ItemGroup item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        // The item with group id 99999 ignores long presses; any other tile enters edit mode at
        // its index. The event is consumed either way.
        if (item.groupId != PageGridView.THOUGHTS_ID) {
            // The view tag must hold an Integer index, or this cast fails.
            int index = (Integer) view.getTag();
            owner.group.setEditMode(true, index);
        }
        return true;
    }
}
