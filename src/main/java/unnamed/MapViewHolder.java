/*
 * Task that holds a Coordinate, which process fills from the binary reader using the given
 * interpolator.
 */
package unnamed;


public class MapViewHolder extends BaseTask2 {
			public Coordinate handler = new Coordinate();

	public MapViewHolder(NumberedEntry myBaseObject) {
		super(myBaseObject);
	}

	public void process(BinaryReader bReader, Interpolator2 interp) {	
		handler.readFrom(bReader, interp);
	}

}
