package org.veltarel.tcp.request;

import b.a.c.a.d_2;
import b.a.c.aj;

import org.veltarel.tcp.callback.Connection;

public abstract class BaseRequest<T> {
    protected b.a.a.b_2 settings = new b.a.a.b_2();
    protected aj adapter = new d_2();
    protected int timeout;
    protected String url;

    protected Connection dataProvider;

    protected abstract void initRequest();

    protected abstract void createManager();
}
