/*
 * Decodes raw Byte frames into a shared BikeState and derives a model-specific state of type T.
 */
package com.norrerix.tbitblesdk.Bike.services.resolver;

import com.norrerix.tbitblesdk.Bike.model.BikeState;

public interface Resolver<T> {
	void resolveAll(BikeState state, Byte[] data);
	void resolveControllerState(BikeState state, Byte[] data);
	void resolveLocations(BikeState state, Byte[] data);
	T resolveCustomState(BikeState state);
}
