package org.apache.commons.math3.a;

import org.apache.commons.math3.a.a.Localizable;
import org.apache.commons.math3.a.a.LocalizedFormats;

public final class NullArgumentException extends b_2 {
	
	public NullArgumentException() {
		// This has no format arguments, only the fixed pattern.
		this(LocalizedFormats.NULL_NOT_ALLOWED);
	}

	private NullArgumentException(Localizable pattern, Object ... arguments) {
		super(pattern,  arguments);
	}
	
	
}
