/*
 * Builds tag-matching render rules. parse splits "|"-separated key and value lists and reads a
 * sign prefix from the values, and the setters, addKeyRule and addChild configure the builder.
 * build turns this filter and its children, depth first, into a RenderRule subtype chosen by the
 * sign and the number of keys and values. The one-element array passed to build is a shared
 * counter that numbers the matcher styles across the whole tree.
 */
package unnamed;

import java.util.ArrayList;

public class TagFilter3 {

    static final LogSink log = LogFactory.getLogger(TagFilter3.class);

    private static final String[] EMPTY = new String[0];

    /**
     * limit starts at 7 and bitMask at -1 (all bits set) until setLimit or setBitRange change
     * them.
     */
    int limit;
    int flags;
    int bitMask;
    ArrayList keyRules;
    ArrayList childRules;
    StyleSpec[] matchers;
    SignMode sign;
    String[] keys;
    String[] values;

    public TagFilter3() {
        keyRules = new ArrayList(4);
        childRules = new ArrayList(4);
        sign = SignMode.POSITIVE;
        limit = 7;
        bitMask = -1;
        keys = EMPTY;
        values = EMPTY;
    }

    public TagFilter3(SignMode sign, String[] keys, String[] values) {
        keyRules = new ArrayList(4);
        childRules = new ArrayList(4);
        limit = 7;
        bitMask = -1;
        this.sign = sign;
        this.keys = keys;
        this.values = values;
    }

    public static TagFilter3 parse(String keys, String values) {
        String[] keyArray = EMPTY;
        String[] valueArray = EMPTY;
        SignMode sign = SignMode.POSITIVE;

        if (values != null) {
            // A "~" or "-" prefix selects NEGATIVE or EXCLUDE and drops the first two characters,
            // so "~ a|b" gives values a and b. With a length of 2 or less, no values are left.
            if (values.startsWith("~")) {
                sign = SignMode.NEGATIVE;
                if (values.length() > 2) {
                    valueArray = values.substring(2).split("\\|");
                }
            } else if (values.startsWith("-")) {
                sign = SignMode.EXCLUDE;
                if (values.length() > 2) {
                    valueArray = values.substring(2).split("\\|");
                }
            } else {
                // Without a prefix the string is split as is; "a|b" gives two values, and an empty
                // string gives one empty value, not none.
                valueArray = values.split("\\|");
            }
        }

        if (keys != null) {
            keyArray = keys.split("\\|");
        }

        // keyArray is never null here: a missing keys string leaves it empty, and this check
        // rejects that for non-positive signs.
        if (sign != SignMode.POSITIVE && (keyArray == null || keyArray.length == 0)) {
            throw new ArgumentError("negative rule requires key");
        }

        return new TagFilter3(sign, keyArray, valueArray);
    }

    public TagFilter3 setBitRange(byte startBit, byte endBit) {
        this.bitMask = 0;
        // Sets bits startBit through endBit inclusive, capped at 31; for example, 2 to 4 gives
        // binary 11100, which is 28. If startBit is greater than endBit, the mask stays 0.
        for (int i = startBit; i <= endBit && i < 32; i++) {
            this.bitMask |= 1 << i;
        }
        return this;
    }

    public RenderRule build(int[] sequenceIndex) {
        Drawable3[] keyDrawables = null;
        RenderRule[] childRules = null;

        if (matchers != null) {
            for (int i = 0; i < matchers.length; i++) {
                StyleSpec matcher = matchers[i];
                // Each matcher is sized with the current counter value and its drawable is
                // appended to keyRules. The counter then moves on by 2 for the next style.
                StyleSpec anim = matcher.setSize(sequenceIndex[0]);
                keyRules.add(anim.getDrawable());
                sequenceIndex[0] += 2;
            }
        }

        if (keyRules.size() > 0) {
            keyDrawables = new Drawable3[keyRules.size()];
            keyRules.toArray(keyDrawables);
        }

        // Children are built after this rule's matchers, so parents take counter values before
        // their children, and children go in the order they were added.
        if (this.childRules.size() > 0) {
            childRules = new RenderRule[this.childRules.size()];
            for (int i = 0; i < this.childRules.size(); i++) {
                childRules[i] = ((TagFilter3) this.childRules.get(i)).build(sequenceIndex);
            }
        }

        int keyCount = keys.length;
        int valueCount = values.length;
        RenderRule entry;

        if (keyCount != 0 || valueCount != 0) {
            int i;
            for (i = 0; i < valueCount; i++) {
                // Keys and values are interned in place, so equal strings share one instance.
                values[i] = values[i].intern();
            }
            for (i = 0; i < keyCount; i++) {
                keys[i] = keys[i].intern();
            }

            // Any non-positive sign gives TagFilter2. Otherwise a single key, a single value, or
            // one of each get their own classes, and every other combination goes to NamedRule.
            if (sign != SignMode.POSITIVE) {
                entry = new TagFilter2(sign, limit, bitMask, flags, keys, values, childRules, keyDrawables);
            } else if (keyCount == 1 && valueCount == 0) {
                entry = new TagFilter(limit, bitMask, flags, keys[0], childRules, keyDrawables);
            } else if (keyCount == 0 && valueCount == 1) {
                entry = new TagRule(limit, bitMask, flags, values[0], childRules, keyDrawables);
            } else if (keyCount == 1 && valueCount == 1) {
                entry = new NamedRuleMatcher(limit, bitMask, flags, keys[0], values[0], childRules, keyDrawables);
            } else {
                entry = new NamedRule(limit, bitMask, flags, keys, values, childRules, keyDrawables);
            }
        } else {
            // With neither keys nor values, the rule carries only limit, mask, flags, children and
            // drawables.
            entry = new RenderRule(limit, bitMask, flags, childRules, keyDrawables);
        }

        return entry;
    }

    public TagFilter3 addKeyRule(Drawable3 drawable) {
        keyRules.add(drawable);
        return this;
    }

    public TagFilter3 addChild(TagFilter3 child) {
        childRules.add(child);
        return this;
    }

    public TagFilter3 setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public TagFilter3 setLimit(int limit) {
        this.limit = limit;
        return this;
    }
}
