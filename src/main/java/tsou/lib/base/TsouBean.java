package tsou.lib.base;

import java.io.Serializable;

/** Base of the beans that the server sends; Serializable so that a bean rides in an Intent. */
public class TsouBean implements Serializable {
}
