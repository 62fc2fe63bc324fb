package com.landavik.content.base.translate;

import android.content.Context;

import androidx.annotation.StringRes;

import com.landavik.util.Translate;

/**
 * Translate backed by a Context's resources.
 */
public class AndroidTranslate implements Translate {

    private final Context context;

    public AndroidTranslate(Context context) {
        this.context = context;
    }

    @Override
    public String fromId(@StringRes int id, Object... args) {
        // Without arguments the string is not run through the formatter, so a literal "%" stays.
        if (args.length == 0) {
            return context.getResources().getString(id);
        }
        // With arguments the string is formatted, so a literal percent sign has to be written as
        // %%.
        return context.getResources().getString(id, args);
    }

    @Override
    public String fromValue(String value) {
        // No lookup is done; the value is returned unchanged.
        return value;
    }
}
