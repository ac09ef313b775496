/*
 * Declares activity-lifecycle callbacks, stop through destroy, for an implementer to react to.
 */
package com.dortera.lib.gexin;

/**
 * desc  处理个推长连接activit回调
 */

public interface ActivityCallback {
    void onStop();

    void onPause();

    void onResume();

    void onRestart();

    void onDestroy();
}
