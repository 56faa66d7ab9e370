package com.wellebex.model;

/**
 * One collected device field: its value, whether it was collected (status 0) or not (1), and the
 * label that names it in the status report.
 */
public class DeviceItem {
    public String value = "";
    public int status;
    public String label = "";
}
