/*
 * Retrofit interface for the portal service, declaring no endpoints.
 */
package app.liveness.network;

public interface PortalApi {
}
