/*
 * One load's beans; list starts empty and is filled in server order.
 */
package tsou.lib.bean;

import java.util.ArrayList;
import java.util.List;

public class AsyncResult<T> {
	public enum ResultType {
		SUCCESS, FAIL
	}

	public List<T> list = new ArrayList<T>();

	/** Why a load failed; null after a success. */
	public String msg;
}
