package org.apache.commons.math3.a;

import org.apache.commons.math3.a.a.Localizable;
import org.apache.commons.math3.a.a.LocalizedFormats;

public class NumberTooSmallException extends c_2 {

	public NumberTooSmallException (Number wrong, Number min, boolean boundIsAllowed) {
		// The message arguments are wrong, then min.
		this(LocalizedFormats.NUMBER_TOO_SMALL, wrong, min, true);
	}

	private NumberTooSmallException(Localizable specific, Number wrong, Number min, boolean boundIsAllowed) {
		super(specific, wrong, min);
	}

}
