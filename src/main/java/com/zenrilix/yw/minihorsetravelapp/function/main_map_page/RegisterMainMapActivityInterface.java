/*
 * Contract for objects that accept a MainMapActivity reference through registerMainMapActivity.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

public interface RegisterMainMapActivityInterface {
    void registerMainMapActivity(MainMapActivity mainMapActivity);
}
