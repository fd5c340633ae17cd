// Stand-in for the Umeng update SDK (not served by Maven Central): an offered update.
package com.umeng.update;

public class UpdateResponse {
	public boolean hasUpdate;
	public String version;
	public String updateLog;
}
