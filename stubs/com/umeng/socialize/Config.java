// Stand-in for the umeng share/sign-in SDK (not served): its log switch.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
