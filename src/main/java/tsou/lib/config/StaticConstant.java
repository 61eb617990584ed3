/*
 * Shared static values; sWidth stays 0 until MainActivity writes it.
 */
package tsou.lib.config;

public class StaticConstant {
	/** The screen width in px, set by the start screen before any view is made. */
	public static int sWidth;
}
