/*
 * Screen where the user writes a tweet and posts it with the stored access token. It starts from
 * the launching intent's tweet text and optional image URL. A remaining-character counter and an
 * input length cap are kept in step with a weighted length in which each link costs a fixed
 * amount. TweetTextWatcher recomputes these on each edit, and SendClickListener and SendTweetTask
 * read the package-visible fields to post the tweet and show progress.
 */
package com.e247.juke.gui.activities.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.e247.text.StringUtils;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.activities.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostTweetActivity extends BaseActivity {

    SharedPreferences preferences;

    EditText tweetText;
    Button sendButton;
    private TextView charsLeftView;
    private String imageUrl;
    View progressBar;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.post_tweet);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        sendButton = (Button) findViewById(ViewIds.button);
        tweetText = (EditText) findViewById(ViewIds.tweet);
        charsLeftView = (TextView) findViewById(ViewIds.charsLeft);
        progressBar = findViewById(ViewIds.progressBar);
        titleView = (TextView) findViewById(ViewIds.title);

        applyCustomFont();
        preferences = getSharedPreferences("JukePrefsFile", Context.MODE_PRIVATE);
        tweetText.addTextChangedListener(new TweetTextWatcher(this));
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    private void applyCustomFont() {
        FontHelper.applyFont(tweetText, "font/Regular.ttf");
        FontHelper.applyFont(charsLeftView, "font/BoldCondensed.ttf");
        FontHelper.applyFont(sendButton, "font/Regular.ttf");
        FontHelper.applyFont(titleView, "font/Bold.ttf");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are applied on every resume, so an existing tweet key overwrites whatever was
        // typed before the screen was paused.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("tweet")) {
                tweetText.setText(extras.getString("tweet"));
            } else {
                tweetText.setText("");
            }
            if (extras.containsKey("image")) {
                imageUrl = extras.getString("image");
            }
        }
        updateCharsLeft();
    }

    final void updateCharsLeft() {
        int charsLeft = 140 - getWeightedLength();

        charsLeftView.setText("" + charsLeft);

        int textLength = tweetText.getText().length();
        // Caps the box at its current length plus what is left, so typing stops at the budget; in
        // the example above the cap is 2 + 116 = 118.
        int max = charsLeft + textLength;
        tweetText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
    }

    final String getTweetText() {
        // The image URL is counted and posted as part of the text, after one space.
        StringBuilder s = new StringBuilder(tweetText.getText());
        if (!StringUtils.isBlank(imageUrl)) {
            s.append(" ").append(imageUrl);
        }
        return s.toString();
    }

    private int getWeightedLength() {
        String text = getTweetText();
        int charCount = text.length();

        // Each link counts with a fixed length instead of its own length
        String regex = "(http|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
        Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
        while (matcher.find()) {
            charCount -= matcher.group().length();
            // Lowercased because the pattern is case-insensitive, so HTTPS also gets the https
            // weight.
            String protocol = matcher.group(1).toLowerCase();
            if (protocol.equals("https")) {
                charCount += 21;
            } else if (protocol.equals("http")) {
                charCount += 20;
            }
        }
        return charCount;
    }

}
