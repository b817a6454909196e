/*
 * Shows the main category grid screen inside MainActivity and reuses one inflated view each time
 * the fragment's view is recreated. Each time the view is built, it clears the stored main and sub
 * category preferences, sets a fixed Tamil action bar title, and makes the search button open
 * SearchActivity. onDestroyView detaches the cached view so that it can be returned again later.
 */
package app.text;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.feed.core.AppDatabase;
import app.feed.core.PrefsHelper;

import com.github.clans.fab.FloatingActionButton;
import com.brinoria.tamilsms.MainActivity;
import com.brinoria.tamilsms.R;
import com.brinoria.tamilsms.SearchActivity;

public class CategoryFragment extends Fragment {

    public View rootView;
    public PrefsHelper prefs;
    public com.github.clans.fab.FloatingActionButton searchButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in rootView and returned on later calls instead of being
        // inflated again, so the same view objects survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_grid, container, false);
        }
        new AppDatabase(getActivity());
        prefs = new PrefsHelper();

        // category
        prefs.putString(getActivity(), "MAIN_CAT", "");
        // Both category keys are set to empty strings every time the view is created, which
        // overwrites whatever category was stored before.
        prefs.putString(getActivity(), "SUB_CAT", "");
        // The host activity must be MainActivity, because any other host makes this cast throw
        // ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        activity.getSupportActionBar().setTitle("தமிழ் பதிவுகள்");

        searchButton = rootView.findViewById(R.id.btn);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent search = new Intent(getActivity(), SearchActivity.class);
                startActivity(search);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The same rootView is returned the next time the view is created, so it must first leave
        // its old parent, since adding a view that still has a parent throws
        // IllegalStateException.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }
}
