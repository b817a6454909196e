package c.j.a.grid;

import android.view.View;

import app.anim.core.AnimationAdapter;
import app.anim.core.AnimationRunner;

/**
 * Collapses an item once its hide animation finishes.
 */
public class HideAnimationListener extends AnimationAdapter {
    public final GridPage.ItemHolder holder;
    public final View hiddenView;

    public HideAnimationListener(GridPage.ItemHolder holder, View hiddenView) {
        this.holder = holder;
        this.hiddenView = hiddenView;
    }

    @Override
    public void onAnimationEnd(AnimationRunner animation) {
        // Both views become GONE rather than INVISIBLE, so they stop taking layout space; the
        // animation is cleared first.
        hiddenView.setVisibility(View.GONE);
        holder.itemView.clearAnimation();
        holder.itemView.setVisibility(View.GONE);
    }
}
