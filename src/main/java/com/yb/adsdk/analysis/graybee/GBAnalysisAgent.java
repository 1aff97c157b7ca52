/*
 * Reports lifecycle events, built with type codes 0 to 4, and ad display events to the monitoring
 * server through MonitorUtils. Device identifiers and the server-issued device id are kept in
 * static fields of InitManager. Before init runs, ua is empty and the identifiers are whatever
 * InitManager already holds. Each ad display is written to the local table before sending and is
 * deleted only on a 200 reply; errorRetry later resends rows whose last send is over 30 seconds
 * old, three at a time. A separate registration path waits for the OAID or a 15 second timer and
 * calls HttpUtils.Add once per instance.
 */
package com.yb.adsdk.analysis.graybee;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.google.gson.Gson;
import com.yb.adsdk.analysis.AnalysisAgent;
import com.yb.adsdk.analysis.AnalysisManager;
import com.yb.adsdk.analysis.database.AdeventDao;
import com.yb.adsdk.polynet.AdMonitorEvent;
import com.yb.adsdk.polynet.HttpUtils;
import com.yb.adsdk.polynet.LifeMonitorEvent;
import com.yb.adsdk.polynet.MonitorUtils;
import com.yb.adsdk.polysdk.AdUnitProp;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polyutils.IPUtils;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.TimeUtils;
import com.yb.adsdk.polyutils.UAUtils;

import java.util.List;

import org.json.JSONException;

import ybad.DeviceIdHelper;
import ybad.PayOrder;

public class GBAnalysisAgent extends AnalysisAgent {

    private final String fileName = "adEventSend.json";
    /**
     * Static and empty until init fills it; buildLifeEvent copies it into every lifecycle event.
     */
    private static String ua = "";
    /**
     * Passed as the SQL LIMIT text, so each retry handles at most three stored events.
     */
    private final String retrySendMsgCount = "3";
    /**
     * Thirty seconds in milliseconds; a stored event is due for resend once its send_time is this
     * far in the past.
     */
    private final long retrySendMsgTime = 30 * 1000;
    private AdeventDao adeventDao;
    Gson gson =new Gson();
    /**
     * Read and written only inside synchronized methods, because the timer thread and the OAID
     * callback both touch it.
     */
    private boolean isRegister;


    /**
     * 构造函数
     * @param mContext 上下文
     */
    public GBAnalysisAgent(Context mContext) {
        this.mContext = mContext;
        this.adeventDao = new AdeventDao(mContext);

    }

    /**
     * 构造基础信息
     */
    private LifeMonitorEvent buildLifeEvent(int eventType,int sendType){
        // InitManager fields are read at call time, so the identifiers reflect the last
        // saveDeviceCode or server reply; the IP is looked up on every call.
        return  LifeMonitorEvent.builder()
                .imei(InitManager.IMEI)
                .androidId(InitManager.ANDROIDID)
                .oaid(InitManager.OAID)
                .eventTime(System.currentTimeMillis())
                .eventType(eventType)
                .deviceBrand(Build.BRAND)
                .deviceType(Build.MODEL)
                .sendType(sendType)
                .deviceId(InitManager.GB_DEVICE_ID)
                .appId(InitManager.GB_APP_ID)
                .packageName(InitManager.packageName)
                .versionName(InitManager.versionName)
                .ua(ua)
                .ip(IPUtils.getIpAdress())
                .build();
    }

    /**
     * 监控核心方法
     */
    @Override
    public void coreMonoActive() {
        //监控核心事件激活
        if (InitManager.IS_D_PACKAGE){
            // checkDeviceId may start a type 0 request when no device id exists.
            // moniterActivite(1) then returns at once if IS_MONITER_REGISTER is already set.
            checkDeviceId();
            moniterActivite(1);
        }else {
            // Outside that mode, a type 2 event is sent and the reply is only logged.
            MonitorUtils.sendEvent(buildLifeEvent(2,0),data -> {
                if (data.getCode()!=200 ){
                    LogUtil.d("关键行为事件同步失败");
                }else {
                    LogUtil.d("关键行为事件同步成功");
                }
            });
        }
    }

    @Override
    public void customEvent(String eventId, String label) {

    }

