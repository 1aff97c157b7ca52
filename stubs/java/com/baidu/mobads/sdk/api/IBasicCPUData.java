/* Stand-in for the Baidu mobads SDK's IBasicCPUData (one content item): only the members this project calls. */
package com.baidu.mobads.sdk.api;

import java.util.List;

public interface IBasicCPUData {
    /** "news", "video" or "ad". */
    String getType();

    String getTitle();

    String getAuthor();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getVUrl();
}
