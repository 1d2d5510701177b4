/*
 * Fills settings values into the {:KEY:} placeholders of a link text one match at a time, and
 * offers subclasses a plain literal replace.
 */
package com.selbero.azimov.util;

import android.content.Context;

import com.selbero.azimov.Settings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a link of the event data into the URL to open: each {:KEY:} placeholder that names a
 * setting is replaced by its value. The product's resolver replaces the others.
 */
public class UrlResolver {

    /**
     * The key is one or more characters without braces, so {::} and nested braces don't match and
     * stay as they are.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{:([^{}]+):\\}");

    public String resolve(Context context, String shortcode) {
        if (shortcode == null) {
            return "";
        }
        Matcher matcher = PLACEHOLDER.matcher(shortcode);
        StringBuffer url = new StringBuffer();
        while (matcher.find()) {
            String value = Settings.getString(matcher.group(1));
            // quoteReplacement keeps $ and backslashes in values literal. A key with no setting
            // puts the whole placeholder back: a{:K:}b becomes a7b when K is 7, and stays a{:K:}b
            // when K is unset.
            matcher.appendReplacement(url, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        return matcher.appendTail(url).toString();
    }

    /** Replaces every occurrence of the placeholder; a null value by an empty text. */
    protected String replacePlaceholder(String text, String placeholder, String value) {
        return text.replace(placeholder, value == null ? "" : value);
    }
}
