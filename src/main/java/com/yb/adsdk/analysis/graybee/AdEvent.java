/*
 * Pairs an AdMonitorEvent with the time it was last sent; this pair is what gets stored in and
 * loaded from the local event table.
 */
package com.yb.adsdk.analysis.graybee;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.yb.adsdk.polynet.AdMonitorEvent;

/**
 * 广告事件
 */
public class AdEvent {
    /**
     * Gson serializes the event under the key "builder", matching the getter and setter names.
     */
    @SerializedName("builder")
    public AdMonitorEvent event;
    @SerializedName("sendTime")
    private long sendTime;
    public AdEvent(AdMonitorEvent event,long sendTime) {
        this.event = event;
        this.sendTime = sendTime;
    }
    public AdMonitorEvent getBuilder() {
        return event;
    }
    public long getSendTime() {
        return sendTime;
    }

    public void setBuilder(AdMonitorEvent event) {
        this.event = event;
    }
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
    @Override
    @NonNull
    public String toString() {
        // event.toJson is called directly, so event must be non-null here.
        return "发送时间："+sendTime+" 事件信息："+event.toJson();
    }
}
