/*
 * A plain holder for one row of the ad_action table, as AdActionDao writes and reads it.
 */
package com.tortetix.ad.data.db.bean;

/**
 * One recorded action ("show" or "click") on an ad of a virtual module.
 */
public class AdActionRecord {

    private int moduleId;
    private String type;
    /**
     * Milliseconds since the epoch. clearExpired compares it with System.currentTimeMillis, so any
     * other unit breaks expiry.
     */
    private long time;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
