package org.veltarel.finance;

/**
 * 开屏启动页
 */
public class LaunchActivity extends SplashActivity {
}
