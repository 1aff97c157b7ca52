/* Stand-in for the ByteDance AppLog SDK's IOaidObserver: only the members this project calls. */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;

        public Oaid(String id) { this.id = id; }
    }
}
