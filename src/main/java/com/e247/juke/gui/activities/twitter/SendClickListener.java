/*
 * Disables the tapped button before starting SendTweetTask so repeated taps cannot post twice; the
 * task re-enables it on failure.
 */
package com.e247.juke.gui.activities.twitter;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final PostTweetActivity owner;

    SendClickListener(PostTweetActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        new SendTweetTask(this).execute();
    }

}
