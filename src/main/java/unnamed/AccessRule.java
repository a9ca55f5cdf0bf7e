/*
 * Immutable bit sets compared by value: ACTIVE and DEFAULT both hold 1, so they are equal although
 * they are separate objects, and standard is the same object as DEFAULT.
 */
package unnamed;

/**
 * How a list or options dialog may be shown: 1 as a panel inside the current screen, 2 with its
 * entries listed visibly, 4 in the extended embedded view; 8 and 16 carry the view flags 0x20 and
 * 0x40 of the embedded view. A rule passes the check of another when it holds all of its bits.
 */
public class AccessRule {

	public static final AccessRule ACTIVE = new AccessRule(1);

	public static final AccessRule DEFAULT = new AccessRule(1);

	public static final AccessRule standard = DEFAULT;

	public static final AccessRule VISIBLE = new AccessRule(1 | 2);

	public static final AccessRule EXTENDED = new AccessRule(1 | 4);

	/** the rule lists are shown under when none is set */
	public static AccessRule instance = DEFAULT;

	private final int bits;

	private AccessRule(int bits) {
		this.bits = bits;
	}

	/** this rule with the view flags 0x20 and 0x40 of ActionListView */
	public AccessRule fromFlags(int flags) {
		int b = bits;
		if ((flags & 0x20) != 0)
			b |= 8;
		if ((flags & 0x40) != 0)
			b |= 16;
		// Example: DEFAULT with flags 0x60 gives 1 | 8 | 16 = 25; with neither flag set, the same
		// object comes back.
		return b == bits ? this : new AccessRule(b);
	}

	/** true when the given rule holds every bit of this one */
	public boolean check(AccessRule rule) {
		// Example: DEFAULT.check(VISIBLE) is true because 3 & 1 = 1, but VISIBLE.check(EXTENDED)
		// is false because 5 & 3 = 1, not 3; null never passes.
		return rule != null && (rule.bits & bits) == bits;
	}

	public boolean isAllowed(AccessRule rule) {
		return check(rule);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AccessRule && ((AccessRule) o).bits == bits;
	}

	@Override
	public int hashCode() {
		return bits;
	}
}
