/*
 * A 4-byte, 32-bit IPv4 address whose value lives in the IPv4AddressSection given to the
 * constructor. Segment queries, conversions and iteration all read that section, and new addresses
 * come from the default IPv4 network's creator. Conversions produce the zero host, a span to
 * another IPv4 address, the IPv4-mapped IPv6 form, and a block range built after dropping the
 * prefix. The address iterates through the section's iterator or a splittable RangeSpliterator.
 */
package net.tortezo;

import address.AddressConversionException;
import address.AddressNetwork;
import address.AddressSection;
import address.IpAddress;
import address.IpAddressNetwork;
import address.IpAddressRange;
import address.IpAddressSection;
import address.IpAddressSegment;
import address.Networks;

import format.AddressDivision;
import format.RangeSpliterator;

import functions.SegmentPrefixFunction;

import ipv6.IPv6Address;
import ipv6.IPv6AddressNetwork;
import ipv6.IPv6AddressSection;
import ipv6.IPv6AddressSegment;

import lambdas.SizeFunction;

import j$.lang.Iterable$_CC;
import j$.util.Spliterator$Wrapper;
import j$.util.function.Consumer$VivifiedWrapper;

import java.util.Iterator;
import java.util.Spliterator;
import java.util.function.Consumer;

public final class IPv4Address extends IpAddress implements Iterable<IPv4Address>, j$.lang.Iterable {

	private static final long serialVersionUID = 4L;
	
	public transient IPv4AddressSection.Cache cachedValue;

	@Override
	public final int getByteCount() {
		return 4;
	}

	@Override
	public final IpAddress toZeroHost() {
		// Passes true, the same flag toBlock uses for its lower end.
		return getSection().getLowestOrHighest(this, true);
	}

	@Override
	public final IpAddressRange spanWithRange(IpAddress other) throws AddressConversionException {
		IPv4Address otherAddress = other.toIPv4();
		// A null from other.toIPv4() becomes an AddressConversionException carrying both addresses
		// instead of a range.
		if (otherAddress == null) {
			throw new AddressConversionException(this, other);
		}
		return new IPv4AddressRange(this, otherAddress);
	}

	@Override
	public final IPv4Address toIPv4() {
		return this;
	}

	@Override
	public final int getRank() {
		return 4;
	}

	@Override
	public final IPv6Address toIPv6() {
		IPv6Address ipv6Address;
		if ((Object) this instanceof IPv6Address) {
			ipv6Address = toIPv6();
		} else {
			IPv6AddressNetwork.Creator conversionSegments = (IPv6AddressNetwork.Creator) Networks.defaultIpv6Network().creator;
			IPv6AddressSegment zeroSegment = conversionSegments.createSegment(0x0000);
			IPv6AddressSegment[] segments = IPv6AddressNetwork.Creator.createSegmentArray(6);
			segments[4] = segments[3] = segments[2] = segments[1] = segments[0] = zeroSegment;
			segments[5] = conversionSegments.createSegment(0xffff);
			IPv6AddressNetwork.Creator creator = (IPv6AddressNetwork.Creator) Networks.defaultIpv6Network().creator;
			IPv6AddressNetwork.Creator[] creators = IPv6AddressSection.creatorCache;
			IPv4AddressSection section = getSection();
			int mappedLength = segments.length + 2;
			IPv6AddressSegment[] mappedSegments = IPv6AddressNetwork.Creator.createSegmentArray(mappedLength);
			mappedSegments[0] = segments[0];
			mappedSegments[1] = segments[1];
			mappedSegments[2] = segments[2];
			mappedSegments[3] = segments[3];
			mappedSegments[4] = segments[4];
			mappedSegments[5] = segments[5];
			mappedSegments[6] = section.getSegment(0).join(creator, section.getSegment(1));
			mappedSegments[7] = section.getSegment(2).join(creator, section.getSegment(3));
			IPv6AddressSection newSection = creator.createSection(mappedSegments);
			newSection.ipv4Section = section;
			ipv6Address = creator.createAddress(newSection);
		}
		return ipv6Address;
	}

