// Stand-in for the MSA OAID SDK's IdSupplier: where the device identifiers are read.
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    String getOAID();

    void shutDown();
}
