/* Stand-in for the Umeng SDK's OnGetOaidListener: only the members this project calls. */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