	@Override
	public final IpAddressRange toBlock() {
		IPv4AddressSection section = getSection();
		// Strips the prefix. If the result is identical to the current section, nothing changed
		// and this address is reused. The range then runs from the lowest to the highest value of
		// the prefix-free address.
		IPv4AddressSection withoutPrefix = (IPv4AddressSection) IpAddressSection.withoutPrefix(section, IPv4AddressSection.getAddressCreator(), new SegmentPrefixFunction(6));
		IPv4Address normalizedSection;
		if (withoutPrefix == getSection()) {
			normalizedSection = this;
		} else {
			normalizedSection = IPv4AddressNetwork.Creator.createAddressFromSection(withoutPrefix);
		}
		return new IPv4AddressRange((IpAddress) normalizedSection.getSection().getLowestOrHighest(normalizedSection, true),
					(IpAddress) normalizedSection.getSection().getLowestOrHighest(normalizedSection, false));
	}

	@Override
	public final IPv4AddressSection getSection() {
		return (IPv4AddressSection) source;
	}

	public final IPv4AddressSegment getSegment(int index) {
		return getSection().getSegment(index);
	}

	public final long longValue() {
		IPv4AddressSection section = getSection();
		Integer result = section.cachedIntValue;
		if (result == null) {
			int value = 0;
			if (section.divisions.length != 0) {
				value = section.getSegment(0).value;
				for (int i = 1; i < section.divisions.length; i++) {
					value = (value << 8) | section.getSegment(i).value;
				}
			}
			// Cached on the section, so later calls skip the loop, and the cached int is masked
			// the same way.
			section.cachedIntValue = value;
			return value & 0xffffffffL;
		}
		return result & 0xffffffffL;
	}

	@Override
	public final int getBitCount() {
		return 32;
	}

	@Override
	public final void forEach(Consumer consumer) {
		// Adapts the java.util.function Consumer to the j$ Consumer so that both forEach overloads
		// run the same default iteration.
		Iterable$_CC.$default$forEach(this, Consumer$VivifiedWrapper.convert(consumer));
	}

	@Override
	public final Iterator<IPv4Address> iterator() {
		return getSection().iterator(this, (IPv4AddressNetwork.Creator) Networks.defaultIpv4Network().creator, null);
	}

	@Override
	public final IpAddressSegment getAddressSegment(int index) {
		return getSegment(index);
	}

	@Override
	public final AddressNetwork getNetwork() {
		return Networks.defaultIpv4Network();
	}

	@Override
	public final Spliterator spliterator() {
		return Spliterator$Wrapper.convert(desugaredSpliterator());
	}

	@Override
	public final AddressDivision getDivision(int index) {
		return getSegment(index);
	}

	@Override
	public final void forEach(j$.util.function.Consumer consumer) {
		Iterable$_CC.$default$forEach(this, consumer);
	}

	@Override
	public final IpAddressNetwork getIpNetwork() {
		return Networks.defaultIpv4Network();
	}

	public final j$.util.Spliterator desugaredSpliterator() {
		IPv4AddressSection section = getSection();
		IPv4AddressNetwork.Creator creator = (IPv4AddressNetwork.Creator) Networks.defaultIpv4Network().creator;
		int length = section.divisions.length;
		Integer prefixLength = section.getNetworkPrefixLength();
		IPv4Address address;
		// If the configuration treats prefixed zero hosts as subnets, the spliterator walks the
		// prefix-free address with a null prefix length. Otherwise it walks this address with its
		// own prefix length.
		if (AddressNetwork.PrefixConfiguration.PREFIXED_ZERO_HOSTS_ARE_SUBNETS.zeroHostsAreSubnets()) {
			IPv4AddressSection currentSection = getSection();
			IPv4AddressSection withoutPrefix = (IPv4AddressSection) IpAddressSection.withoutPrefix(currentSection, IPv4AddressSection.getAddressCreator(), new SegmentPrefixFunction(6));
			if (withoutPrefix == getSection()) {
				address = this;
			} else {
				address = IPv4AddressNetwork.Creator.createAddressFromSection(withoutPrefix);
			}
			prefixLength = null;
		} else {
			address = this;
		}
		SplitFunction splitter = new SplitFunction(length);
		SizeFunction sizeFunction = new SizeFunction();
		SegmentIteratorFunction iteratorFunction = new SegmentIteratorFunction(creator, prefixLength, length - 1, length);
		return new RangeSpliterator<>(address, iteratorFunction, sizeFunction, null, null, splitter);
	}

	/**
	 * source must be an IPv4AddressSection, because getSection casts it and any other type fails
	 * there.
	 */
	public IPv4Address(AddressSection source) {
		super(source);
	}
}
