package com.e247.juke.gui.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side shadows that let Android's own TabHost run the main screen's tabs: Robolectric's shadows of the tab
 * host, its specs, TabActivity and ActivityGroup start no tab content, and its Activity.getParent and finish do not
 * answer or call the parent that LocalActivityManager sets. Use with {@code @Config(shadows = {...})} of all six.
 */
public final class RealTabs {
    private RealTabs() {
    }

    /** LocalActivityManager's launch path asks whether the intent is the SDK sandbox's, with a context it lacks here. */
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // False sends every intent down the ordinary activity launch path.
            return false;
        }
    }

    /**
     * No implementations, so TabHost's own code runs over the plain view group shadow.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /**
     * Empty, so the spec's real content setters run and the tab host starts each tab's activity.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(Activity.class)
    public static class Child extends ShadowActivity {
        @RealObject
        Activity real;

        @Implementation
        protected Activity getParent() {
            // The parent is read from the activity's own field, which the launch sets for a child
            // activity.
            return ReflectionHelpers.getField(real, "mParent");
        }

        /** As Android's own: a child's finish is its parent's to handle. */
        @Implementation
        protected void finish() {
            if (getParent() != null) getParent().finishFromChild(real);
            else super.finish();
        }
    }

    /**
     * ActivityGroup and TabActivity each have their own shadow, so these extend Child to keep its
     * getParent and finish.
     */
    @Implements(ActivityGroup.class)
    public static class Group extends Child {
    }

    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }
}
