/*
 * Interface for an int count with setter, reset, a flag and an index.
 */
package unnamed;

public interface Counter {

	abstract int getCount();
	
	abstract void setCount(int value);
	
	abstract void setFlag(boolean value);
	
	abstract void reset();
	
	abstract int getIndex();

}
