package net.tortezo;

import inet.ipaddr.ipv4.IPv4Address;

import java.util.function.UnaryOperator;

public final class ZeroHostOperator implements UnaryOperator {
	// Lowest address covered by the given address
	@Override
	public final Object apply(Object ip_address) {
		// The input must be an IPv4Address, otherwise the cast throws.
		IPv4Address address = (IPv4Address) ip_address;
		return address.getLower();
	}
}
