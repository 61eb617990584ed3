/*
 * Static, writable settings that are read at run time, so code and tests may change them between
 * loads. BASE_URL must end with a slash, since kinds are appended to it directly.
 */
package tsou.lib.config;

import android.view.Gravity;

public class TsouConfig {
	/** The content server, this machine by default. */
	public static String BASE_URL = "http://127.0.0.1:8080/";

	// How OtherView.typeAD() styles the ad banner.
	public static boolean AD_COMPATIBLE = true;
	public static boolean AD_HAS_TITLE = true;
	public static boolean AD_HAS_POINTS = true;
	public static boolean AD_NAV_ABLE = false;
	public static boolean AD_AUTO_SCROLL = true;
	public static int AD_POINTS_POSITION = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
}
