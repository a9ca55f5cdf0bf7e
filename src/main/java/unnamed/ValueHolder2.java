package unnamed;

/**
 * A generic value holder that can be used in listings or tables.
 */
public abstract class ValueHolder2 {

  /**
   * Null until setValue is called; reset() leaves it unchanged unless overridden.
   */
  private Object value;

  /**
   * Does nothing by default. Subclasses may override this to reset the value
   * being held to its default value.
   */
  public void reset() {
  }

  public Object getValue() {
    return this.value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
