/*
 * Keeps the compose screen in step with each edit: the counter and length cap are recomputed as
 * the text changes, and sending is allowed only when the typed text is not blank, whatever the
 * image URL.
 */
package com.e247.juke.gui.activities.twitter;

import android.text.Editable;
import android.text.TextWatcher;

import com.e247.text.StringUtils;

class TweetTextWatcher implements TextWatcher {

    final PostTweetActivity owner;

    TweetTextWatcher(PostTweetActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.updateCharsLeft();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = StringUtils.isBlank(owner.tweetText.getText().toString());
        owner.sendButton.setEnabled(!empty);
    }

}
