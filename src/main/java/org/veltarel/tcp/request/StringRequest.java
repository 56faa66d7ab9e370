package org.veltarel.tcp.request;

import android.os.Handler;
import android.os.Looper;

import b.a.c.b.d_2;
import b.a.c.o;
import b.a.c.q;
import b.a.c.u_2;
import b.a.d.a.g_2;
import b.a.d.a.h;

import org.veltarel.tcp.handler.DecryptDecoder;
import org.veltarel.tcp.handler.EncryptEncoder;
import org.veltarel.tcp.handler.TcpClientHandler;
import org.veltarel.tcp.connection.NettyConnection;
import org.veltarel.tcp.connection.TcpClient;
import org.veltarel.request.NetRequest;

public class StringRequest<T> extends BaseRequest<String> {
    TcpClient manager;
    private Handler mainHandler;
    private int maxConcurrent;

    public StringRequest(String url, int timeout,int maxConcurrent) {
        this.url = url;
        this.timeout = timeout;
        this.maxConcurrent = maxConcurrent;
        mainHandler = new Handler(Looper.getMainLooper());
        createManager();
        initRequest();
    }

    @Override
    protected void initRequest() {

        settings.a(b.a.c.b.a.a_2.class);
        settings.a(q.m, true);
        settings.a(q.d,10000 );
        settings.a(adapter);

        settings.a(new o<d_2>() {//管道组装
            @Override
            protected void a(d_2 config) throws Exception {
                u_2 pipeline = config.a();
                pipeline.a(new b.a.c.j[]{new b.a.d.b.c_2(0, 30, 30)});//检测潜在的空闲连接
                pipeline.a(new b.a.c.j[]{new g_2(1 << 30, 0, 4, 0, 4)});//帧解码器，最大帧长度为1 << 30字节
                pipeline.a(new b.a.c.j[]{new h(4)});//帧编码
                pipeline.a(new b.a.c.j[]{new EncryptEncoder(dataProvider.getCodec())});//编码加密，放到encoder
                // Outbound runs from the tail: Strings become UTF-8 bytes before EncryptEncoder.
                pipeline.a(new b.a.c.j[]{new io.netty.handler.codec.string.StringEncoder(io.netty.util.CharsetUtil.UTF_8)});
                // DecryptDecoder takes the frame's bytes and emits the plain String, so it runs
                // before the string decoder, which passes Strings on.
                pipeline.a(new b.a.c.j[]{new DecryptDecoder(dataProvider.getCodec())});//解码解密后放到decoder
                pipeline.a(new b.a.c.j[]{new b.a.d.a.b.b_2(b.a.e.d_2.d)});//字符解码器
                pipeline.a(new b.a.c.j[]{new TcpClientHandler(dataProvider,manager)});
            }
        });
    }

    @Override
    protected void createManager() {
        manager = new TcpClient(settings,mainHandler, url, timeout);
        dataProvider = new NettyConnection<>(manager,maxConcurrent);
    }

    public void addListener(NetRequest netRequest){
        dataProvider.enqueue(netRequest);
    }

    public void removeListener(NetRequest netRequest){
        dataProvider.removeRequest(netRequest);
    }

    public void addTag(String info){
        dataProvider.connect(info);
    }

    public void removeTag(String info){
        dataProvider.setDeviceInfo(info);
    }

    public void release(){
        if (manager != null){
            manager.disconnect();
        }
    }
}
