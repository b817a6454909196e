/*
 * Ends a hide animation by taking both an extra view and a grid holder's item view out of the
 * layout.
 */
package c.j.a.grid;

import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.main.core.grid.PageGridView;

public class HideAnimationListener extends AnimatorListenerAdapter {
    public final PageGridView.ItemHolder holder;
    public final View hiddenView;

    public HideAnimationListener(PageGridView.ItemHolder holder, View hiddenView) {
        this.holder = holder;
        this.hiddenView = hiddenView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE is used rather than INVISIBLE so neither view keeps its space, and any view
        // animation still attached to the item view is cleared before that view is hidden.
        hiddenView.setVisibility(View.GONE);
        holder.itemView.clearAnimation();
        holder.itemView.setVisibility(View.GONE);
    }
}
