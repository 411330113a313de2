/*
 * Stand-in for the Cocos2d-x engine's activity. The engine is not rebuilt here: this only lets the
 * game's AppActivity run. There is no GL thread, so runOnGLThread runs the task at once.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
