package org.veltarel.finance.event;

/**
 * Posted when the custom quotes are to be uploaded. No data.
 */
public class CustomQuotesUploadEvent {
}
