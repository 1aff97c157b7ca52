/*
 * Five known firm ids map to fixed names, and any other id gives "topon_" plus the number, so 99
 * yields "topon_99" and the method never returns null.
 */
package com.yb.adsdk.topon;

/**
 * Maps TopOn's network firm ids to the ad platform names reported to Reyun.
 */
public class ToponEnum {

    public static String GetReYunNetWorkEnum(int networkFirmId) {
        switch (networkFirmId) {
            case 8:
                return "gdt";
            case 15:
                return "csj";
            case 22:
                return "baidu";
            case 28:
                return "kuaishou";
            case 29:
                return "sigmob";
            default:
                return "topon_" + networkFirmId;
        }
    }
}
