package com.valrarex.event;

/**
 * Progress of the apk download, 0 to 100.
 */
public class DownloadProgressEvent {

    private final int percent;

    public DownloadProgressEvent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
