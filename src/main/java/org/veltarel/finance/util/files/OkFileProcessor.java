/*
 * Walks a directory tree and renames each file whose name contains "ok_", removing that text
 * through FileUtils2.renameFile. processDirectory neither reads nor writes the lists and map
 * declared on the class.
 */
package org.veltarel.finance.util.files;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.log.Logger;
import org.ellalix.utils.FileUtils2;
import org.veltarel.finance.bean.ActivityTraceInfoBean;

public class OkFileProcessor {
    private List<String> okFileNames = new ArrayList<String>();
    private List<String> fileNames = new ArrayList<String>();
    private List<String> tempNames = new ArrayList<String>();
    Map cache = new HashMap();
    public List<ActivityTraceInfoBean> activityTraceBeans = new ArrayList<ActivityTraceInfoBean>();
    public List<ActivityTraceInfoBean> pendingTraceBeans = new ArrayList<ActivityTraceInfoBean>();
    public List<ActivityTraceInfoBean> doneTraceBeans = new ArrayList<ActivityTraceInfoBean>();
    public List<ActivityTraceInfoBean> failedTraceBeans = new ArrayList<ActivityTraceInfoBean>();

    /**
     * 递归处理目录，去掉文件名中的 ok_ 前缀
     * @param realpath 目录绝对路径
     */
    public void processDirectory(String realpath) {
        File file = new File(realpath);
        if (file.exists()) {
            File[] files = file.listFiles();
            // listFiles returns null for an unreadable directory; that case and an empty directory
            // print a message and end only the current level of recursion.
            if (files == null || files.length == 0) {
                System.out.println("文件夹是空的!");
                return;
            } else {
                for (int i = 0; i < files.length; i++) {
                    File file2 = files[i];
                    if (file2.isDirectory()) {
                        // Subdirectories are processed depth-first before the remaining entries of
                        // the current directory.
                        processDirectory(file2.getAbsolutePath());
                    } else {
                        Logger.logDebug("file2.getName()=============="+file2.getName());
                        // contains plus replace removes every occurrence, not only a leading one:
                        // "a_ok_b_ok_c" becomes "a_b_c".
                        if(file2.getName().contains("ok_")) {
                            FileUtils2.renameFile(file2.getParentFile().toString(),file2.getName(),file2.getName().replace("ok_",""));
                        }
                    }
                }
            }
        } else {
            System.out.println("文件不存在!");
        }
    }


}
