// Stand-in for the MSA OAID SDK's IdSupplier interface; not the real SDK.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
