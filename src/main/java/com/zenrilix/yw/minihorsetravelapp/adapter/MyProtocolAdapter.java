package com.zenrilix.yw.minihorsetravelapp.adapter;

import com.norrerix.tbitblesdk.Bike.services.config.ConfigDispatcher;
import com.norrerix.tbitblesdk.Bike.services.config.DefaultConfigDispatcher;
import com.norrerix.tbitblesdk.protocol.ProtocolAdapter;

/**
 * Protocol adapter handed to TbitBle.initialize: each connected lock's config is chosen by its advertised versions.
 */
public class MyProtocolAdapter implements ProtocolAdapter {
    @Override
    public ConfigDispatcher getConfigDispatcher() {
        return new DefaultConfigDispatcher();
    }
}
