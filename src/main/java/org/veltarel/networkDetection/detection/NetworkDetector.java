package org.veltarel.networkDetection.detection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import org.veltarel.finance.common.ServerUrls;

/**
 * Network diagnosis for the help screen: reports the app and device, the active network, then for
 * each of the app's servers its DNS answer and the time a TCP connect takes. The probes run on a
 * worker thread; the listener is told on the main thread, line by line, then once with the whole
 * report.
 */
public class NetworkDetector extends DetectionTask {

    private static final int CONNECT_TIMEOUT = 5000;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String appName = "";
    private String appVersionName = "";
    private String appVersionCode = "";
    private String deviceId = "";
    private String userId = "";
    private boolean enabled;
    private volatile boolean cancelled;

    public NetworkDetector(Context context, DetectionListener listener) {
        super(listener);
        this.context = context.getApplicationContext();
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stops a running diagnosis: the server left is not probed and the listener hears nothing more.
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public Runnable createRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (!enabled) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        detect();
                    }
                }, "NetworkDetector").start();
            }
        };
    }

    private void detect() {
        StringBuilder report = new StringBuilder();
        try {
            line(report, "应用: " + appName + " " + appVersionName + "(" + appVersionCode + ")");
            line(report, "设备: " + deviceId + "  用户: " + userId + "  开始: " + startTime);
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            line(report, "网络: " + (info != null && info.isConnected() ? info.getTypeName() : "未连接"));
            String[] servers = {ServerUrls.jinBaseUrl, ServerUrls.ijyBaseUrl, ServerUrls.apiGatewayUrl,
                    ServerUrls.ajinBaseUrl, ServerUrls.tradeBaseUrl, ServerUrls.msgBaseUrl};
            for (String server : servers) {
                if (cancelled) {
                    return;
                }
                probe(report, server);
            }
            final String result = report.toString();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        listener.onFinish(result);
                    }
                }
            });
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        listener.onFailed(e);
                    }
                }
            });
        }
    }

    private void probe(StringBuilder report, String server) throws Exception {
        URI uri = new URI(server);
        String host = uri.getHost();
        if (host == null) {
            return;
        }
        int port = uri.getPort() > 0 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            StringBuilder ips = new StringBuilder();
            for (InetAddress address : addresses) {
                ips.append(address.getHostAddress()).append(' ');
            }
            line(report, host + " DNS: " + ips.toString().trim());
            long begin = System.currentTimeMillis();
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(addresses[0], port), CONNECT_TIMEOUT);
                line(report, host + ":" + port + " 连接 " + (System.currentTimeMillis() - begin) + "ms");
            } finally {
                socket.close();
            }
        } catch (java.io.IOException e) {
            line(report, host + ":" + port + " 失败: " + e.getMessage());
        }
    }

    private void line(StringBuilder report, String text) {
        final String line = text + "\n";
        report.append(line);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onUpdated(line);
                }
            }
        });
    }
}
