package c.j.a.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

/**
 * Ends the delete animation of an edit grid cell: the snapshot is taken off the overlay, the item
 * leaves the list and the grid is drawn again.
 */
public class DragAnimationListener extends AnimatorListenerAdapter {
    public final DragContainer container;
    public final View cell;
    public final ImageView snapshot;
    public final int position;
    public final int lastIndex;

    public DragAnimationListener(DragContainer container, View cell, ImageView snapshot, int position, int lastIndex) {
        this.container = container;
        this.cell = cell;
        this.snapshot = snapshot;
        this.position = position;
        this.lastIndex = lastIndex;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The snapshot stands in for the cell while it flies to the last slot.
        cell.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        snapshot.setVisibility(View.GONE);
        container.overlayLayout.removeView(snapshot);
        // The item is moved to the last slot, where the snapshot went, and removed there, so the
        // cells after it close up the gap.
        container.adapter.moveItem(position, lastIndex);
        container.iconList.remove(lastIndex);
        container.adapter.selectedPosition = -100;
        container.adapter.notifyDataSetChanged();
    }
}
