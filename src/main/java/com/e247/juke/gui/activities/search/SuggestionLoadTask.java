/*
 * Loads autocomplete suggestions off the main thread and installs them on the search input.
 * doInBackground turns the trimmed query into a list of contact labels, and onPostExecute wraps
 * that list in a new ArrayAdapter.
 */
package com.e247.juke.gui.activities.search;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.e247.juke.LayoutResources;
import com.e247.juke.api.lookup.AutocompleteService;
import com.e247.juke.entities.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Asynchronous load task for suggestion results.
 */
class SuggestionLoadTask extends AsyncTask<String, Void, List<String>>
{
    final SearchActivity activity;

    private AutocompleteService repository = new AutocompleteService();

    /**
     * Initialize search suggestion loader.
     *
     * @param activity  activity
     */
    SuggestionLoadTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<String> doInBackground(String... params)
    {
        // This stays null when no search type is set, so onPostExecute leaves the current
        // suggestions untouched.
        List<String> items = null;

        if(activity.searchType != null) {
            // Only the first parameter is used, trimmed, so "  abba " is looked up as "abba".
            String query = params[0].trim();
            items = new ArrayList<String>();

            List<Contact> contacts = repository.autocomplete(query);

            // A null reply leaves an empty list, which still replaces the shown suggestions.
            if(contacts != null) {
                for(Contact c : contacts) {
                    items.add(c.getLabel());
                }
            }
        }

        return items;
    }

    @Override
    protected void onPostExecute(List<String> result)
    {
        if(result != null) {

            // The adapter is kept on the activity as well as set on the input.
            activity.suggestionAdapter = new ArrayAdapter<String>(activity.getApplicationContext(),
                    LayoutResources.autocomplete, result);
            activity.searchInput.setAdapter(activity.suggestionAdapter);
            activity.suggestionAdapter.notifyDataSetChanged();
        }
    }
}
