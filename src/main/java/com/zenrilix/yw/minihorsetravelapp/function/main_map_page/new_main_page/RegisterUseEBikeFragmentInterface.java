/*
 * Callback interface through which a UseEBikeFragment instance is handed to whoever implements it.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page;

public interface RegisterUseEBikeFragmentInterface {
    void registerUseEBikeFragment(UseEBikeFragment useEBikeFragment);
}
