// Stand-in for the 7moor customer-service service (not served by any registry here): remembers which
// server group was chosen. The stand-in never connects to any of them.
package com.moor.imkf.requesturl;

public final class RequestUrl {

    public static final int TENCENT_REQUEST = 1;

    private static int requestBasic;

    private RequestUrl() {
    }

    public static void setRequestBasic(int requestBasic) {
        RequestUrl.requestBasic = requestBasic;
    }
}
