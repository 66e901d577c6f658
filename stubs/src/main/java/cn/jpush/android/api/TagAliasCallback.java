/*
 * Stand-in for the JPush push SDK (cn.jpush): the callback that receives the result of setting an
 * alias and tags. The push service can't be had here.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
