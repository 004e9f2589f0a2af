// Replacement for NCalendar (not served by any registry here): what caused a calendar change callback.
package com.necer.enumeration;

public enum DateChangeBehavior {
    INITIALIZE,
    CLICK,
    PAGE,
    API,
    CLICK_PAGE
}
