/*
 * Lists seven time and date display formats, each holding a short type code set by its
 * constructor.
 */
package com.dallara.situate;

public enum TimeFormat
{
    HOUR24("24"),
    HOUR12("12"),
    DATE24("D24"),
    DATE12("D12"),
    DATESHORT("dateShort"),
    DATEMED("dateMedium"),
    DATELONG("dateLong");

    private String type;

    TimeFormat(String type)
    {
        this.type = type;
    }
}
