// Stand-in for Baidu Mobile Statistics' MtjConfig: the push platforms a push id can come from.
package com.baidu.mobstat;

public class MtjConfig {

    public enum PushPlatform {
        JIGUANG
    }
}
