/*
 * Inflates a fixed title layout that attached data never changes, and offers a login check.
 */
package tsou.view;

import android.content.Context;

import tsou.activity.gansunongyew.ui.R;
import tsou.lib.base.AppShareData;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.view.BaseView;

public class MainHomeTitleView extends BaseView {

    public MainHomeTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mContainer = inflate(R.layout.main_home_title, null);

    }

    /**
     * True when AppShareData.userId is non-empty; a null userId makes equals throw
     * NullPointerException.
     */
    public boolean isLoggedIn() {
        if (!AppShareData.userId.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
    }

}
