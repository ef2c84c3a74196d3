/*
 * Concrete HttpRequest with no additions; the verb still comes from method().
 */
package com.yd.sdk.utils.request.impl;

public final class GetRequest extends HttpRequest {

}
