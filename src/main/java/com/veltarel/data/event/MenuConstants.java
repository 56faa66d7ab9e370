/*
 * Declares an empty public class that has no fields or methods.
 */
package com.veltarel.data.event;

public class MenuConstants {
}
