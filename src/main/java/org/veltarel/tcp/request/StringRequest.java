/*
 * Sets up a Netty TCP client that exchanges length-prefixed UTF-8 strings passed through the
 * EncryptEncoder and DecryptDecoder handlers. The constructor builds the TcpClient and
 * NettyConnection first, then configures the bootstrap, whose initializer builds a new pipeline
 * for each channel with the NettyConnection's codec. Public methods hand requests and info strings
 * to the NettyConnection and open or close the link through the TcpClient.
 */
package org.veltarel.tcp.request;

import android.os.Handler;
import android.os.Looper;

import io.netty.channel.socket.SocketChannel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;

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
        // Created before createManager, which hands it to TcpClient; it posts to the main looper.
        mainHandler = new Handler(Looper.getMainLooper());
        createManager();
        initRequest();
    }

    @Override
    protected void initRequest() {

        settings.channel(io.netty.channel.socket.nio.NioSocketChannel.class);
        settings.option(ChannelOption.SO_KEEPALIVE, true);
        // Connect attempts time out after a fixed 10000 ms; the timeout field goes to TcpClient
        // instead.
        settings.option(ChannelOption.CONNECT_TIMEOUT_MILLIS,10000 );
        settings.group(adapter);

        // initChannel runs once per new channel, so every connection gets new handler instances
        // and reads dataProvider's codec at that moment.
        settings.handler(new ChannelInitializer<SocketChannel>() {//管道组装
            @Override
            protected void initChannel(SocketChannel config) throws Exception {
                ChannelPipeline pipeline = config.pipeline();
                // Reader idle is off (0); writer-idle and all-idle events fire after 30 seconds,
                // the constructor's default unit, and travel on to TcpClientHandler.
                pipeline.addLast(new io.netty.channel.ChannelHandler[]{new io.netty.handler.timeout.IdleStateHandler(0, 30, 30)});//检测潜在的空闲连接
                // Reads a 4-byte length at offset 0 and strips it: 00 00 00 05 followed by five
                // payload bytes yields one 5-byte frame.
                pipeline.addLast(new io.netty.channel.ChannelHandler[]{new LengthFieldBasedFrameDecoder(1 << 30, 0, 4, 0, 4)});//帧解码器，最大帧长度为1 << 30字节
                // On the way out this runs after EncryptEncoder, so the 4-byte length counts the
                // bytes that EncryptEncoder produced.
                pipeline.addLast(new io.netty.channel.ChannelHandler[]{new LengthFieldPrepender(4)});//帧编码
                pipeline.addLast(new io.netty.channel.ChannelHandler[]{new EncryptEncoder(dataProvider.getCodec())});//编码加密，放到encoder
                // Outbound runs from the tail: Strings become UTF-8 bytes before EncryptEncoder.
                pipeline.addLast(new io.netty.channel.ChannelHandler[]{new io.netty.handler.codec.string.StringEncoder(io.netty.util.CharsetUtil.UTF_8)});
                // DecryptDecoder takes the frame's bytes and emits the plain String, so it runs
                // before the string decoder, which passes Strings on.
                pipeline.addLast(new io.netty.channel.ChannelHandler[]{new DecryptDecoder(dataProvider.getCodec())});//解码解密后放到decoder
                pipeline.addLast(new io.netty.channel.ChannelHandler[]{new io.netty.handler.codec.string.StringDecoder(io.netty.util.CharsetUtil.UTF_8)});//字符解码器
                // Last in the pipeline, it receives the Strings from StringDecoder and the idle
                // events.
                pipeline.addLast(new io.netty.channel.ChannelHandler[]{new TcpClientHandler(dataProvider,manager)});
            }
        });
    }

    @Override
    protected void createManager() {
        // dataProvider must be set before any channel is initialized, since initChannel
        // dereferences it.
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

    /**
     * Opens the connection (a connected one is closed and opened again). Queued requests and the
     * device info go out once it stands, as with addTag.
     */
    public void connect(){
        manager.connect();
    }

    public void release(){
        if (manager != null){
            manager.disconnect();
        }
    }
}
