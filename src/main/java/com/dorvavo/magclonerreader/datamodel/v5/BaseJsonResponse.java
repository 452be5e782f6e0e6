package com.dorvavo.magclonerreader.datamodel.v5;

/**
 * The envelope of every API answer: success tells whether the server did what was asked.
 */
public class BaseJsonResponse
{
    /**
     * A new instance starts as false, so success must be set to count.
     */
    public boolean success;
}
