/*
 * PathBuilder built with 1024 and 16 that also carries a layer number and a log list; toString
 * prints the log and then the builder, each followed by a newline.
 */
package unnamed;

public class ReusableBuffer extends PathBuilder {
	public int layer = 0;
	public final ItemList4 log = new ItemList4();
	
	public ReusableBuffer() {
		super(1024, 16);
	}

	public void setMode(int color) {
		layer = color;
	}
	
	@Override
	public void reset() {
		// Reset always sets layer 5, not the default 0.
		layer = 5;
		super.reset();
	}
	
	@Override
	public String toString() {
		return log.toString() + "\n" + super.toString() + "\n";
	}
}
