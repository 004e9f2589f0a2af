// Stand-in for the MSA device-identifier (OAID) service (not served by any registry here): callback
// that receives the result of an identifier query.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
