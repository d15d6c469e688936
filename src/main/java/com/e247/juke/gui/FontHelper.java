/*
 * Applies typefaces loaded from app assets to a view and, through recursion, to every descendant.
 * applyDefaultFont picks one of four font files from the text's current bold style and whether its
 * tag mentions "condensed". applyFont uses a single named file for the whole tree. Both load
 * through a static cache that all callers share; it also remembers failed loads, so a missing font
 * is attempted only once per process.
 */
package com.e247.juke.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.e247.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class FontHelper {

// ------------------------------ FIELDS ------------------------------

  private static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

// --------------------------- STATIC METHODS ---------------------

  public static void applyDefaultFont(View view) {
    if (view instanceof TextView) {
      TextView textView = (TextView)view;
      Typeface oldTypeface = textView.getTypeface();
      // Bold is read from the typeface the view already has, so a bold style set earlier maps to a
      // bold font file.
      boolean bold = (oldTypeface != null && oldTypeface.isBold());
      Object tag = textView.getTag();
      // Any tag whose text contains "condensed", for example "title condensed", selects a
      // condensed font.
      boolean condensed = (tag != null && tag.toString().contains("condensed"));
      Typeface newTypeface = null;
      if (!bold && !condensed) {
        newTypeface = loadTypeface(view.getContext(), "font/Regular.ttf");
      } else if (bold && !condensed) {
        newTypeface = loadTypeface(view.getContext(), "font/Bold.ttf");
      } else if (bold && condensed) {
        newTypeface = loadTypeface(view.getContext(), "font/BoldCondensed.ttf");
      } else {
        newTypeface = loadTypeface(view.getContext(), "font/Condensed.ttf");
      }
      // A null result means the load failed; the view then keeps its existing typeface.
      if (newTypeface != null) {
        ((TextView)view).setTypeface(newTypeface);
      }
    } // if
    if (view instanceof ViewGroup) {
      ViewGroup parent = (ViewGroup)view;
      int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        applyDefaultFont(parent.getChildAt(i));
      }
    }
  }

  public static void applyFont(View view, String name) {
    Typeface typeface = loadTypeface(view.getContext(), name);
    // When loading fails, the method returns without visiting the children, unlike
    // applyDefaultFont, which always recurses.
    if (typeface != null) {
      if (view instanceof TextView) {
        ((TextView)view).setTypeface(typeface);
      }
      if (view instanceof ViewGroup) {
        ViewGroup parent = (ViewGroup)view;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
          applyFont(parent.getChildAt(i), name);
        }
      }
    }
  }

  private static Typeface loadTypeface(Context ctx, String name) {
    Typeface result = null;
    // containsKey is used rather than a null test so that a cached failure, stored as null, is
    // recognised and not loaded again.
    if (typefaceCache.containsKey(name)) {
      result = typefaceCache.get(name);
    }
    else {
      try {
        result = Typeface.createFromAsset(ctx.getAssets(), name);
        typefaceCache.put(name, result);
      }
      catch (Exception e) {
        Logger.errorWithCause("FontHelper", "Failed to load custom font. Will not try again.", e);
        // Stores null so later calls for the same name return null at once.
        typefaceCache.put(name, null);
      }
    }
    return result;
  }

}
