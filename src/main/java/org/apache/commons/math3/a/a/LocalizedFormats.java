package org.apache.commons.math3.a.a;

import java.util.Locale;

/**
 * The message patterns of the exceptions in this package; the arguments fill them in order.
 */
public enum LocalizedFormats implements Localizable {

    DIMENSIONS_MISMATCH_SIMPLE("{0} != {1}"),
    NULL_NOT_ALLOWED("null is not allowed"),
    NUMBER_TOO_SMALL("{0} is smaller than the minimum ({1})");

    private final String pattern;

    LocalizedFormats(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String getLocalizedString(Locale locale) {
        return pattern;
    }
}
