package org.apache.commons.math3.a;

import org.apache.commons.math3.a.a.Localizable;
import org.apache.commons.math3.a.a.LocalizedFormats;

public final class DimensionMismatchException extends c_2 {

	private DimensionMismatchException(Localizable specific, int wrong, int expected) {
		super(specific, wrong, expected);
	}

	/**
	 * The message uses the simple mismatch pattern, with wrong before expected.
	 */
	public DimensionMismatchException (int wrong, int expected) {
	    this(LocalizedFormats.DIMENSIONS_MISMATCH_SIMPLE, wrong, expected);
	}
	
}
