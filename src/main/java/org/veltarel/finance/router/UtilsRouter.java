/*
 * Routes three utility codes. One command passes a list of denied permissions to PermissionUtil.
 * Two queries return collected device data, or a PermissionRequester built from a file path. A
 * wrong argument count or type makes the command do nothing and the queries return null.
 */
package org.veltarel.finance.router;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.List;

import org.ellalix.router.RouterHandler;
import org.veltarel.finance.util.DeviceInfo2;
import org.veltarel.finance.util.PermissionUtil;
import org.veltarel.permission.PermissionRequester;

public class UtilsRouter implements RouterHandler {

    @Override
    public void handleMessage(int what, Object... params) {
        switch (what){
            case 285212674:
                if (params.length == 2){
                    if (params[0] instanceof Activity ){
                        // Only the List type is checked, not its element type, before the list is
                        // handed on as a raw List.
                        if (params[1] instanceof  List) {
                            PermissionUtil.handlePermissionDenied((Activity) params[0], (List) params[1]);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }



    @Override
    public Object handleResponseMessage(int what, Object... params) {
        switch (what){
            case 285212673:
                if (params.length == 1 && params[0] instanceof Context) {
                    // The collected device data is returned as a plain Object, so the caller must
                    // cast it.
                    return DeviceInfo2.SysInfoProvider.collectData((Context) params[0]);
                }
                break;
            case 285212675:{
                // Returns early when there aren't exactly two arguments, so the type checks below
                // always see both indexes.
                if (params.length !=2 ){
                    return null;
                }
                if (params[0] instanceof Context && params[1] instanceof String) {
                    // The string is wrapped in a File as given; whether the file exists is not
                    // checked before fromFile is called.
                    return PermissionRequester.fromFile((Context) params[0], new File((String) params[1]));
                }
                return null;
            }
            default:
                break;
        }
        return null;
    }
}
