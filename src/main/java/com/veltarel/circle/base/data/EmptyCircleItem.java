/*
 * Field-less type whose instances carry no data, so only their class tells them apart.
 */
package com.veltarel.circle.base.data;

public class EmptyCircleItem {
}
