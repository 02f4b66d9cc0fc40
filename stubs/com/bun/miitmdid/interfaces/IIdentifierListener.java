// Stand-in for the MSA OAID SDK's IIdentifierListener interface; not the real SDK.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
