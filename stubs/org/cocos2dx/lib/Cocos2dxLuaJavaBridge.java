/*
 * Stand-in for the Cocos2d-x engine's Lua bridge. No Lua runs here: each call is logged under the
 * tag Cocos2dxLuaJavaBridge, so what Lua would receive can be read.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "callLuaFunctionWithString " + luaFunctionId + " " + value);
        return 0;
    }

    /**
     * Frees nothing here; the engine drops its reference to the Lua function.
     */
    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "releaseLuaFunction " + luaFunctionId);
        return 0;
    }
}
