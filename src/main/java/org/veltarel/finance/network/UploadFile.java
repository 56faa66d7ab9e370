/*
 * Base type for a file sent in a multipart upload. Subclasses supply the bytes; the name sent is
 * the last segment of filePath; the content type is fixed; the field name stays null until
 * setFieldName is called.
 */
package org.veltarel.finance.network;

import java.io.File;

abstract public class UploadFile {
    protected String filePath;

    protected String fieldName;

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public UploadFile(String path) {
        this.filePath = path;
    }

    public abstract byte[] getData();

    public String getFileName() {
        File file = new File(filePath);
        return file.getName();
    }

    public String getContentType() {
        return "image/*; charset=" + "utf-8";
    }

    /**
     * 获取文件上传的字段名
     */
    public String getFieldName() {
        return fieldName;
    }
}
