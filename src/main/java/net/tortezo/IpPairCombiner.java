/*
 * A BiFunction that turns two IPv4 segment arrays into an IPv4AddressSeqRange. The given creator
 * builds the range's first address from the first array and its second address from the second
 * array.
 */
package net.tortezo;

import inet.ipaddr.ipv4.IPv4AddressNetwork;
import inet.ipaddr.ipv4.IPv4AddressSegment;
import inet.ipaddr.ipv4.IPv4AddressSeqRange;

import java.util.function.BiFunction;

public final class IpPairCombiner implements BiFunction {
	
	public final IPv4AddressNetwork.IPv4AddressCreator converter;

	public IpPairCombiner(IPv4AddressNetwork.IPv4AddressCreator converter) {
		this.converter = converter;
	}

	@Override
	public final Object apply(Object lv, Object uv) {
		IPv4AddressSegment[] lowerSegments = (IPv4AddressSegment[]) lv;
		IPv4AddressSegment[] upperSegments = (IPv4AddressSegment[]) uv;
		IPv4AddressNetwork.IPv4AddressCreator creator;
		// Both arguments must be IPv4AddressSegment arrays, otherwise the casts fail with
		// ClassCastException.
		return new IPv4AddressSeqRange((creator = converter).createAddress(lowerSegments), creator.createAddress(upperSegments));
	}
}
