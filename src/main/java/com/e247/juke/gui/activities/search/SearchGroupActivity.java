/*
 * The navigation group for the search tab: SearchActivity is its root, and leaving the group calls
 * returnToMain(false).
 */
package com.e247.juke.gui.activities.search;

import com.e247.juke.gui.NavigationActivityGroup;

public class SearchGroupActivity extends NavigationActivityGroup
{
    @Override public final Class<?> getRootActivityClass()
    {
        return SearchActivity.class;
    }

    @Override
    public void exitGroup()
    {
        returnToMain(false);
    }
}
