/*
 * A BiFunction whose behaviour is fixed by mode. Mode 0 reads the arguments as an IPv4Address and
 * a segment index. Any other mode reads them as a segment and a prefix length.
 */
package net.tortezo;

import address.AddressNetwork;
import address.IpAddressSegment;

import j$.util.function.BiFunction;
import j$.util.function.Function;

public final class SegmentSelector implements BiFunction {

	public final int mode;

	public SegmentSelector(int mode) {
		this.mode = mode;
	}

	@Override
	public final BiFunction andThen(Function after) {
		int mode = this.mode;
		return BiFunction.super.andThen(after);
	}

	@Override
	public final Object apply(Object item, Object index) {
		switch(mode) {
			case 0:
				return ((IPv4Address) item).getSegment((Integer) index);
			// The segment is rebuilt with the prefix only when applying the prefix would change
			// it; otherwise the same instance comes back.
			default: {
				IpAddressSegment segment = (IPv4AddressSegment) item;
				Integer prefixLength = (Integer) index;
				return segment.isChangedByPrefix(AddressNetwork.PrefixConfiguration.PREFIXED_ZERO_HOSTS_ARE_SUBNETS.zeroHostsAreSubnets(), prefixLength)
						? (IPv4AddressSegment) segment.toPrefixedSegment(prefixLength, IPv4AddressSegment.getSegmentCreator())
						: segment;
			}
		}
	}
}
