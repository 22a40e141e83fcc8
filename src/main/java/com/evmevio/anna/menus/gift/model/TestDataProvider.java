/*
 * A single shared instance hands out one BackInfo object, which is overwritten in place on every
 * getBackInfo call.
 */
package com.evmevio.anna.menus.gift.model;

public class TestDataProvider {
    private static final TestDataProvider instance = new TestDataProvider();
    public BackInfo backInfo;

    private TestDataProvider() {
        backInfo = new BackInfo();
    }

    public static TestDataProvider getInstance() {

        return instance;
    }

    /**
     * Returns the same object each time, so a caller holding an earlier result sees its values
     * change on the next call.
     */
    public BackInfo getBackInfo(int coins , int placeId,int remainCount, int totalCount){
        backInfo.coins = coins;
        backInfo.placeId = placeId;
        backInfo.remainCount = remainCount;
        backInfo.totalCount = totalCount;
        return backInfo;
    }
}
