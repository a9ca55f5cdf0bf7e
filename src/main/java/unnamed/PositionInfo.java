package unnamed;

/**
 * One sample of TurnDetector's ring buffer: the position fix, the speed in km/h reached at it and
 * the heading towards it in degrees (offsetY).
 */
class PositionInfo {
	final TurnDetector owner;
	final Marker3 anchor;
	final float speed;
	final float offsetY;

	PositionInfo(TurnDetector owner, Marker3 anchor, float speed, float direction) {
		this.owner = owner;
		this.anchor = anchor;
		this.speed = speed;
		this.offsetY = direction;
	}
}
