/*
 * Decodes a response JSON string into the requested Type with the shared Gson from GsonHolder,
 * after logging the raw JSON and the type.
 */
package org.veltarel.net;

import java.lang.reflect.Type;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonHolder;
import org.veltarel.net.protocol.ResponseSerializeProtocol;

public class GsonSerializeImpl implements ResponseSerializeProtocol {

    @Override
    public <T> T fromJson(Type type, String resJson) {

        Logger.logDebug("----fromJson: "  + resJson + "--" + "type: " + type);

        return GsonHolder.getGson().fromJson(resJson, type);
    }
}
