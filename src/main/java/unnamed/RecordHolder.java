/*
 * Mutable holder that exposes one DescriptorReader through a public field.
 */
package unnamed;

public class RecordHolder
{
	public DescriptorReader reader;
}
