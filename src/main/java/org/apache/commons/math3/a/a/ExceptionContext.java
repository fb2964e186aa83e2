package org.apache.commons.math3.a.a;

import org.apache.commons.math3.exception.util.ArgUtils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps a sequence of localizable message patterns, each one with its own
 * arguments, and joins them into a single message for a given locale.
 */
public final class ExceptionContext implements Serializable {
    
    /**
     * These lists are filled in step, so entry i of one belongs with entry i of the other.
     */
    private List a = new ArrayList();
    private List b = new ArrayList();
    
    /**
     * Simple constructor.
     * 
     * @param throwable exception that owns this context
     */
    public ExceptionContext(final Throwable throwable) {
        new HashMap();
    }
    
    /**
     * Add a new message to the context.
     * @param pattern source message before translation
     * @param arguments values for the format placeholders of the message
     */
    public final void addMessage(Localizable pattern, Object ... arguments) {
		this.a.add(pattern);
		// The arguments are stored at the same index as their pattern.
		this.b.add(ArgUtils.flatten(arguments));
	}

    /**
     * Get the message translated to the given locale.
     * @param locale locale in which the message is built
     * @return translated and combined ready-to-use message
     */
    public final String getMessage(Locale locale) {
        return buildMessage(locale, ": ");
    }
    
    /**
     * Builds a message string from every stored pattern
     * formatted with its arguments.
     * @param locale locale in which the message is built
     * @param separatorFormat separator between messages
     * @return consolidated ready-to-use message
     */
    private String buildMessage(final Locale locale, final String separatorFormat) {
        final StringBuilder sb = new StringBuilder();
        int count = 0;
        final int msgCount = a.size();
        // Messages are joined in the order added, with the separator only between them. "A" and
        // "B" give "A: B", and no messages give "".
        for (int i = 0; i < msgCount; ++i) {
            final Localizable pattern = (Localizable) a.get(i);
            final Object[] arg = (Object[]) b.get(i);
            
            final String rawMsg = pattern.getLocalizedString(locale);
            
        	// MessageFormat treats single quotes in a pattern as escapes and formats numbers for
        	// the given locale.
        	final MessageFormat fmt = new MessageFormat(rawMsg, locale);
            sb.append(fmt.format(arg));
            if (++count < msgCount) {
                sb.append(separatorFormat);
            }
        }
        return sb.toString();
    }
}
