/*
 * Plain holder for a field's name, required flag and default value.
 */
package unnamed;

class FieldDef {
	public String name;
	public boolean required;
	public String defaultValue;
}
