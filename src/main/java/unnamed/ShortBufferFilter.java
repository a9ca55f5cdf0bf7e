/*
 * Abstract base for linked filters over ShortBuffer data, holding a ShortPathBuffer state, an
 * input position and an output count. process and mix do nothing here, so subclasses supply the
 * work.
 */
package unnamed;

import java.nio.ShortBuffer;

public abstract class ShortBufferFilter extends LinkedItem {

	protected static GlBindings sharedState;
	protected final	ShortPathBuffer state;
	protected int inputPos;
	protected int outputCount;
	public final int chunkSize;
	int pending;

	protected ShortBufferFilter(int chunkSize) {
		this.state = new ShortPathBuffer();
		this.chunkSize = chunkSize;
	}

	/**
	 * Clears the state and the input position but leaves outputCount unchanged.
	 */
	protected void reset() {
		this.state.reset();
		this.inputPos = 0;
	}

	protected void process(ShortBuffer sourceAndTarget) {
	}

	public int getOutputCount() {
		return this.outputCount;
	}

	protected void mix(ShortBuffer a, ShortBuffer b) {
	}

}
