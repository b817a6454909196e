/*
 * Backs a list with one row per ResolveInfo in apps, in list order. Each row is the platform's
 * icon-and-text list item, filled with the app's icon and label through the given package manager.
 */
package app.sms.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the share dialog: one app each, with its icon and label.
 */
public class ShareAppAdapter extends BaseAdapter {
    public final Context context;
    public final PackageManager packageManager;
    public final List<ResolveInfo> apps;

    public ShareAppAdapter(Context context, PackageManager packageManager, List<ResolveInfo> apps) {
        this.context = context;
        this.packageManager = packageManager;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id stays tied to one app only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the inflated layout, so only its icon and label are set
        // again; with attachToRoot false the list view adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.activity_list_item, parent, false);
        }
        // A position outside the list throws from get, so the count must match the list the view
        // shows.
        ResolveInfo info = apps.get(position);
        ((ImageView) convertView.findViewById(android.R.id.icon)).setImageDrawable(info.loadIcon(packageManager));
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.loadLabel(packageManager));
        return convertView;
    }
}
