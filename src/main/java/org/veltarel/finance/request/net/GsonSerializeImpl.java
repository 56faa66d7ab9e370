/*
 * Turns response text into the requested type with the shared GsonHolder instance, logging the raw
 * content and type first.
 */
package org.veltarel.finance.request.net;

import java.lang.reflect.Type;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.request.net.protocol.ResponseSerializeProtocol;

public class GsonSerializeImpl implements ResponseSerializeProtocol {
    @Override
    public <T> T fromJson(Type type, String content) {
        Logger.print("----fromJson: " + content + "--type: " + type);
        return GsonHolder.getGson().fromJson(content, type);
    }
}
