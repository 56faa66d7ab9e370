package org.veltarel.finance.request.net;

import java.lang.reflect.Type;

import org.ellalix.log.LogUtil;
import org.ellalix.utils.GsonUtil;
import org.veltarel.finance.request.net.protocol.ResponseSerializeProtocol;

public class GsonSerializeImpl implements ResponseSerializeProtocol {
    /**
     * Logs the full response text, then parses it with the shared Gson into the type taken from
     * the method's return type.
     */
    @Override
    public <T> T fromJson(Type type, String content) {
        LogUtil.print("----fromJson: " + content + "--type: " + type);
        return GsonUtil.getGson().fromJson(content, type);
    }
}
