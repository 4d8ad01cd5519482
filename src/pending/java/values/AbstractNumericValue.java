/*
 * Base for numeric values that wrap one source binding and delegate most queries to it: label,
 * text, value bounds, count, rank, sizes and prefix state. The constructor accepts only a source
 * whose type matches. Equality and hashing rest on that source, with an owner check that
 * subclasses define, while ordering uses a shared static comparator. Static accessors lazily build
 * one shared formatter of each kind for all instances.
 */
package values;

import java.math.BigInteger;

public abstract class AbstractNumericValue implements NumericValue {
	
	private static final long serialVersionUID = 4;

	public static volatile defaults.DefaultFormatter DEFAULT_FORMATTER;

	public static volatile format.ValueFormatter VALUE_FORMATTER;

	public static volatile net.tortezo.CountFormatter COUNT_FORMATTER;
	
	public static final String
			DEFAULT_RANGE_SEPARATOR = String.valueOf('-'),
			DEFAULT_ADDRESS_LABEL_SEPARATOR = String.valueOf('»'),
			DEFAULT_SEGMENT_WILDCARD_STRING = String.valueOf('*'),
			DEFAULT_WILDCARD_STRING = String.valueOf('%'),
			DEFAULT_SPANNING_WILDCARD_STRING = String.valueOf('_');

	public static final BlockItemAdapter.ValueComparator COMPARATOR = new BlockItemAdapter.ValueComparator();

	public static final BlockItemAdapter.NameComparator NAME_COMPARATOR = new BlockItemAdapter.NameComparator();

	/**
	 * Double-checked locking: the volatile read lets the usual path skip the lock, and the second
	 * null check inside stops two racing threads from each installing a formatter.
	 */
	public static net.tortezo.CountFormatter countFormatter() {
		if(COUNT_FORMATTER == null) {
			synchronized(AbstractNumericValue.class) {
				if(COUNT_FORMATTER == null) {
					COUNT_FORMATTER = new net.tortezo.CountFormatter();
				}
			}
		}
		return COUNT_FORMATTER;
	}

	/**
	 * Lazy, lock-guarded creation, the same as countFormatter.
	 */
	public static format.ValueFormatter valueFormatter() {
		if(VALUE_FORMATTER == null) {
			synchronized(AbstractNumericValue.class) {
				if(VALUE_FORMATTER == null) {
					VALUE_FORMATTER = new format.ValueFormatter();
				}
			}
		}
		return VALUE_FORMATTER;
	}

	public static defaults.DefaultFormatter defaultFormatter() {
		if(DEFAULT_FORMATTER == null) {
			synchronized(AbstractNumericValue.class) {
				if(DEFAULT_FORMATTER == null) {
					// The formatter gets its delegate while still local and is published only
					// afterwards, so a thread reading the volatile field never sees it without
					// one.
					defaults.DefaultFormatter formatter = new defaults.DefaultFormatter();
					formatter.delegate = new defaults.DefaultFormatter.Delegate(formatter);
					DEFAULT_FORMATTER = formatter;
				}
			}
		}
		return DEFAULT_FORMATTER;
	}

	@FunctionalInterface
	public interface IntMapper {
		int map(int x);
	}

	/**
	 * Public and mutable; the constructor leaves it null, and equals passes the other value's
	 * owner to sameOwner.
	 */
	public OnboardingPermissionsFragment owner;

	public final EditProfileBottomsheetBindingBase source;
	
	public EditProfileBottomsheetBindingBase getSource() {
		return source;
	}
	
	/**
	 * getType() runs during construction, before any subclass field initializers; a mismatch
	 * throws CalculationError and no instance is made.
	 */
	public AbstractNumericValue(EditProfileBottomsheetBindingBase source) {
		this.source = source;
		
		//make sure we match the source
		if(!getType().matches(source.getType())) {
			throw new CalculationError(source);
		}
	}

	@Override
	public String toString() {
		return getLabel();
	}
	
	@Override
    public String getLabel() {
		return getSource().getLabel();
	}
	
	@Override
    public String getText() {
		return getSource().getText();
	}
	
	@Override
	public final BigInteger getValue() {
		return getSource().getValue();
	}
	
	@Override
	public final BigInteger getUpperValue() {
		return getSource().getUpperValue();
	}
	
	@Override
	public final BigInteger getCount() {
		return getSource().getCount();
	}
	
	@Override
	public int getRank() {
		return getSource().getRank();
	}
	
	@Override
	public final int compareTo(item.Item other) {
		// Final, and routed through the shared ValueComparator rather than the source, so
		// subclasses cannot change the order.
		return COMPARATOR.compare(this, other);
	}

	public abstract boolean sameOwner(OnboardingPermissionsFragment owner);
	
	//compare our own source
	public boolean sameSource(AbstractNumericValue other) {
		return other == this || getSource().equals(other.getSource());
	}
	
	@Override
	public final boolean equals(Object o) {
		// Equal when identical, when sameOwner accepts the other's owner, or when the sources are
		// equal; an owner match returns true without looking at sources.
		if(o == this) {
			return true;
		}
		if(o instanceof AbstractNumericValue) {
			AbstractNumericValue other = (AbstractNumericValue) o;
			if(sameOwner(other.owner)) {
				return true;
			}
			return sameSource(other);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
			// The hash comes from the source alone.
			return getSource().hashCode();
	}
	
	@Override
	public int getSize() {
		return getSource().getSize();
	}

	@Override
	public final boolean isZero() {
		return getSource().isZero();
	}

	@Override
	public final boolean isMultiple() {
		return getSource().isMultiple();
	}

	@Override
	public final boolean includesZero() {
		return getSource().includesZero();
	}

	@Override
	public final boolean includesMax() {
		return getSource().includesMax();
	}

	@Override
	public final boolean isMax() {
		return getSource().isMax();
	}

	@Override
	public final boolean isFullRange() {
		return getSource().isFullRange();
	}

	@Override
	public final boolean isPrefixBlock() {
		return getSource().isPrefixBlock();
	}
	
	@Override
	public final int compareToSorted(item.SortableItem other) {
		return android.support.v4.media.a_2.a(this, other);
	}
	
	@Override
	public final int getDigitCount() {
		return getSource().getDigitCount();
	}
	
	@Override
	public final Integer getPrefixLength() {
		return getSource().getPrefixLength();
	}
	
	@Override
	public int getLength() {
		return getSource().getLength();
	}
	
	@Override
	public final boolean isPrefixed() {
		return getSource().isPrefixed();
	}
	
}
