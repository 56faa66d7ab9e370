/*
 * Base for TCP request types: each instance owns a Netty Bootstrap and its own NIO event loop
 * group, which subclasses configure in initRequest and wire to their connection objects in
 * createManager.
 */
package org.veltarel.tcp.request;

import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.EventLoopGroup;

import org.veltarel.tcp.callback.Connection;

public abstract class BaseRequest<T> {
    protected io.netty.bootstrap.Bootstrap settings = new io.netty.bootstrap.Bootstrap();
    protected EventLoopGroup adapter = new NioEventLoopGroup();
    protected int timeout;
    protected String url;

    protected Connection dataProvider;

    protected abstract void initRequest();

    protected abstract void createManager();
}
