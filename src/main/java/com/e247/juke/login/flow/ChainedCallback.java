/*
 * Links one strategy's result to the next: NotApplicable moves StrategyLoginTask on to the next
 * queued strategy, while Success or Failed ends the chain, so a failure is not retried with
 * another strategy.
 */
package com.e247.juke.login.flow;

import com.e247.juke.store.LoginSession;

import java.util.Queue;

class ChainedCallback implements StrategyCallback {
    final StrategyLoginTask task;
    final Queue queue;

    ChainedCallback(StrategyLoginTask task, Queue queue) {
        this.task = task;
        this.queue = queue;
    }

    @Override
    public void onResult(LoginResult result, LoginSession session) {
        /* Stop the process if the task is finished. */
        if (task.finished) return;

        if (result == LoginResult.NotApplicable) {
            task.tryNext(queue);
        } else {
            task.finished = true;
            task.setResult(session);
        }
    }
}
