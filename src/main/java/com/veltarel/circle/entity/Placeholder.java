/*
 * Empty class with no fields or methods.
 */
package com.veltarel.circle.entity;

public class Placeholder {
}
