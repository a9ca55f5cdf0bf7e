/*
 * Maps one ItemRecord to another in a single call.
 */
package unnamed;

public interface Transformer2
{
    ItemRecord transform(ItemRecord record);
}
