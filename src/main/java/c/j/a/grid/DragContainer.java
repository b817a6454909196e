package c.j.a.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.gridview.DeferredReset;
import app.gridview.GridAdapter;
import app.main.core.grid.PageGridView;
import app.model.ItemGroup;

import com.brinoria.tamilsms.GridView.CustomGroup;
import com.brinoria.tamilsms.R;

import java.util.ArrayList;

/**
 * The board in edit mode: the same tiles as the page, in a grid whose cells can be dragged to a
 * new place and deleted. The dragged cell is drawn as a snapshot on the overlay layout, which
 * follows the finger while the list is reordered underneath it.
 */
public class DragContainer extends GridView {

    public ArrayList<ItemGroup> iconList = new ArrayList<>();
    public GridAdapter adapter;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public CustomGroup customGroup;
    public GridContainer overlayLayout;

    public int dragPosition = AdapterView.INVALID_POSITION;
    public ImageView dragView;
    public int downX, downY, startLeft, startTop;

    public DragContainer(Context context, CustomGroup customGroup) {
        super(context);
        this.context = context;
        this.customGroup = customGroup;
        setNumColumns(PageGridView.COLUMNS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The board sits in a scroll view: every row is measured, so the grid never scrolls itself.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void setDeleteAnimView(GridContainer container) {
        overlayLayout = container;
    }

    public ArrayList<ItemGroup> getEditList() {
        return iconList;
    }

    /**
     * Starts dragging the cell at position: it shows its delete button once dropped, and until then
     * its slot stays empty while a snapshot of it follows the finger from where event pressed.
     */
    public void startDrag(int position, MotionEvent event) {
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell == null) {
            return;
        }
        dragPosition = position;
        downX = (int) event.getX();
        downY = (int) event.getY();
        startLeft = cell.getLeft();
        startTop = cell.getTop();

        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        removeDragView();
        dragView = new ImageView(context);
        dragView.setBackgroundColor(context.getResources().getColor(R.color.item_bg));
        dragView.setImageBitmap(bitmap);
        overlayLayout.addView(dragView, new RelativeLayout.LayoutParams(cell.getWidth(), cell.getHeight()));
        dragView.setX(startLeft);
        dragView.setY(startTop);

        adapter.selectedPosition = position;
        adapter.hiddenPosition = position;
        adapter.notifyDataSetChanged();
        // The scroll view and the pager must not take over the press while the tile is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press on no cell (the grid's empty end) leaves edit mode, keeping the order as it is.
        if (dragView == null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == AdapterView.INVALID_POSITION) {
            handler.post(new DeferredReset(adapter));
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setX(startLeft + ev.getX() - downX);
                dragView.setY(startTop + ev.getY() - downY);
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                // The page's own tile (99999) stays last: nothing is dropped onto its slot.
                if (target != AdapterView.INVALID_POSITION && target != dragPosition
                        && iconList.get(target).groupId != PageGridView.THOUGHTS_ID) {
                    adapter.moveItem(dragPosition, target);
                    adapter.hiddenPosition = target;
                    dragPosition = target;
                    adapter.notifyDataSetChanged();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeDragView();
                adapter.hiddenPosition = -100;
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return true;
    }

    /** Ends the edit: any drag under way is dropped and no cell stays selected. */
    public void finishEditing() {
        removeDragView();
        dragPosition = AdapterView.INVALID_POSITION;
        adapter.selectedPosition = -100;
        adapter.hiddenPosition = -100;
    }

    public void removeDragView() {
        if (dragView != null) {
            overlayLayout.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Sets snapshot over cell and returns its animation to the cell at targetIndex: it moves there
     * shrinking to half and fading out.
     */
    public ViewPropertyAnimator animateMove(int targetIndex, View cell, ImageView snapshot) {
        View target = getChildAt(targetIndex - getFirstVisiblePosition());
        snapshot.setX(cell.getLeft());
        snapshot.setY(cell.getTop());
        return snapshot.animate().x(target.getLeft()).y(target.getTop()).scaleX(0.5f).scaleY(0.5f).alpha(0f);
    }
}
