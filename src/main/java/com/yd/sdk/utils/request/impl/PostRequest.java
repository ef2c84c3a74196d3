/*
 * Concrete HttpRequest that adds nothing; the verb must still be supplied through method().
 */
package com.yd.sdk.utils.request.impl;

public final class PostRequest extends HttpRequest {

}
