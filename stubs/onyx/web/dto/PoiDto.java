// Stands in for onyx.web.dto.PoiDto, the POI server's point DTO (not published): the members the app reads.
package onyx.web.dto;

/**
 * One point or cluster of points as the POI server sends it. Filled field by field by the
 * service that reads the answer, so it has a public no-argument constructor.
 */
public class PoiDto {

	/** One named property of a point. */
	public static class PropertyEntry {
		private String name;
		private Object value;

		public PropertyEntry() {
		}

		public PropertyEntry(String name, Object value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public Object getValue() {
			return value;
		}
	}

	private String id;
	private String name;
	private int category;
	private double latitude;
	private double longitude;
	private boolean cluster;
	private PropertyEntry[] properties;

	public PoiDto() {
	}

	public boolean isCluster() {
		return cluster;
	}

	public String getName() {
		return name;
	}

	public int getCategory() {
		return category;
	}

	/** A UUID as text. */
	public String getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitue() {
		return longitude;
	}

	public PropertyEntry[] getProperties() {
		return properties;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setCluster(boolean cluster) {
		this.cluster = cluster;
	}

	public void setProperties(PropertyEntry[] properties) {
		this.properties = properties;
	}
}
