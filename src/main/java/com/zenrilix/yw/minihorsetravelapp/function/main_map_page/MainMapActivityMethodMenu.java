/*
 * Declares an empty class with no fields or methods.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

public class MainMapActivityMethodMenu {
}
