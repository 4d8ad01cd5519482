package net.tortezo;

import j$.util.function.BiFunction;

public final class IpPairCombiner implements BiFunction {
	
	public final IPv4AddressNetwork.Creator converter;

	public IpPairCombiner(IPv4AddressNetwork.Creator converter) {
		this.converter = converter;
	}

	/**
	 * Both arguments must be IPv4AddressSegment arrays, lower first, or the casts throw.
	 */
	@Override
	public final Object apply(Object lv, Object uv) {
		IPv4AddressSegment[] lowerSegments = (IPv4AddressSegment[]) lv;
		IPv4AddressSegment[] upperSegments = (IPv4AddressSegment[]) uv;
		IPv4AddressNetwork.Creator creator;
		return new IPv4AddressRange((creator = converter).createAddress(lowerSegments), creator.createAddress(upperSegments));
	}
}
