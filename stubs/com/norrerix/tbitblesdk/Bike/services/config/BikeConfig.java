// Stand-in for the tbit BLE lock SDK (com.norrerix.tbitblesdk): a lock model's config; its resolver decodes the model's state packets.
package com.norrerix.tbitblesdk.Bike.services.config;

import com.norrerix.tbitblesdk.Bike.services.resolver.Resolver;

public abstract class BikeConfig {
    private final Resolver<?> resolver;

    protected BikeConfig(Resolver<?> resolver) {
        this.resolver = resolver;
    }

    public Resolver getResolver() {
        return resolver;
    }
}
