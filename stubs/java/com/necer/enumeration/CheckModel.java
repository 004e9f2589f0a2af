// Replacement for NCalendar (not served by any registry here): how dates get checked (one date checked on every page, one date only when tapped, or several).
package com.necer.enumeration;

public enum CheckModel {
    SINGLE_DEFAULT_CHECKED,
    SINGLE_DEFAULT_UNCHECKED,
    MULTIPLE
}
