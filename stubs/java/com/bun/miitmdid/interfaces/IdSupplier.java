// Stand-in for the MSA device-identifier (OAID) service (not served by any registry here): what a
// finished identifier query reports.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    boolean isLimited();

    String getOAID();
}
