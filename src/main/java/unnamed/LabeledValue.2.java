package unnamed;

public class LabeledValue
{
	public String label;
	public int value;

	public LabeledValue(final String label, final int value) {
		this.label = label;
		this.value = value;
	}

	@Override
	public String toString() {
		// Used only for debug text.
		return "s=" + this.label + " i=" + this.value;
	}
}
