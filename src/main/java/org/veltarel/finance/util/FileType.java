/*
 * Categories that getFileType returns for attachment names.
 */
package org.veltarel.finance.util;

/**
 *  文件类型
 */

public enum FileType {
    WORD, EXCEL, MUSIC, PPT, VIDEO, ZIP, UNKNOWN, PDF
}
