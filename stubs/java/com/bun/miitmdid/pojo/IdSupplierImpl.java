// Stand-in for the MSA device-identifier (OAID) service (not served by any registry here): the
// result the stand-in always gives: identifiers unsupported, nothing limited, no OAID.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public String getOAID() {
        return null;
    }
}
