/*
 * Extends the leak display service so each analysed leak is logged with its description and heap
 * dump file path before the library's default handling runs.
 */
package org.veltarel.finance.service;

import com.squareup.leakcanary.AnalysisResult;
import com.squareup.leakcanary.DisplayLeakService;
import com.squareup.leakcanary.HeapDump;

import org.ellalix.log.Logger;
import org.ellalix.utils.SystemInfoUtils;

/**
 * 内存泄露服务
 */
public class LeakWatcherService extends DisplayLeakService {

    private static String TAG = "LeakWatcherService";

    private String appPackage = "org.veltarel.finance";

    @Override
    protected void afterDefaultHandling(HeapDump heapDump, AnalysisResult result, String leakInfo) {
        // Logging happens before super is called, so the entry is written whatever the default
        // handling then does.
        Logger.info(TAG, "leakInfo=" + leakInfo + ",heapDumpFile=" + heapDump.heapDumpFile.getAbsolutePath());
        String leakInfoWithCpu = leakInfo + "CpuRate=" + SystemInfoUtils.getCpuUsage();
        super.afterDefaultHandling(heapDump, result, leakInfo);
    }

}
