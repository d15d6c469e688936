/*
 * Navigation group for the library tab, rooted at LibraryActivity; leaving the group calls
 * returnToMain with false.
 */
package com.e247.juke.gui.activities.library;

import com.e247.juke.gui.NavigationActivityGroup;

public class LibraryGroupActivity extends NavigationActivityGroup {
    @Override
    public final Class<?> getRootActivityClass() {
        return LibraryActivity.class;
    }

    @Override
    public void exitGroup() {
        returnToMain(false);
    }
}
