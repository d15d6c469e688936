/*
 * Runs the login strategies in order until one gives a result other than NotApplicable. It works
 * from a copy of the static list, so polling never alters the list itself. The finished flag, set
 * by ChainedCallback, stops any later callback from overriding a result already set.
 */
package com.e247.juke.login.flow;

import android.app.Activity;

import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.activities.LoginFormActivity;
import com.e247.juke.gui.activities.WelcomeActivity;
import com.e247.juke.store.LoginSession;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class StrategyLoginTask extends BaseLoginTask {
    private static List<LoginStrategy> strategies = Arrays.asList(new FacebookAutoLoginStrategy(), new JukeAutoLoginStrategy());

    private Activity activity;
    private LoginStrategy currentStrategy;
    boolean finished;

    public StrategyLoginTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list for every task started afterwards, not only this one.
     */
    public static void setStrategies(LoginStrategy... strategies) {
        StrategyLoginTask.strategies = Arrays.asList(strategies);
    }

    @Override
    protected void runInBackground() {
        tryNext(new LinkedList<>(strategies));
    }

    void tryNext(Queue<LoginStrategy> queue) {
        currentStrategy = queue.poll();
        if (currentStrategy == null) {
            setResult((LoginSession) null);
            return;
        }

        currentStrategy.tryLogin(activity, new ChainedCallback(this, queue));
    }

    public boolean openLoginScreen() {
        // This is null before the first try or after every strategy has passed. For example, if
        // both report NotApplicable, the default Welcome or LoginForm screen opens.
        if (currentStrategy == null) {
            return ActivityLauncher.startFirstResolvable(activity, new Class[]{WelcomeActivity.class, LoginFormActivity.class});
        } else {
            return currentStrategy.openLoginScreen(activity);
        }
    }
}
