/*
 * Declares an empty public class that has no fields or methods.
 */
package com.veltarel.calendar.event;

public class CalendarBase {
}
