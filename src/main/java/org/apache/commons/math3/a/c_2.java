package org.apache.commons.math3.a;

import org.apache.commons.math3.a.a.Localizable;

public class c_2 extends b_2 {
	/**
	 * Zero, used as the lower bound by NotPositiveException.
	 */
	protected static final Integer a = Integer.valueOf(0);

	/**
	 * Wrong is passed ahead of the remaining arguments.
	 */
	protected c_2(Localizable pattern, Number wrong, Object ... arguments) {
		super(pattern, wrong, arguments);
	}
	
	
	
}
