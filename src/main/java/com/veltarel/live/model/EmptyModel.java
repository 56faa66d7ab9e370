/*
 * Declares no members of its own, so an instance carries no data beyond its type.
 */
package com.veltarel.live.model;

public class EmptyModel {
}
