package app.tamil.sms;

import android.content.Intent;
import android.view.View;

import com.brinoria.tamilsms.Sub_Categories;
import com.brinoria.tamilsms.TextMsg_View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A tap on a sub-category row: SUB_CAT becomes that sub-category as MAINTAB stores it (the name
 * without its "(count)", URL-encoded), TEXTPOS goes back to 0, and its texts open.
 */
public class SubCategoryClickListener implements View.OnClickListener {
    public final Sub_Categories.CategoryAdapter owner;
    public final Sub_Categories.CategoryAdapter.CategoryViewHolder holder;

    public SubCategoryClickListener(Sub_Categories.CategoryAdapter categoryAdapter, Sub_Categories.CategoryAdapter.CategoryViewHolder categoryViewHolder) {
        this.owner = categoryAdapter;
        this.holder = categoryViewHolder;
    }

    @Override
    public void onClick(View v) {
        String label = owner.items.get(holder.getAdapterPosition()).subCategory;
        String name = label.substring(0, label.lastIndexOf('('));
        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        owner.prefs.putString(owner.context, "SUB_CAT", name);
        owner.prefs.putInt(owner.context, "TEXTPOS", 0);
        Intent intent = new Intent(owner.context, TextMsg_View.class);
        owner.context.startActivity(intent);
    }
}
