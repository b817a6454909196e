package app.main.core.grid;

import android.view.MotionEvent;

import c.j.a.grid.DragContainer;

/**
 * Posted when the board enters edit mode: once the edit grid has laid out, starts dragging the
 * long-pressed cell from the press that began it.
 */
public class DelayedDragStart implements Runnable {
    public final DragContainer container;
    public final int position;
    public final MotionEvent event;

    public DelayedDragStart(DragContainer container, int position, MotionEvent event) {
        this.container = container;
        this.position = position;
        this.event = event;
    }

    @Override
    public void run() {
        container.startDrag(position, event);
    }
}
