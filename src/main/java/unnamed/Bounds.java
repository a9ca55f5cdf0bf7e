package unnamed;

class Bounds {
	float maxX;

	float maxY;

	float height;

	float minX;

	float minY;

	float dx;

	void set(float x1, float y1, float x2,
			float y2) {
		// Ordering uses y alone; x follows its point, so minX can be greater than maxX and dx
		// can be negative.
		if (y1 <= y2) {
			this.minX = x1;
			this.minY = y1;
			this.maxX = x2;
			this.maxY = y2;
		} else {
			this.minX = x2;
			this.minY = y2;
			this.maxX = x1;
			this.maxY = y1;
		}
		this.dx = (this.maxX - this.minX);
		this.height = (this.maxY - this.minY);
	}
}
