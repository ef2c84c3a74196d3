package com.yd.em;

/**
 * Image loader a host may hand to the news delegates. The delegates take it in their init
 * methods and pass it along; the rows load their images themselves (EmConfig picks the loader).
 */
public interface EmImageLoader {
}
