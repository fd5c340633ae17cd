// Stand-in for the Umeng update SDK (not served by Maven Central): 0 update, 1 none.
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
