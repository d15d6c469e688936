/*
 * Shows the terms-acceptance screen. onCreate inflates the layout, sets fonts, fills the body with
 * HTML built from string resources and gives both buttons listeners that receive this activity.
 * buildTermsText fills the placeholders in the template text, and the returned spans keep their
 * links clickable.
 */
package com.e247.juke.gui.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.gui.FontHelper;

public class AcceptTermsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.accept_terms);
        
        TextView title = (TextView) findViewById(ViewIds.title);
        TextView text = (TextView) findViewById(ViewIds.text);
        View accept = findViewById(ViewIds.accept);
        View cancel = findViewById(ViewIds.cancel);
        
        FontHelper.applyFont(title, "font/Bold.ttf");
        FontHelper.applyFont(text, "font/Regular.ttf");
        FontHelper.applyFont(accept, "font/Regular.ttf");
        FontHelper.applyFont(cancel, "font/Regular.ttf");
        
        text.setText(buildTermsText());
        // LinkMovementMethod lets taps on link spans in these views open their targets instead of
        // being ignored.
        title.setMovementMethod(LinkMovementMethod.getInstance());
        text.setMovementMethod(LinkMovementMethod.getInstance());
        
        accept.setOnClickListener(new AcceptTermsClickListener(this));
        cancel.setOnClickListener(new AcceptTermsCancelListener(this));
    }
    
    private Spanned buildTermsText() {
        String webtext = getString(JukeResources.accept_terms_text);
        String host = ApplicationController.getInstance().getSecureBaseUrl();
        String language = getString(JukeResources.language_tag);
        String termsUrl = getString(JukeResources.config_url_terms);
        String privacyUrl = getString(JukeResources.config_url_privacy);
        // The terms and privacy URLs go in first, reusing termsUrl for the whole text. The {host}
        // and {lang} replacement runs afterwards, so placeholders inside the configured URLs are
        // filled in too.
        termsUrl = webtext.replace("{terms_link}", termsUrl).replace("{privacy_link}", privacyUrl);
        return Html.fromHtml(termsUrl.replace("{host}", host).replace("{lang}", language));
    }

}
