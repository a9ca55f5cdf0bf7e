package unnamed;

public class ReusableBuffer extends PathBuilder {
	public int mode = 0;
	public final ItemList log = new ItemList();
	
	public ReusableBuffer() {
		super(1024, 16);
	}

	public void setMode(int color) {
		mode = color;
	}
	
	@Override
	public void reset() {
		// Reset always sets mode 5, not the default 0.
		mode = 5;
		super.reset();
	}
	
	@Override
	public String toString() {
		return log.toString() + "\n" + super.toString() + "\n";
	}
}
