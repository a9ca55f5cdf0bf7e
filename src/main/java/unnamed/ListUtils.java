/*
 * Static helpers for ObjectArrayList, ItemList2 and int arrays: building a list from an array,
 * filtering by a predicate, splitting a string into converted values, joining to text,
 * element-wise list equality and int membership tests.
 */
package unnamed;

import java.util.StringTokenizer;

public class ListUtils {
    public static ObjectArrayList listOf(final Object[] array) {
        ObjectArrayList r = new ObjectArrayList();
        for (Object e : array) {
            r.append(e);
        }
        return r;
    }

    public static ObjectArrayList filter(ObjectArrayList list, Predicate2 t) {
        ObjectArrayList result = new ObjectArrayList();
        for (Object e : list) {
            if (t.test(e))
                result.append(e);
        }
        return result;
    }

    public static ObjectArrayList split(String s, char delim, Class convert)
            throws Exception {
        ObjectArrayList items = new ObjectArrayList();
        // StringTokenizer merges consecutive delimiters and yields no empty tokens, so "1,,2"
        // gives two items. Each token is converted to the requested class, and a conversion
        // exception propagates.
        StringTokenizer tokenizer = new StringTokenizer(s, "" + delim);
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            items.append(TypeConverter.convert(token, convert));
        }
        return items;
    }

    public static String join(ItemList2 list, String delim) {
        StringBuilder buf = new StringBuilder();
        for (Object o : list) {
            // The delimiter is added only once the buffer holds text, so leading elements whose
            // toString is empty produce no delimiter; ["", "a"] joined with "," gives "a". A null
            // element throws NullPointerException.
            if (buf.length() > 0)
                buf.append(delim);
            buf.append(o.toString());
        }
        return buf.toString();
    }


    public static boolean equalLists(ItemList2 l1, ItemList2 l2) {
        boolean result = true;
        // Two null lists are equal; exactly one null is not. Otherwise sizes must match and each
        // pair must be equal by equals, where null matches only null.
        if (!(l1 == null && l2 == null)) {
            if (l1 == null || l2 == null) {
                result = false;
            } else {
                int count = l1.size();
                if (l2.size() != count) {
                    result = false;
                } else {
                    for (int i = 0; i < count; i++) {
                        Object o1 = l1.get(i);
                        Object o2 = l2.get(i);
                        if (o1 == null) {
                            if (o2 != null) {
                                result = false;
                                break;
                            }
                        } else if (!o1.equals(o2)) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    public static boolean containsAll(int[] array1,
                                      int[] array2) {
        boolean result = true;
        // An empty array2 gives true. Each element costs a linear scan of array1.
        for (int element : array2) {
            if (!contains(array1, element)) {
                result = false;
                break;
            }
        }
        return result;
    }

    public static boolean contains(int[] array, int el) {
        boolean result = false;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == el) {
                result = true;
                break;
            }
        }
        return result;
    }
}
