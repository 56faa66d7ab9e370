/*
 * Serializable holder of a place's title, address, coordinates and location, each kept as a
 * string.
 */
package com.veltarel.publish.model;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    public String title;
    public String address;
    public String lantitude;
    public String longitude;
    public String location;
}
