package org.apache.commons.math3.a;

public final class NotPositiveException extends NumberTooSmallException {
	
	public NotPositiveException(Number value) {
		// The bound is zero, so a value reported here is below zero.
		super(value, a, true);
	}
}