    /**
     * 检查设备ID是否为空
     */
    private boolean checkDeviceId() {
        String deviceId = InitManager.GB_DEVICE_ID;
        // Null and empty both count as missing; identifiers are refreshed first so that the type 0
        // request carries current values.
        if (deviceId == null || deviceId.equals("")){
            saveDeviceCode();
            MonitorUtils.sendEvent(buildLifeEvent(0,0),data -> {
                if (data.getCode()!=200){
                    LogUtil.d("再次注册事件注册失败:"+data.getMsg());
                }else {
                    try {
                        // A reply without device_id throws JSONException, which is only logged and
                        // leaves the id empty.
                        InitManager.GB_DEVICE_ID = data.getData().getString("device_id");
                        InitManager.saveGBDeviceID();
                        LogUtil.d("再次注册事件注册成功，设备id："+InitManager.GB_DEVICE_ID+"|oaid："+InitManager.OAID);
                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage(),e);
                    }
                }

            });
            // Returns before the reply arrives, so callers skip their send this time even if
            // registration then succeeds.
            return false;
        }
        return true;
    }

    /**
     * 重试事件机制
     */
    @Override
    public synchronized void errorRetry() {

        LogUtil.d("h--GBAnalysisAgent","errorRetry");
        //检查设备id，没有则再次请求设备接口
        if (!checkDeviceId()){
            return;
        }
        // For example, at now = 100000 the cutoff is 70000, so only rows last sent at or before
        // 70000 are loaded.
        long cutoffTime = System.currentTimeMillis()- retrySendMsgTime;
        List<AdEvent> eventList = adeventDao.querryAdevent(String.valueOf(cutoffTime),retrySendMsgCount);
        if (!eventList.isEmpty() && eventList.size()>0){
            for (AdEvent e : eventList
            ) {
                String sendtime = String.valueOf(System.currentTimeMillis());
                // send_time is stamped before sending, so a row whose reply is slow or fails is
                // not picked again for another 30 seconds. On failure the row simply stays in the
                // table.
                adeventDao.updateAdevent(String.valueOf(e.getBuilder().getEventTime()),e.getBuilder().getAdSourceId(), sendtime);
                MonitorUtils.sendAdEvent(e.getBuilder(),data -> {
                    if (data.getCode() !=200){
                        LogUtil.d("h--GBAnalysisAgent","重发广告事件同步失败");
                    }else {
                        // Only a 200 reply removes the row, matched by the event's time and ad
                        // source id.
                        adeventDao.deleteAdevent(String.valueOf(e.getBuilder().getEventTime()),e.getBuilder().getAdSourceId());
                        LogUtil.d("h--GBAnalysisAgent","重发广告事件成功 trackAd: ");
                    }
                });
            }
        }
        LogUtil.d("h--GBAnalysisAgent","事件重发");
    }

    @Override
    public void init() {
        // Identifiers and the user agent are filled before any lifecycle event is built.
        saveDeviceCode();
        ua = UAUtils.getUserAgent(mContext);
        LogUtil.d("事件ua:"+ua);
        if (InitManager.IS_D_PACKAGE){
            monitorRegister();
        }else {
            moniterActivite(0);
        }
    }

    /**
     * 监控激活
     */
    public void moniterActivite(int sendType){
        // The flag is set and persisted only after a 200 reply, so a failed activation is
        // attempted again on the next call.
        if (InitManager.IS_MONITER_REGISTER) return;
        MonitorUtils.sendEvent(buildLifeEvent(1,sendType),data -> {
            if (data.getCode()!=200){
                LogUtil.d("激活事件注册失败:"+data.getMsg());
            }else {
                try {
                    InitManager.GB_DEVICE_ID = data.getData().getString("device_id");
                    InitManager.saveGBDeviceID();
                    InitManager.IS_MONITER_REGISTER = true;
                    InitManager.saveMonitorRegister();
                    LogUtil.d("激活事件注册成功，设备id："+InitManager.GB_DEVICE_ID+"|oaid："+InitManager.OAID);
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage(),e);
                }
            }

        });
    }

    /**
     * 监控注册全量
     */
    public void monitorRegister() {

        // GB_DEVICE_ID must be non-null here; registration is skipped once any id is known.
        if (!InitManager.GB_DEVICE_ID.equals("")) return;
        MonitorUtils.sendEvent(buildLifeEvent(0,0),data -> {
            if (data.getCode()!=200){
                LogUtil.d("注册事件注册失败:"+data.getMsg());
            }else {
                try {
                    InitManager.GB_DEVICE_ID = data.getData().getString("device_id");
                    InitManager.saveGBDeviceID();
                    LogUtil.d("注册事件注册成功，设备id："+InitManager.GB_DEVICE_ID+"|oaid："+InitManager.OAID);
                } catch (JSONException e) {
                    LogUtil.e(e.getMessage(),e);
                }
            }

        });
    }

    private synchronized boolean getIsRegister(){
        return isRegister;
    }

    /**
     * Sets the flag before the request, so a later check sees it as registered; a second call
     * does nothing.
     */
    private synchronized void excuteRegister(String oaid){
        if (isRegister) {
            return;
        }
        // The timer thread and the OAID callback both reach this method, so whichever comes first
        // decides whether the OAID or an empty string is sent.
        isRegister = true;
        HttpUtils.Add(mContext,oaid,AnalysisManager.AppName,AnalysisManager.Channel,AnalysisManager.Platform);
    }

    private void runCounterDownRegister(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the stack trace is printed and the thread goes
                    // straight on to the check.
                    Thread.sleep(15000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked here without the lock, and again inside excuteRegister, which holds it.
                if(!getIsRegister()){
                    Log.d("MainActivity", "faster!!");
                    excuteRegister("");
                }
            }
        }).start();
    }

    private void waitOaidRegister(){
        // AppLog calls this observer once the OAID is available; the registration is skipped if
        // the timer already made it.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(@NonNull Oaid oaid) {
                Log.d("MainActivity", "oaid!!!:" + oaid.id);
                //oaid同步完成后回调
                if(!getIsRegister()){
                    excuteRegister(oaid.id);
                }
            }
        });
    }

    private void saveDeviceCode(){
        String imeiCode = DeviceIdHelper.getImei(mContext);
        String oaidCode = DeviceIdHelper.getOaid(mContext);
        String androidIdCode = DeviceIdHelper.getAndroidId(mContext);
        if (oaidCode.equals("00000000-0000-0000-0000-000000000000")){
            oaidCode = "";
        }
        InitManager.IMEI = imeiCode;
        InitManager.OAID = oaidCode;
        InitManager.ANDROIDID = androidIdCode;

    }

    /**
     * 注册
     */
    @Override
    public void register() {
        // The observer is installed before the 15 second timer starts, and the two race for the
        // single registration call.
        waitOaidRegister();
        runCounterDownRegister();

    }

    /**
     * 次留激活统计
     */
    @Override
    public void retention() {
        if (InitManager.IS_SEND_RETENTION) return;
        SharedPreferences sp = mContext.getApplicationContext().getSharedPreferences("user_config", Context.MODE_PRIVATE);
        // -1 means no earlier play time was stored, so the first call only records the time.
        long lastTime = sp.getLong("playGameTime", -1);
        long now = TimeUtils.GetUnixTime();
        long startTime = TimeUtils.todayStartUnixTime();

        // Sends a type 3 event only when the stored time is earlier than today's start value. For
        // example, lastTime 900 with startTime 1000 sends; lastTime 1100 does not.
        if (lastTime != -1 && lastTime < startTime) {
            MonitorUtils.sendEvent(buildLifeEvent(3,0),data -> {
                if (data.getCode()!=200){
                    LogUtil.d("次留事件同步失败");
                }else {
                    InitManager.IS_SEND_RETENTION = true;
                    InitManager.saveIsSendRetention();
                    LogUtil.d("次留事件同步成功");
                }
            });

        }
        // The time is stored on every call, whatever the send result, so the next call compares
        // against this one.
        InitManager.saveLong("playGameTime", now);
    }

    @Override
    public void trackAd(AdUnitProp adUnitProp, String trackType, String param) {
        if ("trackShowAd".equals(trackType)) {
            //保存广告到数据库
            if (adUnitProp.adsourceId != null) {
                AdMonitorEvent.Builder builder = AdMonitorEvent.builder()
                        .appId(InitManager.GB_APP_ID)
                        .deviceId(InitManager.GB_DEVICE_ID)
                        .eventType(1001)
                        .eventTime(System.currentTimeMillis())
                        .ds(TimeUtils.GetDate())
                        .adNetwork(adUnitProp.netWork.ordinal())
                        .adSourceId(adUnitProp.adsourceId)
                        .adECPM((float)adUnitProp.adECPM)
                        .adIncome((float)(adUnitProp.adECPM/1000.0))
                        .packageName(InitManager.packageName)
                        .versionName(InitManager.versionName);

                // The send time is now, so errorRetry leaves this row alone for 30 seconds while
                // the live request runs.
                AdEvent adEvent = new AdEvent(builder.build(),System.currentTimeMillis());
                // The row is stored before the device id check, so an event recorded while no id
                // exists is kept for errorRetry to send later.
                adeventDao.insertAdevent(adEvent);
                if (!checkDeviceId()) return;
                //请求发送
                MonitorUtils.sendAdEvent(builder.build(),data -> {
                    if (data.getCode() !=200){
                        LogUtil.d("广告事件同步失败");
                    }else {
                        // Deletes by the stored event's time and ad source id, the same key
                        // errorRetry uses.
                        adeventDao.deleteAdevent(String.valueOf(adEvent.getBuilder().getEventTime()),adEvent.getBuilder().getAdSourceId());
                        LogUtil.d("广告事件同步成功 trackAd: "+trackType+"|"+adUnitProp.adType.toString()
                                +"|"+adUnitProp.adPlatform+"|"+adUnitProp.adsourceId+"|"+adUnitProp.adECPM);
                    }
                });
            }

        }
    }

    @Override
    public void trackGame(String trackType, String param) {

    }
    /**
     * 支付
     */
    @Override
    public void purchase(PayOrder payorder) {
    }

    @Override
    public void trackPay(String s, PayOrder payorder) {
        // Only a trackPaySuccess call sends anything: a type 4 event whose reply is only logged. s
        // must be non-null.
        if (!s.equals("trackPaySuccess")){
            return;
        }
        MonitorUtils.sendEvent(buildLifeEvent(4,0),data -> {
            if (data.getCode()!=200){
                LogUtil.d("支付事件同步失败");
            }else {
                LogUtil.d("支付事件同步成功");
            }
        });
    }
}
