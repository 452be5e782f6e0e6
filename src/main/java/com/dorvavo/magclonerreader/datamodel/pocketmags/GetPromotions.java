/*
 * Response envelope whose value holds a Value object, which in turn carries the list of
 * promotions.
 */
package com.dorvavo.magclonerreader.datamodel.pocketmags;

import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;

import java.util.ArrayList;

public class GetPromotions extends BaseJsonResponse
{
    public Value value;

    public static class Value
    {
        public ArrayList<PmPromotion> Promotions;
    }
}
