/*
 * Registers the device for push at startup, first with Umeng and then with Xiaomi. The Umeng
 * result arrives later through the callback and is only logged. The Xiaomi registration is handed
 * to the config object.
 */
package com.yb.adsdk.push;

import android.content.Context;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushManager {

    public static  void init(Context context, final UMPushConfig umPushConfig) {

        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setResourcePackageName("com.yb.adsdk");
        //注册推送服务，每次调用register方法都会回调该接口
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i("ContentValues", "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                // The failure is only logged; nothing here retries.
                Log.e("ContentValues", "注册失败：-------->  " + "s:" + code + ",s1:" + message);
            }
        });


        //小米推送注册
        umPushConfig.miPushRegister(context);
        // Read right after registration was requested, so it may be empty if the Xiaomi id has not
        // arrived yet.
        Log.d("MyRegId","RegId:" +   MiPushClient.getRegId(context));
    }


}
