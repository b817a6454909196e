/*
 * Handles a tap on a favourite text. It stores the row position taken from the message view's tag
 * under FAVTEXTPOS, then starts Fav_Text_Msg, so the preference is already written when that
 * activity starts.
 */
package app.feed.ui;

import android.content.Intent;
import android.view.View;

import com.brinoria.tamilsms.Fav_Text_Msg;

public class FavTextClickListener implements View.OnClickListener {
    public final FavoritesFragment.FavoritesAdapter owner;
    public final FavoritesFragment.FavoritesAdapter.FavoritesViewHolder holder;

    public FavTextClickListener(FavoritesFragment.FavoritesAdapter FavoritesAdapter, FavoritesFragment.FavoritesAdapter.FavoritesViewHolder FavoritesViewHolder) {
        this.owner = FavoritesAdapter;
        this.holder = FavoritesViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer set when the row was bound. A missing tag fails on unboxing,
        // and any other type throws ClassCastException.
        int position = (Integer) holder.messageView.getTag();
        owner.prefs.putInt(owner.context, "FAVTEXTPOS", position);
        Intent intent = new Intent(owner.fragment.getContext(), Fav_Text_Msg.class);
        owner.context.startActivity(intent);
    }
}
