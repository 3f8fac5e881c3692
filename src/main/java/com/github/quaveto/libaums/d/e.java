package com.github.quaveto.libaums.d;

/**
 * Int constants for the transfer mode that d reads; c lists both.
 */
public final class e
{
	/**
	 * Any mode other than b makes d.a use f.
	 */
	public static final int a = 1;
	public static final int b = 2;

	private static final int[] c = { a, b };

	protected e()
	{
	}
}
