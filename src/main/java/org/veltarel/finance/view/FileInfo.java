/*
 * Plain mutable holder carrying one file path in a public field.
 */
package org.veltarel.finance.view;

public class FileInfo {

    public String path;
}
