/*
 * Plain holder grouping an Identifier with an ObjectArrayList, without behaviour.
 */
package unnamed;

class Pair {
     public Identifier first;
     ObjectArrayList second;
}
