/*
 * App-wide state kept in static fields and shared by every screen.
 */
package tsou.lib.base;

public class AppShareData {
	/** The signed-in user's id, "" while nobody is signed in. */
	public static String userId = "";
}
