package org.apache.commons.math3.a.a;

import java.io.Serializable;
import java.util.Locale;

/**
 * A text that can be translated to a given locale.
 */
public interface Localizable extends Serializable {

    /**
     * Get the localized string.
     * @param locale locale for which the string should be localized
     * @return localized string
     */
    String getLocalizedString(Locale locale);
    
}
