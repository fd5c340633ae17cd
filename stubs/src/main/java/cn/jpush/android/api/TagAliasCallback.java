// Stand-in for the JPush SDK (cn.jpush.android.api), which Maven Central does not serve.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
