package org.apache.commons.math3.a;

import java.util.Locale;

import org.apache.commons.math3.a.a.ExceptionContext;
import org.apache.commons.math3.a.a.Localizable;

public class b_2 extends IllegalArgumentException {

	private final ExceptionContext context = new ExceptionContext(this);

    public b_2(Localizable specific, 
			                        Object ... generalArgs) {
    	context.addMessage(specific, generalArgs);
    }
    
    @Override
    public String getMessage() {
        // The US locale keeps this text the same on every machine. The localized form uses the
        // default locale.
        return context.getMessage(Locale.US);
    }

    @Override
    public String getLocalizedMessage() {
    	return context.getMessage(Locale.getDefault());
    	}
}
