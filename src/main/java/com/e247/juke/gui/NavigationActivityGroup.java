/*
 * Hosts a stack of embedded child activities in one window, shown through the
 * LocalActivityManager. Each child's id and intent are kept in two parallel lists, and the last
 * entry is the one displayed. onCreate pushes the root class. pushActivity adds a child on top,
 * and Back finishes the top child; the framework then calls finishFromChild, which pops the lists
 * and shows the new top. With only the root left, Back leaves the group through exitGroup.
 */
package com.e247.juke.gui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.MainActivity;

import java.util.ArrayList;

public abstract class NavigationActivityGroup extends ActivityGroup {

// ------------------------------ FIELDS ------------------------------

  private ArrayList<String> activityIds;
  /**
   * Always the same length as activityIds; index i of both lists describes one child.
   */
  private ArrayList<Intent> activityIntents;

// --------------------------- Getters/Setters ---------------------

  public abstract Class<?> getRootActivityClass();

// --------------------- Methods ---------------------

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (activityIds == null) {
      activityIds = new ArrayList<String>();
    }
    if (activityIntents == null) {
      activityIntents = new ArrayList<Intent>();
    }
    // The root's id is its class name.
    pushActivity(getRootActivityClass().getName(), new Intent(this, getRootActivityClass()));
  }

  @Override
  public void finishFromChild(Activity child) {
    int activityCount = activityIds.size();
    int last = activityCount - 1;
    // When the root itself finishes, the group is exited rather than left with an empty stack.
    if (activityCount < 2) {
      exitGroup();
    }
    else {
      activityIds.remove(last);
      activityIntents.remove(last);
      activityCount--;
      last = activityCount - 1;
      // The display is refreshed only if the finished child was the one on screen.
      if (child == getLocalActivityManager().getCurrentActivity()) {
        showTopActivity();
      }
    }
  }

// --------------------- Command Processing ----------------------//

  private void showTopActivity() {
    int last = activityIds.size() - 1;
    if (last >= 0) {
      String activityId = activityIds.get(last);
      Intent activityIntent = activityIntents.get(last);
      // Starts or resumes the child stored under this id and makes its window the group's content.
      Window w = getLocalActivityManager().startActivity(activityId, activityIntent);
      setContentView(w.getDecorView());
    }
  }

// --------------------- Event Processing ----------------------//

  /**
   * Forwards activity results to the current child activity.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Activity a = getLocalActivityManager().getCurrentActivity();
    if (a instanceof BaseActivity) {
      ((BaseActivity)a).onActivityResult(requestCode, resultCode, data);
    }
  }

  public void pushActivity(String activityName, Intent intent) {
    activityIds.add(activityName);
    activityIntents.add(intent);
    // addFlags changes the same Intent object that was just stored in the list, so later
    // redisplays reuse these flags.
    Window w = getLocalActivityManager().startActivity(activityName, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    // The intent was just added, so this check holds; the fallback runs when startActivity returns
    // no window.
    boolean x = activityIntents.contains(intent);
    if (w != null && x) {
      setContentView(w.getDecorView());
    }
    else {
      showTopActivity();
    }
  }

// ------------------------ OVERRIDING METHODS ------------------------

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed on key down and acted on at key up, so one press triggers onBackPressed
    // once.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBackPressed();
      return true;
    }
    else {
      return super.onKeyUp(keyCode, event);
    }
  }

  @Override
  public void onBackPressed() {
    int activityCount = activityIds.size();
    if (activityCount > 1) {
      LocalActivityManager mgr = getLocalActivityManager();
      // Finishing the top child leads to finishFromChild, which removes its entries.
      mgr.getActivity(activityIds.get(activityCount - 1)).finish();
    }
    else {
      exitGroup();
    }
  }

// -------------------------- OTHER METHODS --------------------------

  public void exitGroup() {
    try {
      // Exceptions from the default Back handling are swallowed.
      super.onBackPressed();
    }
    catch (Exception x) {
      // Ignored.
    }
  }

  public void popToRoot() {
    // Each finish reaches finishFromChild, which removes the top entry; the loop relies on that to
    // shrink the list.
    while (activityIds.size() > 1) {
      LocalActivityManager mgr = getLocalActivityManager();
      mgr.getActivity(activityIds.get(activityIds.size() - 1)).finish();
    }
  }

  public void returnToMain(boolean toRoot) {
    // Switches to the first tab and, if requested, empties the stack of the group that is current
    // after the switch.
    MainActivity main = MainActivity.getInstance();
    if (main != null) {
      main.selectTab(0);
      if (toRoot) {
        NavigationActivityGroup tabGroup = main.getCurrentGroupActivity();
        if (tabGroup != null) {
          tabGroup.popToRoot();
        }
      }
    }
  }
}
